/*
 * Shows the user's step count and turns it into coins, with two optional lucky-coin buttons and ad
 * slots. onCreate calls initViews, which shows the cached count and starts loadUserSteps. The
 * server count then goes to updateCircleButton, which asks the server for today's exchange state
 * and passes the answer to refreshLevels. refreshLevels labels the reached tiers and enables or
 * disables the central button. Tapping that button runs exchangeSteps, which grants coins by step
 * tier and then repeats the updateCircleButton check. Most network callbacks return early if the
 * activity is finishing, and they touch views only through runOnUiThread.
 */
package com.fennomex.step.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.StepExchangeModule;
import com.fennomex.step.R;
import com.fennomex.step_game.bean.UserSteps;

import java.util.List;

import unnamed.TtAdSdkHelper;
import unnamed.AdReporter;
import unnamed.OneSecondThrottle;
import unnamed.CoinApi;
import unnamed.PrefsManager;
import unnamed.FilterWordDialog;
import unnamed.StatReporter;
import unnamed.TtNativeExpressAdLoader;
import unnamed.LogUtil;
import unnamed.ResultCallback;
import unnamed.CoinRewardAdDialog;
import unnamed.RewardCallback;
import unnamed.GdtCoinAdDialog;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.StepApi;
import unnamed.AppSettings;
import unnamed.ToastUtils;

/**
 * Exchange activity
 */
