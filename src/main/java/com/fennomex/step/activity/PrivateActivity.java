/*
 * Shows the privacy text under the layout's own title. It posts to "/api/ld/servermy" with no
 * parameters, parses the reply with Gson, and sets the data as text on the UI thread when isRet()
 * is true.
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

/**
 * 隐私政策: the privacy text fetched from the server, under the layout's own title.
 */
public class PrivateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        findViewById(R.id.iv_ac_server_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does the same as the system Back key.
                onBackPressed();
            }
        });

        final TextView serverContent = (TextView) findViewById(R.id.tv_ac_server_content);
        ApiClient.getInstance().post("/api/ld/servermy", null, this, new RequestListener() {
            @Override
            public void onSuccess(String content) {
                final BaseResponse baseResponse = new Gson().fromJson(content, BaseResponse.class);
                // A reply that is null or has isRet() false leaves the text view unchanged.
                if (baseResponse != null && baseResponse.isRet()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            serverContent.setText((CharSequence) baseResponse.getData());
                        }
                    });
                }
            }

            // Failures are ignored, so the content view keeps its layout text.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
