/*
 * A full-screen dimmed reward dialog that shows a coin amount, a countdown close button, a
 * spinning top image and, when the "ad" preference is true, an express ad. Callers set it up
 * through the chained setters before it is shown, because createView reads coinCount,
 * closeListener, doubleCodeId and adSlotId when it builds the view. The express ad comes from
 * AdCache if one is waiting there, and from a fresh load otherwise. Once the ad renders its cache
 * entry is removed, and once it is shown a new preload for the same slot starts. When doubleCodeId
 * is set, a reward video loads at once, and after two seconds the bottom button either offers that
 * video or just closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fennomex.step.R;

import java.util.List;

public class CoinRewardAdDialog extends BaseDialog {

    private ImageView topAnimView;
    /**
     * Read only in createView, so set it before the view is built.
     */
    private int coinCount;
    private TextView closeView;
    private TextView coinNumView;
    private TextView contentView;
    /**
     * Stays null unless a listener is set. When it is set before createView, it replaces the
     * default dismiss on the close button.
     */
    private View.OnClickListener closeListener;
    private FrameLayout adContainer;
    private TextView taskView;
    private TextView titleView;
    private String title;
    private LinearLayout moreTaskLayout;
    /**
     * Code id of the express ad. It is also the AdCache key and the id in every report this dialog
     * sends.
     */
    private String adSlotId;
    /**
     * Reward video code id. While it is null, createView skips the preload and the delayed
     * double-button setup.
     */
    private String doubleCodeId;
    /**
     * Handed to the reward video loader only when the double button is clicked.
     */
    private RewardCallback rewardCallback;
    private TextView doubleView;
    /**
     * Chance out of 100 that the double offer appears. Any value of 100 or more always offers it,
     * and 0 or less never does.
     */
    private int doubleRatio = 100;

    /**
     * Created only on the ad path of createView. loadExpressAd uses it only when the cache has no
     * ad.
     */
    private TTAdNative adLoader;

    private Activity activity;
    private LinearLayout likeLayout;

    /**
     * Keeps the Activity because the permission request, createAdNative, showAd and the dislike
     * callback are all passed an Activity.
     */
    public CoinRewardAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setDialogStyle(new DialogStyle());
    }

    public CoinRewardAdDialog setDoubleRatio(int doubleRatio) {
        this.doubleRatio = doubleRatio;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setFullScreen(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.9f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public CoinRewardAdDialog setCoinCount(int coinCount) {
        this.coinCount = coinCount;
        return this;
    }

    /**
     * A null listener is ignored and so cannot clear an earlier one. It only takes effect if set
     * before createView.
     */
    public CoinRewardAdDialog setCloseListener(View.OnClickListener listener) {
        if (listener != null) {
            closeListener = listener;
        }
        return this;
    }

    public CoinRewardAdDialog setRewardCallback(RewardCallback callback) {
        rewardCallback = callback;
        return this;
    }

    /**
     * Works before or after createView. Before, createView applies the stored title; after, the
     * view is updated at once. A null title is ignored.
     */
    public CoinRewardAdDialog setTitle(String title) {
        if (title != null) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        return this;
    }

    public CoinRewardAdDialog setAdSlotId(String id) {
        adSlotId = id;
        return this;
    }

    public CoinRewardAdDialog setDoubleCodeId(String id) {
        doubleCodeId = id;
        return this;
    }

    private View rootView;


    @Override
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_coin_ad, null);
        adContainer = (FrameLayout) rootView.findViewById(R.id.banner_container);
        moreTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_dialog_coin_more_task);
        coinNumView = (TextView) rootView.findViewById(R.id.tv_dialog_coin_num);
        contentView = (TextView) rootView.findViewById(R.id.tv_dialog__coin_ad_content);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_coin_ad_you_like);
        coinNumView.setText(coinCount + "金币");
        closeView = (TextView) rootView.findViewById(R.id.tv_dialog_coin_close);
        closeView.setText("3");
        // The button starts at "3"; startCountdown posts its later states.
        startCountdown();
        taskView = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_task);
        if (closeListener != null) {
            closeView.setOnClickListener(closeListener);
        } else {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        titleView = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_title);
        if (title != null && titleView != null) {
            titleView.setText(title);
        }
        // Must come after setOnClickListener, which makes the view clickable again. The 3 s
        // countdown step unlocks it.
        closeView.setClickable(false);
        doubleView = (TextView) rootView.findViewById(R.id.tv_dialog_coin_ad_double);
        if (doubleCodeId != null) {
            // Loads the reward video now, so it loads while the 2 s delay below runs.
            TtRewardVideoLoader.getInstance().setCodeId(doubleCodeId).loadAd(getContext());
            doubleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // value runs from 0 to 99, so a ratio of 30 passes for 30 of 100 values, 100
                    // always passes and 0 never does.
                    int value = (int) (Math.random() * 100);
                    // The double offer needs both the "ad" preference and the random draw to pass.
                    // Otherwise the button text is replaced and a click only dismisses.
                    if (PrefsManager.getInstance().getBoolean("ad", false) && value < doubleRatio) {
                        doubleView.setVisibility(View.VISIBLE);
                        doubleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If showAd returns false, a failure toast is shown; the dialog
                                // dismisses either way.
                                if (!TtRewardVideoLoader.getInstance().setCodeId(doubleCodeId).setListener(rewardCallback).showAd(activity)) {
                                    ToastUtils.show(getContext(), "金币翻倍失败");
                                }
                                dismiss();
                            }
                        });
                    } else {
                        doubleView.setVisibility(View.VISIBLE);
                        doubleView.setText("立即领取");
                        doubleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }
                }
            }, 2000);
        }
        setCanceledOnTouchOutside(false);
        // With ads on, doubleView is hidden here, but the delayed task above sets it visible again
        // after 2 s when doubleCodeId is set.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            doubleView.setVisibility(View.GONE);
            taskView.setText("更多金币任务");
            TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
            adLoader = TtAdSdkHelper.getAdManager().createAdNative(activity);
            loadExpressAd(adSlotId);
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            // Without ads the container is hidden, and by the end of this branch the more-task row
            // is gone; its click only dismisses.
            adContainer.setVisibility(View.GONE);
            moreTaskLayout.setVisibility(View.VISIBLE);
            moreTaskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            moreTaskLayout.setVisibility(View.GONE);
            taskView.setText("更多金币任务");
        }
        topAnimView = (ImageView) rootView.findViewById(R.id.dialog_coin_ad_top_anim);
        startRotateAnimation();
        return rootView;
    }


    /**
     * Spins the top image about its centre at 3 s per turn. Repeat count 10 gives 11 turns in all,
     * about 33 s.
     */
    private void startRotateAnimation() {
        try {
            final RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setRepeatCount(10);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setDuration(3000);
            topAnimView.startAnimation(rotateAnimation);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    @Override
    public void onDismissed() {

    }

    /**
     * The body is empty and does not call super, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs when the dialog's window detaches.
        onAdClosed();
    }

    private void onAdClosed() {

    }

    /**
     * Same timing as GdtCoinAdDialog: "2" at 1 s, "1" at 2 s, and close unlocks at 3 s with the
     * closed icon.
     */
    private void startCountdown() {
        // All three steps are posted together from createView, so each delay counts from view
        // creation, not from the step before it.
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
                closeView.setClickable(true);
                closeView.setBackgroundResource(R.mipmap.guide_icon_closed_normal);
                closeView.setText("");
            }
        }, 3000);
    }

    /**
     * Set just before render; onRenderFail logs the time elapsed since then.
     */
    private long loadTimeMillis = 0;
    private boolean rewardEnabled = false;
    private TTNativeExpressAd expressAd;

    /**
     * Renders the cached ad for adSlotId when there is one, and otherwise loads a single ad for
     * codeId. On either path the rendered view is added in onRenderSuccess, not here.
     */
    private void loadExpressAd(final String codeId) {
        // Clears any earlier ad view before either path runs.
        adContainer.removeAllViews();
        expressAd = AdCache.getInstance().getAd(adSlotId);
        if (expressAd != null) {
            bindExpressAd(expressAd);
            loadTimeMillis = System.currentTimeMillis();
            expressAd.render();
            adContainer.setVisibility(View.VISIBLE);
        } else {
            // Same sizing as AdCache.preloadAd: the screen width in dp less 64, so 360 gives 296,
            // and a fixed height of 302 dp.
            float expressViewWidth = ScreenUtil.pxToDp(activity,
                    ScreenUtil.getScreenWidth(activity)) - 64;
            float expressViewHeight = 302;

            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();

            AdReporter.reportAd(adSlotId, 2);
            adLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    AdReporter.reportAd(adSlotId, 4);
                    adContainer.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list, or a null first ad, reports 3 and leaves the container
                    // empty.
                    if (list == null || list.isEmpty() || list.get(0) == null) {
                        AdReporter.reportAd(adSlotId, 3);
                        return;
                    }
                    AdReporter.reportAd(adSlotId, 4);
                    // Kept in the expressAd field, so the dialog holds on to the ad it rendered.
                    expressAd = list.get(0);
                    bindExpressAd(expressAd);
                    loadTimeMillis = System.currentTimeMillis();
                    expressAd.render();
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Reports download events for the slot: idle, failed, finished and installed. Active and
     * paused events send no report.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            AdReporter.reportAd(adSlotId, 11);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 10);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 9);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 8);
        }
    };

    /**
     * Called before render() on both paths of loadExpressAd, so the render callbacks find this
     * listener already in place.
     */
    private void bindExpressAd(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportAd(adSlotId, 6);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    AdReporter.reportAd(adSlotId, 5);
                    // Each show starts a preload for the same slot, so a later dialog can take
                    // that ad from AdCache.
                    AdCache.getInstance().preloadAd(activity, adSlotId);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadTimeMillis));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces whatever the container holds with the rendered view. It then drops the
                // cache entry, so AdCache no longer hands out this ad.
                adContainer.removeAllViews();
                adContainer.addView(view);
                AdCache.getInstance().removeAd(adSlotId);
            }
        });
        // false picks the SDK dislike callback, so this call never uses the FilterWordDialog
        // branch.
        setDislikeMode(ad, false);
        // 4: download-type ad
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(downloadListener); // 注册下载监听器
    }

    /**
     * On either path, picking a dislike reason empties the ad container. On the custom path, an ad
     * with no filter words gets no dialog.
     */
    private void setDislikeMode(TTNativeExpressAd ad, boolean isCustomNative) {
        if (isCustomNative) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord word) {
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dialog);
        } else {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s) {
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
    }

    /**
     * Valid only after createView; contentView is null before it.
     */
    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * Does nothing before createView, since doubleView is null until then. When the double offer
     * is not made, the 2 s task later replaces this text.
     */
    public CoinRewardAdDialog setDoubleText(String text) {
        if (text != null && doubleView != null) {
            doubleView.setText(text);
        }
        return this;
    }
}
