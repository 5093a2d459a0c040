/*
 * Loads one interstitial template ad for a given code id and Activity, renders it, and shows it on
 * that Activity when rendering succeeds. Loading, rendering and showing form a chain through the
 * SDK callbacks. Each successful render starts another load without rendering, so a fresh ad waits
 * in expressAd until render is called. Load errors appear as a toast.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class TtNativeExpressAdLoader {
    private String codeId;
    private long lastLoadTime = 0L;
    private boolean downloadStarted = false;
    private TTNativeExpressAd expressAd;
    /**
     * Held for the loader's whole life, and used for sizing, error toasts and showing the ad.
     */
    private Activity activity;
    TTAdNative adNative;

    public TtNativeExpressAdLoader(String codeId, Activity activity) {
        this.codeId = codeId;
        this.activity = activity;
        adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
    }

    /**
     * With needRender true the ad renders as soon as it loads; with false it is only stored for a
     * later render call.
     */
    public void loadAd(final boolean needRender) {
        // The accepted size is the whole screen in dp. The width is converted from pixels, and the
        // height is taken in dp directly.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望的大小,单位dp
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtil.pxToDp(activity, ScreenUtil.getScreenWidth(activity)), ScreenUtil.getScreenHeightDp(activity))
                .build();
        //请求广告
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.show(activity, code  + "  -->>" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is dropped without notice, leaving any earlier ad in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1). It replaces any stored ad,
                // and the load time is recorded.
                expressAd = ads.get(0);
                bindInteraction(expressAd);
                lastLoadTime = System.currentTimeMillis();
                if (needRender) {
                    render();
                }
            }
        });
    }

    /**
     * Does nothing until a load has succeeded. The ad is shown later, in onRenderSuccess.
     */
    public void render() {
        if (expressAd != null) {
            expressAd.render();//调用render开始渲染广告
        }
    }

    private void bindInteraction(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            //渲染成功后展示，并预加载下一个广告
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Shows the current ad, then preloads the next one without rendering it, so the
                // next render call shows that new ad.
                expressAd.showInteractionExpressAd(activity);
                loadAd(false);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onAdDismiss() {

            }
        });
        // Download tracking is set only for ads whose interaction type is an app download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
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
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
