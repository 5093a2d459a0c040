// Stand-in for Pangle's TTAdNative: the ad loader made by TTAdManager.createAdNative. Every load
// with a code id is answered with ads (as many as the slot asks for) on the main Looper, as the
// real SDK answers on the main thread; a slot without a code id gets onError. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = -1;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean noCodeId(AdSlot slot) {
        return slot.codeId == null || slot.codeId.length() == 0;
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                List<TTNativeAd> ads = new ArrayList<>();
                // A count of 0 or less still yields one ad, and 3 yields exactly three ads. The
                // real SDK's answer depends on fill and can hold fewer ads than were asked for.
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeAd(slot.codeId));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final boolean interaction) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot, interaction));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * The stand-in answers at once, well inside timeoutMs, so onTimeout is never needed.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
