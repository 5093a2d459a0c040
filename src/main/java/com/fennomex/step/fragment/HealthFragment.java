/*
 * Builds the home health screen: today's step progress with derived distance, calories and active
 * time, plus several coin-reward entry points. View setup reads the "ad" preference and other
 * flags from PrefsManager to decide which buttons, ads and labels appear. onResume fills the step
 * views from AppSettings and then asks StepApi for server steps, which can only raise the local
 * count. Reward flows such as the hourly time award, the floating page coins and the step exchange
 * each call a server API, check that the activity is still alive, then post their dialogs or
 * toasts with runOnUiThread. A chain of reward dialogs can credit a further amount through a
 * second CoinApi call. onDestroyView stops the countdown and animators that initView starts, and
 * onDestroy releases the ad loader and back-key helper.
 */
package com.fennomex.step.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.MainPageCoinBean;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lechuan.midunovel.view.FoxWallView;
import com.fennomex.ad.AftereDoubleInsertCardActivity;
import com.fennomex.step.R;
import com.fennomex.step.activity.InvateFriendActivity;
import com.fennomex.step.activity.StepExchangeActivity;
import com.fennomex.step.activity.WaterHisActivity;
import com.fennomex.step.activity.WheelSurfActivity;
import com.fennomex.step.activity.WordsActivity;
import com.fennomex.step.sport.SportActivity;
import com.fennomex.step.view.ColorArcProgressBar;
import com.fennomex.step_game.bean.UserSteps;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRouter;
import unnamed.AwardHowDialog;
import unnamed.BackKeyHelper;
import unnamed.OneSecondThrottle;
import unnamed.CoinApi;
import unnamed.PrefsManager;
import unnamed.CountDownHelper;
import unnamed.StatReporter;
import unnamed.HealthCoinPresenter;
import unnamed.LogUtil;
import unnamed.MainActivityInterface;
import unnamed.ResultCallback;
import unnamed.CoinRewardAdDialog;
import unnamed.RewardCallback;
import unnamed.GdtCoinAdDialog;
import unnamed.SpUtil;
import unnamed.StepApi;
import unnamed.AppSettings;
import unnamed.TaskCounter;
import unnamed.ToastUtils;
import unnamed.WaterInfoWrapper;
import unnamed.WaterDataManager;
import unnamed.CoinAdDialog;
import unnamed.WallViewAdLoader;
import unnamed.WatchVideoDialog;

/**
 * Fields marked with BindView are injected views and exist only while the view is bound, so code
 * that can run outside that window, such as refreshData and refreshExchange, first checks a view
 * field for null.
 */
@SuppressLint("ValidFragment")
public class HealthFragment extends BaseFragment implements OnChartValueSelectedListener, OnClickListener {

    /**
     * This and the next two labels are the floating coins: setMainCoins fills them by coin index
     * 0, 1 and 2 and stores each coin bean as the view tag, which clickCoins reads back when one
     * is tapped.
     */
    @BindView(R.id.iv_first)
    TextView iv1;

    @BindView(R.id.iv_second)
    TextView iv2;

    @BindView(R.id.iv_third)
    TextView iv3;

    /**
     * The text of this label also acts as state: clickTimeAward compares it with the claim caption
     * to choose between claiming and showing the explanation dialog, so countdown text must never
     * equal that caption.
     */
    @BindView(R.id.step_view)
    TextView tvTimeAward;

    @BindView(R.id.invate_friend)
    LinearLayout llInviteFriend;

    @BindView(R.id.tv_coin)
    TextView tvStep;

    /**
     * Shows the exchangeable coin count from syncSteps and is hidden in initView when the "ad"
     * preference is false.
     */
    @BindView(R.id.tv_canexchange)
    TextView tvCanExchange;

    @BindView(R.id.tv_time_h)
    TextView tvTimeH;

    @BindView(R.id.tv_time_m)
    TextView tvTimeM;

    @BindView(R.id.step_exchange)
    TextView tvStepExchange;

    @BindView(R.id.center_ad_container)
    LinearLayout llCenterAdContainer;

    @BindView(R.id.rl_water_big)
    RelativeLayout rlWaterBig;

