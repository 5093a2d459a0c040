// Stand-in for GDT's RewardVideoAD: loadAD answers onADLoad then onVideoCached on the main Looper
// (onError without a position id); the ad expires EXPIRE_MS after loading (elapsedRealtime clock).
// showAD plays a stand-in "video" (a full-screen dialog with "激励视频" when the context is an
// Activity; no media) and reports, in GDT's order: onADShow, onADExpose; at the end onReward,
// onVideoComplete; then onADClose when the dialog closes ("关闭", or by itself 1 s after the end).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Imitates the reward video's events by posting them to the main Looper: loadAD checks the
 * position id, then resets shown and the expiry before reporting the load, and showAD schedules
 * the end of the video and the close. Unlike GDT's RewardVideoAD, which requests an ad from GDT's
 * servers, this stub loads nothing over the network, so loadAD succeeds for any non-empty position
 * id.
 */
public class RewardVideoAD {
    static final long VIDEO_MS = 3000;
    static final long CLOSE_AFTER_END_MS = 1000;
    static final long EXPIRE_MS = 30 * 60 * 1000;
    private static final int ERROR_NO_POS_ID = -1;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.length() == 0) {
                    listener.onError(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        final TextView video = new TextView(context);
        video.setText("激励视频");
        video.setTextColor(Color.WHITE);
        video.setTextSize(24);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.rgb(0x00, 0x79, 0x6B));
        final Dialog dialog = context instanceof Activity
                ? new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) : null;
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    listener.onADClose();
                }
            }
        };
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setContentView(video);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    main.removeCallbacks(close);
                    listener.onADClose();
                }
            });
            dialog.show();
        }
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                video.setText("播放完成  关闭");
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close.run();
                    }
                });
                listener.onReward();
                listener.onVideoComplete();
                main.postDelayed(close, CLOSE_AFTER_END_MS);
            }
        }, VIDEO_MS);
    }
}
