/*
 * Shows a service agreement page whose title is set at once and whose body text is fetched by
 * posting to a server endpoint with no parameters. The reply is parsed with Gson into a
 * BaseResponse. Only a non-null reply with ret true has its data placed in the content view, and
 * that step runs on the UI thread.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennomex.step.R;
import com.fennomex.step.module.BaseResponse;

import unnamed.ApiClient;
import unnamed.RequestListener;

public class ServerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        findViewById(R.id.iv_ac_server_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final TextView contentView = findViewById(R.id.tv_ac_server_content);
        ApiClient.getInstance().post("/api/ld/server2my", null, this, new RequestListener() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                final BaseResponse response = gson.fromJson(data, BaseResponse.class);
                // On a null reply or a false ret, and on any request failure below, the content
                // view is left unchanged.
                if (response == null || !response.isRet()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setText((CharSequence) response.getData());
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // The title is set right away, without waiting for the request to finish.
        TextView titleView = findViewById(R.id.tv_ac_server_title);
        titleView.setText("服务协议");
    }
}
