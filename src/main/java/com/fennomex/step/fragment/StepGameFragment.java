/*
 * Shows the two daily step challenges, lets the user join today's match, and settles the match
 * from two days back. Match type 0 fills the 3000 fields and type 1 the 8000 fields. initView
 * starts loadMatchData, which fetches matches through StepGameApi; on the UI thread, showMatchData
 * sorts them into six fields and renders the 3000 tab through click3000. When the fragment becomes
 * visible, checkMatchResults reads the day-before-yesterday fields, so it only finds something
 * after a load has filled them. Joining, claiming and acknowledging a failure call
 * requestMatchAction with action codes 1, 2 and 3, and claiming and joining then reload the data.
 */
package com.fennomex.step.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fennomex.step.R;
import com.fennomex.step_game.bean.UserMatch;
import com.fennomex.step_game.bean.UserMatchResponse;

import unnamed.AppSettings;
import unnamed.ToastUtils;
import unnamed.LogUtil;
import unnamed.RewardCallback;
import unnamed.MatchVideoRewardAd;
import unnamed.DateUtils;
import unnamed.MainActivityInterface;
import unnamed.PrefsManager;
import unnamed.StepGameRulesNavigator;
import unnamed.ResultCallback;
import unnamed.StatReporter;
import unnamed.StepGameApi;
import unnamed.TipDialog;
import unnamed.GameResultDialog;

public class StepGameFragment extends BaseFragment {


