/*
 * Builds the task screen: a daily sign-in strip, a set of task rows switched on or off by values
 * in PrefsManager, two cooldown timers, an ad-backed reward row and a step-game award row.
 * refreshTaskViews recomputes row visibility and timer state, and runs from initView, onResume and
 * whenever the fragment becomes visible. Sign-in data is fetched by CoinApi, and each successful
 * sign or make-up sign refetches and redraws the whole strip. Network callbacks check that the
 * activity is still alive and then move UI work onto the main thread through runOnUiThread.
 * onDestroy releases the ad manager and cancels both timers.
 */
package com.fennomex.step.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.SignBean;
import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.FoxWallView;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;
import com.fennomex.step.R;
import com.fennomex.step.activity.WordsActivity;
import com.fennomex.step.bean.AdActivityCloseRsp;
import com.fennomex.step.wxapi.WXEntryActivity;

import java.util.List;

import unnamed.AppSettings;
import unnamed.LoginManager;
import unnamed.CountDownHelper;
import unnamed.ToastUtils;
import unnamed.LogUtil;
import unnamed.ActionRouter;
import unnamed.FullScreenAdManager;
import unnamed.AdInitializer;
import unnamed.RewardCallback;
import unnamed.MainActivityInterface;
import unnamed.PrefsManager;
import unnamed.CoinAdDialog;
import unnamed.CoinRewardAdDialog;
import unnamed.CustomerAdManager;
import unnamed.RewardActionHandler;
import unnamed.CoinApi;
import unnamed.ResultCallback;
import unnamed.StatReporter;
import unnamed.StringHelper;
import unnamed.StepGameApi;
import unnamed.StatusBarUtils;

public class TaskFragment extends BaseFragment {

    @BindView(R.id.rl_fg_task_input_invate)
    RelativeLayout rlInputInvate;
    @BindView(R.id.rl_fg_task_advance)
    RelativeLayout rlAdvance;
    @BindView(R.id.rl_fg_task_invate_friend)
    RelativeLayout rlInvateFriend;
    @BindView(R.id.rl_fg_wheel)
    RelativeLayout rlWheel;
    @BindView(R.id.rl_fg_task_watch_video)
    RelativeLayout rlWatchVideo;
    @BindView(R.id.rl_fg_task_news)
    RelativeLayout rlNews;
    @BindView(R.id.rl_fg_task_pdd_wheel)
    RelativeLayout rlGame;
    @BindView(R.id.rl_fg_task_tuia_01)
    RelativeLayout rlTuia01;
    @BindView(R.id.rl_fg_task_zhonghongbao)
    RelativeLayout rlZhb;
    @BindView(R.id.rl_fg_task_taowawa)
    RelativeLayout rlTaowawa;
    @BindView(R.id.rl_fg_task_shangshangqian)
    RelativeLayout rlShangShangQian;
    @BindView(R.id.rl_fg_task_red_pkg)
    RelativeLayout rlRedPkg;
    @BindView(R.id.rl_fg_task_words)
    RelativeLayout rlWords;
    @BindView(R.id.rl_fg_task_box)
    RelativeLayout rlOpenBox;
    @BindView(R.id.rl_fg_task_apple)
    RelativeLayout rlApple;

    @BindView(R.id.tv_fg_task_tuia_task_sub_title)
    TextView tvTuiaSubTitle;
    @BindView(R.id.tv_fg_task_tuia_task_title)
    TextView tvTuiaTitle;
    @BindView(R.id.tv_fg_task_tuia_golds)
    TextView tvTuiaTaskGolds;
    @BindView(R.id.tv_fg_task_whell_less)
    TextView tvWheelLess;
    @BindView(R.id.tv_fg_task_watch_video_less)
    TextView tvWatchVideoLess;
    @BindView(R.id.tv_fg_task_whell)
    TextView tvWhell;
    @BindView(R.id.tv_fg_task_taowawa_btn)
    TextView tvTaowawaBtn;
    @BindView(R.id.tv_fg_task_taowawa_title)
    TextView tvTaowawaTitle;
    @BindView(R.id.tv_fg_task_sign_today_coins)
    TextView tvTodayCoins;
    @BindView(R.id.tv_fg_task_watch_video)
    TextView tvWatchVideo;
    @BindView(R.id.tv_fg_task_money)
    TextView tvMoney;

    @BindView(R.id.iv_fg_task_top_center_btn)
    ImageView ivBtn;
    @BindView(R.id.ll_fg_task_sign_container)
    LinearLayout llContainer;

