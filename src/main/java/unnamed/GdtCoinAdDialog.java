/*
 * Coin reward dialog that builds a fresh layout on each start. It shows the coin count, locks its
 * close button for three seconds and requests a native ad whose first result fills the ad views.
 * The SDK listener callbacks drive the rest: onADLoaded stores the ad and calls showAd, which
 * picks a layout by pattern type, reports exposure and wires the download button.
 * onADStatusChanged then relabels that button. setCoinCount and setPosId must be called before
 * show, because createView and the first loadAd read them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;
import java.util.Locale;

/**
 * Coin reward dialog that shows a native ad. The close button stays locked for three seconds.
 */
public class GdtCoinAdDialog extends BaseDialog implements NativeAD.NativeAdListener {
    protected ViewHolder viewHolder;
    private View adView;
    private int coinCount;
    private TextView closeView;
    private TextView coinNumView;
    private TextView titleView;
    private String titleText;

    private Activity activity;

    private String emptyText = "";

    public GdtCoinAdDialog(Context context) {
        super(context);
    }

    public GdtCoinAdDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public View createView() {
        // A new view tree and view holder are made on every start, replacing those from any
        // earlier show. The countdown and the ad request below restart with them.
        adView = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_coin_ad, null);
        viewHolder = new ViewHolder(adView);
        coinNumView = (TextView) adView.findViewById(R.id.tv_dialog_coin_num);
        // For a coinCount of 50, this reads 50金币.
        coinNumView.setText(coinCount + "金币");
        closeView = (TextView) adView.findViewById(R.id.tv_dialog_coin_close);
        // The countdown text starts at 3; startCountdown steps it down to 2 and 1 before unlocking
        // close.
        closeView.setText("3");
        startCountdown();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = (TextView) adView.findViewById(R.id.tv_dialog_coin_ad_title);
        // A null title leaves the layout's default title text in place.
        if (titleText != null) {
            titleView.setText(titleText);
        }
        // Setting a click listener makes a view clickable, so the lock has to come after
        // setOnClickListener.
        closeView.setClickable(false);
        // Loads an ad each time the view is created. The result arrives in onADLoaded, which fills
        // in the views.
        loadAd();
        setCanceledOnTouchOutside(false);
        return adView;
    }

    public GdtCoinAdDialog setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        return this;
    }

    @Override
    public void onDismissed() {

    }

    /**
     * The three posts are timed from this call: "2" at 1000 ms, "1" at 2000 ms, and at 3000 ms
     * close is enabled and the text is swapped for an icon.
     */
    private void startCountdown() {
        // All three runnables are posted on the close view and run on the main thread, timed from
        // this call. Each show queues a new set on its new view.
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setText("2");
            }
        }, 1000);
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setText("1");
            }
        }, 2000);
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlocking, swapping in the close icon and clearing the number happen together in
                // one runnable, so the button is never clickable while a digit is showing.
                closeView.setClickable(true);
                closeView.setBackgroundResource(R.mipmap.icon_close);
                closeView.setText("");
            }
        }, 3000);
    }


    private String posId;

    public GdtCoinAdDialog setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    private NativeADDataRef adData;

    private NativeAD nativeAd;

    /**
     * 加载广告
     */
    public void loadAd() {
        // The NativeAD is built once and reused. posId is read only here, so it must be set before
        // the first load.
        if (nativeAd == null) {
            // The dialog itself is the listener, so every load result comes back to the callbacks
            // below.
            nativeAd = new NativeAD(getContext(), "YOUR_GDT_APP_ID", posId, this);
        }

        // Asks for up to two ads, but onADLoaded only uses the first.
        nativeAd.loadAD(2);

    }

    /**
     * 展示广告
     */
    public void showAd() {
        // Needs adData to be set; it runs only from onADLoaded after adData is assigned. Pattern 3
        // uses the three-image container and needs at least three image URLs. Pattern 1 uses an
        // icon plus a poster. Pattern 4 puts the single image in the logo slot and hides the
        // poster. Any other type leaves both containers as inflated, but the button and exposure
        // are still set.
        if (adData.getAdPatternType() == 3) {
            GDTLogger.d("show three img ad.");
            findViewById(R.id.native_3img_ad_container).setVisibility(View.VISIBLE);
            findViewById(R.id.native_ad_container).setVisibility(View.INVISIBLE);
            viewHolder.id(R.id.img_1).image(adData.getImgList().get(0), false, true);
            viewHolder.id(R.id.img_2).image(adData.getImgList().get(1), false, true);
            viewHolder.id(R.id.img_3).image(adData.getImgList().get(2), false, true);
            viewHolder.id(R.id.native_3img_title).text(adData.getTitle());
            viewHolder.id(R.id.native_3img_desc).text(adData.getDesc());
        } else if (adData.getAdPatternType() == 1) {
            GDTLogger.d("show two img ad.");
            findViewById(R.id.native_3img_ad_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            viewHolder.id(R.id.img_logo).image(adData.getIconUrl(), false, true);
            viewHolder.id(R.id.img_poster).image(adData.getImgUrl(), false, true);
            viewHolder.id(R.id.text_name).text(adData.getTitle());
            viewHolder.id(R.id.text_desc).text(adData.getDesc());
        } else if (adData.getAdPatternType() == 4) {
            GDTLogger.d("show one img ad.");
            findViewById(R.id.native_3img_ad_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
            viewHolder.id(R.id.img_logo).image(adData.getImgUrl(), false, true);
            viewHolder.id(R.id.img_poster).hide();
            viewHolder.id(R.id.text_name).text(adData.getTitle());
            viewHolder.id(R.id.text_desc).text(adData.getDesc());
        }
        // The button label is set for every pattern type, including types with no matching branch
        // above.
        viewHolder.id(R.id.btn_download).text(getButtonText());

        // Exposure is always reported on the native_ad_container view, whichever container the
        // branches above made visible.
        adData.onExposured(adView.findViewById(R.id.native_ad_container));

        viewHolder.id(R.id.btn_download).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view to the ad data's onClicked, so the SDK receives the
                // click.
                adData.onClicked(v);
            }
        });
    }

    /**
     * Maps the ad's app status to the download button label. Non-app ads and unknown statuses read
     * as "view details". For status 4, a progress of 37 gives "下载中37%", and a progress of 0 gives
     * "下载中" with no percentage.
     */
    private String getButtonText() {
        // Covers a relabel requested before any ad has loaded.
        if (adData == null) {
            return "……";
        }
        if (!adData.isAPP()) {
            return "查看详情";
        }
        int status = adData.getAPPStatus();
        switch (status) {
            case 0:
                return "点击下载";
            case 1:
                return "点击启动";
            case 2:
                return "点击更新";
            case 4:
                return adData.getProgress() > 0 ? "下载中" + adData.getProgress() + "%" : "下载中";
            case 8:
                return "下载完成";
            case 16:
                return "下载失败,点击重试";
            default:
                return "查看详情";
        }
    }

    /**
     * 加载成功后的回调
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // An empty list only logs; the dialog keeps its inflated placeholder views.
        if (list.size() > 0) {
            // The ad is kept in a field because showAd, the button label and the click handler all
            // read it from there; a later load replaces it.
            adData = list.get(0);
            // These two log lines only record values; nothing shown on screen depends on them.
            EventLogger.recordEvent("GdtCoinDialog",
                    String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)", adData.getPictureWidth(), adData.getPictureHeight()));

            EventLogger.recordEvent("GdtCoinDialog", "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel());
            showAd();
        } else {
            EventLogger.recordEventDetail("AD_DEMO", "NOADReturn");
        }
    }

    /**
     * Refreshes the button label as the download state changes.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        // Runs whenever the SDK reports a change; for example, download progress moving from 10 to
        // 37 relabels the button from 下载中10% to 下载中37%.
        viewHolder.id(R.id.btn_download).text(getButtonText());
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError error) {
        // Errors are only logged; the ad views stay as they are, and the close button still
        // unlocks on its timer.
        EventLogger.recordEventDetail("AD_DEMO", String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg()));
    }


    @Override
    public void onNoAD(AdError error) {
        // With no ad returned, the dialog still shows the coin count and the placeholder ad views.
        EventLogger.recordEventDetail("AD_DEMO", String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg()));

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> list, Menu menu, int i) {

    }


}
