/*
 * Wraps one rewarded-video ad from the com.qq.e SDK. A caller sets the code id and a
 * RewardCallback, calls loadAd, and later calls showAd. The SDK reports back through this object
 * as its listener: onADLoad sets the flag that showAd checks, and video completion and closing are
 * passed on to the callback as onRewarded and onClose.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtRewardVideoAd implements RewardVideoADListener {
    private RewardVideoAD rewardVideoAD;
    /**
     * Set only by SDK callbacks, and not reset when loadAd starts a new ad; showAd reads loaded.
     */
    private boolean loaded, cached;
    private String codeId;
    private RewardCallback listener;

    public GdtRewardVideoAd setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public GdtRewardVideoAd setListener(RewardCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces any previous ad object on each call. setCodeId must come first, since the id is
     * read here.
     */
    public void loadAd(Context context) {
        rewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_APP_ID", codeId, this);
        rewardVideoAD.loadAD();
    }

    /**
     * Shows only an ad that has loaded, has not been shown, and is more than a second from expiry.
     * For example, with an expiry stamp of 50000 the ad shows only while the elapsed-realtime
     * clock reads below 49000. Otherwise nothing is shown and false is returned.
     */
    public boolean showAd(Activity activity) {
        if (loaded) {
            if (rewardVideoAD.hasShown()) {
                return false;
            }
            // 距过期不足delta毫秒时不再展示
            long delta = 1000;
            if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                rewardVideoAD.showAD();
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    @Override
    public void onADLoad() {
        loaded = true;
    }

    @Override
    public void onVideoCached() {
        cached = true;
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onVideoComplete() {
        if(listener != null) {
            listener.onRewarded();
        }
    }

    @Override
    public void onADClose() {
        if(listener != null) {
            listener.onClose();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onError(AdError adError) {
        // Errors are only logged. The listener gets no call, so a caller waiting for onClose
        // hears nothing.
        Log.i("WeatherDoubleGdtRewardVideo", "onError: " + adError.getErrorCode() + "-- " + adError.getErrorMsg());
    }
}
