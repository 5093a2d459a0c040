/*
 * Keeps one app-wide Context and a channel string in static fields, for code that has no Context
 * of its own.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {

    private static Context context;
    private static String channel;

    /**
     * Fails fast with a RuntimeException when setContext has not run yet.
     */
    public static Context getContext() {
        if (context == null) {
            throw new RuntimeException("ContextHolder Not Init Yet!");
        }
        return context;
    }

    public static void setChannel(String channel) {
        ContextHolder.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