public class StepExchangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by all instances and used only to post the delayed pulse animations of the lucky-coin
     * texts.
     */
    private static Handler handler = new Handler();
    /**
     * Second ad loader, created and loaded once in onCreate, and only when the "ad" config flag is
     * on.
     */
    TtNativeExpressAdLoader adLoader;
    /**
     * Ad relative
     */
    private TTNativeExpressAd expressAd;
    /**
     * Stamped when an express ad arrives, so a render failure can log how many milliseconds
     * rendering took.
     */
    private long adLoadTime = 0;
    /**
     * Assigned only when the "ad" flag is on, and loadExpressAd depends on it, so ads must not be
     * requested otherwise.
     */
    private TTAdNative adNative;
    /**
     * Holds the rendered express ad view. It is emptied before each load, on a load error, on each
     * render success and when the user dislikes the ad.
     */
    private FrameLayout adContainer;

    /**
     * Stays -1 when the launching intent has no "from" extra. It is passed unchanged to every
     * StatReporter call.
     */
    private int fromSource = -1;

    /**
     * Ad open or not
     */
    private boolean adEnabled = false;

    /**
     * Views
     */
    private TextView stepNumText;
    /**
     * Central exchange button. Its clickable state tracks whether the server still allows an
     * exchange today.
     */
    private TextView circleButton;
    /**
     * Its first five children are the tier labels that refreshLevels updates by index.
     */
    private RelativeLayout levelsLayout;

    /**
     * Data
     */
    private int[] stepThresholds = new int[]{1, 1000, 3000, 4000, 5000};

    /**
     * Both stay hidden unless the random draw in initViews shows them, and each one hides itself
     * once its claim resolves.
     */
    private TextView luckGoldsLeftText, luckGoldsRightText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this, false, true, true);
        setContentView(R.layout.activity_step_exchange);

        if (getIntent().hasExtra("from")) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        initViews();
        // Event code 1 marks opening the screen. Back, the exchange tap and a lucky-coin tap
        // report 2, 3 and 4, each with the same source value.
        StatReporter.reportStepExchange(1, fromSource);

        // adContainer and adNative must be assigned before loadExpressAd runs, because that method
        // clears the container and requests through adNative.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            adContainer = (FrameLayout) findViewById(R.id.fl_ac_step_exchange_ad_container);
            adNative = TtAdSdkHelper.getAdManager().createAdNative(this);
            TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
            loadExpressAd("945251264");
        }

        // Reads the same "ad" flag again, so both ad requests are either both on or both off.
        boolean openInterstitialAd = PrefsManager.getInstance().getBoolean("ad", false);
        if (openInterstitialAd) {
            this.adLoader = new TtNativeExpressAdLoader("945747923", this);
            this.adLoader.loadAd(true);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_ac_step_exchange_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stepNumText = (TextView) findViewById(R.id.tv_ac_step_exchange_num);
        // Shows the locally stored count at once, and loadUserSteps replaces it when the server
        // answers.
        stepNumText.setText("" + AppSettings.getStepNum());
        loadUserSteps();

        circleButton = (TextView) findViewById(R.id.tv_ac_step_exchange_circle_btn);
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot submit several exchanges.
                // refreshLevels, or a failed request, makes it clickable again. If the step count
                // is zero, it stays disabled.
                circleButton.setClickable(false);
                StatReporter.reportStepExchange(3, fromSource);
                exchangeSteps();
            }
        });
        levelsLayout = (RelativeLayout) findViewById(R.id.rl_ac_step_exchange_levs);

        luckGoldsLeftText = (TextView) findViewById(R.id.tv_ac_step_exchange_luck_golds_01);
        luckGoldsRightText = (TextView) findViewById(R.id.tv_ac_step_exchange_luck_golds_02);

        // Math.random() * 10 truncated gives an int from 0 to 9. With the default range of 5, a
        // draw of 0 to 4 shows the buttons, so a draw of 7 keeps them hidden.
        double random = Math.random() * 10;
        int ran = (int) random;

        int range = PrefsManager.getInstance().getInt("luckGoldsRange", 5);
        int count = AppSettings.getLuckGoldsCount(0);
        // The buttons also stay hidden once the stored lucky-claim count passes 20.
        if (ran < range && count <= 20) {
            luckGoldsLeftText.setVisibility(View.VISIBLE);
            luckGoldsRightText.setVisibility(View.VISIBLE);

            // Both buttons go through onClick to clickLuckGolds, which gets the tapped view so it
            // can hide just that one.
            luckGoldsRightText.setOnClickListener(this);
            luckGoldsLeftText.setOnClickListener(this);
        }
    }

    /**
     * Claims a fixed 5 coins under place code 2011. A positive answer opens a reward dialog chosen
     * by config, and a negative answer or a failure shows a no-prize toast. In each case that
     * reaches the UI, the tapped button is then hidden.
     */
    public void clickLuckGolds(final View view) {
        // Rapid repeat taps, as judged by OneSecondThrottle, are dropped before any report or
        // request.
        if (OneSecondThrottle.isRapidTap()) {
            return;
        }
        StatReporter.reportStepExchange(4, fromSource);
        CoinApi coinApi = new CoinApi();
        coinApi.addPlaceGolds(5, 2011, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Counted on every server answer, won or not, and this count feeds the limit of 20
                // checked in initViews.
                AppSettings.incrementLuckGoldsCount();

                // A null body or isRet false is handled like a failed request: a toast, then the
                // button is hidden.
                if (data != null && data.isRet()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A config flag picks the dialog. GdtCoinAdDialog gets its position id
                            // from config. CoinRewardAdDialog's reward action calls requestDoubleReward.
                            boolean adluckType = PrefsManager.getInstance().getBoolean("adLuckType", false);
                            if (adluckType) {
                                String adLuck = PrefsManager.getInstance().getString("adLuck", "");
                                GdtCoinAdDialog dialog = new GdtCoinAdDialog(StepExchangeActivity.this);
                                dialog.setActivity(StepExchangeActivity.this);
                                dialog.setCoinCount(5);
                                dialog.setPosId(adLuck);
                                dialog.show();
                            } else {
                                CoinRewardAdDialog dialog = new CoinRewardAdDialog(StepExchangeActivity.this);
                                dialog.setCoinCount(5);
                                dialog.setAdSlotId("945251253");
                                dialog.setDoubleRatio(0);
                                dialog.setDoubleCodeId("");

                                dialog.setRewardCallback(new RewardCallback() {
                                    @Override
                                    public void onRewarded() {
                                        requestDoubleReward(5);
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                });
                                dialog.show();
                            }

                            // Hiding the tapped view stops it from being claimed again on this
                            // screen.
                            view.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "噢～ 很抱歉，您没有中奖");
                        view.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "噢～ 很抱歉，您没有中奖");
                        view.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Fetches the server step count. On success it shows the count and starts the button check
     * through updateCircleButton. A failure leaves the cached count and the button as they were.
     */
    private void loadUserSteps() {
        StepApi api = new StepApi();
        api.fetchSteps(new ResultCallback<UserSteps>() {
            @Override
            public void onSuccess(final UserSteps data) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while updating the views is logged instead of being thrown
                        // on the UI thread.
                        try {
                            if (data != null) {
                                stepNumText.setText("" + data.getStep());
                                updateCircleButton(data.getStep());
                            }
                        } catch (Exception e) {
                            LogUtil.error(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // ignore
            }
        });
    }

    /**
     * Exchange steps.
     */
    private void exchangeSteps() {
        // The coin tier comes from the locally stored count, which may differ from the server
        // count on screen.
        final int steps = AppSettings.getStepNum();
        final int coins = getRewardCoins(steps);
        // A result of -1 means no tier, for example at 0 steps, so no coins are requested.
        if (coins < 0) {
            return;
        }

        CoinApi api = new CoinApi();
        // Place code 13 marks this exchange. For example, 3500 steps falls in the 3000 to 3999
        // tier and sends 100 coins.
        api.addPlaceGolds(coins, 13, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoinRewardAdDialog rd = new CoinRewardAdDialog(StepExchangeActivity.this);
                        rd.setCoinCount(coins);
                        rd.setAdSlotId("945251255");
                        rd.show();
                        // After the reward dialog, the server is asked again with the same count,
                        // so the tier labels and button reflect the exchange just made.
                        updateCircleButton(steps);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button is re-enabled only on failure so the user can retry; a
                        // success leaves that to refreshLevels.
                        circleButton.setClickable(true);
                        ToastUtils.show(getApplicationContext(), "步数兑换失败");
                    }
                });
            }
        });
    }

    /**
     * Pulses the main button and schedules pulses for both lucky-coin texts, whether or not they
     * are visible.
     */
    private void startCircleAnimation() {
        Animation scaleAnim = createScaleAnimation();
        circleButton.startAnimation(scaleAnim);

        animateViewDelayed(luckGoldsLeftText, 0);
        animateViewDelayed(luckGoldsRightText, 100);
    }

    private void animateViewDelayed(final View view, int delay) {
        double v = Math.random() * 10;
        // The cast applies before the multiplication, so v in [0, 10) gives 100 to 1000 ms in
        // steps of 100. For example, v = 3.7 gives (int) 4.7 = 4, then 4 * 100 = 400 ms.
        int temp = (int) (v + 1) * 100;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation s = createScaleAnimation();
                // Overrides the long pulse: one repeat in REVERSE mode is a single 300 ms grow
                // followed by a 300 ms shrink.
                s.setRepeatCount(1);
                s.setDuration(300);
                view.startAnimation(s);
            }
        }, temp);
    }

    /**
     * Scales to 120% around the view's centre and back. REVERSE with 300 repeats gives 301
     * one-second legs, about five minutes of pulsing.
     */
    private Animation createScaleAnimation() {
        Animation s = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setRepeatMode(Animation.REVERSE);
        s.setRepeatCount(300);
        s.setDuration(1000);
        return s;
    }

    /**
     * Load ad
     */
    private void loadExpressAd(final String posId) {
        // Clearing first makes sure an old ad view never stays next to the new one.
        adContainer.removeAllViews();
        float w = ScreenUtil.pxToDp(this, ScreenUtil.getScreenWidth(this));
        // Width is the screen width in dp less a fixed margin, so a 360 dp screen gives 330.32 dp.
        // Height is fixed at 302 dp.
        float expressViewWidth = w - 29.68f;
        float expressViewHeight = 302.0f;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).build();
        // Report codes for this slot: 1 request, 2 error, 3 empty result, 4 loaded, 5 shown, 6
        // clicked, and 8 to 11 for download events.
        AdReporter.reportAd(posId, 1);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdReport", " POSID:" + posId + " onError: " + code + " message: " + message);
                AdReporter.reportAd(posId, 2);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.get(0) == null) {
                    AdReporter.reportAd(posId, 3);
                    return;
                }
                AdReporter.reportAd(posId, 4);
                expressAd = ads.get(0);
                // Listeners are bound before render() so its outcome reaches onRenderSuccess or
                // onRenderFail.
                bindExpressAd(expressAd, posId);
                adLoadTime = System.currentTimeMillis();
                expressAd.render();

                // The container is made visible at load time, but the ad view itself is added only
                // in onRenderSuccess.
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the show, click and render callbacks and the dislike handler. For download-type ads it
     * also wires the download events, and each event is reported against posId.
     */
    private void bindExpressAd(final TTNativeExpressAd ad, final String posId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportAd(posId, 6);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    AdReporter.reportAd(posId, 5);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - adLoadTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first leaves exactly one ad view in the container after each successful
                // render.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // filter is false here, so the SDK's own dislike callback is registered and
        // FilterWordDialog is not used.
        setDislikeAction(ad, false, this);

        // App type ads
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Other interaction types have no download events to report.
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdReporter.reportAd(posId, 11);
            }

            // Download progress and pauses are not reported.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdReporter.reportAd(posId, 10);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdReporter.reportAd(posId, 8);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdReporter.reportAd(posId, 9);
            }
        });
    }

    /**
     * With filter true it installs a dialog of the ad's filter words, and does nothing when the ad
     * has none. Otherwise it registers the SDK dislike callback. Either way, choosing a reason
     * empties adContainer.
     */
    private void setDislikeAction(TTNativeExpressAd ad, boolean filter, Activity activity) {
        if (filter) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dialog);
            return;
        }

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                adContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * Only the two lucky-coin texts register this listener, and only when initViews shows them.
     */
    @Override
    public void onClick(View view) {
        clickLuckGolds(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // expressAd stays null when ads are off or no ad has loaded, so nothing is released then.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    /**
     * With zero steps the button goes straight to its disabled look without a request. Otherwise
     * the server's exchange state for this count decides the button through refreshLevels.
     */
    private void updateCircleButton(final int steps) {
        if (steps == 0) {
            circleButton.setBackgroundResource(R.drawable.shape_circle_red_1);
            circleButton.setText(R.string.step_change_goon);
            circleButton.setClickable(false);
            return;
        }

        CoinApi api = new CoinApi();
        api.exchangeTodaySteps(steps, new ResultCallback<StepExchangeModule>() {
            @Override
            public void onSuccess(final StepExchangeModule data) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLevels(data, steps);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "网络异常");
                    }
                });
            }
        });
    }

    /**
     * Tiers are 1–999 gives 10, 1000–2999 gives 80, 3000–3999 gives 100, 4000–4999 gives 120, and
     * 5000 or more gives 130. Zero or negative steps give -1. For example, 999 steps returns 10
     * and 1000 returns 80.
     */
    private int getRewardCoins(int steps) {
        if (steps > 0 && steps < 1000) {
            return 10;
        } else if (steps >= 1000 && steps < 3000) {
            return 80;
        } else if (steps >= 3000 && steps < 4000) {
            return 100;
        } else if (steps >= 4000 && steps < 5000) {
            return 120;
        } else if (steps >= 5000) {
            return 130;
        }
        return -1;
    }

    /**
     * Expects exactly five tier coin values from the server. With any other count it returns
     * before touching the labels or the button.
     */
    private void refreshLevels(StepExchangeModule module, int steps) {
        int[] tierCoins = module.getData().getCoins();
        if (tierCoins.length != 5) {
            return;
        }
        for (int i = 0; i < tierCoins.length; i++) {
            // A tier is reached at its threshold, so 1000 steps reaches index 1. Child i of
            // levelsLayout must be the TextView for tier i.
            if (steps >= stepThresholds[i]) {
                TextView levTxt = (TextView) levelsLayout.getChildAt(i);
                // A reached tier is labelled as claimed only when the server's coin value for it
                // is non-zero. For example, 3500 steps with coins {10, 80, 0, 0, 0} reaches tiers
                // 0 to 2 but labels only 0 and 1.
                if (tierCoins[i] != 0) {
                    levTxt.setText("已领取");
                }
            }
        }
        // The server's isEnable flag decides whether another exchange is allowed now. Enabled
        // starts the pulse, and disabled stops it.
        if (module.getData().isEnable()) {
            circleButton.setText(R.string.step_change_golds_get);
            circleButton.setClickable(true);
            circleButton.setBackgroundResource(R.drawable.shape_circle_red_0);
            startCircleAnimation();
        } else {
            circleButton.setBackgroundResource(R.drawable.shape_circle_red_1);
            circleButton.setText(R.string.step_change_goon);
            circleButton.setClickable(false);
            circleButton.clearAnimation();
        }
    }

    /**
     * Grants the same amount again under place code 2026 when the lucky dialog's reward action
     * fires. A null body, isRet false or a failure shows a failure toast.
     */
    private void requestDoubleReward(final int coins) {
        CoinApi api = new CoinApi();
        api.addPlaceGolds(coins, 2026, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.isRet()) {
                            CoinRewardAdDialog rd = new CoinRewardAdDialog(StepExchangeActivity.this);
                            rd.setAdSlotId("934063113");
                            rd.setCoinCount(coins);
                            rd.show();
                        } else {
                            ToastUtils.show(StepExchangeActivity.this, "翻倍奖励领取失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(StepExchangeActivity.this, "翻倍奖励领取失败");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Code 2 is reported after the default back handling has run.
        StatReporter.reportStepExchange(2, fromSource);
    }

}
