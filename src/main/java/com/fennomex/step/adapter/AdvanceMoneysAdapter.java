/*
 * Shows a list of cash-advance options, each with an amount in yuan and its coin price, and keeps
 * at most one option highlighted. selectItem sets each item's check flag by position and then
 * redraws every row. convert then chooses a green or white background for each row from that flag.
 */
package com.fennomex.step.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennomex.step.R;
import com.fennomex.step.bean.AdvanceMoneyBean;

import java.util.List;

public class AdvanceMoneysAdapter extends BaseQuickAdapter<AdvanceMoneyBean, BaseViewHolder> {

    /**
     * Holds the list given to the constructor. selectItem changes its items in place and calls
     * size() on it, so that method needs a non-null list.
     */
    private List<AdvanceMoneyBean> items;

    public AdvanceMoneysAdapter(int layoutResId, @Nullable List<AdvanceMoneyBean> data) {
        super(layoutResId, data);
        items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvanceMoneyBean item) {
        helper.setText(R.id.tv_item_advance_money, item.getMoney() + "元");
        helper.setText(R.id.tv_item_advance_need_coins, "兑换:" + item.getNeedCoins() + "金币");

        if (item.isCheck()) {
            helper.getView(R.id.ll_item_advance_bg).setBackgroundResource(R.drawable.shape_green_sel);
        } else {
            helper.getView(R.id.ll_item_advance_bg).setBackgroundResource(R.drawable.shape_white_sel);
        }
    }

    /**
     * Only index pos ends up checked. With 4 items and pos 2, item 2 is set true and items 0, 1
     * and 3 are set false. A pos outside 0..size-1 leaves every item unchecked.
     */
    public void selectItem(int pos) {
        for (int i=0;i<items.size();i++){
            if (i != pos) {
                items.get(i).setCheck(false);
            } else {
                items.get(i).setCheck(true);
            }
        }
        // A full refresh is used because the row that was checked before may be at any position,
        // and it must be redrawn as well.
        notifyDataSetChanged();
    }
}
