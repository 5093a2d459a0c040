/*
 * Runs the invite-friends screen: it shows the user's invite code, a rolling list of invite lines,
 * and the friend count and coins earned, and it offers a box that can be opened every 4 hours when
 * the "ad" preference is on. The copy and share buttons put the code, or a built share text, on
 * the clipboard. The share button also launches another app by its package name. The box flow runs
 * from onOpenBoxClick to requestOpenBox to showOpenBoxReward, and a rewarded ad in that dialog
 * leads on to showVideoRewardDialog. refreshOpenBoxState and the click path both read the
 * last-open time kept by AppSettings, and countDownTimer shows the wait that remains.
 */
package com.fennomex.step.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gongwen.marqueen.SimpleMF;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.FriendCountBean;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.fennomex.step.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.LoginManager;
import unnamed.CountDownHelper;
import unnamed.OneSecondThrottle;
import unnamed.NumberFormatter;
import unnamed.ToastUtils;
import unnamed.LogUtil;
import unnamed.AdPreloader;
import unnamed.RewardCallback;
import unnamed.PrefsManager;
import unnamed.BoxOpenDialog;
import unnamed.CoinAdDialog;
import unnamed.FriendApi;
import unnamed.CoinApi;
import unnamed.ResultCallback;
import unnamed.StatReporter;
import unnamed.SoundManager;
import unnamed.StatusBarUtil;
import unnamed.ShareTextBuilder;

/**
 * 邀请好友
 */
public class InvateFriendActivity extends BaseActivity {

    private TextView inviteCodeView;
    private TextView inviteSendView;
    private SimpleMarqueeView marqueeView;

    private ImageView openBoxImageView;
    private TextView openBoxTimeView;
    private TextView friendCountView;
    private TextView goldSumView;
    /**
     * Created on the first wait and reused by every later refresh. onDestroy cancels it so no tick
     * reaches a destroyed screen.
     */
    private CountDownHelper countDownTimer;

    /**
     * Stays -1 when the launching intent has no "from" extra. Every StatReporter.reportInviteFriend
     * call passes it, so each event carries the entry point.
     */
    private int fromSource = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBar(this, false, true, true);
        setContentView(R.layout.activity_invate);

        if (getIntent().hasExtra("from")) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        initViews();

