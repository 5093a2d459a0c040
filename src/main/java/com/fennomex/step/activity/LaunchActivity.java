/*
 * Runs the splash screen and moves on to WXEntryActivity, after about 2 seconds or after a splash
 * ad when the "ad" preference is on. onCreate posts a 2000 ms fallback message through handler,
 * and onMessage turns it into jumpToMain unless an ad callback has set adFinished. loadSplashAd
 * asks the ad SDK for a splash ad with its own 2000 ms limit. Errors, timeouts, skips and the ad's
 * time-over all call jumpToMain, whose jumped flag lets only the first call act. onStop and
 * onResume send on a user who left and came back. onCreate also loads the water plan on a
 * background thread, starts Baidu statistics and records the splash time.
 */
package com.fennomex.step.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fennomex.step.R;
import com.fennomex.step.wxapi.WXEntryActivity;

import unnamed.ContextHolder;
import unnamed.AppSettings;
import unnamed.ToastUtils;
import unnamed.LogUtil;
import unnamed.TtAdSdkHelper;
import unnamed.WeakMessageHandler;
import unnamed.PrefsManager;
import unnamed.AdReporter;
import unnamed.ThreadUtil;
import unnamed.StatusBarUtil;
import unnamed.WaterDataManager;

/**
 * Implements MessageCallback so that messages sent through handler arrive in onMessage.
 */
public class LaunchActivity extends BaseActivity implements WeakMessageHandler.MessageCallback{
    private static final String TAG = "SplashActivity";

    private final WeakMessageHandler handler = new WeakMessageHandler(this);
    private TTAdNative adNative;
    private FrameLayout splashContainer;
    private LinearLayout bottomLayout;
    private Handler uiHandler = new Handler();

    /**
     * Replaced by the hot-start code in onCreate when the "hot" extra is true. Every AdReporter
     * call reports against this value.
     */
    private String adCodeId = "YOUR_SPLASH_CODE_ID";
    /**
     * Set by the ad's error, timeout or load callback, so that the fallback in onMessage does
     * nothing afterwards.
     */
    private boolean adFinished;
    /**
     * Set in onStop. onResume uses it to leave at once after the user returns.
     */
    private boolean stopped;
    /**
     * Set by the first jumpToMain, so the fallback, the ad callbacks and onResume start the main
     * screen only once.
     */
    private boolean jumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBar(this, false, true, true);

        setContentView(R.layout.activity_launch);

        // Only a "hot" extra that is true changes the code. A missing or false extra keeps the
        // default.
        if (getIntent() != null && getIntent().hasExtra("hot")) {
            if (getIntent().getBooleanExtra("hot", false)) {
                Log.i(TAG, "onCreate: 热启");
                adCodeId = "YOUR_HOT_SPLASH_CODE_ID";
            }
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_ac_launch_bottom);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        // Create Splash Ads Object
        adNative = TtAdSdkHelper.getAdManager().createAdNative(this);

        // The fallback leaves after 2 s when no ad is requested or no ad callback arrives in time.
        handler.sendEmptyMessageDelayed(HANDLE_MSG_CODE_JUMP_MAIN, 2000);

        // Initialize splash screen ads
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            try {
                loadSplashAd();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }

        // Initialize Water Level Schedule
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                WaterDataManager.getInstance(getBaseContext()).loadPlan();
            }
        });

        // 初始化百度统计
        StatService.start(this);
        StatService.setAppChannel(this, ContextHolder.getChannel(), true);

        // Record the splash time
        AppSettings.setSplashTime();

        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Handles a return after the splash was left, for example after clicking the ad. Pending
        // messages are dropped and the main screen opens at once.
        if (stopped) {
            handler.removeCallbacksAndMessages(null);
            jumpToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Load splash screen advertisements
     */
    private void loadSplashAd() {
        AdReporter.reportAd(adCodeId, 1);

        // Creating Request Parameters
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The final 2000 is the load timeout in ms given to the SDK, equal to the fallback delay.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                AdReporter.reportAd(adCodeId, 2);
                Log.d(TAG, message);
                // adFinished is set before jumpToMain so that a fallback message still queued does
                // nothing.
                adFinished = true;
                showToast(message);
                jumpToMain();
            }

            @MainThread
            @Override
            public void onTimeout() {
                AdReporter.reportAd(adCodeId, 16);
                adFinished = true;
                jumpToMain();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdReporter.reportAd(adCodeId, 4);
                adFinished = true;
                // Once an ad is loaded, the fallback is cancelled. After that, only skip or
                // time-over (or a null ad) leave this screen.
                handler.removeCallbacksAndMessages(null);
                if(ad == null){
                    jumpToMain();
                    return;
                }

                // The SDK supplies the ad view. The container is emptied first so only this ad
                // shows.
                View splashView = ad.getSplashView();
                splashContainer.removeAllViews();
                splashContainer.addView(splashView);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        AdReporter.reportAd(adCodeId, 6);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        AdReporter.reportAd(adCodeId, 5);
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        AdReporter.reportAd(adCodeId, 17);
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdReporter.reportAd(adCodeId, 18);
                        Log.d(TAG, "onAdTimeOver");
                        jumpToMain();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Opens the main screen and closes the splash screen.
     */
    private void jumpToMain() {
        if (jumped) return;
        jumped = true;
        startActivity(new Intent(LaunchActivity.this, WXEntryActivity.class));
        splashContainer.removeAllViews();
        finish();
        // Called after startActivity and finish, so the fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows the given message as a toast.
     *
     * @param msg Text to show
     */
    private void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    private static final int HANDLE_MSG_CODE_JUMP_MAIN = 1;

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_MSG_CODE_JUMP_MAIN:
                // Acts only if no ad callback has run. A loaded ad has already removed this
                // message, and an error or timeout has already jumped.
                if (!adFinished) {
                    jumpToMain();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so Back cannot leave the splash, which ends only through jumpToMain.
     */
    @Override
    public void onBackPressed() {
    }

}
