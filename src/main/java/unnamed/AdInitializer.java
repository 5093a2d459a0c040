/*
 * Lazily created singleton whose init passes an activity to the ad manager from TtAdSdkHelper, so
 * that the manager can ask for any permissions it still lacks. The instance is built on the first
 * getInstance call through the nested holder class, which the JVM initialises exactly once.
 */
package unnamed;

import android.app.Activity;

/**
 * 启动广告预加载：the task tab calls init once from its onCreate, before its ads load. The ad SDK
 * asks here for the permissions it needs; the tab's videos then preload themselves
 * (FullScreenAdManager.preload, CoinRewardAdDialog).
 */
public class AdInitializer {

    public static AdInitializer getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final AdInitializer INSTANCE = new AdInitializer();
    }

    private AdInitializer() {
    }

    public void init(Activity activity) {
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
    }
}
