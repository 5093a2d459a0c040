// Stand-in for Pangle's TTNativeAd: a self-rendered native ad. It gives a title ("广告"), a
// description and a "view details" interaction type, but no images (nothing is downloaded).
// registerViewForInteraction reports onAdShow once the app's ad view is on screen, and taps on
// the click / creative views as onAdClicked / onAdCreativeClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    private final String codeId;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "广告位 " + codeId;
    }

    public List<TTImage> getImageList() {
        return new ArrayList<>();
    }

    public TTImage getIcon() {
        return null;
    }

    /** Opens a landing page ("查看详情"). */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Null without an Activity to show the dialog on. */
    public TTAdDislike getDislikeDialog(Activity activity) {
        return activity == null ? null : new TTAdDislike(activity, FilterWord.reasons());
    }

    /**
     * The dislike view is left to the app, which sets its own click listener on it.
     */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View view : clickViews) {
            // A tap only reports to the listener. The stub opens nothing, while the real SDK
            // carries out the ad's interaction itself, such as opening the landing page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        };
        // onAdShow follows as soon as the container is attached, whether or not it can be seen.
        // The real SDK counts an impression only when the ad is actually shown on screen.
        if (container.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(show);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
