/*
 * Shows today's list of sports tasks, with a header card for the task in progress, and moves each
 * task through its states by server calls. loadSports fetches a SportsResponse; showSports stores
 * it, fills the adapter and, while a sport is running, starts a countdown whose end triggers one
 * reload. Tapping a row starts a task (state 0 to 1, only when nothing is running), claims a
 * finished one (state 2) by marking it 3 and crediting coins, or shows a message. The speed button
 * calls addSpeed, optionally after a rewarded ad, and then reloads. Any load failure or empty list
 * shows a busy toast and closes the screen.
 */
package com.fennomex.step.sport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.BaseResponse;
import com.fennomex.step.R;
import com.fennomex.step.activity.BaseActivity;
import com.fennomex.step.bean.SportsResponse;
import com.fennomex.step.bean.UserSportsResponse;

import unnamed.ActionRouter;
import unnamed.CoinAdDialog;
import unnamed.CoinRewardAdDialog;
import unnamed.CountDownHelper;
import unnamed.CoinApi;
import unnamed.LogUtil;
import unnamed.OneSecondThrottle;
import unnamed.PrefsManager;
import unnamed.ResultCallback;
import unnamed.RewardCallback;
import unnamed.SpeedDialog;
import unnamed.SportsApi;
import unnamed.ToastUtils;
import unnamed.TtNativeExpressAdLoader;