    @BindView(R.id.sign_Button)
    LinearLayout llSign;

    @BindView(R.id.word_Button)
    LinearLayout llWords;

    @BindView(R.id.coinDoubleLin)
    LinearLayout llDouble;

    @BindView(R.id.get_more)
    ImageView ivQuickTask;

    @BindView(R.id.wheel_surf)
    ImageView ivWheel;

    @BindView(R.id.red_pkg)
    LinearLayout llRedPkgHome;

    @BindView(R.id.exchange_red_pkg)
    ImageView ivAddRedPkg;

    @BindView(R.id.fw_red_pkg)
    FoxWallView redPkgView;

    /**
     * The arc's maximum is the daily step plan and its current value is today's step count, both
     * set in refreshData and raised again by syncSteps.
     */
    @BindView(R.id.step_arc)
    ColorArcProgressBar stepArcView;

    @BindView(R.id.tv_today)
    TextView tvTodayCount;

    @BindView(R.id.tv_cal)
    TextView tvCal;

    @BindView(R.id.tv_magic_step_dis)
    TextView tvDis;

    @BindView(R.id.tv_step_target)
    TextView tvTarget;

    @BindView(R.id.tv_today_less)
    TextView tvTodayLess;

    @BindView(R.id.tv_next_water_time)
    TextView tvNextWaterTime;

    @BindView(R.id.tv_today_exchanged)
    TextView tvExchange;

    private String logTag = "HealthFragment";

    int resumeCount = 0;
    /**
     * Only one countdown exists at a time: startAwardTimer cancels the previous helper before
     * making a new one, and onDestroyView cancels it as well.
     */
    private CountDownHelper mCountDownHelper;
    /**
     * Holds every animator started by animateView so onDestroyView can cancel them all; entries
     * are added on the handler's thread when each delayed start runs.
     */
    private final List<ValueAnimator> mAnimators = new ArrayList<>();
    /**
     * Replaced on every call to showCoinDouble, so it only ever refers to the most recent coin
     * dialog.
     */
    private CoinRewardAdDialog mResultDialog;

    private HealthCoinPresenter mHealthCoinPresenter;

