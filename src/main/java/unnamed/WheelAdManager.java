/*
 * Drives the ads and coin rewards around the wheel screen. In the reward-video flow, initAds
 * preloads a video and showCardAfterLoad plays it; on reward it calls showWheelCard, which credits
 * coins through CoinApi and then shows a coin dialog. showWheelInterstitial uses the stored
 * wheelNextTime odds to show either a no-win dialog or a credited reward dialog. initNativeAd
 * stores the container and activity; loadExpressAd, bindExpressListeners and setupDislike then
 * load one express ad, render it into that container and report each stage through AdReporter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.seldato.base.bean.BaseResponse;
import com.fennomex.ad.InsertCardActivity;
import com.fennomex.step.activity.WheelSurfActivity;

import java.util.List;

public class WheelAdManager {


    /**
     * Set only by initNativeAd and used by the native-ad path; the other methods use their own
     * activity parameter instead.
     */
    private Activity activity;
    private boolean isLoaded = false;
    public WheelAdListener listener;

    public WheelAdManager(WheelAdListener callback) {
        listener = callback;
    }

    /**
     * Preloads the reward video that showCardAfterLoad later asks showAd to play.
     */
    public void initAds(Context context) {
        //加载激励视频广告
        TtRewardVideoAdManager.getInstance().loadAd(context);
    }

    public void showCardAfterLoad(Activity activity) {
        // The reward listener is attached only when showAd reports it could play. onRewarded hops
        // to the UI thread with runOnUiThread before showWheelCard, and closing without a reward
        // does nothing.
        if (TtRewardVideoAdManager.getInstance().showAd(activity)) {
            TtRewardVideoAdManager.getInstance().setListener(new RewardCallback() {
                @Override
                public void onRewarded() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWheelCard(activity);
                        }
                    });
                }

                @Override
                public void onClose() {

                }
            });

        } else {
            // When no ad is ready, the user only sees a toast, and nothing here retries the load.
            ToastUtils.showToast(activity, "资源加载中");
        }
    }

    /**
     * Credits the wheel reward first and shows its dialog only after the server accepts it, so a
     * failed credit shows nothing.
     */
    public void showWheelCard(Activity activity) {
        int baseCoins = PrefsManager.getInstance().getInt("wheelSurfBase", 30);

        CoinApi api = new CoinApi();

        // Double the base plus a random amount from 0 to under 10, then truncated: with the
        // default base of 30 the result is 60 to 69. It is fixed before the request so the
        // credited and displayed amounts match.
        int coins = (int) (baseCoins * 2 + Math.random() * 10);

        api.addPlaceGolds(coins, 208, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The reply may arrive after the screen has closed; a finishing activity skips the
                // dialog, even though the coins are already credited.
                if (activity == null || activity.isFinishing()) return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //弹窗
                        if (PrefsManager.getInstance().getBoolean("adNativeWheelCardType", false)) {
                            String adId = PrefsManager.getInstance().getString("adNativeWheelCard", "");
                            GdtCoinAdDialog coinAdDialog = new GdtCoinAdDialog(activity);
                            coinAdDialog.setActivity(activity);
                            coinAdDialog.setCoinCount(coins);
                            coinAdDialog.setPosId(adId);
                            coinAdDialog.show();
                        } else {
                            CoinAdDialog coinAdDialog = new CoinAdDialog(activity);
                            coinAdDialog.setCoinNum(coins);
                            coinAdDialog.setAdCodeId("");
                            coinAdDialog.show();


                        }
                    }
                });


            }

            @Override
            public void onFailure(int code, String message) {


            }
        });
    }

    /**
     * Starts InsertCardActivity, with no extras, on top of the wheel screen.
     */
    public void openInsertCardActivity(WheelSurfActivity activity) {

        Intent intent = new Intent(activity, InsertCardActivity.class);
        activity.startActivity(intent);
    }


    public void showWheelInterstitial(WheelSurfActivity activity) {
        // per is uniform over 0 to 9, so wheelNextTime is the number of chances in ten of a
        // reward. With 3, a per of 0, 1 or 2 pays and 3 to 9 shows the no-win dialog; the default
        // 0 always shows no-win, and 10 or more always pays.
        int next = PrefsManager.getInstance().getInt("wheelNextTime", 0);
        int per = (int) (Math.random() * 10);
        if (per >= next) {
            WheelNoWinAltDialog canvasAdDialog = new WheelNoWinAltDialog(activity);
            canvasAdDialog.show();
            return;
        }

        int baseCoins = PrefsManager.getInstance().getInt("wheelSurfBase", 30);
        // Single base plus 0 to under 10, then truncated: 30 to 39 with the default base. The same
        // value is credited and shown.
        int coins = (int) (baseCoins + Math.random() * 10);


        CoinApi api = new CoinApi();
        api.addPlaceGolds(coins, 209, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (activity == null || activity.isFinishing()) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //弹窗
                        CoinRewardAdDialog canvasAdDialog = new CoinRewardAdDialog(activity);
                        canvasAdDialog.setCoinCount(coins);
                        canvasAdDialog.setAdSlotId("YOUR_WHEEL_CARD_AD_SLOT_ID");
                        canvasAdDialog.show();
                    }
                });


            }

            @Override
            public void onFailure(int code, String message) {


            }
        });

    }

    /**
     * Native-ad state filled by initNativeAd. loadExpressAd and the listeners read container and
     * activity, so initNativeAd must run before any of them.
     */
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private FrameLayout container;

    /**
     * Order matters: container and activity are stored first because loadExpressAd clears and
     * measures with them, and adNative must exist before the load call.
     */
    public void initNativeAd(WheelSurfActivity activity, FrameLayout adContainer) {

        this.container = adContainer;
        this.activity = activity;
        //下面广告
        // 直接获取权限
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        adNative = TtAdSdkHelper.getAdManager().createAdNative(activity);
        loadExpressAd("YOUR_NATIVE_AD_SLOT_ID");
    }


    /**
     * Time of the last render call, read only by the render-fail log to print the elapsed
     * milliseconds.
     */
    private long startTime = 0;

    /**
     * 加载模板广告
     * 注意：模板广告需要设置期望个性化模板广告的大小,单位dp
     */
    private void loadExpressAd(String adCode) {
        container.removeAllViews();
        // The requested width is the screen width after ScreenUtil.pxToDp minus 66.68. If that
        // conversion yields 360, the slot asks for 293.32 by 302.
        int width = ScreenUtil.getScreenWidth(activity);
        float realW = ScreenUtil.pxToDp(activity, width) - 66.68f;
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adCode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(realW, 302) //期望模板广告view的size,单位dp
                .build();
        // Load stages report 1 on request, 2 on error, 3 on an empty result and 4 on a loaded ad;
        // the interaction listener later reports 5 on show and 6 on click.
        AdReporter.reportAd(adCode, 1);

        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdReport", " POSID:" + adCode + " onError: " + code + " message: " + message);
                AdReporter.reportAd(adCode, 2);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {


                // A null or empty list, or a null first entry, is reported and ignored, leaving
                // the container empty from the earlier removeAllViews.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {

                    AdReporter.reportAd(adCode, 3);
                    return;
                }
                AdReporter.reportAd(adCode, 4);

                expressAd = ads.get(0);
                // Listeners are bound before render so onRenderSuccess can place the view, and
                // startTime is taken just before render for the failure log.
                bindExpressListeners(expressAd, adCode);
                startTime = System.currentTimeMillis();
                expressAd.render();

                // The container becomes visible now, but the ad view itself is added only later,
                // in onRenderSuccess.
                container.setVisibility(View.VISIBLE);

            }

        });
    }

    /**
     * 绑定ExpressView监听
     */
    private void bindExpressListeners(TTNativeExpressAd ad, String adCode) {
        // 设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

                AdReporter.reportAd(adCode, 6);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) AdReporter.reportAd(adCode, 5);

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps at most one ad view in the container if rendering succeeds
                // more than once.
                container.removeAllViews();
                container.addView(view);
            }
        });
        //dislike设置
        setupDislike(ad, false,activity);

        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads whose interaction type is not download skip the download listener entirely.
            return;
        }
        // Download events report 11 when idle, 10 on failure, 8 when finished and 9 when
        // installed; active and paused progress is not reported.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdReporter.reportAd(adCode, 11);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {


            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                AdReporter.reportAd(adCode, 10);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdReporter.reportAd(adCode, 8);


            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdReporter.reportAd(adCode, 9);
            }
        });
    }


    /*adnative dislike*/
    private void setupDislike(TTNativeExpressAd ad, boolean isCustomNative,Activity activity) {
        // bindExpressListeners passes false, so the SDK dislike-callback branch runs. The
        // FilterWordDialog branch needs the ad's filter words and returns early when there are
        // none.
        if (isCustomNative) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    container.removeAllViews();

                }
            });
            ad.setDislikeDialog(dialog);
        } else {
            // Picking any dislike reason removes the ad view from the container; cancel and refuse
            // leave it in place.
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    container.removeAllViews();


                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {

                }
            });
        }
    }
}
