// Stand-in for Pangle's TTRewardVideoAd: showRewardVideoAd plays a stand-in "video" (a full-screen
// dialog with the word "激励视频"; no media, VIDEO_MS long). Callbacks, in the real SDK's order:
// onAdShow; at the end onVideoComplete, then onRewardVerify(true, the slot's reward amount and
// name); then onAdClose when the dialog closes (its "关闭" button, or by itself 1 s after the end).
// "跳过" during play gives onSkippedVideo and onAdClose, with no completion or reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    static final long VIDEO_MS = 3000;
    static final long CLOSE_AFTER_END_MS = 1000;
    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] ended = {false};
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        final TextView video = new TextView(activity);
        video.setTextColor(Color.WHITE);
        video.setTextSize(24);
        video.setGravity(Gravity.CENTER);
        video.setText("激励视频");
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView button = new TextView(activity);
        button.setTextColor(Color.WHITE);
        button.setPadding(32, 32, 32, 32);
        button.setText("跳过");
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                ended[0] = true;
                video.setText("播放完成");
                button.setText("关闭");
                if (listener != null) {
                    listener.onVideoComplete();
                    // The reward is always verified here, with code 0 and an empty message, and
                    // onVideoError is never reported. A slot without setRewardAmount or
                    // setRewardName passes 0 and null. In the real SDK the verification can come
                    // back false.
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, CLOSE_AFTER_END_MS);
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended[0]) {
                    main.removeCallbacks(end);
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                main.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        main.postDelayed(end, VIDEO_MS);
    }
}