    /**
     * The views below are assigned by StepGameFragment_ViewBinding and set back to null by its
     * unbind; setUserVisibleHint checks tvGetStep for null because it can run while no view is
     * bound.
     */
    @BindView(R.id.tv_fg_step_right)
    TextView tvRight;
    @BindView(R.id.tv_fg_step_left)
    TextView tvleft;
    @BindView(R.id.tv_fg_game_step1)
    TextView tvStep1;
    @BindView(R.id.tv_fg_game_step2)
    TextView tvStep2;
    @BindView(R.id.tv_fg_game_current_golds)
    TextView tvCurrentGolds;
    @BindView(R.id.tv_fg_game_current_user)
    TextView tvCurrentUser;
    /**
     * Join button; its click goes to add(View), which disables and re-enables this same view.
     */
    @BindView(R.id.tv_fg_step_game_add)
    TextView tvAdd;
    /**
     * Shown in place of tvAdd when the selected match has state 1.
     */
    @BindView(R.id.iv_fg_step_game_join)
    ImageView ivJoined;
    @BindView(R.id.tv_fg_game_number)
    TextView tvCurrentTime;
    @BindView(R.id.tv_fg_step_game_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_fg_step_game_yes_time)
    TextView tvYesTime;
    @BindView(R.id.tv_fg_step_game_yes_golds)
    TextView tvYesGolds;
    @BindView(R.id.tv_fg_step_game_yes_users)
    TextView tvYesUser;
    /**
     * Shows the step count; its click runs syncStep.
     */
    @BindView(R.id.tv_fg_step_game_yes_get_step_btn)
    TextView tvGetStep;
    /**
     * Panel for yesterday's match of the selected tab, hidden when that match is null.
     */
    @BindView(R.id.rl_fg_game_center2)
    RelativeLayout rlYesterDay;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.iv_fg_step_game_gif1)
    ImageView ivGif1;
    @BindView(R.id.iv_fg_step_game_gif2)
    ImageView ivGif2;

    /**
     * Created in initView; openRules needs it, so rule clicks must come after initView.
     */
    private StepGameRulesNavigator rulesHelper;


    /**
     * Today's matches by type; showMatchData overwrites them but never clears them, so a type
     * missing from a new response keeps its previous match.
     */
    private UserMatch todayMatch3000 = null;
    private UserMatch todayMatch8000 = null;

    /**
     * Yesterday's matches, shown in rlYesterDay; a null or empty list clears both, while a
     * non-empty list lacking one type keeps the old value for that type.
     */
    private UserMatch yesterdayMatch3000 = null;
    private UserMatch yesterdayMatch8000 = null;

    /**
     * Matches from two days back, read by checkMatchResults; a failed one is set to null after its
     * dialog, while a successful one stays until a reload replaces or clears it.
     */
    private UserMatch beforeYesterdayMatch3000 = null;
    private UserMatch beforeYesterdayMatch8000 = null;

    /**
     * 0 after click3000 and 1 after click8000; add and joinMatch read it to choose the match, the
     * stats code and the messages. It changes only when the clicked tab's today match is non-null.
     */
    private int selectedTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_step_game;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StepGameFragment", "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.i("StepGameFragment", "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        Log.i("StepGameFragment", "initView: ");
        rulesHelper = new StepGameRulesNavigator();
        //设置gif 图片
        Glide.with(getActivity()).
                asGif().
                load(R.mipmap.zi).
                into(ivGif1);

        Glide.with(getActivity()).asGif().
                load(R.mipmap.zh).
                into(ivGif2);
        // Same text that setUserVisibleHint refreshes, e.g. a step count of 4200 gives "已完成4200步".
        tvGetStep.setText("已完成" + AppSettings.getStepNum() + "步");
        loadMatchData();


    }

    /**
     * Fetches matches asynchronously and renders them through runOnUiThread, because showMatchData
     * touches views. Null data or a detached fragment skips rendering, and a failure is only
     * logged, so every match field keeps its old value.
     */
    private void loadMatchData() {
        new StepGameApi().getUserMatches(new ResultCallback<UserMatchResponse>() {
            @Override
            public void onSuccess(final UserMatchResponse response) {
                Log.i("showMatchData", "onSuccess: ");
                if (response.getData() != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMatchData(response.getData());
                        }
                    });


                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i("showMatchData", "onError: " + message);
            }
        });
    }

    /**
     * Sorts each list into fields by getMatchType: null entries are skipped, types other than 0
     * and 1 are ignored, and if a list holds two matches of one type the later one wins.
     * getTodayMatchs() must be non-null here.
     */
    private void showMatchData(UserMatchResponse.Data data) {
        Log.i("showMatchData", "showMatchData: ");
        int size = data.getTodayMatchs().size();
        for (int i = 0; i < size; i++) {
            UserMatch todayMatch = data.getTodayMatchs().get(i);
            if (todayMatch == null) {
                continue;
            }
            if (todayMatch.getMatchType() == 0) {
                todayMatch3000 = todayMatch;
            } else if (todayMatch.getMatchType() == 1) {
                todayMatch8000 = todayMatch;
            }
        }

        // A null or empty list clears both fields, so click3000 and click8000 hide the yesterday
        // panel.
        if (null != data.getYesterdayMatchs() && data.getYesterdayMatchs().size() > 0) {
            for (int i = 0; i < data.getYesterdayMatchs().size(); i++) {
                UserMatch yesterdayMatch = data.getYesterdayMatchs().get(i);
                if (yesterdayMatch == null) {
                    continue;
                }

                if (yesterdayMatch.getMatchType() == 0) {
                    yesterdayMatch3000 = yesterdayMatch;
                } else if (yesterdayMatch.getMatchType() == 1) {
                    yesterdayMatch8000 = yesterdayMatch;
                }
            }
        } else {
            yesterdayMatch3000 = null;
            yesterdayMatch8000 = null;
        }
        if (null != data.getBeforeYesterdayMatchs() && data.getBeforeYesterdayMatchs().size() > 0) {
            for (int i = 0; i < data.getBeforeYesterdayMatchs().size(); i++) {
                UserMatch userMatch = data.getBeforeYesterdayMatchs().get(i);
                if (userMatch == null) {
                    continue;
                }

                if (userMatch.getMatchType() == 0) {
                    beforeYesterdayMatch3000 = userMatch;
                } else if (userMatch.getMatchType() == 1) {
                    beforeYesterdayMatch8000 = userMatch;
                }
            }
        } else {
            beforeYesterdayMatch3000 = null;
            beforeYesterdayMatch8000 = null;
        }


        // Rendering always returns to the 3000 tab after a load, so selectedTab resets to 0
        // whenever today's 3000 match exists, even if the 8000 tab was showing.
        click3000();

    }

    /**
     * Runs when the pager changes visibility; results are checked only when the fragment becomes
     * visible, and any exception from the dialogs or the step text is logged instead of
     * propagating.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (null != tvGetStep) {
                    tvGetStep.setText("已完成" + AppSettings.getStepNum() + "步");
                }
                checkMatchResults();
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    /**
     * Only matches with state 1 produce a dialog; isStepSuccess chooses between a claim dialog and
     * a failure dialog. Both types can qualify at once, which opens two dialogs. A failed match is
     * cleared so its dialog appears once. A successful one is not, so its claim dialog reappears
     * on each visible call until a reload changes the field.
     */
    private void checkMatchResults() {

        if (null != beforeYesterdayMatch3000 && beforeYesterdayMatch3000.getState() == 1) {
            //挑战成功
            if (beforeYesterdayMatch3000.isStepSuccess()) {
                StatReporter.reportChallenge(9);
                // Captured for the button text; e.g. 500 gives "去领奖(500金币)".
                final int userGolds = beforeYesterdayMatch3000.getUserGolds();
                final GameResultDialog dialog = new GameResultDialog(getContext());
                dialog.show();
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read when the button is pressed, not when the dialog opens,
                        // so a reload in between changes which match is claimed.
                        claimReward(dialog, beforeYesterdayMatch3000);
                    }
                });

                dialog.setTitle("恭喜3000步挑战成功");
                dialog.setConfirmText("去领奖(" + userGolds + "金币)");
            } else {
                StatReporter.reportChallenge(11);
                // Id and type are passed by value before the field is cleared on the next line.
                showFailureDialog(beforeYesterdayMatch3000.getMatchId(), beforeYesterdayMatch3000.getMatchType());
                beforeYesterdayMatch3000 = null;
            }

        }

        if (null != beforeYesterdayMatch8000 && beforeYesterdayMatch8000.getState() == 1) {
            //挑战成功
            if (beforeYesterdayMatch8000.isStepSuccess()) {
                StatReporter.reportChallenge(10);
                final int userGolds = beforeYesterdayMatch8000.getUserGolds();
                final GameResultDialog dialog = new GameResultDialog(getContext());
                dialog.show();
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimReward(dialog, beforeYesterdayMatch8000);
                    }
                });

                dialog.setTitle("恭喜8000步挑战成功");
                dialog.setConfirmText("去领奖(" + userGolds + "金币)");
            } else {
                StatReporter.reportChallenge(12);
                showFailureDialog(beforeYesterdayMatch8000.getMatchId(), beforeYesterdayMatch8000.getMatchType());
                beforeYesterdayMatch8000 = null;
            }

        }

    }

    /**
     * Confirm sends action 3 for matchId, ignores the result and dismisses at once without
     * waiting. matchType selects the title; the -1 passed by claimReward's failure path gives the
     * generic title.
     */
    private void showFailureDialog(final int matchId, int matchType) {
        final GameResultDialog dialog = new GameResultDialog(getContext());
        dialog.show();
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StepGameApi().requestMatchAction(3, matchId, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailure(int code, String error) {

                    }
                });
                dialog.dismiss();
            }
        });
        if (matchType == 0) {
            dialog.setTitle("上期3000步数挑战失败");
        } else if (matchType == 1) {
            dialog.setTitle("上期8000步数挑战失败");
        } else {
            dialog.setTitle("上期步数挑战失败");
        }
        dialog.setImageRes(R.mipmap.image_failure);

        dialog.setConfirmText("报名下一期");
    }

    /**
     * Dismisses the claim dialog first, then sends action 2. Both outcomes stop if the activity is
     * gone or finishing; otherwise, on the UI thread, they reload the matches. Success shows a
     * confirmation. Failure opens showFailureDialog with type -1, whose confirm then sends action
     * 3 for the same match.
     */
    private void claimReward(final Dialog dialog, final UserMatch match) {
        dialog.dismiss();

        new StepGameApi().requestMatchAction(2, match.getMatchId(), new ResultCallback(){

            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMatchData();
                        final GameResultDialog dialog = new GameResultDialog(getContext());
                        dialog.show();
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitle("领取奖励成功");
                        dialog.setConfirmText("报名下一期");
                    }
                });


            }

            @Override
            public void onFailure(int code, String error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMatchData();
                        showFailureDialog(match.getMatchId(), -1);
                    }
                });

            }
        });
    }

    /**
     * Renders the 3000 tab only when today's 3000 match exists. The yesterday panel is updated for
     * the 3000 match in either case, so with no today match only that panel changes.
     */
    @OnClick
    public void click3000() {
        if (todayMatch3000 != null) {
            StatReporter.reportChallenge(1);

            selectedTab = 0;
            tvleft.setBackgroundResource(R.drawable.shape_game_left_white);
            tvRight.setBackgroundResource(R.drawable.shape_game_right_blue);
            tvleft.setTextColor(getResources().getColor(R.color.game_blue));
            tvRight.setTextColor(getResources().getColor(R.color.white));
            tvStep1.setText("观看视频");
            tvStep2.setText("完成3000步挑战赛");
            //3000
            tvCurrentGolds.setText("" + todayMatch3000.getGolds());
            tvCurrentUser.setText("" + todayMatch3000.getUsers());
            tvCurrentTime.setText("" + todayMatch3000.getMatchTime());
            // Start date comes from the match time via DateUtils. A state other than 0 or 1 leaves
            // tvAdd, ivJoined and the start-date text as they were.
            String startTime3000 = DateUtils.toChineseDate(todayMatch3000.getMatchTime());
            startTime3000 = DateUtils.toChineseDateOrTomorrow(startTime3000);
            startTime3000 = DateUtils.toChineseDateOrTomorrow(startTime3000);
            if (todayMatch3000.getState() == 0) {
                ivJoined.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                // Same "ad" preference that add checks, so the button says "watch video" exactly
                // when add will show a rewarded video.
                if (PrefsManager.getInstance().getBoolean("ad", false)) {
                    tvAdd.setText("观看视频报名");
                } else {
                    tvAdd.setText("立即报名");
                }
                tvStartTime.setText("开赛日期：" + startTime3000);
            } else if (todayMatch3000.getState() == 1) {
                tvAdd.setVisibility(View.GONE);
                ivJoined.setVisibility(View.VISIBLE);
                tvStartTime.setText("开赛日期：" + startTime3000);
            }
        }


        if (null != yesterdayMatch3000) {
            StatReporter.reportChallenge(13);
            rlYesterDay.setVisibility(View.VISIBLE);
            tvYesTime.setText("" + yesterdayMatch3000.getMatchTime());
            tvYesGolds.setText("" + yesterdayMatch3000.getGolds());
            tvYesUser.setText("" + yesterdayMatch3000.getUsers());

        } else {
            rlYesterDay.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the 8000 tab, including the yesterday panel, only when today's 8000 match exists;
     * otherwise nothing on screen changes and selectedTab stays as it was.
     */
    @OnClick
    public void click8000() {
        if (todayMatch8000 != null) {
            StatReporter.reportChallenge(2);

            selectedTab = 1;
            tvleft.setBackgroundResource(R.drawable.shape_game_left_blue);
            tvRight.setBackgroundResource(R.drawable.shape_game_right_white);
            tvleft.setTextColor(getResources().getColor(R.color.white));
            tvRight.setTextColor(getResources().getColor(R.color.game_blue));
            tvStep1.setText("支付契约金");
            tvStep2.setText("完成8000步挑战赛");
            // 8000
            tvCurrentGolds.setText("" + todayMatch8000.getGolds());
            tvCurrentUser.setText("" + todayMatch8000.getUsers());
            tvCurrentTime.setText("" + todayMatch8000.getMatchTime());
            String startTime8000 = DateUtils.toChineseDate(todayMatch8000.getMatchTime());
            startTime8000 = DateUtils.toChineseDateOrTomorrow(startTime8000);
            startTime8000 = DateUtils.toChineseDateOrTomorrow(startTime8000);
            if (todayMatch8000.getState() == 0) {
                ivJoined.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                tvAdd.setText("缴纳1000金币 立即报名");
                tvStartTime.setText("开赛日期：" + startTime8000);
            } else if (todayMatch8000.getState() == 1) {

                tvAdd.setVisibility(View.GONE);
                ivJoined.setVisibility(View.VISIBLE);
                tvStartTime.setText("开赛日期：" + startTime8000);
            }


            if (null != yesterdayMatch8000) {
                rlYesterDay.setVisibility(View.VISIBLE);
                tvYesTime.setText("" + yesterdayMatch8000.getMatchTime());
                tvYesGolds.setText("" + yesterdayMatch8000.getGolds());
                tvYesUser.setText("" + yesterdayMatch8000.getUsers());
            } else {
                rlYesterDay.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    public void openRules() {
        rulesHelper.openGameRules(getContext());
    }

    /**
     * Reads id, state and time from today's match for selectedTab, which must be non-null. State 0
     * allows joining, and any other state shows the paused toast. Only tab 0 with the "ad"
     * preference true waits for a rewarded video; every other path calls joinMatch at once with
     * action 1.
     */
    @OnClick
    public void add(final View view) {



        int state = 0;
        int matchId = -1;
        // Final so the reward listener and joinMatch can capture it.
        final String matchTime;
        if (selectedTab == 0) {
            StatReporter.reportChallenge(3);
            matchId = todayMatch3000.getMatchId();
            state = todayMatch3000.getState();
            matchTime = todayMatch3000.getMatchTime();
        } else if (selectedTab == 1) {
            StatReporter.reportChallenge(4);
            matchId = todayMatch8000.getMatchId();
            state = todayMatch8000.getState();
            matchTime = todayMatch8000.getMatchTime();
        } else {
            matchTime = "";
        }
        if (state == 0) {/* 未参加 */

            // Blocks repeat taps for 3000 ms, or until joinMatch's callback re-enables the view,
            // whichever comes first.
            view.setClickable(false);

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 3000);


            if (selectedTab == 0) {//只有3000的需要看视频
                if (PrefsManager.getInstance().getBoolean("ad", false)) {

                    // Copied into a final local so the anonymous listener can capture it.
                    final int id = matchId;
                    // The listener is set before loadAd, so no reward can arrive without it. The
                    // match is joined only in onRewarded; closing the video without a reward does
                    // not join.
                    MatchVideoRewardAd.getInstance().setListener(new RewardCallback() {
                        @Override
                        public void onRewarded() {
                            joinMatch(matchTime, 1, id, view);
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    MatchVideoRewardAd.getInstance().loadAd(getActivity());
                } else {

                    joinMatch(matchTime, 1, matchId, view);
                }
            } else {

                joinMatch(matchTime, 1, matchId, view);
            }
        } else {
            ToastUtils.show(getContext(), "当前比赛已暂停，请稍后重试");
        }


    }

    /**
     * Sends the given action for matchId. On success, on the UI thread, it re-enables the button,
     * reloads, shows the tip dialog for matchTime and marks the 3000 match as joined only for tab
     * 0. On failure it shows a tab-specific toast and re-enables the button; the error code is not
     * used.
     */
    private void joinMatch(final String matchTime, int action, int matchId, final View view) {
        new StepGameApi().requestMatchAction(action, matchId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                            loadMatchData();
                            showTipDialog(matchTime);
                            // selectedTab is read when the response arrives, so switching tabs
                            // while the request is pending changes which branch runs.
                            if (selectedTab == 0) {
                                AppSettings.markStepGame3000Added();
                                StatReporter.reportChallenge(5);
                            } else if (selectedTab == 1) {
                                StatReporter.reportChallenge(6);
                            }


                        }
                    });
                }
                // Runs on the callback's thread even when the fragment is detached;
                // loadMatchData's own getActivity check then skips rendering.
                loadMatchData();
            }

            @Override
            public void onFailure(final int code, String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (selectedTab == 0) {
                                StatReporter.reportChallenge(7);
                                ToastUtils.show(getContext(), "活动报名人数太多，请稍后重试吧");
                            } else {
                                StatReporter.reportChallenge(8);
                                ToastUtils.show(getContext(), "当前活动报名需要消耗1000金币，请稍后重试吧");
                            }
                            view.setClickable(true);


                        }
                    });
                }

            }
        });


    }

    //同步步数
    @OnClick
    public void syncStep() {
        ((MainActivityInterface) getActivity()).selectFirstTab();

    }

    /**
     * Shows the dialog that tells the user the start time of the match just joined.
     */
    private void showTipDialog(final String time) {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.setMatchTime(time);
        tipDialog.show();
    }

}
