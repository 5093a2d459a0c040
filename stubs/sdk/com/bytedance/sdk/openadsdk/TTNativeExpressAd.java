// Stand-in for Pangle's TTNativeExpressAd: a template ("express") ad that the SDK renders itself.
// render() builds a plain view ("广告" on an amber card, the slot's accepted size, a "×" dislike
// mark) and reports onRenderSuccess; onAdShow comes once the view is on screen, a tap gives
// onAdClicked. The "×" opens the app's dislike dialog if set, else the SDK's (setDislikeCallback).
// An interaction (interstitial) ad is shown by showInteractionExpressAd in a dialog; closing it
// reports onAdDismiss. destroy() frees the ad: no further callbacks reach its listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final boolean interaction;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;
    private TTAdDislike dislike;
    private FrameLayout view;
    private Dialog interactionDialog;
    private boolean shown;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, AdSlot slot, boolean interaction) {
        this.context = context;
        this.slot = slot;
        this.interaction = interaction;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Opens a landing page. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return FilterWord.reasons();
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(activity, FilterWord.reasons());
        dislike.setDislikeInteractionCallback(callback);
    }

    public void render() {
        if (view == null) {
            view = buildView();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The size reported is the slot's accepted size as set. A slot without
                    // setExpressViewAcceptedSize therefore reports 0 by 0, even though buildView
                    // lays the card out match_parent wide and wrap_content high. Render never ends
                    // in onRenderFail here, while the real SDK reports a failed template that way.
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    /** Lets go of the ad's listener; a render still on its way reports nothing. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    private FrameLayout buildView() {
        float density = context.getResources().getDisplayMetrics().density;
        final FrameLayout card = new FrameLayout(context);
        card.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        card.setLayoutParams(new ViewGroup.LayoutParams(
                slot.expressWidth > 0 ? (int) (slot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        word.setTextSize(24);
        word.setGravity(Gravity.CENTER);
        card.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        card.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A tap only reports onAdClicked. The stub opens no page, while the real SDK carries out
        // the ad's interaction itself.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(card, getInteractionType());
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                } else if (dislike != null) {
                    dislike.showDislikeDialog();
                } else if (interactionDialog != null) {
                    interactionDialog.dismiss();
                }
            }
        });
        card.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!shown && listener != null) {
                            shown = true;
                            listener.onAdShow(card, getInteractionType());
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return card;
    }

    /** Shows a rendered interaction ad over the activity. */
    public void showInteractionExpressAd(Activity activity) {
        if (!interaction || view == null || activity.isFinishing()) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        interactionDialog = new Dialog(activity);
        interactionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        interactionDialog.setContentView(view);
        interactionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                interactionDialog = null;
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        interactionDialog.show();
    }
}
