/*
 * Stores and reads strings in a private preferences file named cache_store. Every getInstance call
 * builds a new wrapper over the application context, so no activity is retained.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value text cache kept in its own preferences file.
 */
public class CacheStore {

    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("cache_store", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per file, so each call sees the same data.
     */
    public static CacheStore getInstance(Context context) {
        return new CacheStore(context.getApplicationContext());
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value has been persisted by
        // the time the call returns.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Null when the key was never stored.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
