/*
 * Lets the user tap a button to ask the coin service for a red packet, then shakes the hand image
 * and plays a sound before showing either a coin reward dialog or a rewarded ad. A shared
 * requesting flag turns repeat taps into a retry toast while a request or its follow-up is in
 * progress. The flag is cleared on failure, after the dialog, when the ad is rewarded or closed,
 * and when the countdown ends. Between requests the button is locked by a countdown built from the
 * stored last click time and a configured wait in minutes. That countdown is rebuilt on each
 * resume and after a win.
 */
package com.fennomex.step.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.base.bean.RedPkgResponse;
import com.fennomex.step.R;

import java.io.IOException;

import unnamed.ActionRouter;
import unnamed.PrefsManager;
import unnamed.CountDownHelper;
import unnamed.CoinApi;
import unnamed.LogUtil;
import unnamed.ResultCallback;
import unnamed.CoinRewardAdDialog;
import unnamed.RewardCallback;
import unnamed.AppSettings;
import unnamed.ToastUtils;

public class RedPkgActivity extends BaseActivity {

    /**
     * Static, so every instance shares one handler, and the delayed result steps after a response
     * are posted through it.
     */
    private static Handler handler = new Handler();

    private ImageView handImage;
    private TextView bottomButton;
    /**
     * True from the tap that starts a request until its outcome is handled; while it is set, taps
     * only show a retry toast and do not call the service again.
     */
    private boolean requesting;

