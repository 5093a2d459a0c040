/*
 * Shows one row per cup in a water-drinking history. Each row gets a status icon chosen from the
 * item's state and a cup label taken from its position in the list.
 */
package com.fennomex.step.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennomex.step.R;
import com.fennomex.step.bean.WaterInfo;

import java.text.SimpleDateFormat;

public class WaterHisAdapter extends BaseQuickAdapter<WaterInfo, BaseViewHolder> {

    /**
     * This formatter is created but is not read anywhere in this adapter.
     */
    private SimpleDateFormat dateFormat;

    public WaterHisAdapter() {
        super(R.layout.item_water_his_new, null);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, WaterInfo item) {
        // A null item returns early, so the recycled view keeps its old icon and label.
        if (item == null)
            return;
        // States 0 to 3 map to missed, finished, in-progress and unavailable icons. Any other
        // value keeps the previous image.
        if (item.getState() == 0) {
            helper.setImageResource(R.id.iv_item_water_state, R.mipmap.water_sign_miss);
        } else if (item.getState() == 1) {
            helper.setImageResource(R.id.iv_item_water_state, R.mipmap.water_sign_finish);
        } else if (item.getState() == 2) {
            helper.setImageResource(R.id.iv_item_water_state, R.mipmap.water_sign_doing);
        } else if (item.getState() == 3){
            helper.setImageResource(R.id.iv_item_water_state, R.mipmap.water_sign_cant);
        }

        // Java adds left to right, so position + 1 is computed as an integer before "杯" is
        // appended. Position 0 gives "1杯" and position 4 gives "5杯".
        helper.setText(R.id.tv_item_water_position, helper.getAdapterPosition()+1+"杯");
    }


}
