/*
 * Loads one rewarded video per code id and plays it at most once. The loaded ad, a loading flag,
 * the waiting activity and the callback are state shared by preload, showAd and the SDK listener.
 * preload starts a request unless an ad is already held or in flight. showAd either plays the held
 * ad or marks the activity as waiting and starts a load that plays on arrival. play passes the
 * current callback to ActionRouter.listen, so setRewardCallback must come before the play it is
 * meant for.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 宝箱激励视频：preload 提前加载，showAd 播放。
 * A loaded video is played once. showAd without a loaded video plays the one that is loading, or
 * loads one, as soon as it arrives. The callback set last hears the end (RewardCallback).
 */
public class AdPreloader {
    private final String codeId;
    private TTRewardVideoAd rewardVideoAd;
    private boolean loading;
    private Activity showOn;
    private RewardCallback callback;

    public static AdPreloader getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static final AdPreloader INSTANCE = new AdPreloader("YOUR_BOX_VIDEO_CODE_ID");
    }

    AdPreloader(String codeId) {
        this.codeId = codeId;
    }

    public void preload(Context context) {
        // This guard allows at most one ad to be held or loading at a time, so repeated preload
        // calls cost nothing.
        if (rewardVideoAd != null || loading) {
            return;
        }
        loading = true;
        AdReporter.reportAd(codeId, 1);
        TtAdSdkHelper.getAdManager().createAdNative(context).loadRewardVideoAd(ActionRouter.rewardSlot(codeId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing the flag first lets a later preload or showAd try again after a failed
                // load.
                loading = false;
                AdReporter.reportAd(codeId, 2);
                // A caller waiting for this video hears that it will not come.
                if (showOn != null) {
                    showOn = null;
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            }

            @Override
            public void onRewardVideoCached() {
                AdReporter.reportAd(codeId, 12);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                loading = false;
                AdReporter.reportAd(codeId, 4);
                rewardVideoAd = ad;
                if (showOn != null) {
                    play();
                }
            }
        });
    }

    public void setRewardCallback(RewardCallback callback) {
        this.callback = callback;
    }

    public void showAd(Activity activity) {
        // Recording the activity first is what lets onRewardVideoAdLoad play the video when it
        // arrives later.
        showOn = activity;
        if (rewardVideoAd != null) {
            play();
        } else {
            preload(activity);
        }
    }

    private void play() {
        // Both fields are cleared before the ad is shown, so the same video cannot be played twice
        // and the next preload can start a fresh request.
        TTRewardVideoAd ad = rewardVideoAd;
        Activity activity = showOn;
        rewardVideoAd = null;
        showOn = null;
        ActionRouter.listen(ad, codeId, callback);
        // When the activity is finishing, the ad is still used up: it has already been taken out
        // of rewardVideoAd, so it is not kept for a later show.
        if (!activity.isFinishing()) {
            ad.showRewardVideoAd(activity);
        }
    }
}
