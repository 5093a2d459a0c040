/*
 * Loads a rewarded video for one fixed code id and shows it as soon as it arrives, through a
 * process-wide singleton. The constructor needs the ad SDK already set up through TtAdSdkHelper,
 * because getAdManager throws otherwise. Each stage of the load, playback and any app download is
 * sent to AdReporter with a numeric code. Completion and closing reach the RewardCallback set with
 * setListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class MatchVideoRewardAd {
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative adNative;
    private boolean downloadStarted = false;
    private String codeId = "945251265";
    private RewardCallback listener;

    /**
     * The holder creates the instance, and so runs the SDK calls in the constructor, on the first
     * getInstance call. That call must come after TtAdSdkHelper.init.
     */
    public static MatchVideoRewardAd getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static MatchVideoRewardAd INSTANCE = new MatchVideoRewardAd();
    }

    /**
     * Asks the SDK to request its permissions if needed, and builds the ad-native loader from
     * ContextHolder's context.
     */
    private MatchVideoRewardAd() {
        Context context = ContextHolder.getContext();
        TTAdManager ttAdManager = TtAdSdkHelper.getAdManager();
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(context);
        adNative = ttAdManager.createAdNative(context);
    }

    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call starts a fresh request and resets the download flag. The activity passed here is
     * captured by the load callback and used to show the ad when the load completes, however long
     * that takes.
     */
    public void loadAd(Activity activity) {
        downloadStarted = false;
        AdReporter.reportAd(codeId, 1);
        Log.i("ADStepMatchVideo", "loadAd: ");
        // The slot is rebuilt on every call from the fixed code id.
        final AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频名称
                .setRewardName("金币")
                //给用户的奖励数量
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load failures are only reported and logged. The listener gets no call, so a caller
            // waiting for onClose hears nothing.
            @Override
            public void onError(int code, String message) {
                AdReporter.reportAd(codeId, 2);
                Log.i("ADStepMatchVideo", "onError: " + code +" message:" +message);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                AdReporter.reportAd(codeId, 12);
            }

            //视频广告的素材加载完毕，加载后直接展示
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                Log.i("ADStepMatchVideo", "onRewardVideoAdLoad: ");

                // This class has no separate show method, so the field only holds the latest ad
                // until it closes.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //视频广告展示
                    @Override
                    public void onAdShow() {
                        AdReporter.reportAd(codeId, 5);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdReporter.reportAd(codeId, 7);
                    }

                    //视频广告关闭
                    @Override
                    public void onAdClose() {
                        // The closed ad (and the Activity its load captured) is let go. A close
                        // inside the throttle window drops the report and the listener call.
                        rewardVideoAd = null;
                        if (OneSecondThrottle.isRapidTap()) {
                            return;
                        }
                        AdReporter.reportAd(codeId, 13);
                        if(listener != null) {
                            listener.onClose();
                        }
                    }

                    //视频广告播放完毕
                    @Override
                    public void onVideoComplete() {
                        // The listener is told of the reward here, when playback completes, rather
                        // than in onRewardVerify.
                        AdReporter.reportAd(codeId, 14);
                        if(listener != null) {
                            listener.onRewarded();
                        }
                    }

                    //视频广告播放出错
                    @Override
                    public void onVideoError() {
                        Log.i("ADStepMatchVideo", "onVideoError: ");
                        AdReporter.reportAd(codeId, 15);
                    }

                    //视频广告奖励验证结果
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // Download progress is tracked only for reporting. downloadStarted is set on the
                // first active callback and cleared when the download goes idle or loadAd runs
                // again.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdReporter.reportAd(codeId, 11);
                        downloadStarted = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        AdReporter.reportAd(codeId, 10);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdReporter.reportAd(codeId, 8);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdReporter.reportAd(codeId, 9);
                    }
                });
                // Because the ad is shown right after it loads, each loadAd call plays at most one
                // ad, on the activity given to loadAd.
                rewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }
}