    private WallViewAdLoader mWallViewAdLoader;
    private SpUtil mSpUtil;
    private BackKeyHelper backKeyHelper;
    /**
     * Static and created with no explicit looper, so it posts to the looper of the thread that
     * first initialises the class; its delayed runnables hold the target view until they run.
     */
    private static Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The presenter, wall-ad loader and back-key helper are created again on every view
        // creation, before the base implementation returns the view.
        Log.i(logTag, "onCreateView: ");
        mHealthCoinPresenter = new HealthCoinPresenter(this);
        mWallViewAdLoader = new WallViewAdLoader();
        backKeyHelper = new BackKeyHelper();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logTag, "onCreate: ");
    }

    /**
     * Order of setup: coin bobbing, award countdown, red packet area, centre buttons, back-key
     * helper, then visibility rules taken from preferences. The "ad" flag defaults to false, so
     * with no stored value the exchange labels stay hidden and the double-steps button is never
     * shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        Log.i(logTag, "initView: ");

        // The second number is a top position in pixels: the first coin bobs from 130 down to 180,
        // the other two from 430 down to 480.
        animateView(iv1, 130);
        animateView(iv2, 430);
        animateView(iv3, 430);

        animateView(tvStepExchange, 120);
        // Decides at once whether the award label shows the claim caption or a running countdown.
        startAwardTimer();
        setupRedPkg();
        setupCenterButtons();

        // backKeyHelper is created in onCreateView, so the null check only matters if this runs
        // without it.
        if (backKeyHelper != null) {
            backKeyHelper.init(getActivity());
        }

        tvExchange.setText("每日运动");


        // The sign button is always shown here and pulses through the repeating scale animation.
        llSign.setVisibility(View.VISIBLE);
        llSign.startAnimation(createScaleAnimation());

        // Without the "ad" flag both the exchangeable-coins label and the exchange button are
        // hidden, which leaves checkStepExchange unreachable from this screen.
        if (!PrefsManager.getInstance().getBoolean("ad", false)) {
            tvCanExchange.setVisibility(View.GONE);
            tvStepExchange.setVisibility(View.GONE);
        }

        // The words button is shown only for a stored positive reward; with 0 or no value it keeps
        // its layout visibility.
        if (PrefsManager.getInstance().getInt("wordsGolds", 0) > 0) {
            llWords.setVisibility(View.VISIBLE);
        }

        refreshExchange();

        // The double-steps button appears only when ads are on and doubling is not yet enabled. A
        // rewarded ad hides it and enables doubling; closing the ad early leaves it visible for
        // another try.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            if (!AppSettings.canDouble()) {
                llDouble.setVisibility(View.VISIBLE);
                llDouble.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionRouter.getInstance().setCodeId("YOUR_DOUBLE_STEP_AD_ID")
                                .setCallback(new RewardCallback() {
                                    @Override
                                    public void onRewarded() {
                                        llDouble.setVisibility(View.GONE);
                                        AppSettings.enableDouble();
                                    }

                                    @Override
                                    public void onClose() {
                                    }
                                })
                                .show(getActivity());
                    }
                });
            }
        }
    }

    /**
     * Visibility hints can arrive before the view exists; refreshTasks creates the presenter
     * itself in that case, and refreshExchange returns early on a missing view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            getActivity();
            resumeCount++;
            refreshTasks();
            refreshExchange();
        }
    }

    private void refreshExchange() {
        if (tvStepExchange == null) return;
    }

    /**
     * Every resume re-reads local step figures and starts a new server sync through refreshData.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        resumeCount++;
        refreshExchange();
    }

    /**
     * Forwards the tap to the wall view so both views share one click behaviour; nothing happens
     * if the wall view is not bound.
     */
    @OnClick(R.id.exchange_red_pkg)
    public void clickAddRedPkg(View v) {
        if (redPkgView != null) redPkgView.onClick(v);
    }

    @OnClick(R.id.wheel_surf)
    public void clickWheelSurf() {
        WheelSurfActivity.start(getActivity(), 1);
    }

    /**
     * Two layouts depend on the "ad" flag. With it, the red-packet and button images load, the
     * quick-task button is hidden and the invite entry shows. Without it, the water area, invite
     * entry and wall view are hidden and the quick-task button shows. The quick-task listener is
     * attached in both cases.
     */
    public void setupCenterButtons() {
        // The centre container is made visible whichever branch runs below.
        llCenterAdContainer.setVisibility(View.VISIBLE);
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            Glide.with(getActivity()).load(R.mipmap.ic_add_red_pkg)
                    .fitCenter().into(ivAddRedPkg);

            Glide.with(getContext())
                    .load(R.mipmap.center_button_befault)
                    .into(ivWheel);

            Glide.with(getContext())
                    .load(R.mipmap.center_button_befault)
                    .into(ivQuickTask);

            ivQuickTask.setVisibility(View.GONE);
            llInviteFriend.setVisibility(View.VISIBLE);

        } else {
            rlWaterBig.setVisibility(View.GONE);
            llInviteFriend.setVisibility(View.GONE);
            Glide.with(getContext())
                    .load(R.mipmap.center_button_befault)
                    .into(ivQuickTask);

            ivQuickTask.setVisibility(View.VISIBLE);
            redPkgView.setVisibility(View.GONE);
        }


        // Opens the same wheel screen, with the same argument, as clickWheelSurf.
        ivQuickTask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelSurfActivity.start(getActivity(), 1);
            }
        });
    }

    /**
     * The hosting activity must implement MainActivityInterface, or the cast throws
     * ClassCastException.
     */
    @OnClick(R.id.upgrade_more_task)
    public void toMoreTask() {
        ((MainActivityInterface) getActivity()).selectThirdTab();
    }

    /*
    领取的逻辑
     */
    private void startAwardTimer() {
        // The award can be claimed once an hour, timed from the stored last-claim time. When more
        // than 3,600,000 ms have passed, the label shows the claim caption and no timer starts.
        // Otherwise the remaining time is 3,600,000 + last − now. A claim 15 minutes ago (900,000
        // ms) leaves 2,700,000 ms, and the label counts down from 45:00.
        long lastTime = AppSettings.getLastAwardTime();

        // An elapsed time of exactly one hour goes to the countdown branch, with a total of 0 ms.
        if ((System.currentTimeMillis() - lastTime) > 60 * 60 * 1000) {
            tvTimeAward.setText("领取时段奖励");
            return;
        } else {

            if (mCountDownHelper != null) {
                mCountDownHelper.cancel();
            }

            mCountDownHelper = CountDownHelper.create();
            mCountDownHelper.setIntervalMillis(1000L);
            mCountDownHelper.setTotalMillis(60 * 60 * 1000 + lastTime - System.currentTimeMillis());
            // When the countdown ends the claim caption comes back, so the next tap claims;
            // exceptions from touching the label are logged instead of thrown.
            mCountDownHelper.setFinishListener(new CountDownHelper.FinishListener() {
                @Override
                public void onFinish() {
                    try {
                        tvTimeAward.setText("领取时段奖励");
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });
            mCountDownHelper.setTickListener(new CountDownHelper.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Milliseconds are truncated to whole seconds: 2,699,400 ms gives 2699 s,
                        // which formatTime shows as "44:59".
                        int seconds = (int) (millisUntilFinished / 1000);
                        tvTimeAward.setText(formatTime(seconds));
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });
            mCountDownHelper.start();
        }
    }

    @OnClick(R.id.step_view)
    public void clickTimeAward(TextView v) {

        // Taps that come too quickly after the previous one are ignored.
        if (OneSecondThrottle.isRapidTap()) return;

        // The label text decides the branch, so while a countdown is running a tap opens the
        // explanation dialog instead of claiming.
        if ("领取时段奖励".equals(v.getText().toString())) {
            claimTimeAward();
        } else {
            new AwardHowDialog(getActivity()).show();
        }
    }

    /**
     * The amount comes from the "timeGolds" preference, with a default of 10, and is credited
     * under place code 2012. On a positive response a reward dialog opens, the claim time is
     * stored and the countdown restarts. If the dialog's reward callback fires, showAwardDialog
     * credits the same amount once more.
     */
    private void claimTimeAward() {
        int coins = PrefsManager.getInstance().getInt("timeGolds", 10);
        StatReporter.reportTimedReward();
        new CoinApi().addPlaceGolds(coins, 2012, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The response may arrive after the screen has closed, so nothing is posted once
                // the activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The task counter goes up on every success callback, before the response
                        // flag is checked.
                        TaskCounter.getInstance(getContext()).add(1);
                        if (response != null && response.isRet()) {
                            CoinRewardAdDialog dialog = new CoinRewardAdDialog(getActivity());
                            dialog.setAdSlotId("YOUR_TIME_AWARD_AD_SLOT_ID");
                            dialog.setDoubleCodeId("YOUR_TIME_AWARD_DOUBLE_AD_ID");
                            dialog.setCoinCount(coins);
                            dialog.setRewardCallback(new RewardCallback() {
                                @Override
                                public void onRewarded() {
                                    showAwardDialog(coins);
                                }

                                @Override
                                public void onClose() {

                                }

                            });
                            dialog.show();
                            // The claim time must be stored before startAwardTimer runs, so that
                            // the timer sees a fresh time and starts a full hour; with the order
                            // swapped the label would show the claim caption again.
                            AppSettings.setLastAwardTime();
                            startAwardTimer();
                        } else {
                            ToastUtils.show(getContext(), "奖励领取失败");
                        }


                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // This path checks only for a null activity, not for one that is finishing.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), "奖励领取失败");
                    }
                });
            }
        });
    }

    /**
     * Credits the given amount again under place code 2047 and shows a result dialog with that
     * amount; a failure shows nothing.
     */
    private void showAwardDialog(int coins) {
        new CoinApi().addPlaceGolds(coins, 2047, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoinAdDialog dialog = new CoinAdDialog(getActivity());
                        dialog.setAdCodeId("");
                        dialog.setCoinNum(coins);
                        dialog.show();
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }

        });

    }

    /**
     * Reached from the reward callback in showCoinDouble. It credits the coins under place code
     * 2017, then on a positive response shows one of two final dialogs, chosen by the
     * "adGoldsType" preference.
     */
    private void doubleReward(int coins) {
        new CoinApi().addPlaceGolds(coins, 2017, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.isRet()) {

                            if (PrefsManager.getInstance().getBoolean("adGoldsType", false)) {
                                String posId = PrefsManager.getInstance().getString("adGolds", "");
                                GdtCoinAdDialog rewardDialog = new GdtCoinAdDialog(getActivity());
                                rewardDialog.setActivity(getActivity());
                                rewardDialog.setCoinCount(coins);
                                rewardDialog.setPosId(posId);
                                rewardDialog.show();
                            } else {
                                //最终的dialog
                                CoinAdDialog dialogFur = new CoinAdDialog(getActivity());
                                dialogFur.setAdCodeId("");
                                dialogFur.setCoinNum(coins);

                                // randomValue is an integer from 0 to 9, so the insert screen is
                                // armed with probability adWeight/10. A weight of 3 matches values
                                // 0, 1 and 2, for 30%; the default 0 never matches, and 10 or more
                                // always does. It also needs a day other than the first and the
                                // "ad" flag.
                                int randomValue = (int) (Math.random() * 10);
                                int adWeight = PrefsManager.getInstance().getInt("afterDoubleInsertRange", 0);
                                if (randomValue < adWeight && !AppSettings.isFirstDay() && PrefsManager.getInstance().getBoolean("ad", false)) {
                                    dialogFur.setDoubleClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Either button dismisses the dialog before it opens
                                            // the insert activity, so the dialog is not left
                                            // behind it.
                                            dialogFur.dismiss();
                                            Intent intent = new Intent(getActivity(), AftereDoubleInsertCardActivity.class);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                    dialogFur.setCloseListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogFur.dismiss();
                                            Intent intent = new Intent(getActivity(), AftereDoubleInsertCardActivity.class);
                                            getActivity().startActivity(intent);

                                        }
                                    });

                                }

                                dialogFur.show();
                            }
                        } else {
                            ToastUtils.show(getContext(), "翻倍奖励领取失败");
                        }

                       

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), "翻倍奖励领取失败");
                    }
                });
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The wall ad loads only when both the loader and the view exist, but the red-packet container
     * is shown whenever the preference is true.
     */
    private void setupRedPkg() {
        mSpUtil = new SpUtil(getActivity());


        if (PrefsManager.getInstance().getBoolean("homeZhbEnable", false)) {
            if (mWallViewAdLoader != null && redPkgView != null) {
                mWallViewAdLoader.loadAd(redPkgView);
            }
            llRedPkgHome.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns before the view is bound. The arc's maximum is set before its current value, and the
     * time texts come from the step conversions below. After the local figures are shown,
     * syncSteps asks the server for a possibly higher count.
     */
    private void refreshData() {
        if (tvTodayCount == null) return;

        mSpUtil = new SpUtil(getActivity());
        int targetNum = AppSettings.getStepPlan();
        tvTodayCount.setText("" + AppSettings.getStepNum());
        stepArcView.setMaxValues(targetNum);
        stepArcView.setCurrentValues(AppSettings.getStepNum());
        tvTarget.setText("/" + targetNum);
        tvCal.setText(formatCalories(AppSettings.getStepNum()));
        tvDis.setText(formatDistance(AppSettings.getStepNum()));
        tvTimeM.setText(stepsToMinutes(AppSettings.getStepNum()));
        tvTimeH.setText(stepsToHours(AppSettings.getStepNum()));

        WaterInfoWrapper bean = WaterDataManager.getInstance(getContext()).getSummary();
        // The water texts change only when the summary, its info and its time string are all
        // present; otherwise they keep their previous values.
        if (bean != null && bean.getWaterInfo() != null && bean.getWaterInfo().getTimeStr() != null) {
            tvNextWaterTime.setText(bean.getWaterInfo().getTimeStr());
            tvTodayLess.setText(bean.getLessSignCount() + " 次");
        }
        syncSteps();
    }

    /**
     * Asks the server for today's steps and exchangeable coins, and applies the result on the UI
     * thread once the activity is still alive; a failure leaves the local figures as they are.
     */
    private void syncSteps() {
        new StepApi().fetchSteps(new ResultCallback<UserSteps>() {

            @Override
            public void onSuccess(UserSteps steps) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (steps != null) {

                            // Server steps only ever raise the local count and never lower it. The
                            // derived texts are recomputed from AppSettings after it is updated.
                            if (steps.getStep() > AppSettings.getStepNum()) {
                                stepArcView.setCurrentValues(steps.getStep());
                                tvTodayCount.setText("" + steps.getStep());

                                AppSettings.setStepNum(steps.getStep());
                                tvTarget.setText("/" + AppSettings.getStepPlan());

                                tvCal.setText(formatCalories(AppSettings.getStepNum()));
                                tvDis.setText(formatDistance(AppSettings.getStepNum()));

                                tvTimeM.setText(stepsToMinutes(AppSettings.getStepNum()));
                                tvTimeH.setText(stepsToHours(AppSettings.getStepNum()));
                            }
                            // A negative count from the server is stored back as 0 before display,
                            // so -5 shows as 0 coins.
                            int canChangeGolds = steps.getCanChangeGolds();

                            if (canChangeGolds < 0) {
                                steps.setCanChangeGolds(0);
                            }

                            tvCanExchange.setText("可兑换" + steps.getCanChangeGolds() + "金币");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @OnClick(R.id.sign_Button)
    public void openResign() {
        startActivity(new Intent(getActivity(), WaterHisActivity.class));
    }

    @OnClick(R.id.word_Button)
    public void openWords() {
        startActivity(new Intent(getActivity(), WordsActivity.class));
    }

    @OnClick(R.id.invate_friend)
    public void toInvite() {
        startActivity(new Intent(getActivity(), InvateFriendActivity.class));
    }

    @OnClick(R.id.sync_wx_step)
    public void onSyncWxStepClick() {
        startActivity(new Intent(getActivity(), SportActivity.class));
    }

    @OnClick(R.id.step_exchange)
    public void onStepExchangeClick() {
        checkStepExchange();
    }

    public void clickStep() {
        startActivity(new Intent(getActivity(), StepExchangeActivity.class));
    }


    /**
     * The local step count picks the path. Counts from 10 to 1499 exchange directly, 1500 or more
     * require a rewarded video first, and 0 to 9 show a toast asking the user to sync steps. For
     * example 9 gives the toast, 10 exchanges directly and 1500 opens the video dialog.
     */
    private void checkStepExchange() {

        int steps = AppSettings.getStepNum();
        if (steps > 9 && steps < 1500) {
            loadExchangeGolds();
        } else if (steps >= 1500) {
            WatchVideoDialog dialog = new WatchVideoDialog(getActivity());
            dialog.show();
            dialog.setWatchVideoListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionRouter.getInstance().setCallback(new RewardCallback() {
                        @Override
                        public void onRewarded() {
                            // After the reward the prompt is dismissed and the exchange runs;
                            // closing the ad without a reward leaves the prompt open.
                            if (dialog != null) dialog.dismiss();
                            loadExchangeGolds();
                        }

                        @Override
                        public void onClose() {

                        }
                    }).setCodeId("YOUR_STEP_EXCHANGE_AD_ID").show(getActivity());
                }
            });
        } else {
            ToastUtils.show(getActivity(), "请先同步微信步数");
        }
    }

    /**
     * The server returns the coin amount for the exchange, which is shown in a reward dialog; on
     * failure the server message is shown as a toast.
     */
    private void loadExchangeGolds() {
        new StepApi().fetchExchangeGolds(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer coins) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        CoinRewardAdDialog dialog = new CoinRewardAdDialog(getActivity());

                        dialog.setAdSlotId("");
                        dialog.setCoinCount(coins);
                        dialog.show();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtils.show(getActivity(), "" + msg);
                    }
                });
            }
        });
    }
    /**
     * The presenter is created on demand because a visibility hint can come before onCreateView;
     * it is given this fragment and asked to load the coin list.
     */
    private void refreshTasks() {
        if (mHealthCoinPresenter == null) {
            mHealthCoinPresenter = new HealthCoinPresenter(this);
        }
        mHealthCoinPresenter.loadCoinList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The helpers created in onCreateView are released here, when the fragment itself is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWallViewAdLoader != null) {
            mWallViewAdLoader.release();
        }

        if (backKeyHelper != null) {
            backKeyHelper.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }


    /**
     * The "mainCoinDoubleRange" preference, with a default of 100, sets the dialog's double ratio.
     * A "mainCoinDoubleType" of 1 picks the alternate double ad id, and any other value picks the
     * default one. When the reward callback fires, doubleReward credits the same coin amount.
     */
    private void showCoinDouble(int coins) {

        int rate = PrefsManager.getInstance().getInt("mainCoinDoubleRange", 100);
        int coinDoubleType = PrefsManager.getInstance().getInt("mainCoinDoubleType", 0);

        mResultDialog = new CoinRewardAdDialog(getActivity());
        mResultDialog.setCoinCount(coins);

        mResultDialog.setDoubleRatio(rate);
        if (coinDoubleType == 1) {
            mResultDialog.setDoubleCodeId("YOUR_COIN_DOUBLE_ALT_AD_ID");
        } else {
            mResultDialog.setDoubleCodeId("YOUR_COIN_DOUBLE_AD_ID");
        }
        mResultDialog.setRewardCallback(new RewardCallback() {
            @Override
            public void onRewarded() {
                doubleReward(coins);
            }

            @Override
            public void onClose() {

            }
        });
        mResultDialog.setAdSlotId("YOUR_COIN_AD_SLOT_ID");
        mResultDialog.show();
    }


    /**
     * backKeyHelper is created in onCreateView, so this must not be called before the view has
     * been created.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return backKeyHelper.handleKey(keyCode, event);

    }

    /**
     * Fills the floating coins on the UI thread. Each non-null bean with index 0, 1 or 2 makes its
     * label visible and sets its tag. Index 2 shows "?" instead of the amount, and other indexes
     * are ignored. If two beans share an index the later one wins, and a null or empty list leaves
     * the labels unchanged.
     */
    public void setMainCoins(List<MainPageCoinBean> coins) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (coins != null && coins.size() > 0) {
                    StatReporter.reportPageCoins("2", coins.size());
                    for (int i = 0; i < coins.size(); i++) {
                        if (coins.get(i) != null && coins.get(i).getIndex() == 0) {
                            if (coins.get(i) != null) {
                                iv1.setVisibility(View.VISIBLE);
                                iv1.setTag(coins.get(i));
                                iv1.setText("" + coins.get(i).getCoins());
                            }
                        }
                        if (coins.get(i) != null && coins.get(i).getIndex() == 1) {
                            if (coins.get(i) != null) {
                                iv2.setVisibility(View.VISIBLE);
                                iv2.setTag(coins.get(i));
                                iv2.setText("" + coins.get(i).getCoins());
                            }
                        }
                        if (coins.get(i) != null && coins.get(i).getIndex() == 2) {
                            if (coins.get(i) != null) {
                                iv3.setVisibility(View.VISIBLE);
                                iv3.setTag(coins.get(i));
                                iv3.setText("?");
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * A label with no coin tag does nothing. The label is hidden before the request is sent, so a
     * second tap cannot claim the same coin again. On success the double-reward dialog opens for
     * the coin's amount; on failure the label stays hidden and the server message is shown.
     */
    @OnClick({R.id.iv_third, R.id.iv_second, R.id.iv_first})
    public void clickCoins(View v) {
        if (OneSecondThrottle.isRapidTap()) return;
        if (v.getTag() instanceof MainPageCoinBean) {
            StatReporter.reportPageCoins("4", -1);
            MainPageCoinBean coin = (MainPageCoinBean) v.getTag();
            v.setVisibility(View.GONE);
            new CoinApi().addMainPageCoin(coin.getCoinUniq(), new ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    if (getActivity() == null || getActivity().isFinishing()) return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showCoinDouble(coin.getCoins());
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int i, String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getContext(), msg == null ? "" : msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * The start is delayed by 100 plus a random 1 to 500 ms, so between 101 and 600 ms, which
     * staggers the labels so they do not bob in step.
     */
    private void animateView(final View v, final int baseTop) {
        int random = (int) (Math.random() * 500 + 1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // baseTop is a top position in pixels. The view moves between it and 50 px
                // lower, 700 ms each way, reversing for 1000 repeats. Because layout() is set
                // directly, a layout pass can put the view back at its laid-out position until the
                // next animation update.
                ValueAnimator animator = ValueAnimator.ofInt(baseTop + 0, baseTop + 50);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatorValue = (int) animation.getAnimatedValue();
                        v.layout(v.getLeft(), animatorValue, v.getRight(), animatorValue + v.getHeight());
                    }
                });
                animator.setDuration(700);
                animator.setRepeatCount(1000);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                mAnimators.add(animator);
            }
        }, 100 + random);

    }


    /**
     * Shows minutes within the hour and seconds, both padded to two digits, and drops whole hours:
     * 3725 s gives 125 s past the hour, which is "02:05". The countdown is never longer than an
     * hour, so nothing is lost there.
     */
    public static String formatTime(int seconds) {
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        String strMinute = (minute < 10 ? "0" + minute : minute) + "";
        String strSecond = (second < 10 ? ("0" + second) : second) + "";
        return strMinute + ":" + strSecond;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The countdown is cancelled so its tick and finish listeners stop writing to the
            // award label once the view is gone, and the bobbing animators (started again by
            // initView) are cancelled. Exceptions here are ignored.
            if (mCountDownHelper != null) {
                mCountDownHelper.cancel();
            }
            for (ValueAnimator animator : mAnimators) {
                animator.cancel();
            }
            mAnimators.clear();
            iv1.clearAnimation();
            iv2.clearAnimation();
            iv3.clearAnimation();
        } catch (Exception e) {
        }
    }

    /**
     * Pulses between 95% and 103% of full size around the view's centre, 500 ms each way. With 300
     * repeats there are 301 runs in all, about 150.5 seconds, after which it stops.
     */
    private Animation createScaleAnimation() {
        ScaleAnimation scaleAnim = new ScaleAnimation(
                0.95f, 1.03f, 0.95f, 1.03f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(300);
        scaleAnim.setDuration(500);
        return scaleAnim;
    }


    /**
     * Kilometres at 0.6 m per step, to two decimals: 10,000 steps give 6000 m, shown as "6.00".
     * String.format without a locale uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String formatDistance(long step) {
        float stepLength = 0.6f; // 平均步长为0.6米
        float distance = stepLength * step;
        float dis = distance / 1000;
        return String.format("%.2f", dis);
    }

    /**
     * Calories are 60 × distance in metres × 1.036 / 1000: 10,000 steps give 6000 m, so 372.96,
     * shown as "373.0".
     */
    public static String formatCalories(long step) {

        float stepLenth = 0.6f;
        float weight = 60.0f;  // 默认的体重设置为60Kg
        float db = 1.036f; // 能量消耗系数
        float distance = step * stepLenth;  //单位：米
        float cal = weight * distance * db / 1000;
        return String.format("%.1f", cal);
    }

    /**
     * The formula works out to about 0.612 active seconds per step, and the cast truncates. 7,000
     * steps give about 4284 s, which is "1" hour; stepsToMinutes gives "11" for the same count.
     * Any exception is logged and "0" is returned.
     */
    public static String stepsToHours(int step) {
        try {
            // 步数换算成运动秒数
            double seconds = 76.5 * step * 0.00001 / 4.5 * 60 * 60;
            return secondsToHours((int) seconds);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "0";
    }

    /**
     * Uses the same seconds as stepsToHours but returns only the minutes left after whole hours.
     */
    public static String stepsToMinutes(int step) {
        try {
            // 步数换算成运动秒数
            double seconds = 76.5 * step * 0.00001 / 4.5 * 60 * 60;
            return secondsToMinutes((int) seconds);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "0";
    }

    /**
     * Whole hours, truncated: 4284 s gives "1".
     */
    public static String secondsToHours(int s) {
        return s / 3600 + "";
    }

    /**
     * Minutes left over after whole hours: 4284 % 3600 = 684, and 684 / 60 gives "11".
     */
    public static String secondsToMinutes(int s) {
        return s % 3600 / 60 + "";
    }


}
