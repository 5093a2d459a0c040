/*
 * Stores and reads single preference values in the "share_date" file, picking the typed
 * SharedPreferences accessor from the value's runtime class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private Context context;

    private String prefName = "share_date";

    public SpUtil(Context context) {
        this.context = context;
    }

    public void put(String key, Object obj) {
        // Only String, Integer, Boolean, Float and Long are written. Any other type leaves the
        // editor empty, though commit still runs. A null obj throws NullPointerException here.
        String type = obj.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, obj.toString());
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) obj);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) obj);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) obj);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) obj);
        }
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    public Object get(String key, Object defObj) {
        String type = defObj.getClass().getSimpleName();
        // The default value's class picks the getter, so it must match the stored type or
        // SharedPreferences throws ClassCastException. An unsupported default type returns null.
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Return defObj type value
        if ("String".equals(type)) {
            return sp.getString(key, (String) defObj);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defObj);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defObj);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defObj);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defObj);
        }
        return null;
    }
}
