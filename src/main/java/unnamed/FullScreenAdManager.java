/*
 * Singleton that wraps its own AdPreloader with a separate code id and splits the work into three
 * calls: preload fetches early, showAd registers the callback and show plays. showAd must come
 * before show, because the callback is handed on when the video starts playing. Calling show
 * without a loaded video waits for the load and plays the video then.
 */
package unnamed;

import android.app.Activity;

/**
 * 补签全屏视频：preload 提前加载，showAd 登记回调，show 播放。
 * Played as a reward video (AdPreloader), so the callback's onRewarded comes only for a video
 * watched to the end.
 */
public class FullScreenAdManager {
    private final AdPreloader video = new AdPreloader("YOUR_FULL_SCREEN_VIDEO_CODE_ID");

    public static FullScreenAdManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final FullScreenAdManager INSTANCE = new FullScreenAdManager();
    }

    private FullScreenAdManager() {
    }

    public void preload(Activity activity) {
        video.preload(activity);
    }

    /**
     * Despite its name, this only stores the callback; nothing is played until show.
     */
    public void showAd(RewardCallback callback) {
        video.setRewardCallback(callback);
    }

    public void show(Activity activity) {
        video.showAd(activity);
    }
}
