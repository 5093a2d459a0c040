// Stand-in for Pangle's TTSplashAd: getSplashView is a plain full-screen view ("广告" on blue, a
// "跳过" mark). Once it is on screen it reports onAdShow and, SHOW_MS later, onAdTimeOver, so the
// splash screen hands on; "跳过" reports onAdSkip, a tap elsewhere onAdClicked. Leaving the
// window stops the timer. Its interaction type is a landing page.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final long SHOW_MS = 3000;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private FrameLayout view;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = buildView();
        }
        return view;
    }

    private FrameLayout buildView() {
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(32);
        word.setGravity(Gravity.CENTER);
        root.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(32, 32, 32, 32);
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A tap only reports onAdClicked. The stub opens no landing page, while the real SDK opens
        // it itself.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(root, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(root, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                        }
                    }
                });
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacksAndMessages(null);
            }
        });
        return root;
    }
}
