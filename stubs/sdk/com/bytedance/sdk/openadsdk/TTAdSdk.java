// Stand-in for Pangle's (穿山甲) TTAdSdk, which is not served: init has nothing to set up,
// getAdManager hands out the one TTAdManager. Nothing is sent anywhere.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