    /**
     * Created in initView and tied to adListener, so ad callbacks arrive there; onDestroy calls
     * destroy on it when it is non-null.
     */
    private FoxCustomerTm adManager;
    @BindView(R.id.foxview_fg_health_red_pkg)
    FoxWallView redPkgView;
    /**
     * Holds the most recent ad data parsed in onReceiveAd. It is null until the first successful
     * parse, and while it is null tuia01 does nothing.
     */
    private FoxResponseBean.DataBean adData;

    /**
     * Created in onCreate, which the platform runs before any view callback, so it already exists
     * when initView calls loadAd and when the taowawa row is clicked.
     */
    private CustomerAdManager taowawaLauncher;
    /**
     * Built in initView before refreshTaskViews runs, because refreshTaskViews calls setWallView
     * on it when zhbEnable is set.
     */
    private RewardActionHandler actionHelper;

    @BindView(R.id.rl_fg_task_step_match)
    RelativeLayout rlTaskMatchAward;
    @BindView(R.id.tv_fg_task_step_game_award)
    TextView tvStepGameAwardBtn;
    @BindView(R.id.tv_fg_task_apple)
    TextView tvApple;
    /**
     * Holds only the current watch-video timer. updateWatchVideoTask cancels the previous one
     * before replacing it, so two timers never write to tvWatchVideo, and onDestroy cancels
     * whichever timer remains.
     */
    private CountDownHelper watchVideoCountdown;
    /**
     * Holds the current apple-task timer under the same rule: it is replaced only after cancel,
     * and it is cancelled in onDestroy.
     */
    private CountDownHelper appleCountdown;
    @BindView(R.id.iv_fg_task_quick_task)
    ImageView ivQuickTask;

    /**
     * 福狐广告事件监听器
     */
    private FoxNsTmListener adListener = new FoxNsTmListener() {
        //返回广告素材
        @Override
        public void onReceiveAd(String adBean) {
            // An empty payload is ignored completely, and neither adData nor the exposure report
            // changes.
            if (!FoxBaseCommonUtils.isEmpty(adBean)) {
                // If parsing gives null, the earlier adData is kept, but the exposure below is
                // still reported because the string was non-empty.
                FoxResponseBean.DataBean bean = FoxBaseGsonUtil.GsonToBean(adBean, FoxResponseBean.DataBean.class);
                if (bean != null) {
                    adData = bean;
                }
                adManager.adExposed();
            }
        }

        //福狐落地页回调
        @Override
        public void onAdActivityClose(String data) {
            handleAdActivityClose(data);
        }

        // Failure leaves adData as it was, so a row click still uses any ad that was received
        // earlier.
        @Override
        public void onFailedToReceiveAd() {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taowawaLauncher = new CustomerAdManager();

        //启动广告预加载
        AdInitializer.getInstance().init(getActivity());
        // Preloads the full-screen ad so that supplementSign can show it later without waiting for
        // a fresh load.
        FullScreenAdManager.getInstance().preload(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("TaskFragment", "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }


    /**
     * Order matters here: actionHelper must exist before refreshTaskViews uses it, and the
     * listener must be attached before loadAd so that the returned ad reaches adListener.
     */
    @Override
    protected void initView() {
        Log.i("TaskFragment", "initView: ");

        actionHelper = new RewardActionHandler(getActivity());


        // Starts the asynchronous sign-list fetch. The strip is filled in later, in the callback.
        loadSignInList();
        refreshTaskViews();

        adManager = new FoxCustomerTm(getActivity());
        adManager.setAdListener(adListener);

        //获取用户信息
        int mUserId = LoginManager.getUserInfo().getId();

        // Integer addition happens before string concatenation, so a user id of 15 gives "2035",
        // not "152020". handleAdActivityClose reverses this by decoding and then subtracting 2020.
        String current = mUserId + 2020 + "";

        String s = StringHelper.encode(current);

        // ad slot id placeholder
        adManager.loadAd(0, s);

        // Loads the ad that the taowawa row opens when it is clicked.
        taowawaLauncher.loadAd(getContext());

        // Decides whether the step-game award row is shown. It returns at once when stepGameReward
        // is 0.
        refreshStepGameAward();

    }

    /**
     * Handles the ad landing-page close. It pays coins only when the user id echoed back, decoded
     * and reduced by 2020, equals the signed-in user's id. For example, a decoded "2035" with user
     * id 15 passes. The coin amount comes from tuia_task_golds, with 1 as the default.
     */
    private void handleAdActivityClose(String data) {
        if (!FoxBaseCommonUtils.isEmpty(data)) {
            try {
                AdActivityCloseRsp adRsp = FoxBaseGsonUtil.GsonToBean(data, AdActivityCloseRsp.class);
                if (adRsp != null) {
                    String userId = adRsp.getUserId();
                    // A payload without a userId ends the method with no reward and no log.
                    if (null == userId) return;

                    //开始领取金币
                    final String decode = StringHelper.decode(userId);
                    int i = LoginManager.getUserInfo().getId();
                    // A decoded value that is not numeric makes Integer.valueOf throw. The catch
                    // below logs the exception and no coins are requested.
                    if (i == Integer.valueOf(decode) - 2020) {
                        CoinApi taskApi = new CoinApi();

                        final int golds = PrefsManager.getInstance().getInt("tuia_task_golds", 1);
                        taskApi.addPlaceGolds(golds, 2028, new ResultCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                // The request returns after the user may have left the screen, so
                                // a destroyed or finishing activity gets no dialog.
                                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
                                    return;

                                //弹框，金币
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is delayed by 200 ms through the root view's
                                        // queue instead of being shown inside the UI callback
                                        // straight away.
                                        getRootView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CoinRewardAdDialog coinDialog = new CoinRewardAdDialog(getActivity());
                                                coinDialog.setCoinCount(golds);
                                                coinDialog.setAdSlotId("");
                                                coinDialog.show();
                                            }
                                        }, 200);
                                    }
                                });
                            }

                            // A failed coin request is ignored. The user sees no message.
                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Catches parse errors and number-format errors from the steps above, so a bad
                // payload is logged and never reaches the caller.
                LogUtil.e(e);
            }
        }
    }

