/*
 * Keeps one rewarded video loaded for a fixed code id so that showAd can play it on demand,
 * through a process-wide singleton. loadAd fetches an ad and stores it, and showAd plays whatever
 * is stored. Finishing a video reports the reward to the RewardCallback and starts the next load
 * at once. Each stage is sent to AdReporter with a numeric code, and app-download progress also
 * shows toasts. The SDK must be set up through TtAdSdkHelper before getInstance is first called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TtRewardVideoAdManager {
    /**
     * Holds the latest loaded ad. It is replaced on each successful load and is not cleared on
     * close or completion.
     */
    private TTRewardVideoAd rewardVideoAd;
    private TTAdNative adNative;
    /**
     * Cleared at each load and on idle, and set on the first active-download callback, so the
     * downloading toast appears once per download.
     */
    private boolean downloadStarted = false;
    private RewardCallback listener;
    private String codeId = "945251250"; //穿山甲激励视频广告位ID

    public static TtRewardVideoAdManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static TtRewardVideoAdManager INSTANCE = new TtRewardVideoAdManager();
    }

    /**
     * Runs on the first getInstance call. It asks the SDK to request permissions if needed and
     * makes the ad-native loader from ContextHolder's context.
     */
    private TtRewardVideoAdManager() {
        Context context = ContextHolder.getContext();
        TTAdManager ttAdManager = TtAdSdkHelper.getAdManager();
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(context);
        adNative = ttAdManager.createAdNative(context);
    }

    /**
     * Returns false until a load has succeeded. Otherwise it plays the stored ad on the given
     * activity and returns true.
     */
    public boolean showAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            return true;
        }
        return false;
    }

    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    /**
     * Every call reports a load start and issues a new request. A slower earlier request can still
     * deliver afterwards and overwrite the stored ad.
     */
    public void loadAd(Context caller) {
        // Only the application context is kept by the ad's listeners, never a caller's Activity.
        final Context context = caller.getApplicationContext();
        downloadStarted = false;
        AdReporter.reportAd(codeId, 1);
        final AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频名称
                .setRewardName("金币")
                //给用户的奖励数量
                .setRewardAmount(1)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // A failed load is only reported. The previous ad stays stored, and no retry is made.
            @Override
            public void onError(int code, String message) {
                AdReporter.reportAd(codeId, 2);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                AdReporter.reportAd(codeId, 12);
            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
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
                        // A close inside the throttle window is dropped entirely, with no report
                        // and no onClose.
                        if (OneSecondThrottle.isRapidTap())  {
                            return;
                        }
                        AdReporter.reportAd(codeId, 13);
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    //视频广告播放完毕，重新加载下一个广告
                    @Override
                    public void onVideoComplete() {
                        // The listener is told of the reward when playback completes;
                        // onRewardVerify does nothing.
                        AdReporter.reportAd(codeId, 14);
                        if (listener != null) {
                            listener.onRewarded();
                        }
                        // Reloads right after completion so the next showAd has a fresh ad, with the
                        // application context of the loadAd call that produced this ad.
                        loadAd(context);
                    }

                    //视频广告播放出错
                    @Override
                    public void onVideoError() {
                        AdReporter.reportAd(codeId, 15);
                    }

                    //视频广告奖励验证结果
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdReporter.reportAd(codeId, 11);
                        downloadStarted = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadStarted) {
                            // This toast shows only once per download, because downloadStarted
                            // stays set until onIdle or the next loadAd.
                            ToastUtils.showToastWithDuration(context, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        // Pause, failure, finish and install each show a long toast through the
                        // application context captured in loadAd.
                        ToastUtils.showToastWithDuration(context, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtils.showToastWithDuration(context, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                        AdReporter.reportAd(codeId, 10);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtils.showToastWithDuration(context, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                        AdReporter.reportAd(codeId, 8);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdReporter.reportAd(codeId, 9);
                        ToastUtils.showToastWithDuration(context, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

}
