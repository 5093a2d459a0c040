/*
 * Singleton that reads boolean, int and string settings from a lazily made ConfigApi. It asks that
 * store to fetch its configuration once, when the instance is built.
 */
package unnamed;

public class PrefsManager {

    private ConfigApi prefs;

    private PrefsManager() {
        ConfigApi api = getStore();
        api.fetchConfig();
    }

    public static PrefsManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getStore().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getStore().getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStore().getString(key, defaultValue);
    }

    /**
     * Creates the store on first use, so the constructor and every getter share one ConfigApi.
     */
    private ConfigApi getStore() {
        if (prefs == null) {
            prefs = new ConfigApi();
        }
        return prefs;
    }

    static class Holder {
        private static PrefsManager INSTANCE = new PrefsManager();
    }

}
