/*
 * Shows coin income and spending records. A state of 1 gives an income icon, a positive coin count
 * and a reward label looked up from the item's place id. Every other state is shown as coins spent
 * on a withdrawal, with a minus sign. Each row also shows its creation time in the format
 * year-month-day hour:minute:second.
 */
package com.fennomex.step.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldato.base.bean.EarnDetailBean;
import com.fennomex.step.R;

import java.text.SimpleDateFormat;

import unnamed.RewardLabels;

public class EarnDetailsAdapter extends BaseQuickAdapter<EarnDetailBean, BaseViewHolder> {

    /**
     * One SimpleDateFormat is created per adapter and reused for every row. That class is not
     * thread-safe, so binding must stay on one thread.
     */
    private SimpleDateFormat dateFormat;

    public EarnDetailsAdapter() {
        super(R.layout.item_earn_details, null);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder helper, EarnDetailBean item) {
        // Any state other than 1, including unexpected values, goes to the expense branch below.
        if (item.getState() == 1) { //收入
            helper.setImageResource(R.id.iv_item_earn_type, R.mipmap.icon_income);
            helper.setText(R.id.tv_item_earn_details_coins, item.getCoinNum() + "金币");
            helper.setText(R.id.tv_item_earn_details_str, RewardLabels.getRewardName(item.getPlaceId()) + item.getCoinNum() + "金币");
        } else { //支出
            helper.setImageResource(R.id.iv_item_earn_type, R.mipmap.icon_expenditure);
            helper.setText(R.id.tv_item_earn_details_coins, "-" + item.getCoinNum() + "金币");
            helper.setText(R.id.tv_item_earn_details_str, "提现消耗" + item.getCoinNum() + "金币");
        }
        helper.setText(R.id.tv_item_earn_details_time, dateFormat.format(item.getCreateTime()));
    }
}
