// Stand-in for Pangle's TTAdManager: makes the TTAdNative loaders. It asks for no permissions,
// since the stand-in reads no phone state or location.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
