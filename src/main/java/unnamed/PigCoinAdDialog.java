/*
 * Shows a full-screen, dimmed reward dialog with a coin message and a spinning top image. When the
 * "ad" preference is on, it also loads a native ad from the ByteDance ad SDK into a container.
 * Configure it through the chained setters before it is shown, because onCreateView reads
 * coinCount, customText, adCodeId, doubleCodeId, actionHandler and closeListener while it builds
 * the view. Each stage of loading and showing the ad is reported to AdReporter with a numeric
 * code. The shared downloadListener rewrites creativeView's text as an app download progresses,
 * and showEarnMore rewires the buttons once the views exist.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fennomex.step.R;
import com.qq.e.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PigCoinAdDialog extends BaseDialog {
    /**
     * Goes into the default message only when customText is empty.
     */
    private int coinCount;

    private TextView coinText;
    private View rootView;
    private ImageView topAnimView;
    private TextView lookButton;
    private TextView doubleButton;
    private TextView closeButton;
    private TextView creativeView;
    private ImageView closeIcon;
    /**
     * Created only when the "ad" preference is on, so loadAd runs only on that path.
     */
    private TTAdNative adNative;
    private FrameLayout adContainer;
    private String adCodeId;
    private Activity activity;
    /**
     * Used by closeButton in onCreateView and again by closeIcon in showEarnMore.
     */
    private View.OnClickListener closeListener;
    private View.OnClickListener doubleListener;

    /**
     * A null argument keeps the listener set earlier instead of clearing it.
     */
    public PigCoinAdDialog setCloseListener(View.OnClickListener closeListener) {
        if (closeListener != null) {
            this.closeListener = closeListener;
        }
        return this;
    }

    public PigCoinAdDialog setDoubleListener(View.OnClickListener doubleListener) {
        if (doubleListener != null) {
            this.doubleListener = doubleListener;
        }
        return this;
    }

    public PigCoinAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setDialogStyle(new DialogStyle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from window setup is logged here so it does not abort onCreate; the dialog
        // then shows without the extra dimming.
        try {
            setFullScreen(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // With FLAG_DIM_BEHIND added below, everything behind the dialog is dimmed by 0.9 on
            // the 0 to 1 scale.
            lp.dimAmount = 0.9f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    public PigCoinAdDialog setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        return this;
    }

    public PigCoinAdDialog setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }

    /**
     * When non-empty, this replaces the default coin message.
     */
    private String customText;

    public PigCoinAdDialog setCustomText(String text) {
        customText = text;
        return this;
    }

    @Override
    public View onCreateView() {
        // The layout is inflated again on every call, so all view fields point to the newest
        // views.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pig_ad, null);
        coinText = (TextView) rootView.findViewById(R.id.tv_dialog_pig_num);
        // With no custom text, the message is built from coinCount; for example, 50 gives
        // 恭喜获得50金币.
        if (StringUtil.isEmpty(customText)) {
            coinText.setText("恭喜获得" + coinCount + "金币");
        } else {
            coinText.setText(customText);
        }
        topAnimView = (ImageView) rootView.findViewById(R.id.iv_dialog_pig_top_anim);
        doubleButton = (TextView) rootView.findViewById(R.id.tv_dialog_pig_ad_double);
        adContainer = (FrameLayout) rootView.findViewById(R.id.fl_dialog_pig_ad_container);
        closeButton = (TextView) rootView.findViewById(R.id.tv_dialog_pig_ad_close);
        lookButton = (TextView) rootView.findViewById(R.id.tv_dialog_pig_ad_look);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_dialog_pig_top_close);
        setCanceledOnTouchOutside(false);
        // A missing preference counts as false. In that case no ad is requested and the double
        // button keeps the visibility set in its layout.
        boolean ifOpen = PrefsManager.getInstance().getBoolean("ad", false);
        if (ifOpen) {
            adNative = TtAdSdkHelper.getAdManager().createAdNative(getContext());
            TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(getContext());
            loadAd(adCodeId);
            // The double button appears only when doubleCodeId is set. Its tap closes this dialog
            // first, then asks ActionRouter to show content for that code id on the constructor's
            // activity, with actionHandler as the callback.
            if (!StringUtil.isEmpty(doubleCodeId)) {
                doubleButton.setVisibility(View.VISIBLE);
                doubleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PigCoinAdDialog.this.dismiss();
                        ActionRouter.getInstance().setCallback(actionHandler).setCodeId(doubleCodeId).show(activity);
                    }
                });
            } else {
                doubleButton.setVisibility(View.GONE);
            }
        }
        // A caller's close listener replaces the default dismiss, so the dialog closes only if
        // that listener closes it.
        if (closeListener != null) {
            closeButton.setOnClickListener(closeListener);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PigCoinAdDialog.this.dismiss();
                }
            });
        }
        // Started on every view creation, after all views have been found.
        startTopAnimation();
        return rootView;
    }

    private void startTopAnimation() {
        try {
            // One full turn around the image's centre every 2 seconds, restarting from 0 degrees
            // without end.
            Animation rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(2000L);
            topAnimView.startAnimation(rotateAnimation);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Asks for up to two native ads; only the first one in the result is ever shown.
     */
    private void loadAd(String adCodeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(5)
                .setAdCount(2)
                .build();
        // Code 1 is sent before the request. Then 2 follows on error, 3 on an empty result and 4
        // once the ad view is attached; 5 to 7 come from the interaction listener and 8 to 11 from
        // downloadListener.
        AdReporter.reportAd(this.adCodeId, 1);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                // Clears the container so no earlier ad stays visible after a failed load.
                adContainer.removeAllViews();
                AdReporter.reportAd(PigCoinAdDialog.this.adCodeId, 2);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null list, an empty list or a null first ad reports code 3 and leaves the
                // container untouched.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    AdReporter.reportAd(PigCoinAdDialog.this.adCodeId, 3);
                    return;
                }
                // Passing the container with false gives the view the container's layout params
                // without attaching it. The view is attached below, after clearing, so at most one
                // ad view is present.
                View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_black, adContainer, false);
                if (adView == null) {
                    return;
                }

                try {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                    AdReporter.reportAd(PigCoinAdDialog.this.adCodeId, 4);
                    // Binding happens after the view is added, so if binding throws, the error is
                    // logged and the unbound view stays in the container.
                    bindNativeAd(adView, ads.get(0));
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
    }

    /**
     * Fills the ad view's title and description, its first valid image and its creative button,
     * then registers the views with the SDK so clicks and impressions reach the listener.
     */
    private void bindNativeAd(View view, TTNativeAd ad) {
        ((TextView) view.findViewById(R.id.tv_native_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.tv_native_ad_desc)).setText(ad.getDescription());
        ImageView dislike = view.findViewById(R.id.img_native_dislike);
        bindDislikeClick(ad, dislike);

        // Only the first image is used, and only if the SDK marks it valid; Glide loads it with
        // the dialog's context.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = view.findViewById(R.id.iv_native_image);
                Glide.with(getContext()).load(image.getImageUrl()).into(imageView);
            }
        }
        TTImage image = ad.getIcon();
        if (image != null && image.isValid()) {
            new IconLoader();
        }
        creativeView = view.findViewById(R.id.tv_native_creative);
        // Types 2 and 3 show 查看详情 and type 5 shows 立即拨打. Type 4 keeps the layout's text, which
        // downloadListener then rewrites. Any other type hides the creative button and shows a
        // toast.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("查看详情");
                break;
            case 4:
                ad.setActivityForDownloadApp(getOwnerActivity());
                creativeView.setVisibility(View.VISIBLE);
                ad.setDownloadListener(downloadListener); // 注册下载监听器
                break;
            case 5:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("立即拨打");
                break;
            default:
                creativeView.setVisibility(View.GONE);
                ToastUtils.show(context, "交互类型异常");
        }

        // Both lookButton and the whole ad view count as ad clicks (code 6), and creativeView
        // counts as a creative click (code 7).
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(lookButton);
        clickViewList.add(view);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(creativeView);
        ad.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList, dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdReporter.reportAd(adCodeId, 6);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdReporter.reportAd(adCodeId, 7);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdReporter.reportAd(adCodeId, 5);
                }
            }
        });
    }

    /**
     * A tap on the dislike icon empties the ad container directly; no SDK dislike dialog is shown.
     */
    private void bindDislikeClick(TTNativeAd ad, View dislikeView) {
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.removeAllViews();
            }
        });
    }

    @Override
    public void onShow() {

    }

    /**
     * Writes to whichever creativeView was bound most recently. The null checks cover callbacks
     * that arrive before any ad has been bound.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (creativeView != null) {
                AdReporter.reportAd(adCodeId, 11);
                creativeView.setText("查看详情");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeView != null) {
                // A zero or negative total shows 0 instead of dividing. Otherwise the percentage
                // is floored: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as 下载 25 %.
                if (totalBytes <= 0L) {
                    creativeView.setText("下载 0 %");
                } else {
                    creativeView.setText("下载 " + (currBytes * 100L) / totalBytes + " %");
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // A total of 0 leaves the text as it was, which avoids division by zero.
            if (creativeView != null && totalBytes != 0L) {
                creativeView.setText("暂停: " + (currBytes * 100) / totalBytes + "%");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeView != null) {
                AdReporter.reportAd(adCodeId, 10);
                creativeView.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {

            if (creativeView != null) {
                AdReporter.reportAd(adCodeId, 9);
                creativeView.setText("查看详情");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {


            if (creativeView != null) {
                AdReporter.reportAd(adCodeId, 8);
                creativeView.setText("查看详情");
            }
        }
    };
    /**
     * Decides in onCreateView whether the double button is shown.
     */
    private String doubleCodeId;
    private RewardCallback actionHandler;

    public PigCoinAdDialog setDoubleCodeId(String doubleCodeId) {
        this.doubleCodeId = doubleCodeId;
        return this;
    }

    public PigCoinAdDialog setActionHandler(RewardCallback handler) {
        this.actionHandler = handler;
        return this;
    }

    /**
     * Leaving this empty, without calling super, means the back key never closes the dialog; only
     * the buttons can.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Call only after onCreateView, since every view used here is found there. It hides the close
     * text, sets the double button to 赚更多现金 with doubleListener, which replaces its earlier
     * handler, and shows closeIcon wired to closeListener.
     */
    public void showEarnMore() {
        closeButton.setVisibility(View.GONE);
        doubleButton.setVisibility(View.VISIBLE);
        doubleButton.setText("赚更多现金");
        doubleButton.setOnClickListener(doubleListener);
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(closeListener);
    }
}
