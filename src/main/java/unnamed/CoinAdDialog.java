/*
 * Shows a coin-reward dialog that may offer to double the coins by watching a reward video and may
 * show a native feed ad. Chained setters configure it before createView, which reads them once.
 * The "ad" preference and adCodeId decide between an immediate-claim button and the ad path. On
 * the ad path the native ad loads into bannerContainer, the double button appears after 2 s, and
 * the close control counts down from 3. Ad stages are reported through AdReporter with numeric
 * codes, and download progress of app ads updates creativeText.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fennomex.step.R;
import com.qq.e.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币广告弹窗
 */
public class CoinAdDialog extends BaseDialog {

    /**
     * Scale of the random roll in createView and the starting value of adProbability.
     */
    private static final int AD_PROBABILITY_DEFAULT = 100;
    /**
     * Selects which video loader createView preloads and which one the double button shows. adType
     * starts at AD_TYPE_TT.
     */
    private static final int AD_TYPE_TT = 0;
    private static final int AD_TYPE_GDT = 1;
    /**
     * Fallback for the "ad" preference. When it is unset, ads count as off and the dialog takes
     * the immediate-claim path.
     */
    private static final boolean AD_ENABLED_DEFAULT = false;

    private View rootView;
    private TextView coinNumText;
    private int coinNum;
    private ImageView topAnimImage;
    private TextView doubleText;
    private TextView closeText;
    private TextView titleText;
    /**
     * Keeps a title set before the view exists, so that createView can apply it later.
     */
    private String titleValue;
    /**
     * Native feed ad code id. If it is null or empty, the ad path is turned off and the close
     * control is usable at once. It must be set before createView, because startCountdown reads it
     * there.
     */
    private String adCodeId;
    private TextView contentText;
    private TextView taskText;

    private TTAdNative adNative;
    private FrameLayout bannerContainer;
    private LinearLayout moreTaskLayout;
    private LinearLayout likeLayout;
    /**
     * Rebuilt on every createView. The double button uses it only when adType is AD_TYPE_GDT.
     */
    private GdtRewardVideoAd videoAdLoader;
    private RewardCallback rewardCallback;
    private String adKey;
    /**
     * Compared against the roll in createView, which runs from 0 to 99. At 100, every roll passes.
     */
    private int adProbability = AD_PROBABILITY_DEFAULT;
    private int adType = AD_TYPE_TT;
    private View.OnClickListener closeListener;
    private View.OnClickListener doubleClickListener;
    /**
     * Owner activity. It is needed to show reward videos and to create the native ad loader.
     */
    private Activity activity;

