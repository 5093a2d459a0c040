/*
 * Keeps at most one loaded express ad per code id in a single shared instance, and fills that slot
 * ahead of time. preloadAd builds a one-ad request sized to the screen width, reports the request
 * and asks for permissions before loading. A successful load stores the first ad through cacheAd,
 * which replaces any earlier ad for the same id. CoinRewardAdDialog reads the ad with getAd and
 * calls removeAd once that ad has rendered.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization creates it only once.
     */
    static final class SingletonHolder {
        private static final AdCache INSTANCE = new AdCache();
    }

    private AdCache() {
    }

    public static AdCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keyed by code id. put replaces the old value, so each id holds at most one ad, and getAd
     * returns null for an id with no ad.
     */
    private Map<String, TTNativeExpressAd> adMap = new HashMap<>();

    public void cacheAd(String codeId, TTNativeExpressAd ad) {
        adMap.put(codeId, ad);
    }

    public TTNativeExpressAd getAd(String codeId) {
        return adMap.get(codeId);
    }

    public void removeAd(String codeId) {
        adMap.remove(codeId);
    }

    public void preloadAd(Activity activity, final String codeId) {
        // The width is the screen width in dp less 64, so a 360 dp screen gives 296 dp. The height
        // is fixed at 302 dp, the same sizing that CoinRewardAdDialog.loadExpressAd uses.
        float expressViewWidth = ScreenUtil.pxToDp(activity,
                ScreenUtil.getScreenWidth(activity)) - 64;
        float expressViewHeight = 302;

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        Log.i("AdReport", "预加载: "+ codeId);
        AdReporter.reportAd(codeId, 2);
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        TtAdSdkHelper.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list, or a null first ad, caches nothing.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    AdReporter.reportAd(codeId, 3);
                    return;
                }
                Log.i("AdReport", " 预加载成功 "+ codeId);
                AdReporter.reportAd(codeId, 4);
                // Only the first ad is kept; setAdCount(1) asks for one.
                cacheAd(codeId, list.get(0));
            }
        });

    }
}
