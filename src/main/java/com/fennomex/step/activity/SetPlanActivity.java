/*
 * Prefills the field with the stored plan. On save it parses the text, rejects anything that is
 * not a positive integer, stores the value in AppSettings and returns RESULT_OK so the caller can
 * redraw. Back finishes without setResult, which the caller receives as RESULT_CANCELED.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;

import unnamed.AppSettings;
import unnamed.ToastUtils;

/**
 * 设置步数目标: edits the daily step plan that the health tab reads.
 */
public class SetPlanActivity extends BaseActivity {

    private TextView planText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_plan);
        planText = (TextView) findViewById(R.id.edit_ac_set_plan);
        planText.setText(AppSettings.getStepPlan() + "");
        findViewById(R.id.iv_ac_set_plan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ac_set_plan_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int plan;
                try {
                    // Empty text, non-numbers and values beyond int range throw
                    // NumberFormatException and become 0, so the single check below rejects them
                    // along with 0 and negatives; "12000" saves 12000.
                    plan = Integer.parseInt(planText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    plan = 0;
                }
                if (plan <= 0) {
                    ToastUtils.show(SetPlanActivity.this, "请输入正确的步数");
                    return;
                }
                AppSettings.setStepPlan(plan);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
