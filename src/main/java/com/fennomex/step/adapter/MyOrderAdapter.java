/*
 * Shows withdrawal history rows. Each row has a colored status, the yuan amount sent to Alipay,
 * the coins spent and the creation time. The coin total is formatted with thousands separators and
 * written to two separate views.
 */
package com.fennomex.step.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldato.base.bean.WithDrawHistory;
import com.fennomex.step.R;

import java.text.SimpleDateFormat;

import unnamed.NumberFormatter;

public class MyOrderAdapter extends BaseQuickAdapter<WithDrawHistory, BaseViewHolder> {

    /**
     * A single date formatter is shared by all rows of this adapter.
     */
    private SimpleDateFormat dateFormat;

    public MyOrderAdapter() {
        super(R.layout.item_my_order, null);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, WithDrawHistory item) {
        // Only states 0 (pending, gray), 4 (succeeded, black) and 5 (failed, red) set the status
        // view. Any other state leaves whatever text and color a recycled row last held.
        if (item.getState() == 0) {
            helper.setText(R.id.tv_item_my_order_state, "提现审批中");
            helper.setTextColor(R.id.tv_item_my_order_state, Color.GRAY);
        } else if (item.getState() == 4) {
            helper.setText(R.id.tv_item_my_order_state, "提现成功");
            helper.setTextColor(R.id.tv_item_my_order_state, Color.BLACK);
        } else if (item.getState() == 5) {
            helper.setText(R.id.tv_item_my_order_state, "提现失败");
            helper.setTextColor(R.id.tv_item_my_order_state, Color.RED);
        }

        helper.setText(R.id.tv_item_my_order_money, "提现" + item.getMoney() + "元到支付宝");
        helper.setText(R.id.tv_item_my_order_coins, NumberFormatter.formatWithCommas(item.getCoins()) + "金币");
        // This is the same comma-formatted coin string as the view above, shown a second time in
        // the layout.
        helper.setText(R.id.tv_item_my_order_coins2, NumberFormatter.formatWithCommas(item.getCoins()) + "金币");
        helper.setText(R.id.tv_item_my_order_date, dateFormat.format(item.getCreateTime()));
    }
}
