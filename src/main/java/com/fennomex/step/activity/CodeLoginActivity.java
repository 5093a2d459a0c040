/*
 * Logs in with an SMS code for a phone number passed through start(). onCreate requires that
 * number, binds the views and sends a code straight away. Sending disables the send button and
 * starts a 60-second countdown; if the send fails, the screen closes and phone entry opens again.
 * Typing four or more characters triggers login, and success cancels the countdown and closes the
 * screen with a fade. The counting flag lets the countdown, loading state and typing agree on when
 * the send button may be clicked.
 */
package com.fennomex.step.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.seldato.base.bean.PhoneLoginResponse;
import com.fennomex.step.R;
import com.fennomex.step.module.BaseResponse;

import unnamed.PhoneLoginApi;
import unnamed.ResultCallback;
import unnamed.ToastUtils;
import unnamed.VerifyCodeApi;

/**
 * 短信验证码登录
 */

public class CodeLoginActivity extends BaseActivity implements TextWatcher {

    TextView backButton;
    TextView codeText;
    TextView sendButton;
    private String phoneNumber;
    /**
     * Set by the send callback. login refuses to run until a send has succeeded.
     */
    private boolean codeSent;
    /**
     * True while the resend countdown runs; the send button stays disabled until it ends.
     */
    private boolean counting;
    private RelativeLayout loadingLayout;

    public static void start(Context context, @NonNull String phoneNumber, int from) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("key_phone_number", phoneNumber);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.tv_ac_code_login_back);

        codeText = (TextView) findViewById(R.id.edit_ac_code_login_code);
        codeText.addTextChangedListener(this);
        sendButton = (TextView) findViewById(R.id.tv_ac_code_login_send);
        loadingLayout = (RelativeLayout) findViewById(R.id.pb_ac_code_login);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        backButton = (TextView) findViewById(R.id.tv_ac_code_login_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_ac_code_login_user_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CodeLoginActivity.this, PrivateActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        phoneNumber = getIntent().getStringExtra("key_phone_number");
        // Opening the screen without the phone extra throws, so callers must go through start().
        if (phoneNumber == null) {
            throw new RuntimeException("打开此页面必须通过CodeLoginActivity.startCodeLoginActivity 传入非空手机号");
        }
        initViews();
        // Sends a code without a tap. This must follow initViews because sendCode uses sendButton.
        sendCode();
    }

    /**
     * CodeLoginActivity_ViewBinding attaches this method to the back view with a debouncing
     * listener.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    public void sendCode() {
        // The button is disabled and the countdown started before the request, so the countdown
        // runs even if sending fails.
        sendButton.setClickable(false);
        counting = true;
        // countDownTimer is set where it is declared, before onCreate runs, so it already exists
        // here.
        countDownTimer.start();
        sendButton.setBackgroundResource(R.drawable.shape_gray);
        new VerifyCodeApi().sendCheckCode(phoneNumber, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                codeSent = true;
            }

            @Override
            public void onFailure(int code, final String msg) {
                codeSent = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(CodeLoginActivity.this, msg);
                        finish();
                        // A failed send shows the server message, closes this screen and reopens
                        // phone entry with code 201903.
                        InputPhoneActivity.start(CodeLoginActivity.this, 201903);
                    }
                });
            }
        });
    }

    public void login() {
        if (!codeSent) {
            ToastUtils.show(this, "请先发送验证码");
            // The typed text is cleared so the code is entered again after a code has been sent.
            codeText.setText("");
            return;
        }
        showLoading();
        String codeString = codeText.getText().toString();
        new PhoneLoginApi().loginByCode(phoneNumber, codeString, new ResultCallback<PhoneLoginResponse>() {
            @Override
            public void onSuccess(PhoneLoginResponse phoneLoginResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (countDownTimer != null) {
                            // Cancelled before closing so onFinish does not later change a button
                            // on a finished screen.
                            countDownTimer.cancel();
                        }
                        finishWithResult();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(CodeLoginActivity.this, "登录失败");
                    }
                });
            }
        });
    }

    private void finishWithResult() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showLoading() {
        // Blocks resending while a login request is in progress.
        sendButton.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);
    }


    private void hideLoading() {
        // After loading, the button is re-enabled only if no countdown is running.
        sendButton.setClickable(!counting);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // Four or more characters start a login on every change, so each further character sends
        // another request. The send button stays as the countdown left it.
        if (s.toString().length() >= 4) {
            login();
            sendButton.setClickable(!counting);
        } else {
            sendButton.setClickable(!counting);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The extra 500 ms makes the first label read 60 (60500 / 1000). Integer division then counts
     * the labels down by one each second.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendButton.setText(millisUntilFinished / 1000 + " 秒后重新发送");
            sendButton.setBackgroundResource(R.drawable.shape_gray);
        }

        @Override
        public void onFinish() {
            sendButton.setBackgroundResource(R.drawable.shape_me_money_bg);
            sendButton.setText("重新发送");
            // The button is re-enabled here once the countdown ends; hideLoading and typing keep
            // it so from then on.
            counting = false;
            sendButton.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops ticks from touching views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
