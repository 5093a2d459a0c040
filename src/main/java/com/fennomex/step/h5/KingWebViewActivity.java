/*
 * Shows a web page in an X5WebView under a title bar. For pages loaded from the app's asset
 * folder, it also exposes a script bridge named king_wind that lets the page ask for a coin reward
 * or open the invite screen. Callers start it through launch, which opens a bundled page, or
 * through launchWithDeviceId, which opens a URL stored in preferences with the device id appended.
 * A reward request passes a tap throttle and a daily count check, asks CoinApi to credit 1 to 10
 * coins, then shows a reward dialog on the UI thread. Every path ends by calling the page's
 * fromAndroidReload script, and onDestroy tears the WebView down and sets the field to null.
 */
package com.fennomex.step.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldato.base.bean.BaseResponse;
import com.fennomex.step.R;
import com.fennomex.step.activity.BaseActivity;
import com.fennomex.step.activity.InvateFriendActivity;

import unnamed.AppSettings;
import unnamed.CoinRewardAdDialog;
import unnamed.DeviceUtils;
import unnamed.CoinApi;
import unnamed.LogUtil;
import unnamed.OneSecondThrottle;
import unnamed.PrefsManager;
import unnamed.ResultCallback;

public class KingWebViewActivity extends BaseActivity {

    /**
     * Set in onCreate and set to null in onDestroy; the failure callback checks it for null
     * because a network reply can arrive after the activity is gone.
     */
    X5WebView webView;
    RelativeLayout container;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_king_webview);
        webView = findViewById(R.id.web_ac_king_webview);
        container = findViewById(R.id.rl_webview_container);
        titleView=findViewById(R.id.tv_web_view_title);
        titleView.setText(getIntent().getStringExtra("title"));

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // The bridge is added only for asset pages, so the remote page opened by
        // launchWithDeviceId gets no king_wind object; a null url also skips the bridge and is
        // still passed to loadUrl.
        if (url != null && url.startsWith("file:///android_asset/")) {
            webView.addJavascriptInterface(new GaiLouInterface(), "king_wind");
        }
        webView.loadUrl(url);


        findViewById(R.id.iv_ac_king_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void requestReward() {
        // Math.random() lies in [0,1), so times 10 gives [0,10), plus 1 gives [1,11), and the cast
        // yields 1 to 10; for example 0.57 becomes 6.7 and then 6. It is final so the callback
        // shows the same amount that was credited.
        final int randomCoins = (int) (Math.random() * 10D + 1);
        CoinApi goldApi = new CoinApi();
        goldApi.addPlaceGolds(randomCoins, 2014, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The daily count rises only after the server accepts the credit, so a failed
                // request does not use up the allowance that shadAd checks.
                AppSettings.incrementLuckGoldsCountForDay();
                // The dialog is built on the UI thread and only after a destroyed or finishing
                // check, because the reply may come while the activity is closing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (KingWebViewActivity.this == null || KingWebViewActivity.this.isDestroyed() || KingWebViewActivity.this.isFinishing()) {
                                return;
                            }
                            final CoinRewardAdDialog rewardDialog = new CoinRewardAdDialog(KingWebViewActivity.this);
                            rewardDialog.setAdSlotId("YOUR_GAME_REWARD_AD_CODE_ID");
                            rewardDialog.setCoinCount(randomCoins);
                            rewardDialog.setTitle("游戏金币领取成功");
                            rewardDialog.setCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the dialog first tells the page to reload through
                                    // its script, so the game carries on after the reward.
                                    webView.loadUrl("javascript:fromAndroidReload()");
                                    if (rewardDialog != null) {
                                        rewardDialog.dismiss();
                                    }
                                }
                            });
                            rewardDialog.show();
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure no dialog appears, but the page still gets its reload call so it does
                // not wait for an answer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:fromAndroidReload()");
                        }
                    }
                });
            }
        });
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, KingWebViewActivity.class);
        intent.putExtra("url", "file:///android_asset/tower/one.html");
        intent.putExtra("title", "来啊，盖楼啊");

        context.startActivity(intent);
    }


    public static void launchWithDeviceId(Activity activity) {
        // The URL is read from the shangshangqianUrl preference, with the built-in address as the
        // fallback. The device id is appended with a leading ampersand, which assumes the stored
        // URL already has a query string.
        String url = PrefsManager.getInstance().getString("shangshangqianUrl", "https://activity.lingmini.com/activity/index?id=10678&slotId=267181&login=normal" +
                "&appKey=YOUR_APP_KEY&deviceId=YOUR_DEVICE_ID&dsm=1.267181.0.0&dsm2=1.267181.2.10678&tenter=SOW&" +
                "subActivityWay=1&tck_rid_6c8=0acc3280jyh9q16f-1832559&tck_loc_c5d=tactivity-10678&dcm=401.267181.0.0&specialType=0&userType=1&isTestActivityType=0");
        Intent intent = new Intent(activity, KingWebViewActivity.class);
        intent.putExtra("url", url + "&device_id=" + DeviceUtils.getDeviceId(activity));
        intent.putExtra("title", "上上签");
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the container's children, then destroys the WebView; nulling the field lets
            // later callbacks see that it is gone.
            container.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public class GaiLouInterface {
        @JavascriptInterface
        public void shadAd() {
            //请求广告接口加钱
            if (OneSecondThrottle.isRapidTap()) {
                return;
            }
            // Rewards are requested while the stored daily count is at most 10; past that, the
            // page only gets its reload call. A call flagged by OneSecondThrottle above returns
            // with no reply to the page at all.
            if (AppSettings.getLuckGoldsCountForDay(0) <= 10) {
                requestReward();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:fromAndroidReload()");
                    }
                });
            }
        }

        //打开分享
        @JavascriptInterface
        public void openShare() {
            // Starts InvateFriendActivity from the UI thread, with no extras.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(KingWebViewActivity.this, InvateFriendActivity.class);
                    startActivity(intent);
                }
            });

        }
    }
}
