/*
 * Shows one template ad that the SDK renders itself, on the same activity_insert_ad page with a
 * delayed close button and an ignored back key. loadExpressAd requests one ad sized to the screen.
 * Its load callback stores the ad in expressAd, attaches listeners through bindExpressAd, stamps
 * loadTimeMillis and calls render. Only onRenderSuccess places the rendered view in
 * bannerContainer. Interaction and download events are reported through AdReporter with numeric
 * codes keyed by the slot id, and onDestroy releases the stored ad.
 */
package com.fennomex.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fennomex.step.R;

import java.util.List;

import unnamed.AdReporter;
import unnamed.FilterWordDialog;
import unnamed.ScreenUtil;
import unnamed.TtAdSdkHelper;

public class InsertCardActivity extends Activity implements View.OnClickListener {
    private ImageView closeButton;
    private FrameLayout bannerContainer;
    private TTAdNative adNative;
    /**
     * Last loaded ad, kept so onDestroy can destroy it; null until a load succeeds.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Wall-clock time at which render was requested, used only to log how long a failed render
     * took.
     */
    private long loadTimeMillis = 0;
    private String adSlotId = "945251261";
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_ad);
        bannerContainer = findViewById(R.id.banner_container);
        adNative = TtAdSdkHelper.getAdManager().createAdNative(this);
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
        // loadExpressAd needs bannerContainer and adNative from the lines above, and its first
        // step empties bannerContainer.
        loadExpressAd(adSlotId);
        closeButton = (ImageView) findViewById(R.id.iv_ac_insert_close);
        // The close button only appears after a delay
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 3000);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Back key is ignored; the page is left through the close button
    @Override
    public void onBackPressed() {
    }

    private void loadExpressAd(final String codeId) {
        bannerContainer.removeAllViews();
        // The requested width is the screen width passed through ScreenUtil.pxToDp, less 29.68. If
        // the conversion yields 360, the width is 330.32, paired below with a fixed height of 302.
        float expectExpressWidth = ScreenUtil.pxToDp(InsertCardActivity.this, ScreenUtil.getScreenWidth(InsertCardActivity.this)) - 29.68f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectExpressWidth, 302f)
                .build();
        // Here code 1 is reported after the slot is built, just before the request; codes 2, 4 and
        // 3 follow from the callbacks.
        AdReporter.reportAd(codeId, 1);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdReport", " POSID:" + codeId + " onError: " + code + " message: " + message);
                AdReporter.reportAd(codeId, 2);
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Code 4 means the ad arrived, not that it rendered; a later render failure is
                // only logged.
                if (ads != null && ads.get(0) != null) {
                    AdReporter.reportAd(codeId, 4);
                    expressAd = ads.get(0);
                    // Listeners are bound before render so render callbacks are caught. The
                    // timestamp is taken just before render so onRenderFail measures render time
                    // only.
                    bindExpressAd(expressAd, codeId);
                    loadTimeMillis = System.currentTimeMillis();
                    expressAd.render();
                    // The container is made visible at once but stays empty until onRenderSuccess
                    // adds the view.
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    AdReporter.reportAd(codeId, 3);
                }
            }
        });
    }

    /**
     * Attaches interaction, dislike and, for download ads, download listeners to ad, reporting
     * against codeId. It must run before render, as onNativeExpressAdLoad ensures.
     */
    private void bindExpressAd(final TTNativeExpressAd ad, final String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportAd(codeId, 6);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    AdReporter.reportAd(codeId, 5);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since render was requested; a failure 850 ms after
                // loadTimeMillis logs render fail:850. Nothing is added to the container.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadTimeMillis));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps a single rendered view in the container if a success
                // callback arrives again.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
        // Passing false takes the SDK dislike-callback path in setupDislike.
        setupDislike(ad, false, this);
        // Only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // These download callbacks only report: 11 when idle, 10 on failure, 8 when finished and 9
        // when installed. The progress and pause callbacks do nothing.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdReporter.reportAd(codeId, 11);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdReporter.reportAd(codeId, 10);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdReporter.reportAd(codeId, 9);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdReporter.reportAd(codeId, 8);
            }
        });
    }

    /**
     * With customStyle true, builds a FilterWordDialog from the ad's filter words and sets it on
     * the ad, returning without any dialog when that list is null or empty. Otherwise it registers
     * the SDK dislike callback against activity. On both paths, a chosen reason empties
     * bannerContainer and leaves the page open.
     */
    private void setupDislike(final TTNativeExpressAd ad, boolean customStyle, final Activity activity) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty())
                return;
            final FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    bannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dialog);
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers leaving the page before any ad has loaded.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
