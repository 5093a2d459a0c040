/*
 * Binds each UserSportsResponse to a sports row: the name, a type icon, a button whose background
 * and text follow the task state, a hint with duration and calories, and the coin reward. State 0
 * shows "go", 1 "in progress", 2 "claim", and any other value the gray "come back tomorrow"
 * button. This matches how SportActivity handles taps on the same states.
 */
package com.fennomex.step.sport;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennomex.step.R;
import com.fennomex.step.bean.UserSportsResponse;

import java.util.List;

public class SportAdapter extends BaseQuickAdapter<UserSportsResponse, BaseViewHolder> {

    public SportAdapter(int layoutResId, @Nullable List<UserSportsResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSportsResponse item) {
        helper.setText(R.id.tv_item_sport_name, item.getSportName());
        helper.setImageResource(R.id.iv_item_sport_icon, getSportIcon(item.getSportType()));
        if (item.getState() == 0) {
            helper.setBackgroundRes(R.id.tv_item_sport_btn, R.mipmap.lx_sport_step_button_go);
            helper.setText(R.id.tv_item_sport_btn, "去运动");
        } else if (item.getState() == 1) {
            helper.setBackgroundRes(R.id.tv_item_sport_btn, R.mipmap.lx_sport_step_button_ing);
            helper.setText(R.id.tv_item_sport_btn, "进行中");
        } else if (item.getState() == 2) {
            helper.setBackgroundRes(R.id.tv_item_sport_btn, R.mipmap.lx_sport_step_button_ing);
            helper.setText(R.id.tv_item_sport_btn, "领 取");
        } else {
            helper.setBackgroundRes(R.id.tv_item_sport_btn, R.drawable.shape_text_gray_bg);
            helper.setText(R.id.tv_item_sport_btn, "明天再来");
        }
        // getTime is divided by 60.0 and truncated to whole minutes, so 150 shows 2 minutes and 59
        // shows 0.
        helper.setText(R.id.tv_item_sport_hint, item.getSportName() + " " + (int) (item.getTime() / 60.0) + " 分钟 可消耗 " + item.getCal()+" 热量");
        helper.setText(R.id.tv_item_sport_golds, "+" + item.getGolds() + "金币");
    }

    /**
     * Picks row icons for types 1 to 6; type 0 or any other value returns 0, so no icon resource
     * is chosen.
     */
    private int getSportIcon(int sportType) {
        switch (sportType) {
            case 1:
                return R.mipmap.lx_sport_step_yoga;
            case 2:
                return R.mipmap.lx_sport_step_basketball;
            case 3:
                return R.mipmap.lx_sport_step_dance;
            case 4:
                return R.mipmap.lx_sport_step_traction;
            case 5:
                return R.mipmap.lx_sport_step_lg;
            case 6:
                return R.mipmap.lx_sport_step_run;
        }
        return 0;
    }
}
