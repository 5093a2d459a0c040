/*
 * Reads the invite code from the text field and sends it through FriendApi. On success it
 * refreshes the stored login and closes with a toast of the coins won. submit rejects an empty
 * entry and a request already in flight. Either callback clears the requesting flag on the UI
 * thread, so another tap works only after the answer arrives.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.seldato.base.bean.InputInviteCodeResponse;
import com.fennomex.step.R;

import unnamed.FriendApi;
import unnamed.LoginManager;
import unnamed.ResultCallback;
import unnamed.ToastUtils;

/**
 * 填写邀请码: sends a friend's invite code; on success the stored user is fetched again so that
 * its fromInviteCode hides the task row.
 */
public class InputInvateCodeActivity extends BaseActivity {

    private TextView codeText;
    /**
     * True from the send until either callback runs; taps in between are dropped, so the same
     * screen never has two submissions open at once.
     */
    private boolean requesting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invate_code);
        codeText = (TextView) findViewById(R.id.edit_ac_input_invate_code);
        findViewById(R.id.iv_ac_input_invate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ac_input_invate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String code = codeText.getText().toString().trim();
        if (code.length() == 0) {
            ToastUtils.show(this, "请输入邀请码");
            return;
        }
        // Tested after the empty check, so an empty field still gets its hint while a request is
        // running.
        if (requesting) return;
        requesting = true;
        new FriendApi().inputInviteCode(code, new ResultCallback<InputInviteCodeResponse>() {
            @Override
            public void onSuccess(final InputInviteCodeResponse response) {
                // Started on the callback thread before the UI hop; the screen closes without
                // waiting for it to finish.
                LoginManager.requestDeviceLogin();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        ToastUtils.showSuccess(InputInvateCodeActivity.this, "填写成功，获得" + response.getData() + "金币");
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        // A null server message falls back to the generic failure text.
                        ToastUtils.show(InputInvateCodeActivity.this, msg == null ? "填写失败" : msg);
                    }
                });
            }
        });
    }
}
