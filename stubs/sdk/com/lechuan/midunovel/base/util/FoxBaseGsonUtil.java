// Stand-in for Fox's FoxBaseGsonUtil: JSON to bean with Gson; text that is not such JSON gives null.
package com.lechuan.midunovel.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class FoxBaseGsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
