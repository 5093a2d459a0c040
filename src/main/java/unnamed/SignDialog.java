/*
 * Shows a full-screen, dimmed sign-in dialog with two buttons whose handlers come from the caller,
 * a spinning top image and a pulsing high button. When the "ad" preference is on, it also loads a
 * native ad from the ByteDance ad SDK. Set the listeners before the view is built: the setters
 * only store them, and onCreateView attaches them. Each ad stage is reported to AdReporter with a
 * numeric code, download progress rewrites creativeView's text, and the ad's dislike icon opens
 * the SDK's dislike dialog.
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
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fennomex.step.R;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends BaseDialog {
    private ImageView topAnimView;

    private View rootView;
    private TextView normalButton;
    private TextView highButton;
    private View.OnClickListener normalListener;
    private View.OnClickListener highListener;
    /**
     * The code id used for the ad request and for every AdReporter call in this class.
     */
    private String adCodeId = "YOUR_AD_CODE_ID";
    private TTAdNative adNative;
    private FrameLayout adContainer;
    /**
     * Kept so the SDK's dislike dialog can be tied to this activity.
     */
    private Activity activity;
    private TextView creativeView;

    public SignDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setDialogStyle(new DialogStyle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setFullScreen(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims everything behind the dialog by 0.85 once FLAG_DIM_BEHIND is added below.
            lp.dimAmount = 0.85f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public View onCreateView() {
        // The layout is inflated again on every call, so every field is refreshed from the new
        // views.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_new, null);
        topAnimView = (ImageView) rootView.findViewById(R.id.iv_dialog_sign_top_anim);
        highButton = (TextView) rootView.findViewById(R.id.tv_dialog_sign_sign_height);
        normalButton = (TextView) rootView.findViewById(R.id.tv_dialog_sign_sign_normal);
        // A listener that is still null leaves its button without a handler. A listener set after
        // this point has no effect until the view is built again.
        if (highButton != null && highListener != null) {
            highButton.setOnClickListener(highListener);
        }
        if (normalButton != null && normalListener != null) {
            normalButton.setOnClickListener(normalListener);
        }
        adContainer = (FrameLayout) rootView.findViewById(R.id.fl_dialog_sign_new_ad_container);
        setCanceledOnTouchOutside(false);
        // Animations start before the ad logic, so they run whether or not ads are on.
        startAnimations();
        boolean ifOpen = PrefsManager.getInstance().getBoolean("ad", false);
        if (ifOpen) {
            adNative = TtAdSdkHelper.getAdManager().createAdNative(getContext());
            TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(getContext());
            loadAd(adCodeId);
        }
        return rootView;
    }

    private void startAnimations() {
        try {
            Animation rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(2000L);
            topAnimView.startAnimation(rotateAnimation);
            // Scales the high button between 95% and 105% around its centre, 500 ms each way with
            // reversal, so one grow-and-shrink cycle lasts 1 second.
            Animation scaleAnimation = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setDuration(500L);
            highButton.startAnimation(scaleAnimation);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Asks for up to two native ads; only the first one returned is shown.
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
        // once the view is attached; 5 to 7 come from interactions and 8 to 11 from
        // downloadListener.
        AdReporter.reportAd(this.adCodeId, 1);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                // Clears the container so a failed load shows no ad.
                adContainer.removeAllViews();
                AdReporter.reportAd(SignDialog.this.adCodeId, 2);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null list, an empty list or a null first ad reports code 3 and leaves the
                // container as it was.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    AdReporter.reportAd(SignDialog.this.adCodeId, 3);
                    return;
                }
                // Inflated with the container's layout params but not attached. It is attached
                // below, after clearing, so only one ad view remains.
                View adView = LayoutInflater.from(context).inflate(R.layout.native_ad_black, adContainer, false);
                if (adView == null) {
                    return;
                }

                try {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                    AdReporter.reportAd(SignDialog.this.adCodeId, 4);
                    // If binding throws, the error is logged and the already added, unbound view
                    // stays visible.
                    bindNativeAd(adView, ads.get(0));
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
    }

    /**
     * Fills the title, description and first valid image. It then sets the creative button from
     * the interaction type and registers the view, creativeView and the dislike icon with the SDK.
     */
    private void bindNativeAd(View view, TTNativeAd ad) {
        ((TextView) view.findViewById(R.id.tv_native_ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.tv_native_ad_desc)).setText(ad.getDescription());


        ImageView dislike = view.findViewById(R.id.img_native_dislike);
        bindDislikeClick(ad, dislike);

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
        // Types 2 and 3 show 查看详情 and type 5 shows 立即拨打. Type 4 registers downloadListener, which
        // then rewrites the text. Any other type hides the creative button and shows a toast.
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
        // Here only the whole ad view counts as an ad click, and creativeView as a creative click.
        List<View> clickViewList = new ArrayList<>();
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
     * Gets the SDK's dislike dialog for this activity. Picking a reason empties the ad container,
     * while cancelling or refusing keeps the ad. If the SDK returns no dialog, tapping the dislike
     * icon does nothing.
     */
    private void bindDislikeClick(TTNativeAd ad, View dislike) {
        TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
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
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Only stores the listener; a null value clears it. It takes effect in the next onCreateView.
     */
    public SignDialog setNormalListener(View.OnClickListener listener) {
        this.normalListener = listener;
        return this;
    }

    /**
     * Only stores the listener for the high button. It is attached on the next onCreateView.
     */
    public SignDialog setHighListener(View.OnClickListener listener) {

        this.highListener = listener;
        return this;
    }

    @Override
    public void onShow() {

    }

    /**
     * Leaving this empty, without calling super, stops the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Writes to the creativeView bound most recently, and checks for null in case a callback
     * arrives before binding.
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
                // A total of zero or less shows 0. Otherwise the percentage is floored: 300 of
                // 1200 bytes gives 30000 / 1200 = 25.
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
            if (creativeView != null && totalBytes != 0L) {
                // Skipped when the total is 0, so a paused download with an unknown size keeps its
                // previous text.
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
}
