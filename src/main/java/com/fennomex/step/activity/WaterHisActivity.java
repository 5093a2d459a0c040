/*
 * Shows a water-drinking plan as an eight-span grid of cups with a tip panel for the selected cup,
 * and pays coins when the current cup is marked. loadHistory reads the plan from WaterDataManager,
 * fills the adapter and shows the current cup in the panel. Tapping any cup shows it through
 * showWaterInfo. Marking a due cup stores the mark, then requestWaterSign grants coins and reloads
 * the plan. Its reward dialog can lead to requestDoubleReward for a second grant. The whole plan
 * is loaded as one page, with load-more switched off.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.BaseResponse;
import com.fennomex.step.R;
import com.fennomex.step.adapter.WaterHisAdapter;
import com.fennomex.step.bean.WaterInfo;

import java.util.List;

import unnamed.CoinApi;
import unnamed.PrefsManager;
import unnamed.ResultCallback;
import unnamed.CoinRewardAdDialog;
import unnamed.RewardCallback;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.WaterDataManager;
import unnamed.CoinAdDialog;

public class WaterHisActivity extends BaseActivity {

    /**
     * Reset to 1 by loadHistory and advanced by each setHistoryData call.
     */
    private int pageIndex = 1;
    private WaterHisAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Tip panel views for the selected cup: its time, its text and its action button.
     */
    private TextView tipsTimeText;
    private TextView tipsContentText;
    private TextView actionButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_his);

        initViews();
        setupAdapter();
        loadHistory();
    }

    private void initViews() {
        tipsTimeText = (TextView) findViewById(R.id.tv_ac_water_his_tips_time);
        tipsContentText = (TextView) findViewById(R.id.tv_ac_water_his_tips_context);

        recyclerView = (RecyclerView) findViewById(R.id.rv_ac_my_water_his);
        actionButton = (TextView) findViewById(R.id.tv_ac_water_his_btn);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 8));

        findViewById(R.id.iv_ac_water_his_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TimeUtils.getDayStartMillis();
    }

    /**
     * Marking a cup triggers the reward request. The list is redrawn when that request answers.
     */
    private void reload() {
        requestWaterSign();
    }

    /**
     * Rebuilds the grid from the stored plan. It runs at start and after every coin request,
     * whether that request succeeds or fails.
     */
    private void loadHistory() {
        pageIndex = 1;
        adapter.setEnableLoadMore(false);
        List<WaterInfo> list = WaterDataManager.getInstance(this).loadPlan();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // If several entries report isNow, the last one wins the tip panel, because each
                // call overwrites it.
                if (list.get(i).isNow()) {
                    showWaterInfo(i, list.get(i));
                }
            }
        }
        // Runs even for a null or empty plan, which setHistoryData counts as size 0.
        setHistoryData(true, list);
    }

    private void setupAdapter() {
        adapter = new WaterHisAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Skips a tap when the adapter list or the tapped entry is null, before the cast.
                if (adapter == null || adapter.getData() == null || adapter.getData().get(position) == null) {
                    return;
                }
                final WaterInfo waterInfo = (WaterInfo) adapter.getData().get(position);
                showWaterInfo(position, waterInfo);
            }

        });
    }

    private void showWaterInfo(final int index, final WaterInfo waterInfo) {
        if (waterInfo == null) {
            return;
        }
        // Cups are numbered from 1 for display, so index 2 is shown as the third cup.
        tipsTimeText.setText("第" + (index + 1) + "杯水 " + waterInfo.getTimeStr());
        tipsContentText.setText(waterInfo.getText());

        // State 0 is missed, 1 is marked, 2 is due and markable, and 3 is not yet due. Any other
        // value leaves the button as it was last set.
        switch (waterInfo.getState()) {
            case 0:
                actionButton.setText("已错过");
                actionButton.setBackgroundResource(R.drawable.shape_water_tips_16);
                actionButton.setClickable(false);
                break;
            case 1:
                actionButton.setText("已打卡");
                actionButton.setBackgroundResource(R.drawable.shape_water_tips_16);
                actionButton.setClickable(false);
                break;
            case 2:

                actionButton.setText("第" + (index + 1) + "杯水打卡");
                actionButton.setBackgroundResource(R.drawable.shape_white_16);
                actionButton.setClickable(true);
                // Each time a due cup is shown, a new listener replaces the old one, so a tap
                // always marks the cup shown last.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mark is stored locally before the coin request. If the request
                        // fails, the mark remains but no coins are granted. The button is
                        // disabled at once so the reward is asked for once.
                        actionButton.setClickable(false);
                        WaterDataManager.getInstance(getApplicationContext()).markDrunk(index);
                        reload();
                    }
                });
                break;
            case 3:

                actionButton.setText("未到时间");
                actionButton.setBackgroundResource(R.drawable.shape_water_tips_16);
                actionButton.setClickable(false);
                break;
        }
    }

    private void requestWaterSign() {
        // The coin amount comes from the "waterSign" config, or 30 when it is unset. Place code
        // 2020 marks this grant.
        final int coins = PrefsManager.getInstance().getInt("waterSign", 30);
        CoinApi api = new CoinApi();
        api.addPlaceGolds(coins, 2020, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads before showing the dialog so the marked cup already shows its
                        // new state beneath it.
                        loadHistory();
                        CoinRewardAdDialog rd = new CoinRewardAdDialog(WaterHisActivity.this);
                        rd.setCoinCount(coins);
                        rd.setAdSlotId("945251259");
                        rd.setDoubleCodeId("945252799");

                        rd.setRewardCallback(new RewardCallback() {
                            @Override
                            public void onRewarded() {
                                // The doubling grant repeats the same amount under place code
                                // 2021.
                                requestDoubleReward(coins);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
                        rd.show();

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also reloads on failure so the locally stored mark is still shown.
                        loadHistory();
                        ToastUtils.show(getApplicationContext(), "奖励领取失败");
                    }
                });
            }
        });
    }

    /**
     * Grants the coins a second time. Success shows a plain coin dialog and failure shows a toast,
     * with no reload either way.
     */
    private void requestDoubleReward(final int coins) {
        CoinApi api = new CoinApi();
        api.addPlaceGolds(coins, 2021, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoinAdDialog rd = new CoinAdDialog(WaterHisActivity.this);
                        rd.setAdCodeId("");
                        rd.setCoinNum(coins);
                        rd.show();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "翻倍奖励领取失败");
                    }
                });
            }
        });
    }

    /**
     * Each call advances pageIndex. A refresh replaces the data, while an append adds only a
     * non-empty list. Fewer than 10 items ends load-more, so a plan of 8 cups calls
     * loadMoreEnd(true). 10 or more only completes the current load.
     */
    private void setHistoryData(boolean isRefresh, List list) {
        pageIndex++;
        final int size = (list == null ? 0 : list.size());
        if (isRefresh) {
            adapter.setNewData(list);
        } else {
            if (size > 0) {
                adapter.addData(list);
            }
        }
        if (size < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
