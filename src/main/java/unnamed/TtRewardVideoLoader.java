/*
 * Loads and shows rewarded videos for a code id chosen by the caller, through a process-wide
 * singleton. Callers chain setCodeId and setListener, then call loadAd. Later, showAd plays the
 * stored ad if the activity is not finishing. Load, playback and download events go to AdReporter
 * with numeric codes, while completion and close reach the RewardCallback. Nothing reloads after
 * playback, so each new ad needs another loadAd call.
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

/**
 * 穿山甲 广告加载器
 */
public class TtRewardVideoLoader {
    /**
     * Empty until setCodeId is called. Call it before loadAd, because every report uses this
     * field.
     */
    private String codeId;
    /**
     * Holds the latest loaded ad. It is overwritten on each successful load and kept after it
     * plays.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative adNative;
    private boolean downloadStarted = false;
    private RewardCallback listener;

    public static TtRewardVideoLoader getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static TtRewardVideoLoader INSTANCE = new TtRewardVideoLoader();
    }

    /**
     * Runs on the first getInstance call, so TtAdSdkHelper.init must already have run or
     * getAdManager throws. The loader is made from ContextHolder's context.
     */
    private TtRewardVideoLoader() {
        Context context = ContextHolder.getContext();
        TTAdManager ttAdManager = TtAdSdkHelper.getAdManager();
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(context);
        adNative = ttAdManager.createAdNative(context);
    }

    /**
     * A finishing activity is skipped, and the result tells the caller whether anything was shown.
     * The activity must not be null, since isFinishing is called on it once an ad is stored.
     */
    public boolean showAd(Activity activity) {
        if (mttRewardVideoAd != null && !activity.isFinishing()) {
            mttRewardVideoAd.showRewardVideoAd(activity);
            return true;
        }
        return false;
    }

    /**
     * Returns this so that calls chain, as in
     * getInstance().setCodeId(id).setListener(cb).loadAd(ctx).
     */
    public TtRewardVideoLoader setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public TtRewardVideoLoader setListener(RewardCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The context given here is captured by the install toast, so an Activity passed in stays
     * reachable for as long as the ad's listeners are.
     */
    public void loadAd(final Context context) {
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
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load errors are only reported, with no retry and no listener call.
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
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                        // A close inside the throttle window skips both the report and onClose.
                        if (OneSecondThrottle.isRapidTap()) {
                            return;
                        }
                        AdReporter.reportAd(codeId, 13);
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    //视频广告播放完毕
                    @Override
                    public void onVideoComplete() {
                        // The reward is signalled on completion, and unlike the close it is not
                        // throttled.
                        AdReporter.reportAd(codeId, 14);
                        if (listener != null) {
                            listener.onRewarded();
                        }
                    }

                    //视频广告播放出错
                    @Override
                    public void onVideoError() {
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
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdReporter.reportAd(codeId, 11);
                        downloadStarted = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // downloadStarted only records state here. It is cleared on idle and at
                        // each loadAd.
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
                        // Install is the only download event that shows a toast, and it uses the
                        // context passed to loadAd.
                        ToastUtils.showToastWithDuration(context, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }
}
