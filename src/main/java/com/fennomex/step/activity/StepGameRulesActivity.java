/*
 * Shows the step game's rules layout and closes itself when its back icon is tapped.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennomex.step.R;

public class StepGameRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_game_rules);

        findViewById(R.id.iv_ac_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this screen and returns to the one beneath it.
                finish();
            }
        });
    }
}
