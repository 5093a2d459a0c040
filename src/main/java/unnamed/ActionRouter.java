/*
 * One shared instance is configured through two chained setters and consumed by show. show
 * snapshots them, reports each stage under the code id through AdReporter, and loads the video
 * with the SDK's ad native. On load it attaches listen's interaction listener before showing, so
 * playback events are reported and forwarded. Because the setters write shared fields, each
 * configure-then-show sequence must run without another caller in between.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频：按广告位加载一条激励视频，加载完立即播放。
 * Chained as setCodeId(..).setCallback(..).show(activity). A video watched to the end calls the
 * callback's onRewarded, the close of the ad its onClose; a failed load calls onClose only, so it
 * pays nothing.
 */
public class ActionRouter {
    private String codeId;
    private RewardCallback callback;

    public static ActionRouter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, on the first getInstance call.
     */
    static class Holder {
        private static final ActionRouter INSTANCE = new ActionRouter();
    }

    private ActionRouter() {
    }

    public ActionRouter setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public ActionRouter setCallback(RewardCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The code id and callback are taken now, so a later call does not redirect this video, and
     * the singleton keeps no caller once the video is under way.
     */
    public void show(final Activity activity) {
        final String code = codeId;
        final RewardCallback listener = callback;
        // Only the callback is cleared. codeId stays, so a show without setCodeId reuses the last
        // id, while a show without setCallback runs with a null listener and pays nothing.
        callback = null;
        AdReporter.reportAd(code, 1);
        TTAdNative adNative = TtAdSdkHelper.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(rewardSlot(code), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // A load error never reaches listen, so this onClose is the caller's only signal.
                AdReporter.reportAd(code, 2);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onRewardVideoCached() {
                AdReporter.reportAd(code, 12);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdReporter.reportAd(code, 4);
                // Attached before the show call, so no playback event can fire before the listener
                // is in place.
                listen(ad, code, listener);
                // For a finishing activity the video is never shown, and no callback reaches the
                // listener.
                if (!activity.isFinishing()) {
                    ad.showRewardVideoAd(activity);
                }
            }
        });
    }

    /**
     * Builds the request; everything except the code id is the same for every call.
     */
    static AdSlot rewardSlot(String codeId) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
    }

    /**
     * Reports the video's events under codeId and hands its end to listener: onVideoComplete to
     * onRewarded, onAdClose to onClose.
     */
    static void listen(TTRewardVideoAd ad, final String codeId, final RewardCallback listener) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdReporter.reportAd(codeId, 5);
            }

            @Override
            public void onAdVideoBarClick() {
                AdReporter.reportAd(codeId, 7);
            }

            // Runs for every close, whether or not the video completed.
            @Override
            public void onAdClose() {
                AdReporter.reportAd(codeId, 13);
                if (listener != null) {
                    listener.onClose();
                }
            }

            // Payment is tied to completion: onRewardVerify and onSkippedVideo do nothing, so a
            // skipped video gets only the close callback.
            @Override
            public void onVideoComplete() {
                AdReporter.reportAd(codeId, 14);
                if (listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onVideoError() {
                AdReporter.reportAd(codeId, 15);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }
}
