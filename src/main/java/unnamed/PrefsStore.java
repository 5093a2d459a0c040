/*
 * Caches one wrapper per SharedPreferences file name and exposes typed getters and putters over
 * it. Each wrapper holds its own editor, and every put commits synchronously and returns whether
 * the write succeeded. Building a wrapper asks ContextHolder for the context, so the context must
 * be set before the first getInstance for a name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore {

    /**
     * Keyed by preferences file name; entries are never removed.
     */
    private static ConcurrentHashMap<String, PrefsStore> instances = new ConcurrentHashMap<>();

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public PrefsStore(String prefsNAme) {
        prefs = ContextHolder.getContext().getSharedPreferences(prefsNAme, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsStore getInstance(String prefsName) {
        PrefsStore prefsStore = instances.get(prefsName);
        // The first request for a name creates and caches the wrapper; later requests return that
        // same object.
        if (prefsStore == null) {
            prefsStore = new PrefsStore(prefsName);
            instances.put(prefsName, prefsStore);
        }
        return prefsStore;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return prefs.getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public long getLong(String name, long defaultValue) {
        return prefs.getLong(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean putBoolean(String name, boolean value) {
        editor.putBoolean(name, value);
        // commit writes on the calling thread and returns false if the write failed; the other put
        // methods behave the same way.
        return editor.commit();
    }

    public boolean putInt(String name, int value) {
        editor.putInt(name, value);
        return editor.commit();
    }

    public boolean putLong(String name, long value) {
        editor.putLong(name, value);
        return editor.commit();
    }

    public boolean putString(String name, String value) {
        editor.putString(name, value);
        return editor.commit();
    }

}
