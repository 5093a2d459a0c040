// Stand-in for Pangle's (穿山甲) TTAdSdk, which is not served: init keeps the app context and config,
// getAdManager hands out the one TTAdManager. Nothing is sent anywhere.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    static Context appContext;
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