    /**
     * Opens the ad's landing page only when there is a manager, parsed ad data and a non-empty
     * activity URL. It reports the click before opening the page.
     */
    @OnClick
    public void tuia01(View view) {

        if (adManager != null && adData != null && !FoxBaseCommonUtils.isEmpty(adData.getActivityUrl())) {

            adManager.adClicked();

            adManager.openFoxActivity(adData.getActivityUrl());

        }
    }

    /**
     * Enables the watch-video row once watchVideoTime minutes (default 6) have passed since the
     * last rewarded watch. Otherwise it disables the row and counts down to that moment.
     */
    private void updateWatchVideoTask() {
        int watchVideoTime = PrefsManager.getInstance().getInt("watchVideoTime", 6);
        long lastWatchTime = AppSettings.getLastWatchTime();

        long elapsed = System.currentTimeMillis() - lastWatchTime;
        // With the default of 6 minutes this gives 1000 × 6 × 60 = 360000 ms.
        long needTime = 1000 * watchVideoTime * 60;

        // The comparison is strict, so an elapsed time exactly equal to needTime still counts as
        // cooling down.
        if (elapsed > needTime) {
            rlWatchVideo.setClickable(true);
            tvWatchVideo.setBackgroundResource(R.drawable.shape_task_to_finish);
            tvWatchVideo.setText("去看看");
        } else {
            tvWatchVideo.setBackgroundResource(R.drawable.shape_task_cannot_finish);
            rlWatchVideo.setClickable(false);

            // refreshTaskViews runs on every resume and on every visibility change, so the old
            // timer has to be stopped first or it would keep updating the same text unseen.
            if (watchVideoCountdown != null) {
                watchVideoCountdown.cancel();
                watchVideoCountdown = null;
            }
            watchVideoCountdown = CountDownHelper.create();
            watchVideoCountdown.setIntervalMillis(1000);
            // The remaining time is lastWatchTime + needTime − now. For example, a watch 100 s ago
            // with a 360 s wait gives about 260000 ms.
            watchVideoCountdown.setTotalMillis(lastWatchTime + needTime - System.currentTimeMillis());
            watchVideoCountdown.setFinishListener(new CountDownHelper.FinishListener() {
                @Override
                public void onFinish() {
                    try {
                        rlWatchVideo.setClickable(true);
                        tvWatchVideo.setBackgroundResource(R.drawable.shape_task_to_finish);
                        tvWatchVideo.setText("去看看");

                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            // Each one-second tick shows the rest of the wait as minutes and seconds. Any
            // exception from the view update is logged and does not escape the timer.
            watchVideoCountdown.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        tvWatchVideo.setText(formatMinutesSeconds((int) (millisUntilFinished / 1000)));
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            watchVideoCountdown.start();
        }
    }

    /**
     * Formats a second count as two-digit minutes and seconds. Whole hours are dropped by the
     * modulo 3600, so 3725 seconds gives "02:05", and 65 seconds gives "01:05".
     */
    public static String formatMinutesSeconds(int seconds) {
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;

        String minuteString = minute < 10 ? "0" + minute : minute + "";
        String secondString = second < 10 ? "0" + second : second + "";
        return minuteString + ":" + secondString;
    }


    /**
     * Formats a second count as hours, minutes and seconds. Hours are padded to two digits but not
     * capped, so 7199 gives "01:59:59".
     */
    public static String formatHoursMinutesSeconds(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;

        String hourString = hour < 10 ? "0" + hour : hour + "";
        String minuteString = minute < 10 ? "0" + minute : minute + "";
        String secondString = second < 10 ? "0" + second : second + "";
        return hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Re-reads flags and timers each time the fragment resumes, so changes made on other screens,
     * such as watch counts or cooldowns, show up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshTaskViews();
    }

    /**
     * Runs when the pager makes this page visible. It recolours the status bar and refreshes the
     * rows and the step-game award.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Any exception, for example from views that are not bound yet when the pager calls
            // this early, is swallowed without logging.
            try {
                StatusBarUtils.setStatusBarColor(getActivity(), 0xFF379CFD);
                refreshTaskViews();
                refreshStepGameAward();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Sets each task row from PrefsManager flags and AppSettings counters. It also starts or
     * resets the two cooldown timers.
     */
    private void refreshTaskViews() {
        //秒赚
        updateWatchVideoTask();
        updateAppleTask();

        //答题
        if (PrefsManager.getInstance().getBoolean("wordsTaskEnable", false)
                && PrefsManager.getInstance().getBoolean("ad", false)
                && AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords", 10)) > 0
        ) {
            ivQuickTask.setVisibility(View.VISIBLE);
        } else {
            ivQuickTask.setVisibility(View.GONE);
        }

        //词汇列表
        if (PrefsManager.getInstance().getBoolean("wordsListEnable", false)
                && PrefsManager.getInstance().getBoolean("ad", false)
                && AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords", 10)) > 0
        ) {
            rlWords.setVisibility(View.VISIBLE);
        } else {
            rlWords.setVisibility(View.GONE);
        }

        // One flag controls both the invite-code row and the open-box row. The invite-code row may
        // still be hidden at the end of this method.
        boolean taskAddInvate = PrefsManager.getInstance().getBoolean("taskAddInvate", true);
        rlInputInvate.setVisibility(taskAddInvate ? View.VISIBLE : View.GONE);
        rlOpenBox.setVisibility(taskAddInvate ? View.VISIBLE : View.GONE);

        boolean taskAdvance = PrefsManager.getInstance().getBoolean("taskAdvance", true);
        rlAdvance.setVisibility(taskAdvance ? View.VISIBLE : View.GONE);

        boolean taskInvateFriend = PrefsManager.getInstance().getBoolean("taskInvateFriend", true);
        rlInvateFriend.setVisibility(taskInvateFriend ? View.VISIBLE : View.GONE);

        boolean taskWhell = PrefsManager.getInstance().getBoolean("taskWhell", false);
        rlWheel.setVisibility(taskWhell ? View.VISIBLE : View.GONE);

        boolean taskWatchVideo = PrefsManager.getInstance().getBoolean("taskWatchVideo", false);
        rlWatchVideo.setVisibility(taskWatchVideo ? View.VISIBLE : View.GONE);

        boolean taskNews = PrefsManager.getInstance().getBoolean("taskNews", false);
        rlNews.setVisibility(taskNews ? View.VISIBLE : View.GONE);

        boolean taskGame = PrefsManager.getInstance().getBoolean("taskGame", false);
        rlGame.setVisibility(taskGame ? View.VISIBLE : View.GONE);


        // The remaining counts use maxVideo (default 9) and maxWhell (default 99) as the daily
        // caps passed to AppSettings.
        int watchVideoCount = AppSettings.getWatchVideoCount(PrefsManager.getInstance().getInt("maxVideo", 9));
        tvWatchVideoLess.setText("今日还剩" + watchVideoCount + "次");

        int wheelCount = AppSettings.getWheelCount(PrefsManager.getInstance().getInt("maxWhell", 99));
        tvWheelLess.setText("今日还剩" + wheelCount + "次");


        // When the flag is set, only the titles are refreshed. This method never makes rlTuia01
        // visible, it only hides it.
        if (PrefsManager.getInstance().getBoolean("task_golds_enable", false)) {
            String taTitle = PrefsManager.getInstance().getString("taTitle", "抽奖领金币");
            String taSubTitle = PrefsManager.getInstance().getString("taSubTitle", "幸运五连抽，好礼赢不停");
            final int golds = PrefsManager.getInstance().getInt("tuia_task_golds", 1);

            tvTuiaSubTitle.setText(taSubTitle);
            tvTuiaTitle.setText(taTitle);
        } else {
            rlTuia01.setVisibility(View.GONE);
        }

        //淘娃娃
        String taowawaTitle = PrefsManager.getInstance().getString("taowawaTitle", "套娃娃");
        tvTaowawaTitle.setText(taowawaTitle);

        String taowawaBtn = PrefsManager.getInstance().getString("taowawaBtn", "去完成");
        tvTaowawaBtn.setText(taowawaBtn);

        boolean isTaowawaEnable = PrefsManager.getInstance().getBoolean("taowawa", false);
        boolean isShangShangQian = PrefsManager.getInstance().getBoolean("shangshangqian", false);
        String taowawaUrl = PrefsManager.getInstance().getString("taowawaUrl", "");
        String shangshangqianUlr = PrefsManager.getInstance().getString("shangshangqianUrl", "");

        boolean redPkgEnable = PrefsManager.getInstance().getBoolean("redPkgEnable", false);
        boolean zhbEnable = PrefsManager.getInstance().getBoolean("zhbEnable", false);

        // These four rows are only ever made visible here and never hidden, so once a flag has
        // shown a row it stays visible for the life of the view, even if the flag is later
        // cleared. Turning on zhbEnable also hands redPkgView to actionHelper.
        if (zhbEnable) {
            actionHelper.setWallView(redPkgView);
            rlZhb.setVisibility(View.VISIBLE);
        }
        if (redPkgEnable) {
            rlRedPkg.setVisibility(View.VISIBLE);
        }
        if (isTaowawaEnable) {
            rlTaowawa.setVisibility(View.VISIBLE);
        }
        if (isShangShangQian) {
            rlShangShangQian.setVisibility(View.VISIBLE);
        }

        // This check runs last so that it overrides taskAddInvate: a user who already has a
        // non-empty inviter code never sees the invite-code row.
        if (LoginManager.getUserInfo().getFromInviteCode() != null && !"".equals(LoginManager.getUserInfo().getFromInviteCode())) {
            rlInputInvate.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void wheel() {
        actionHelper.openWheelSurf();
    }

    @OnClick
    public void toInputInvateCode() {
        actionHelper.openInviteCode();
    }

    @OnClick
    public void toAdvance() {
        actionHelper.openAdvance();
    }

    @OnClick
    public void toNews() {
        actionHelper.onHide();
    }

    /**
     * The invite-friend row and the open-box row both open the invite-friend page. They differ
     * only in the statistics code they report, 4 here and 6 in openBox.
     */
    @OnClick
    public void invateFriend() {
        //外部统计
        StatReporter.reportTask(4);

        actionHelper.openInviteFriend();
    }

    @OnClick
    public void clickWords() {
        Intent intent = new Intent(getActivity(), WordsActivity.class);
        startActivity(intent);
    }

    @OnClick
    public void pddWheel() {
        actionHelper.openWebPage();
    }

    @OnClick
    public void taowawa() {
        taowawaLauncher.openAdActivity();
    }

    @OnClick
    public void shangshangqian() {
        actionHelper.openWebPageAlt();
    }

    @OnClick
    public void openBox() {
        //外部统计
        StatReporter.reportTask(6);

        actionHelper.openInviteFriend();
    }

    /**
     * Passes the clicked view on, because the wall view set up in refreshTaskViews handles the
     * click itself.
     */
    @OnClick
    public void openZhb(View view) {
        actionHelper.onWallViewClick(view);
    }

    @OnClick
    public void openRedPkg() {
        actionHelper.openRedPackage();
    }

    @OnClick
    public void stepExchange() {
        actionHelper.openStepExchange();
    }

    /**
     * Checks the daily quota before showing the reward video. When no watches remain, it shows a
     * toast and returns without reporting or loading the ad.
     */
    @OnClick
    public void toWatchVideo() {
        int maxVideo = PrefsManager.getInstance().getInt("maxVideo", 9);
        int watchVideoCount = AppSettings.getWatchVideoCount(maxVideo);
        if (watchVideoCount <= 0) {
            ToastUtils.showToast(getContext(), "今日次数已用完，试试其他任务吧");
            return;
        }
        //外部统计
        StatReporter.reportTask(2);

        // Nothing in this method changes the view state. The row's cooldown appears the next time
        // refreshTaskViews runs.
        ActionRouter.getInstance()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setCallback(new RewardCallback() {
                    @Override
                    public void onRewarded() {
                        int maxVideo = PrefsManager.getInstance().getInt("maxVideo", 9);
                        //开始秒赚计时
                        AppSettings.setLastWatchTime();
                        // Starting the cooldown and using up one watch happen only inside
                        // onRewarded, so closing the video early costs neither.
                        AppSettings.decrementWatchVideoCount(maxVideo);
                        actionHelper.showWatchCardDialog(getActivity());
                    }

                    @Override
                    public void onClose() {

                    }
                })
                .show(getActivity());
    }

    /**
     * Fetches the sign list and rebuilds the strip on the UI thread. A null result or a finishing
     * activity leaves the current strip unchanged, and a failure is ignored.
     */
    public void loadSignInList() {
        CoinApi taskApi = new CoinApi();
        taskApi.getSignList(new ResultCallback<List<SignBean>>() {
            @Override
            public void onSuccess(List<SignBean> result) {
                if (result == null) return;
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // renderSignInList only appends items, so the old items are removed
                            // first. Otherwise each reload after a sign would add a second copy of
                            // the week.
                            if (llContainer != null && llContainer.getChildCount() > 0) {
                                llContainer.removeAllViews();
                            }

                            renderSignInList(result);
                        } catch (Exception e) {
                            LogUtil.e(e);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });

    }

    /**
     * Inflates one item per SignBean and appends it to llContainer. The item marked isToday also
     * drives the top button and tvTodayCoins, and each item's click behaviour depends on its
     * signStatus.
     */
    public void renderSignInList(List<SignBean> list) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            // A final copy of the loop index is captured by the click listeners, which need the
            // position of their own item.
            final int index = i;

            LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_weekly, null);
            TextView tvItemOneDayCoin = item.findViewById(R.id.tv_item_one_day_coin);
            TextView tvItemOneDayNum = item.findViewById(R.id.tv_item_one_day_num);
            final ImageView ivItemOneDayBg = item.findViewById(R.id.iv_item_one_day_bg);


            tvItemOneDayCoin.setText("+" + list.get(i).getCoins());

            tvItemOneDayNum.setText(list.get(i).getDayIndex() + "天");

            // Today's entry decides the header. If it is unsigned, the header shows today's coins
            // and signing is offered. If it is already signed, the header shows the coins of the
            // next entry.
            if (list.get(i).getIsToday() == 1) {
                if (list.get(i).getSignStatus() == 0) {
                    tvTodayCoins.setText(list.get(i).getCoins() + "");
                    ivBtn.setImageResource(R.mipmap.tomorrow_sign_bg);
                    // An auto-sign request starts during rendering. signIn turns auto-sign off
                    // after a success, so the refetch that follows does not sign again.
                    if (AppSettings.isAutoSignEnabled()) {
                        signIn(list.get(i).getId(), list.get(i).getCoins(), i);
                    }

                    ivBtn.setClickable(false);
                    ivBtn.setClickable(false);
                    tvTodayCoins.setTextColor(Color.WHITE);
                    // A view keeps only one click listener. For today's unsigned item that can be
                    // signed, the case 0 branch below replaces this item listener with one that
                    // calls tryDailySign.
                    ivBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signIn(list.get(index).getId(), list.get(index).getCoins(), index);
                        }
                    });
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signIn(list.get(index).getId(), list.get(index).getCoins(), index);
                        }
                    });
                } else {
                    // Below index 6 the header reads the following entry, so that entry must
                    // exist. At index 6 or higher it wraps to entry 0.
                    if (index < 6) {
                        tvTodayCoins.setText(list.get(index + 1).getCoins() + "");

                    } else {
                        tvTodayCoins.setText(list.get(0).getCoins() + "");
                    }
                    ivBtn.setImageResource(R.mipmap.tomorrow_sign_bg);
                    tvTodayCoins.setTextColor(Color.WHITE);
                }
            }
            // 0待签到   1已签到   2可补签
            switch (list.get(i).getSignStatus()) {
                case 0:
                    // Only items flagged isCanSign get a click action and the "签到" label. An
                    // unsigned item without that flag stays inert unless it is today's item, which
                    // was wired above.
                    if (list.get(i).isCanSign()) {
                        tvItemOneDayNum.setText("签到");
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof MainActivityInterface) {
                                    ((MainActivityInterface) getActivity()).tryDailySign();
                                }
                                item.setClickable(false);
                            }
                        });
                    }
                    break;
                case 1:
                    // Already-signed items are greyed out with a colour filter and made
                    // unclickable.
                    ivItemOneDayBg.setColorFilter(Color.LTGRAY);
                    item.setClickable(false);
                    break;
                case 2:
                    // A make-up sign goes through a full-screen ad. The item is disabled right
                    // after the click so that repeated taps do not start more ads.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            supplementSign(list.get(index).getId(), list.get(index).getCoins(), index);
                            item.setClickable(false);
                        }
                    });
                    tvItemOneDayNum.setText("补签");
                    break;
            }
            llContainer.addView(item);
        }
    }

    /**
     * 签到
     *
     * @param id
     */
    private void signIn(final int id, final int coins, final int position) {
        //统计外部
        StatReporter.reportSignIn(1, position, 1);

        // Reports the start of the sign, sends it, and on success redraws the strip and shows the
        // reward dialog with the coin count returned by the server. The first argument to
        // reportSignIn is 1 here and 2 in supplementSign; the last is 1 before the request, 2 on
        // success and 3 on failure.
        CoinApi taskApi = new CoinApi();
        taskApi.sign(id + "", coins, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(final Integer result) {
                //统计外部
                StatReporter.reportSignIn(1, position, 2);

                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadSignInList();

                        CoinRewardAdDialog adDialog = new CoinRewardAdDialog(getActivity());
                        // A null server result is shown as 0 coins. The same fallback is used for
                        // the amount that can be doubled.
                        adDialog.setCoinCount(result == null ? 0 : result);
                        adDialog.setAdSlotId("YOUR_SIGN_REWARD_CODE_ID");
                        adDialog.setDoubleCodeId("YOUR_SIGN_DOUBLE_CODE_ID");
                        // Finishing the doubling ad inside the dialog calls showDoubleReward with
                        // the same amount that was just granted.
                        adDialog.setRewardCallback(new RewardCallback() {
                            @Override
                            public void onRewarded() {
                                showDoubleReward(result == null ? 0 : result);
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        adDialog.show();
                        adDialog.setTitle("签到奖励");
                        // Clears the auto-sign setting so that later renders do not call signIn
                        // automatically.
                        AppSettings.disableAutoSign();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //统计外部
                StatReporter.reportSignIn(1, position, 3);

                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Makes the top button clickable again after a failure so that the user
                        // can retry.
                        ivBtn.setClickable(true);
                        Toast.makeText(getContext(), "签到失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }

    /**
     * Requests the extra coins after the doubling ad. The success dialog is shown only when the
     * response is non-null and isRet is true. A false result and a transport failure both end in
     * the same toast.
     */
    private void showDoubleReward(final int coins) {
        CoinApi taskApi = new CoinApi();
        taskApi.addPlaceGolds(coins, 2042, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isRet()) {
                            CoinAdDialog coinAdDialog = new CoinAdDialog(getActivity());
                            coinAdDialog.setAdCodeId("");
                            coinAdDialog.setCoinNum(coins);
                            coinAdDialog.show();
                            coinAdDialog.setTitle("签到翻倍奖励");
                        } else {
                            ToastUtils.showToast(getContext(), "翻倍奖励领取失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getContext(), "翻倍奖励领取失败");
                    }
                });
            }
        });

    }

    /**
     * 补签
     *
     * @param id
     */
    private void supplementSign(final Integer id, final Integer coins, final int position) {
        //统计外部
        StatReporter.reportSignIn(2, position, 1);

        //全屏广告
        FullScreenAdManager.getInstance().showAd(new RewardCallback() {
            @Override
            public void onRewarded() {
                // The sign request is sent only after the full-screen ad grants its reward.
                // Closing the ad without a reward does nothing.
                CoinApi taskApi = new CoinApi();
                taskApi.sign(id + "", coins, new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StatReporter.reportSignIn(2, position, 2);

                                loadSignInList();

                                CoinRewardAdDialog adDialog = new CoinRewardAdDialog(getActivity());
                                // The dialog shows the coins passed in by the caller, not the
                                // server's result, and a null is shown as 0.
                                adDialog.setCoinCount(coins == null ? 0 : coins);
                                adDialog.setAdSlotId("YOUR_SUPPLEMENT_SIGN_CODE_ID");
                                adDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        StatReporter.reportSignIn(2, position, 3);

                        if (getActivity() == null || getActivity().isFinishing()) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getContext(), "补签失败");
                            }
                        });
                    }
                });
            }

            @Override
            public void onClose() {

            }
        });

        // The reward callback is registered before show is called, so the onRewarded above is in
        // place before the ad appears.
        FullScreenAdManager.getInstance().show(getActivity());
    }


    /**
     * Applies a fixed two-hour cooldown to the apple task. The countdown uses the hours format
     * because the remaining time can be more than 60 minutes.
     */
    private void updateAppleTask() {
        long lastAppleTime = AppSettings.getLastAppleTime();

        long now = System.currentTimeMillis();

        long elapsed = now - lastAppleTime;
        // 1000 × 60 × 120 = 7200000 ms, which is two hours. The comparison is strict, as in the
        // watch-video check.
        if (elapsed > 1000 * 60 * 120) {
            rlApple.setClickable(true);
            tvApple.setBackgroundResource(R.drawable.shape_task_to_finish);
            tvApple.setText("去完成");
        } else {
            tvApple.setBackgroundResource(R.drawable.shape_task_cannot_finish);
            rlApple.setClickable(false);

            if (appleCountdown != null) {
                appleCountdown.cancel();
                appleCountdown = null;
            }
            appleCountdown = CountDownHelper.create();
            appleCountdown.setIntervalMillis(1000);
            appleCountdown.setTotalMillis(lastAppleTime + 1000 * 60 * 120 - System.currentTimeMillis());
            appleCountdown.setFinishListener(new CountDownHelper.FinishListener() {
                @Override
                public void onFinish() {
                    try {
                        rlApple.setClickable(true);
                        tvApple.setBackgroundResource(R.drawable.shape_task_to_finish);
                        tvApple.setText("去完成");
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            appleCountdown.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        tvApple.setText(formatHoursMinutesSeconds((int) (millisUntilFinished / 1000)));
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
            appleCountdown.start();
        }
    }

    /**
     * Shows or hides the step-game award row. It returns early when the reward is 0 and hides the
     * row when an award is already marked as matched. Otherwise it asks StepGameApi.
     */
    private void refreshStepGameAward() {
        final int stepAward = PrefsManager.getInstance().getInt("stepGameReward", 0);
        // With stepGameReward at 0 the row keeps whatever visibility it already had.
        if (stepAward == 0) {
            return;
        }

        // The matched flag is stored locally, so once it is set no further register call is made
        // from this method.
        if (AppSettings.hasMatchedAward()) {
            rlTaskMatchAward.setVisibility(View.GONE);
            return;
        }
        StepGameApi stepGameApi = new StepGameApi();
        //注意：匹配是否有完成和未领取，用字符
        stepGameApi.register(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏
                        AppSettings.setMatchedAward();
                        rlTaskMatchAward.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMsg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button text set here is also the key that clickStepGameAward
                        // compares against, so these strings must match there exactly. Any other
                        // error message leaves the row unchanged.
                        if ("未报名".equals(errorMsg)) {
                            tvStepGameAwardBtn.setText("立即报名");
                            rlTaskMatchAward.setVisibility(View.VISIBLE);
                        } else if ("未领取".equals(errorMsg)) {
                            tvStepGameAwardBtn.setText("立刻领取");
                            rlTaskMatchAward.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses the action from the current button text: it switches to the game tab to sign up,
     * claims the stepGameReward amount, or hides the row for any other text.
     */
    @OnClick
    public void clickStepGameAward() {
        final int stepAward = PrefsManager.getInstance().getInt("stepGameReward", 0);
        if (stepAward == 0) {
            return;
        }
        if (tvStepGameAwardBtn != null) {
            if ("立即报名".equals(tvStepGameAwardBtn.getText().toString())) {
                //去报名
                if (getActivity() instanceof WXEntryActivity) {
                    ((WXEntryActivity) getActivity()).showGameTab();
                }
            } else if ("立刻领取".equals(tvStepGameAwardBtn.getText().toString())) {
                //领取
                StepGameApi stepGameApi = new StepGameApi();
                // On success the award is marked as matched before the dialog is shown, so later
                // refreshes keep the row hidden. A failure shows nothing.
                stepGameApi.claimReward(stepAward, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //隐藏
                                AppSettings.setMatchedAward();
                                rlTaskMatchAward.setVisibility(View.GONE);

                                CoinRewardAdDialog adDialog = new CoinRewardAdDialog(getActivity());
                                adDialog.setAdSlotId("YOUR_STEP_GAME_REWARD_CODE_ID");
                                adDialog.setCoinCount(stepAward);
                                adDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                    }
                });
            } else {
                // Any other button text, including the layout's own text before a refresh has set
                // it, just hides the row.
                rlTaskMatchAward.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels both timers so that their listeners stop touching views after the fragment is
     * destroyed, and it releases the ad manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adManager != null) {
            adManager.destroy();
        }
        if (watchVideoCountdown != null) {
            watchVideoCountdown.cancel();
        }
        if (appleCountdown != null) {
            appleCountdown.cancel();
        }
    }
}
