/*
 * Shows one native feed ad on the activity_insert_ad page, which the user can leave only through a
 * close button that appears after a delay. onCreate sets up the container and ad client, then
 * loadAd asks the SDK for one ad. On success, its callback inflates insert_native_ad into
 * bannerContainer and passes it to bindAdView. bindAdView fills text and image, wires the dislike
 * button through setupDislike, labels the creative button by interaction type and registers show
 * and click reporting. The shared creativeText field is the label that downloadListener later
 * rewrites as a download moves on. Load, show, click and most download events are reported through
 * AdReporter with numeric codes.
 */
package com.fennomex.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fennomex.step.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdReporter;
import unnamed.IconLoader;
import unnamed.TtAdSdkHelper;
import unnamed.ToastUtils;

public class AftereDoubleInsertCardActivity extends Activity implements View.OnClickListener {
    private ImageView closeButton;
    private FrameLayout bannerContainer;
    private TextView creativeText;
    private TTAdNative adNative;
    /**
     * Slot id that onCreate gives to loadAd. Interaction and download reports read this field
     * directly, so they keep using it even if loadAd were called with another id.
     */
    private String adSlotId = "945251260";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_ad);
        // bannerContainer and adNative must be set before loadAd runs, because loadAd uses
        // adNative and its callbacks use bannerContainer; calling loadAd earlier would dereference
        // null fields.
        bannerContainer = findViewById(R.id.banner_container);
        adNative = TtAdSdkHelper.getAdManager().createAdNative(this);
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
        loadAd(adSlotId);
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

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests exactly one feed native ad sized 600x257. Code 1 is reported before the request;
     * the callbacks then report 2 on error, 4 on a usable ad and 3 otherwise.
     */
    private void loadAd(final String codeId) {
        AdReporter.reportAd(codeId, 1);
        // Asks for a 600x257 feed image with deep links allowed and a count of 1, so the callback
        // reads only index 0 of the result.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_FEED)
                .setAdCount(1)
                .build();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                AdReporter.reportAd(codeId, 2);
                // Clearing the container on error leaves no earlier ad view on screen; the page
                // stays up and can still be closed.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A non-null list whose first entry is non-null counts as usable; anything else
                // reports 3 and leaves the container as it was.
                if (ads != null && ads.get(0) != null) {
                    // Inflated with attachToRoot false so the view gets bannerContainer's layout
                    // params without being added yet. It is added below, after old views are
                    // cleared, which keeps at most one ad view in the container.
                    View nativeView = LayoutInflater.from(AftereDoubleInsertCardActivity.this).inflate(R.layout.insert_native_ad, bannerContainer, false);
                    if (nativeView == null) {
                        return;
                    }
                    AdReporter.reportAd(codeId, 4);
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(nativeView);
                    bindAdView(nativeView, ads.get(0));
                } else {
                    AdReporter.reportAd(codeId, 3);
                }
            }
        });
    }

    /**
     * Fills the inflated view from ad and registers it with the SDK. The root of insert_native_ad
     * must be a ViewGroup, because registerViewForInteraction receives nativeView cast to one.
     */
    private void bindAdView(View nativeView, TTNativeAd ad) {
        TextView titleView = nativeView.findViewById(R.id.tv_native_ad_title);
        TextView descView = nativeView.findViewById(R.id.tv_native_ad_desc);
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());

        ImageView dislikeView = nativeView.findViewById(R.id.img_native_dislike);
        setupDislike(ad, dislikeView);

        // Only the first image is shown, and only when it is valid; Glide loads its URL into
        // iv_native_image asynchronously. With no valid image, that view keeps whatever the layout
        // gives it.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView img = nativeView.findViewById(R.id.iv_native_image);
                Glide.with(this).load(image.getImageUrl()).into(img);
            }
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            new IconLoader();
        }

        // Kept in a field rather than a local because downloadListener changes this label after
        // bindAdView has returned.
        creativeText = nativeView.findViewById(R.id.tv_native_creative);
        int interactionType = ad.getInteractionType();
        // Browser, landing page and dial ads get a fixed label. A download ad leaves the label text
        // to downloadListener. Any other type hides the label and shows a toast.
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                creativeText.setVisibility(View.VISIBLE);
                creativeText.setText("查看详情");
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // Only a download ad attaches the activity and downloadListener to the ad.
                ad.setActivityForDownloadApp(this);
                creativeText.setVisibility(View.VISIBLE);
                ad.setDownloadListener(downloadListener);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                creativeText.setVisibility(View.VISIBLE);
                creativeText.setText("立即拨打");
                break;
            default:
                creativeText.setVisibility(View.GONE);
                ToastUtils.showToast(this, "交互类型异常");
        }

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(nativeView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(creativeText);
        // The whole ad view is the click area, creativeText is the creative button and dislikeView
        // is handed over as the dislike view. Impressions report 5, clicks 6 and creative clicks
        // 7, all against adSlotId.
        ad.registerViewForInteraction((ViewGroup) nativeView, clickViewList, creativeViewList, dislikeView, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdReporter.reportAd(adSlotId, 6);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdReporter.reportAd(adSlotId, 7);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdReporter.reportAd(adSlotId, 5);
            }
        });
    }

    /**
     * Attached only to download-type ads in bindAdView. Its callbacks rewrite creativeText to show
     * the download state and report 11 when idle, 10 on failure, 8 when finished and 9 when
     * installed. The null checks cover callbacks that arrive while creativeText is unset.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            AdReporter.reportAd(adSlotId, 11);
            if (creativeText != null) {
                creativeText.setText("立即体验");
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (creativeText != null) {
                // A total of zero or less shows 0 % instead of dividing by zero.
                if (totalBytes <= 0L) {
                    creativeText.setText("下载 0 %");
                } else {
                    // Integer percentage computed in long arithmetic: 512 of 2048 bytes gives
                    // 512*100/2048 = 25, shown as 25 %.
                    creativeText.setText("下载 " + (currBytes * 100 / totalBytes) + " %");
                }
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            try {
                if (creativeText != null) {
                    // Unlike onDownloadActive, there is no total check here. A zero totalBytes
                    // makes the long division throw ArithmeticException, which the empty catch
                    // swallows, so the previous label stays.
                    creativeText.setText("下载暂停 : " + (currBytes * 100 / totalBytes));
                }
            } catch (Exception exception) {

            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 10);
            if (creativeText != null) {
                creativeText.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 9);
            if (creativeText != null) {
                creativeText.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            AdReporter.reportAd(adSlotId, 8);
            if (creativeText != null) {
                creativeText.setText("点击安装");
            }
        }
    };

    /**
     * Gets the SDK dislike dialog for ad and opens it from ivDislike. If getDislikeDialog returns
     * null, the button stays clickable but does nothing.
     */
    private void setupDislike(TTNativeAd ad, View ivDislike) {
        final TTAdDislike dislikeDialog = ad.getDislikeDialog(this);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Picking a dislike reason removes the ad view, while the page stays open
                    // until the close button is used.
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
        ivDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

}
