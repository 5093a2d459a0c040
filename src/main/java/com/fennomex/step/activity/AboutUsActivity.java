/*
 * Shows the installed version name, read from the package manager, and wires three taps. Back
 * closes the screen, and the two agreement rows open ServerActivity and PrivateActivity on top of
 * it. All of this is set up once in onCreate, and the screen keeps no state of its own.
 */
package com.fennomex.step.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;

/**
 * 关于我们: app name, version and the two agreement pages.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionText = (TextView) findViewById(R.id.tv_ac_about_us_version);
        try {
            // The checked NameNotFoundException forces the catch below, which blanks the label. A
            // versionName of 1.2 shows as "版本 1.2".
            versionText.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("");
        }
        findViewById(R.id.iv_ac_about_us_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ac_about_us_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, ServerActivity.class));
            }
        });
        findViewById(R.id.tv_ac_about_us_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, PrivateActivity.class));
            }
        });
    }
}