        // Reported once per creation, after the views exist. Copy, share and box events report
        // other codes with the same fromSource.
        StatReporter.reportInviteFriend(1, fromSource);
    }

    private void initViews() {
        inviteCodeView = (TextView) findViewById(R.id.tv_ac_invate_code);
        inviteSendView = (TextView) findViewById(R.id.tv_ac_invate_send);
        // If the user info lookup fails or throws, the code view keeps its layout text, and the
        // copy button then copies that text.
        try {
            String inviteCode = LoginManager.getUserInfo().getInviteCode();
            inviteCodeView.setText(inviteCode);
        } catch (Exception e) {
        }
        findViewById(R.id.iv_ac_invate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        friendCountView = (TextView) findViewById(R.id.tv_ac_invite_friend_count);
        goldSumView  = (TextView) findViewById(R.id.tv_ac_invite_friend_gold_sum);
        marqueeView = (SimpleMarqueeView) findViewById(R.id.speak_ac_invate_text);
        // Must follow the findViewById above, because setupMarquee uses marqueeView.
        setupMarquee();
        inviteSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInviteCode();
            }
        });
        // initOpenBox calls refreshOpenBoxState, and onResume calls it again. On first start a
        // running countdown therefore takes the reuse branch on the second pass.
        initOpenBox();

        findViewById(R.id.tv_ac_invate_friend_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the code view shows now, not a fresh lookup of the code.
                ClipData clip = ClipData.newPlainText("Label", inviteCodeView.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.show(InvateFriendActivity.this, "邀请码已复制到剪切板");

                StatReporter.reportInviteFriend(2, fromSource);
            }
        });

        loadFriendCount();
    }

    /**
     * Pulses the view from 85% to full size about its centre and reverses each time. With 300
     * repeats it plays 301 times, so 301 × 500 ms ≈ 150 s.
     */
    private Animation createScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0.85f, 1f, 0.85f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount (150*2);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Swings the view between -20° and +20° about its centre. It plays 301 times at 350 ms, so ≈
     * 105 s. It is used only for the openable box look.
     */
    private Animation createRotateAnimation() {
        Animation animation = new RotateAnimation(-20f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(150*2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(350);
        return animation;
    }

    /**
     * Fetches the friend count and the invite coin total, and updates the views through
     * runOnUiThread. A null response leaves both views unchanged, and a failure shows the server's
     * message as a toast.
     */
    private void loadFriendCount() {
        new FriendApi().getFriendCount(new ResultCallback<FriendCountBean>() {
            @Override
            public void onSuccess(final FriendCountBean response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                friendCountView.setText(String.valueOf(response.getFriendCount()));
                                goldSumView.setText(NumberFormatter.formatWithCommas(response.getInviteGoldsSum()));
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), errorMessage);
                    }
                });
            }
        });
    }

    /**
     * With the "ad" preference off, the box image and timer are hidden and get no listener, and
     * refreshOpenBoxState returns at once.
     */
    private void initOpenBox() {
        openBoxImageView = (ImageView) findViewById(R.id.iv_ac_invate_open_box_img);
        openBoxTimeView = (TextView) findViewById(R.id.tv_ac_invate_open_box_time);

        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            openBoxImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image is disabled before the request so a second tap cannot start
                    // another one. The rapid-tap, early-tap, refused and failure paths re-enable
                    // it, and so does refreshOpenBoxState after a success.
                    openBoxImageView.setClickable(false);
                    onOpenBoxClick();
                }
            });

            refreshOpenBoxState();
        } else {
            openBoxTimeView.setVisibility(View.GONE);
            openBoxImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume, because the pulse ends after about 150 s and is also cleared
        // while the reward dialog is open.
        inviteSendView.startAnimation(createScaleAnimation());
        // Re-evaluates the box when the user returns, for example after the rewarded ad or after
        // the 4 hours have passed in the background.
        refreshOpenBoxState();
    }

    /**
     * 刷新定时任务
     */
    private void refreshOpenBoxState() {
        // The same preference guard as initOpenBox. Without it, a resume with ads off would
        // restyle hidden views and start a timer.
        if (!PrefsManager.getInstance().getBoolean("ad", false)) {
            return;
        }

        // The image is clickable in both states, so a tap during the wait still reaches
        // onOpenBoxClick, which rejects it with a toast.
        openBoxImageView.setClickable(true);
        long lastClickTime = AppSettings.getLastClickBoxTime();
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, i.e. 4 hours since the last confirmed opening.
        if (System.currentTimeMillis() - lastClickTime > 4 * 60 * 60 * 1000) {
            openBoxImageView.setClickable(true);
            openBoxImageView.setImageResource(R.mipmap.icon_vitality_timeline_landlord_able);
            openBoxTimeView.setBackgroundResource(R.drawable.shape_dialog_wheel_get_bg);
            openBoxImageView.startAnimation(createRotateAnimation());
        } else {
            openBoxImageView.clearAnimation();
            openBoxImageView.setImageResource(R.mipmap.icon_vitality_timeline_landlord_unable);
            openBoxTimeView.setBackgroundResource(R.drawable.shape_text_gray_bg);
            // The listeners are attached only here, at creation. Later refreshes only reset the
            // total and restart the timer.
            if (countDownTimer == null) {
                countDownTimer = CountDownHelper.create();
                countDownTimer.setIntervalMillis(1000);
                // Example: the box was opened 90 minutes ago, so 14,400,000 - 5,400,000 =
                // 9,000,000 ms remain.
                countDownTimer.setTotalMillis(lastClickTime + 4 * 60 * 60 * 1000 - System.currentTimeMillis());
                // When the wait ends, this restores the openable image and background and
                // re-enables taps. The swing animation starts again only on the next
                // refreshOpenBoxState.
                countDownTimer.setFinishListener(new CountDownHelper.FinishListener() {
                    @Override
                    public void onFinish() {
                        try {
                            openBoxImageView.setClickable(true);
                            openBoxImageView.setImageResource(R.mipmap.icon_vitality_timeline_landlord_able);
                            openBoxTimeView.setBackgroundResource(R.drawable.shape_dialog_wheel_get_bg);
                        } catch (Exception e) {
                            LogUtil.error(e);
                        }
                    }
                });
                countDownTimer.setTickListener(new CountDownHelper.TickListener() {
                    @Override
                    public void onTick(long millUntilFinished) {
                        try {
                            // Truncated to whole seconds. Example: 8,999,500 ms becomes 8,999 s,
                            // shown as 02:29:59.
                            int seconds = (int) (millUntilFinished / 1000);
                            openBoxTimeView.setText(formatCountdown(seconds));
                        } catch (Exception e) {
                            LogUtil.error(e);
                        }
                    }
                });
                countDownTimer.start();
            } else {
                // On reuse, the timer is built again for the time left now.
                countDownTimer.setTotalMillis(lastClickTime + 4 * 60 * 60 * 1000 - System.currentTimeMillis());
                countDownTimer.build();
                countDownTimer.start();
            }
        }
    }

    /**
     * 点击开宝箱的事件
     */
    private void onOpenBoxClick() {
        // A tap rejected here re-enables the image, as the other rejected paths do.
        if (OneSecondThrottle.isRapidTap()) {
            openBoxImageView.setClickable(true);
            return;
        }

        // Every tap that passes the throttle is reported here, and then the time check picks one
        // of two further events.
        StatReporter.reportInviteFriend(4, fromSource);
        long lastClickTime = AppSettings.getLastClickBoxTime();
        // Taps are accepted after 4 hours (14,400,000 ms), when the image switches to the
        // openable look.
        if (System.currentTimeMillis() - lastClickTime < 4 * 60 * 60 * 1000) {
            StatReporter.reportInviteFriend(7, fromSource);
            ToastUtils.show(getApplicationContext(), "宝箱还没有刷新哦，去邀请好友领金币吧～");
            openBoxImageView.setClickable(true);
        } else {
            StatReporter.reportInviteFriend(8, fromSource);
            // The box grants a fixed 10 coins, and showOpenBoxReward shows the same amount.
            int boxCoinNum = 10;
            requestOpenBox(boxCoinNum);
        }
    }

    private void requestOpenBox(final int amount) {
        CoinApi api = new CoinApi();
        // Sends the amount with the fixed value 2010. A response with isRet() true counts as
        // opened, and any other response or a failure re-enables the image with a toast.
        api.addPlaceGolds(amount, 2010, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {
                // Reported on every success callback, before the response is checked.
                StatReporter.reportInviteFriend(6, fromSource);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isRet()) {
                            // The time is stamped before refreshOpenBoxState, so the refresh sees
                            // the new time, enters the 4-hour wait and starts the countdown.
                            AppSettings.setLastClickBoxTime();
                            refreshOpenBoxState();
                            showOpenBoxReward(amount);
                        } else {
                            openBoxImageView.setClickable(true);
                            ToastUtils.show(getApplicationContext(), "宝箱开启失败，稍后再试试吧");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                StatReporter.reportInviteFriend(5, fromSource);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openBoxImageView.setClickable(true);
                        ToastUtils.show(getApplicationContext(), "开启失败，请检查网络连接");
                    }
                });
            }
        });
    }

    private void showOpenBoxReward(int amount) {
        // Shows the opened box with the coin amount. Its open button plays a rewarded ad, and its
        // close button dismisses it and restores the share pulse.
        final BoxOpenDialog boxDialog = new BoxOpenDialog(this);
        boxDialog.setOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is set just before showAd, so this dialog is the one that handles
                // the reward or close of this ad.
                AdPreloader.getInstance().setRewardCallback(new RewardCallback() {
                    @Override
                    public void onRewarded() {
                        // If the screen is finishing when the reward arrives, no dialog is
                        // dismissed or opened.
                        if (isFinishing()) {
                            return;
                        }
                        if (boxDialog != null && boxDialog.isShowing()) {
                            boxDialog.dismiss();
                        }
                        showVideoRewardDialog();
                    }

                    @Override
                    public void onClose() {

                    }
                });
                AdPreloader.getInstance().showAd(InvateFriendActivity.this);
            }
        });
        boxDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boxDialog != null && boxDialog.isShowing()) {
                    boxDialog.dismiss();
                }
                try {
                    // Restarts the pulse that was cleared when the dialog opened.
                    inviteSendView.startAnimation(createScaleAnimation());
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
        // Any exception here is logged. The dialog may then not appear and the share pulse keeps
        // running.
        try {
            // Play Open Effect
            SoundManager.getInstance(this).play(1);

            boxDialog.setBoxNumber(amount);
            boxDialog.show();
            inviteSendView.clearAnimation();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    private void showVideoRewardDialog() {
        CoinApi api = new CoinApi();
        // Grants 100 coins with the fixed value 2015, and on success shows a dialog stating the
        // same 100.
        api.addPlaceGolds(100, 2015, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ad and the request can outlast the screen, so the dialog is built
                        // only while the activity is alive.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        CoinAdDialog openBoxDialog = new CoinAdDialog(InvateFriendActivity.this);
                        openBoxDialog.setTitle("宝箱看视频奖励");
                        openBoxDialog.setCoinNum(100);
                        openBoxDialog.setAdCodeId("");
                        openBoxDialog.show();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(InvateFriendActivity.this, "哎呀，网络似乎出了点问题");
                    }
                });
            }
        });
    }

    private void shareInviteCode() {
        // Any exception in the share steps, such as from the user info lookup, falls through to
        // the failure toast.
        try {
            StatReporter.reportInviteFriend(3, fromSource);
            String inviteCode = LoginManager.getUserInfo().getInviteCode();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", ShareTextBuilder.build("走路赚钱呗", inviteCode, "3"));
            clipboard.setPrimaryClip(clip);

            // Returns null when no app with that package is installed. The user is told so, and
            // the text stays on the clipboard.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                ToastUtils.show(getApplicationContext(), "未安装微信");
            } else {
                startActivity(intent);
            }

            // Shown in both branches, because the clipboard copy has already succeeded by this
            // point.
            ToastUtils.showSuccess(getApplicationContext(), "已成功复制到剪切板");
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "分享失败，稍后再试试吧");
        }
    }

    private void setupMarquee() {
        // Seven fixed lines built in code, not fetched. SimpleMF turns them into marquee items
        // that the view flips through in turn.
        List<String> dataArr = new ArrayList<>();
        dataArr.add("130****0001邀请了231位好友，将收获313.21元 ");
        dataArr.add("130****0002邀请了11位好友，将收获25元 ");
        dataArr.add("130****0003邀请了3位好友，将收获5.34元 ");
        dataArr.add("130****0002邀请了167位好友，将收获259.02元 ");
        dataArr.add("130****0004邀请了5位好友，将收获6.75元 ");
        dataArr.add("130****0005邀请了52位好友，将收获79.82元 ");
        dataArr.add("130****0006邀请了39位好友，将收获54.37元 ");

        SimpleMF adapter = new SimpleMF(this);
        adapter.setData(dataArr);
        marqueeView.setMarqueeFactory(adapter);
        marqueeView.startFlipping();
    }

    /**
     * 格式化倒计时文字
     * @param seconds 秒
     * @return h:m:s
     */
    public static String formatCountdown(int seconds) {
        // 获取小时
        int hours 	= seconds / (60 * 60);
        // 获取分钟
        int minutes = seconds % (60 * 60) / 60;
        // 获取秒
        seconds = seconds % 60;
        // 格式 h:m:s
        return (hours 	< 10 ? "0" + hours 		: hours)   + ":" +
                (minutes 	< 10 ? "0" + minutes 	: minutes) + ":" +
                (seconds 	< 10 ? "0" + seconds 	: seconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors while cancelling or clearing are ignored, so super.onDestroy has already run
        // whatever happens here.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            inviteSendView.clearAnimation();
            openBoxImageView.clearAnimation();
        } catch (Exception e) {
            // ignore
        }
    }
}