    public CoinAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setDialogStyle(new DialogStyle());
    }

    public void setDoubleClickListener(View.OnClickListener listener) {
        this.doubleClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setNoTitle(true);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the content behind the dialog to 0.9. Any failure while changing the window is
            // logged and not thrown.
            lp.dimAmount = 0.9F;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        catch (Exception e) {
            LogUtil.error(e);
        }
    }

    public CoinAdDialog setCoinNum(int num) {
        this.coinNum = num;
        return this;
    }

    public CoinAdDialog setCloseListener(View.OnClickListener listener) {
        // A null argument keeps the previous listener instead of clearing it.
        if (listener != null) {
            this.closeListener = listener;
        }
        return this;
    }

    public CoinAdDialog setTitle(String title) {
        if (title != null) {
            this.titleValue = title;
            // Before createView, titleText is null, so only titleValue is stored and createView
            // applies it later.
            if (titleText != null) {
                titleText.setText(title);
            }
        }
        return this;
    }

    public CoinAdDialog setAdCodeId(String codeId) {
        this.adCodeId = codeId;
        return this;
    }

    /** The double-by-video button's video code id and the callback that hears its end. */
    public CoinAdDialog setRewardVideo(String adKey, RewardCallback callback) {
        this.adKey = adKey;
        this.rewardCallback = callback;
        return this;
    }

    public CoinAdDialog setContentText(String text) {
        // Takes effect only after createView has found contentText. Text given earlier is dropped,
        // because nothing stores it.
        if (text != null && contentText != null) {
            contentText.setText(text);
        }
        return this;
    }

    @Override
    public View createView() {
        // Unlike the cached dialogs, this inflates again on every call, so all views and listeners
        // are rebuilt each time.
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_coin_ad, null);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.banner_container);
        moreTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_coin_more_task);
        coinNumText = (TextView) rootView.findViewById(R.id.tv_dialog_coin_num);
        coinNumText.setText(coinNum + "金币");

        closeText = (TextView) rootView.findViewById(R.id.tv_dialog_coin_close);
        // Starts at 3 for the countdown. startCountdown clears it right away when the ad path is
        // off.
        closeText.setText("3");
        startCountdown();

        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_coin_ad_you_like);
        contentText = (TextView) rootView.findViewById(R.id.tv_dialog__coin_ad_content);
        videoAdLoader = new GdtRewardVideoAd();
        taskText = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_task);
        // Close defaults to dismiss. A custom closeListener replaces that handler and must dismiss
        // the dialog itself if needed.
        if (closeListener != null) {
            closeText.setOnClickListener(closeListener);
        } else {
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        titleText = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_title);
        if (titleValue != null && titleText != null) {
            titleText.setText(titleValue);
        }

        // roll lies in 0 to 99. With adProbability at 100 the gate always passes; with 30 it would
        // pass for rolls 0 to 30, 31 of 100.
        final int roll = (int) (Math.random() * AD_PROBABILITY_DEFAULT);
        if (PrefsManager.getInstance().getBoolean("ad", AD_ENABLED_DEFAULT) && roll <= adProbability) {
            // Preloads the reward video early, so it can be ready when the double button appears 2
            // s later. The code id is adKey from setRewardVideo.
            if (adType == AD_TYPE_TT) {
                TtRewardVideoLoader.getInstance().setCodeId(adKey).loadAd(getContext());
            } else if (adType == AD_TYPE_GDT) {
                videoAdLoader.setCodeId(adKey).loadAd(getContext());
            }
        }

        doubleText = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_double);
        // With no adKey, the delayed setup is skipped. On the ad path the double button then stays
        // hidden for good.
        if (adKey != null) {
            doubleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 2000 ms the preference and the same roll are checked again. If they
                    // pass, the button plays a video; if not, it becomes a plain claim button that
                    // only dismisses.
                    if (PrefsManager.getInstance().getBoolean("ad", AD_ENABLED_DEFAULT) && roll <= adProbability) {
                        doubleText.setVisibility(View.VISIBLE);
                        doubleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean success;
                                if (adType == AD_TYPE_GDT) {
                                    success = videoAdLoader.setCodeId(adKey).setListener(rewardCallback).showAd(activity);
                                } else {
                                    success = TtRewardVideoLoader.getInstance().setCodeId(adKey).setListener(rewardCallback).showAd(activity);
                                }
                                // A failed show only raises a toast. The dialog closes either way,
                                // so the doubled reward arrives only through rewardCallback.
                                if (!success) {
                                    ToastUtils.show(getContext(), "金币翻倍失败");
                                }
                                dismiss();
                            }
                        });
                    } else {
                        doubleText.setVisibility(View.VISIBLE);
                        doubleText.setText("立即领取");
                        doubleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                }
            }, 2000L);
        }

        setCanceledOnTouchOutside(false);
        // With ads off, or adCodeId null or "", the button claims at once. It uses
        // doubleClickListener if one is set, otherwise it dismisses.
        if (!PrefsManager.getInstance().getBoolean("ad", AD_ENABLED_DEFAULT) || StringUtil.isEmpty(adCodeId)) {
            doubleText.setVisibility(View.VISIBLE);
            doubleText.setText("立即领取");
            if (doubleClickListener != null) {
                doubleText.setOnClickListener(doubleClickListener);
            } else {
                doubleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            likeLayout.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            moreTaskLayout.setVisibility(View.VISIBLE);
            moreTaskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            moreTaskLayout.setVisibility(View.GONE);
            taskText.setText("更多金币任务");
        } else {
            // Ad path: the double button stays hidden until the delayed runnable shows it.
            doubleText.setVisibility(View.GONE);
            taskText.setText("更多金币任务");
            // adNative must be created before loadNativeAd, which calls it directly.
            adNative = TtAdSdkHelper.getAdManager().createAdNative(activity);
            TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
            loadNativeAd(adCodeId);
            likeLayout.setVisibility(View.VISIBLE);
        }

        topAnimImage = (ImageView) rootView.findViewById(R.id.dialog_coin_ad_top_anim);
        // The rotation restarts on each createView, because topAnimImage is looked up afresh every
        // time.
        startRotation();
        return rootView;
    }

    private void startRotation() {
        try {
            // Repeat count 10 gives 11 turns of 3 s each, 33 s in all.
            Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setRepeatCount(10);
            animation.setRepeatMode(Animation.RESTART);
            animation.setDuration(3000L);
            topAnimImage.startAnimation(animation);
        }
        catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRelease();
    }

    // 有广告时关闭按钮先倒计时，结束后才可点击
    private void startCountdown() {
        // Same test as the claim branch in createView. With ads off or no code id, the close icon
        // appears at once and is clickable.
        if (!PrefsManager.getInstance().getBoolean("ad", AD_ENABLED_DEFAULT) || StringUtil.isEmpty(adCodeId)) {
            closeText.setClickable(true);
            closeText.setBackgroundResource(R.mipmap.guide_icon_closed_normal);
            closeText.setText("");
            return;
        }
        closeText.setClickable(false);
        // Ticks every 1600 ms: "3" at the start, "2" at 1.6 s and "1" at 3.2 s. At 4.8 s the
        // number clears and the close icon image appears.
        closeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeText.setText("2");
            }
        }, 1600L);
        closeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeText.setText("1");
            }
        }, 3200L);
        closeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeText.setClickable(true);
                closeText.setBackgroundResource(R.mipmap.guide_icon_closed_normal);
                closeText.setText("");
            }
        }, 4800L);
    }

    private void loadNativeAd(String codeId) {
        // Asks for up to 2 ads of native type 5 with 600 by 257 images. Only the first ad is ever
        // shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(5)
                .setAdCount(2)
                .build();
        // Code 1 is reported before the request. The callbacks below report 2 on error, 3 on an
        // empty result and 4 once the view is added.
        AdReporter.reportAd(adCodeId, 1);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("CoinDialog", "onError: " + code + "   message: " + message);
                // Clears any earlier ad, so a failed load leaves the container empty.
                bannerContainer.removeAllViews();
                AdReporter.reportAd(adCodeId, 2);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty list, or a null first ad, is reported and skipped, leaving the
                // container as it was.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    AdReporter.reportAd(adCodeId, 3);
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with attachToRoot false, so the view is added by hand only after the
                // old views are cleared.
                View adView = inflater.inflate(R.layout.native_ad_black, bannerContainer, false);
                if (adView == null) {
                    return;
                }
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
                AdReporter.reportAd(adCodeId, 4);
                bindNativeAd(adView, ads.get(0));
            }
        });
    }

    /**
     * Fills the title and description, turning null into "". It binds the dislike icon, loads the
     * first valid image with Glide, sets the action label from the interaction type and registers
     * the views for click and show tracking.
     */
    private void bindNativeAd(View adView, TTNativeAd nativeAd) {
        TextView titleView = (TextView) adView.findViewById(R.id.tv_native_ad_title);
        titleView.setText(nativeAd.getTitle() == null ? "" : nativeAd.getTitle());
        TextView contentView = (TextView) adView.findViewById(R.id.tv_native_ad_desc);
        contentView.setText(nativeAd.getDescription() == null ? "" : nativeAd.getDescription());
        ImageView dislikeView = (ImageView) adView.findViewById(R.id.img_native_dislike);
        bindDislike(nativeAd, dislikeView);

        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = (ImageView) adView.findViewById(R.id.iv_native_image);
                Glide.with(getContext()).load(image.getImageUrl()).into(imageView);
            }
        }
        TTImage icon = nativeAd.getIcon();
        if (icon != null && icon.isValid()) {
            new IconLoader();
        }

        creativeText = (TextView) adView.findViewById(R.id.tv_native_creative);
        // Types 2 and 3 show "查看详情" (view details) and 5 shows "立即拨打" (call now). Type 4 keeps the
        // layout text and lets downloadListener update it. Any other type hides the label.
        switch (nativeAd.getInteractionType()) {
            case 2:
            case 3:
                creativeText.setVisibility(View.VISIBLE);
                creativeText.setText("查看详情");
                break;
            case 4:
                nativeAd.setActivityForDownloadApp(getOwnerActivity());
                creativeText.setVisibility(View.VISIBLE);
                nativeAd.setDownloadListener(downloadListener);
                break;
            case 5:
                creativeText.setVisibility(View.VISIBLE);
                creativeText.setText("立即拨打");
                break;
            default:
                creativeText.setVisibility(View.GONE);
                break;
        }

        // The whole ad view is the normal click target and creativeText is the creative button.
        // The callbacks report 6 for a click, 7 for a creative click and 5 for a show.
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<View>();
        creativeViews.add(creativeText);
        nativeAd.registerViewForInteraction(
                (ViewGroup) adView,
                clickViews,
                creativeViews,
                dislikeView,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd nativeAd) {
                        if (nativeAd != null) {
                            AdReporter.reportAd(adCodeId, 6);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                        if (nativeAd != null) {
                            AdReporter.reportAd(adCodeId, 7);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd nativeAd) {
                        if (nativeAd != null) {
                            AdReporter.reportAd(adCodeId, 5);
                        }
                    }
                });
    }

    private void bindDislike(TTNativeAd nativeAd, View view) {
        // If no dislike dialog is returned, clicking the icon does nothing. Choosing a reason in
        // the dislike dialog removes the banner.
        final TTAdDislike dislikeDialog = nativeAd.getDislikeDialog(getOwnerActivity());
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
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
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Created with the dialog, before creativeText is set. Each callback checks creativeText for
     * null, and the listener is attached only after bindNativeAd has assigned it.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (creativeText != null) {
                AdReporter.reportAd(adCodeId, 11);
                creativeText.setText("开始下载");
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
            if (creativeText != null) {
                // A total of zero or less shows 0 % instead of dividing by zero. For example, 512
                // of 2048 bytes gives 51200 / 2048 = 25, shown as "下载 25 %".
                if (totalBytes <= 0L) {
                    creativeText.setText("下载 0 %");
                } else {
                    creativeText.setText("下载 " + (currentBytes * 100L) / totalBytes + " %");
                }
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
            // When the total is 0, the paused state leaves the text as it was, which avoids a
            // division by zero.
            if (creativeText != null && totalBytes != 0L) {
                creativeText.setText("暂停: " + (currentBytes * 100L) / totalBytes + "%");
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
            if (creativeText != null) {
                AdReporter.reportAd(adCodeId, 10);
                creativeText.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (creativeText != null) {
                AdReporter.reportAd(adCodeId, 9);
                creativeText.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (creativeText != null) {
                AdReporter.reportAd(adCodeId, 8);
                creativeText.setText("点击安装");
            }
        }
    };

    /**
     * Declared after downloadListener but assigned in bindNativeAd. The listener reads it when
     * download events arrive.
     */
    private TextView creativeText;

    private void onRelease() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onBackPressed() {
    }
}