    /**
     * Only one countdown is kept at a time. refreshCountdown cancels the old one before making a
     * new one, and onDestroy cancels it so its ticks stop updating the button.
     */
    private CountDownHelper countdown;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pkg);
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.iv_ac_red_pkg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        handImage = findViewById(R.id.tv_ac_red_pkg_center_hand);
        bottomButton = findViewById(R.id.tv_ac_red_pkg_bottom_btn);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!requesting) {
                    // The flag is set before the call, so a second tap cannot send another request
                    // before this one returns.
                    requesting = true;
                    requestRedPkg();
                } else {
                    ToastUtils.show(RedPkgActivity.this, "巨额红包正在路上，请稍后重试");
                }
            }
        });
    }

    private void requestRedPkg() {
        CoinApi coinService = new CoinApi();
        coinService.clickRedPkg(new ResultCallback<RedPkgResponse>() {
            @Override
            public void onSuccess(final RedPkgResponse response) {
                // Returns early when the activity is closing, so no animation, sound or dialog is
                // started on it.
                if (isFinishing()) {
                    return;
                }

                // The following steps run through runOnUiThread because the shake, the sound and
                // the dialogs all work with views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The 10 degree, 700 ms shake starts at once, while the result steps below
                        // wait 500 ms, so they appear partway through the shake.
                        shakeView(handImage, 10, 700L);
                        playSound();

                        // A true ret counts as a win: the coin dialog is shown, the server's last
                        // click time is saved, and the countdown is rebuilt from that time, which
                        // locks the button again.
                        if (response.isRet()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }

                                    CoinRewardAdDialog resultDialog = new CoinRewardAdDialog(RedPkgActivity.this);
                                    resultDialog.setAdSlotId("YOUR_DIALOG_AD_SLOT_ID");
                                    resultDialog.setCoinCount(response.getData().getCoinNum());
                                    resultDialog.show();

                                    // This time must be stored before refreshCountdown, since
                                    // refreshCountdown reads it back through AppSettings to size
                                    // the lock.
                                    AppSettings.setLastRedPkgTime(response.getData().getLastClickTime());

                                    refreshCountdown();

                                    requesting = false;
                                }
                            }, 500L);

                        } else if ((int)(Math.random() * 10) < -5) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getBaseContext(), "哇，差一点点就中奖了哦，加油");
                                }
                            });

                        } else {
                            // On a result that is not a win, a rewarded ad is shown instead, and
                            // requesting is cleared from its callback whether the user earns the
                            // reward or closes the ad.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (isFinishing()) {
                                        return;
                                    }
                                    ActionRouter.getInstance().setCodeId("YOUR_REWARD_AD_SLOT_ID").setCallback(new RewardCallback() {
                                        @Override
                                        public void onRewarded() {
                                            requesting = false;
                                        }

                                        @Override
                                        public void onClose() {
                                            requesting = false;
                                        }
                                    }).show(RedPkgActivity.this);
                                }
                            }, 500L);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // The flag is cleared before the finishing check, so a failed request always frees
                // the button for another try.
                requesting = false;
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(RedPkgActivity.this, "巨额红包正在路上，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * 摇摆动画
     */
    private void shakeView(View view, float angle, long duration) {
        if (view == null) {
            return;
        }
        Property<View, Float> rotation = View.ROTATION;
        // Eleven keyframes at tenths of the duration swing between -angle and angle, starting and
        // ending at 0. With angle 10 and 700 ms, the view tilts to -10 degrees at 70 ms and to 10
        // at 140 ms, alternating until it is back at 0 at 700 ms.
        Keyframe keyframe1 = Keyframe.ofFloat(0f, 0f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, -angle);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, angle);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, -angle);
        Keyframe keyframe5 = Keyframe.ofFloat(0.4f, angle);
        Keyframe keyframe6 = Keyframe.ofFloat(0.5f, -angle);
        Keyframe keyframe7 = Keyframe.ofFloat(0.6f, angle);
        Keyframe keyframe8 = Keyframe.ofFloat(0.7f, -angle);
        Keyframe keyframe9 = Keyframe.ofFloat(0.8f, angle);
        Keyframe keyframe10 = Keyframe.ofFloat(0.9f, -angle);
        Keyframe keyframe11 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(rotation, keyframe1, keyframe2,
                keyframe3,
                keyframe4,
                keyframe5,
                keyframe6,
                keyframe7,
                keyframe8,
                keyframe9,
                keyframe10,
                keyframe11);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each resume, after initListeners in onCreate has already made the button
        // clickable through setOnClickListener, so the lock set here is not undone by it.
        refreshCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    private void refreshCountdown() {
        long lastTime = AppSettings.getLastRedPkgTime();
        // The wait is read from preferences in minutes and is 3 when no value is stored.
        int waitTime = PrefsManager.getInstance().getInt("redPkgTime", 3);// 默认 3 分钟间隔

        long pastTime = System.currentTimeMillis() - lastTime;
        // Example with the default of 3: waitMillis is 1000 * 3 * 60 = 180000. If the last click
        // was 60000 ms ago, pastTime 60000 is not above 180000, so the button stays locked for
        // lastTime + 180000 - now = 120000 ms. The button only unlocks when the gap is strictly
        // greater than the wait.
        long waitMillis = 1000 * waitTime * 60;
        if (pastTime > waitMillis) {
            bottomButton.setClickable(true);
            bottomButton.setText("点击摇一摇");

        } else {
            bottomButton.setClickable(false);

            // The old countdown is cancelled first because both onResume and a win call this
            // method, and two timers would otherwise write to the button at the same time.
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }

            countdown = CountDownHelper.create();
            countdown.setIntervalMillis(1000L);
            countdown.setTotalMillis(lastTime + waitMillis - System.currentTimeMillis());
            // 完成监听
            countdown.setFinishListener(new CountDownHelper.FinishListener() {
                @Override
                public void onFinish() {

                    // Errors from these view updates are caught and logged so that they do not
                    // escape the timer callback.
                    try {
                        bottomButton.setClickable(true);
                        bottomButton.setText("点击摇一摇");
                        // Finishing also clears requesting, so the unlocked button starts a new
                        // request on the next tap.
                        requesting = false;
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });
            // 间隔监听
            countdown.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {

                    try {
                        // The remaining milliseconds are cut down to whole seconds, so 119500 ms
                        // is shown as 119, and InvateFriendActivity.formatCountdown turns that
                        // into the button text.
                        bottomButton.setText(InvateFriendActivity.formatCountdown((int) (millisUntilFinished / 1000L)));
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });

            countdown.start();
        }
    }


    private void playSound() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        Resources resources = getResources();
        AssetManager manager = resources.getAssets();
        try {
            // Plays the asset through its file descriptor, using its offset and length. On an
            // IOException the error is only logged, and the shake still runs without sound. The
            // player is released once the sound ends.
            AssetFileDescriptor fileDescriptor = manager.openFd("aaa.wav");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous, so the WAV is loaded on the calling thread, here the UI
            // thread, before start plays it.
            mediaPlayer.prepare();// 准备
            mediaPlayer.start();// 播放

        } catch (IOException e) {
            mediaPlayer.release();
            LogUtil.error(e);
        }
    }

}