public class SportActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    private SportAdapter adapter;
    private View headView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout floatBg;
    private TextView goldsText;
    private TextView nameText;
    private TextView timeText;
    private ImageView girlImage;
    private ImageView speedImage;
    /**
     * Holds the last good response; it is null until the first successful load, and the click
     * handlers use it to tell whether a sport is running.
     */
    private SportsResponse sportsResponse;
    /**
     * Only one countdown should run at a time: startCountdown cancels the old timer before
     * creating a new one, and onDestroy cancels it.
     */
    private CountDownHelper countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sport);
        initViews();
        loadSports();

    }


    private void initViews() {
        findViewById(R.id.iv_fg_sport_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.rcv_fg_sport_list);
        refreshLayout = findViewById(R.id.sr_fg_sport_ref);
        // Pull-to-refresh reloads the list; both load callbacks stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSports();
            }
        });
        // The adapter starts with no data; rows arrive through setNewData in showSports.
        adapter = new SportAdapter(R.layout.item_sport, null);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated with recyclerView as parent but not attached, so its layout
        // params come from the list; it is then handed to the adapter as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.head_sport, recyclerView, false);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // These views are looked up on headView rather than the activity, because they live inside
        // the adapter header.
        floatBg = headView.findViewById(R.id.lx_sport_float_bg_coin);
        goldsText = headView.findViewById(R.id.tv_fg_sport_golds);
        nameText = headView.findViewById(R.id.tv_fg_sport_name);
        timeText = headView.findViewById(R.id.tv_head_sport_time);
        girlImage = headView.findViewById(R.id.iv_head_sport_girl);
        speedImage = headView.findViewById(R.id.iv_fg_sport_sport_step_speed);
        speedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speeding up needs a running sport: with no response yet, or with sport type 0,
                // the user is told to exercise first.
                if (sportsResponse == null || sportsResponse.getSportType() == 0) {
                    ToastUtils.show(getApplicationContext(), "当前无运动，请现运动");
                    return;
                }

                if (OneSecondThrottle.isRapidTap()) {
                    return;
                }

                final SpeedDialog speedDialog = new SpeedDialog(SportActivity.this);
                speedDialog.setAddSpeedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OneSecondThrottle.isRapidTap()) {
                            return;
                        }

                        // With the ad preference on, speedUp runs only from onRewarded, so closing
                        // the ad early gives no speed-up; with it off, speedUp runs at once. The
                        // dialog is dismissed in both cases.
                        if (PrefsManager.getInstance().getBoolean("ad", false)) {
                            ActionRouter.getInstance().setCallback(new RewardCallback() {
                                @Override
                                public void onRewarded() {
                                    speedUp();
                                }

                                @Override
                                public void onClose() {

                                }
                            }).setCodeId("YOUR_SPEED_UP_AD_CODE_ID").show(SportActivity.this);
                        } else {
                            speedUp();
                        }
                        speedDialog.dismiss();
                    }
                });
                speedDialog.show();


            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds with two-digit padding. For example, 3725
     * gives 3725/3600 = 1, 125/60 = 2 and 3725%60 = 5, so "01:02:05". Hours are not capped, so
     * 360000 gives "100:00:00".
     */
    public static String formatTime(int time) {
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second >= 10 ? second : "0" + second);
    }

    /**
     * Created in startCountdown when the ad preference is on, and kept as a field so it outlives
     * that call.
     */
    TtNativeExpressAdLoader adLoader;

    public void startCountdown() {
        // Posted to the UI thread so the method can be called from any thread; the timer and
        // timeText are touched only there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeText.setVisibility(View.VISIBLE);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = CountDownHelper.create();
                countDownTimer.setIntervalMillis(1000);
                // getLessTime is treated as seconds and scaled to milliseconds: 90 becomes 90000
                // ms, ticking every 1000 ms.
                countDownTimer.setTotalMillis(sportsResponse.getLessTime() * 1000);
                countDownTimer.setFinishListener(new CountDownHelper.FinishListener() {
                    @Override
                    public void onFinish() {
                        try {
                            // needRefresh makes a finished countdown reload the list once;
                            // showSports sets it back to true when the reload still shows a
                            // running sport, which starts the next countdown.
                            if (needRefresh) {
                                loadSports();
                                needRefresh = false;
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                });
                countDownTimer.setTickListener(new CountDownHelper.TickListener() {
                    @Override
                    public void onTick(long millsUntilFinished) {
                        try {
                            // Remaining milliseconds are floored to whole seconds, so 59999 ms
                            // shows "00:00:59".
                            timeText.setText(formatTime((int) (millsUntilFinished / 1000)));
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                });
                countDownTimer.start();
            }
        });
        // An express ad is loaded each time a countdown starts, but only when the ad preference is
        // true.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            adLoader = new TtNativeExpressAdLoader("YOUR_NATIVE_EXPRESS_AD_CODE_ID", this);
            adLoader.loadAd(true);
        }
    }

    /**
     * Starts true and is cleared right after a countdown finish triggers a reload.
     */
    private boolean needRefresh = true;

    private void speedUp() {
        // Uses sportsResponse, which the speed button has already checked for null before this can
        // run.
        new SportsApi().addSpeed(sportsResponse.getUserSportId(), new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Replies can arrive after the screen closes, so each callback checks isFinishing
                // and isDestroyed before posting UI work.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "加速成功");
                        loadSports();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        ToastUtils.show(getApplicationContext(), "" + msg);
                    }
                });
            }
        });
    }

    /**
     * Every call sends a new request: success shows the data, failure closes the screen, and both
     * stop the refresh spinner.
     */
    public void loadSports() {
        new SportsApi().getUserSports(new ResultCallback<SportsResponse>() {
            @Override
            public void onSuccess(final SportsResponse response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSports(response);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBusyAndFinish();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    public void showSports(SportsResponse response) {
        // A null response or an empty list is handled like a failure, with a toast and finish; the
        // previous sportsResponse is kept.
        if (response == null || response.getTodaySports() == null || response.getTodaySports().size() == 0) {
            showBusyAndFinish();
            return;
        }
        this.sportsResponse = response;
        adapter.setNewData(response.getTodaySports());
        //如果运动类型为0 则浮动运动和条幅和倒计时隐藏
        if (response.getSportType() == 0) {
            floatBg.setVisibility(View.GONE);
        } else {
            floatBg.setVisibility(View.VISIBLE);
            goldsText.setText("" + response.getGolds());
            nameText.setText(response.getSportName());
            // Re-armed before each countdown so that its finish reloads once more.
            needRefresh = true;
            startCountdown();
        }
        //设置运动图标
        int sportIcon = getSportIcon(response.getSportType());
        girlImage.setImageResource(sportIcon);
    }

    /**
     * Used for every load failure as well, so a network error closes the activity rather than
     * leaving an empty list.
     */
    private void showBusyAndFinish() {
        ToastUtils.show(getApplicationContext(), "当前运动人数较多，请稍后再来试试");
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Rows can be tapped before the first load lands; without a response the screen closes.
        if (sportsResponse == null) {
            showBusyAndFinish();
            return;
        }
        if (OneSecondThrottle.isRapidTap()) {
            return;
        }
        // States: 3 is done for today, 2 is ready to claim, 1 is in progress, and any other value
        // can be started. Starting sends state + 1, so 0 becomes 1, and is refused while
        // sportsResponse shows a running sport type.
        if (adapter1.getItem(position) != null && adapter1.getItem(position) instanceof UserSportsResponse) {
            UserSportsResponse response = (UserSportsResponse) adapter1.getItem(position);
            if (response.getState() == 3) {
                ToastUtils.show(getApplicationContext(), "明天再来");
            } else if (response.getState() == 2) {
                claimReward(response.getId(), response.getGolds());
            } else if (response.getState() == 1) {
                ToastUtils.show(getApplicationContext(), "运动中");
            } else {
                if (sportsResponse.getSportType() != 0) {
                    ToastUtils.show(getApplicationContext(), "上一个运动还未结束");
                    return;
                }
                updateState(response.getState() + 1, response.getId());
            }
        }
    }

    /**
     * Marks the task as state 3 first, and only on success credits golds; a failure at either step
     * shows the same toast. After the credit succeeds, the list reloads even when the dialog is
     * skipped because the screen is closing.
     */
    private void claimReward(final int sportId, final int golds) {
        SportsApi sportsApi = new SportsApi();
        sportsApi.updateSportsState(sportId, 3, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                CoinApi goldApi = new CoinApi();
                goldApi.addPlaceGolds(golds, 2060, new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (!isFinishing() && !isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final CoinRewardAdDialog rewardDialog = new CoinRewardAdDialog(SportActivity.this);
                                    rewardDialog.setCoinCount(golds);
                                    rewardDialog.setAdSlotId("YOUR_SPORT_REWARD_AD_CODE_ID");
                                    rewardDialog.setDoubleCodeId("YOUR_SPORT_DOUBLE_AD_CODE_ID");
                                    // If the user watches the double ad, showRewardDialog credits
                                    // the same amount again in a separate request.
                                    rewardDialog.setRewardCallback(new RewardCallback() {
                                        @Override
                                        public void onRewarded() {
                                            showRewardDialog(golds);
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                                    rewardDialog.show();
                                }
                            });
                        }
                        loadSports();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getApplicationContext(), "领取失败");
                            }
                        });

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "领取失败");
                    }
                });
            }
        });

    }

    /**
     * Credits coinNum under its own place code and, on success, shows a CoinAdDialog with that
     * amount.
     */
    private void showRewardDialog(final int coinNum) {
        CoinApi goldApi = new CoinApi();
        goldApi.addPlaceGolds(coinNum, 2061, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CoinAdDialog coinDialog = new CoinAdDialog(SportActivity.this);
                        coinDialog.setAdCodeId("");
                        coinDialog.setCoinNum(coinNum);
                        coinDialog.show();
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "领取失败");
                    }
                });
            }
        });
    }

    /**
     * Sends the new state and, on success, reloads so both the list and the header card reflect
     * it; loadSports itself does the closing checks.
     */
    private void updateState(final int state, int sportId) {
        SportsApi sportsApi = new SportsApi();
        sportsApi.updateSportsState(sportId, state, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                loadSports();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "更改状态失败");
                    }
                });
            }
        });
    }

    /**
     * Maps sport types 0 to 6 to header figures; any other value falls back to the standing
     * figure, the same as type 0.
     */
    private int getSportIcon(int sportType) {
        switch (sportType) {
            case 0:
                return R.mipmap.lx_sport_step_person_stand;
            case 1:
                return R.mipmap.lx_sport_step_person_yoga;
            case 2:
                return R.mipmap.lx_sport_step_person_basketball;
            case 3:
                return R.mipmap.lx_sport_step_person_dance;
            case 4:
                return R.mipmap.lx_sport_step_person_stretch;
            case 5:
                return R.mipmap.lx_sport_step_person_walk_dog;
            case 6:
                return R.mipmap.lx_sport_step_person_run;
        }
        return R.mipmap.lx_sport_step_person_stand;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the countdown so its tick and finish listeners stop touching views or
            // reloading after destruction; errors from cancel are ignored.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {

        }
    }
}
