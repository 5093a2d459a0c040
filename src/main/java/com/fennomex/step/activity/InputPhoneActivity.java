/*
 * Checks the typed phone number with PhoneValidator and, when it passes, forwards it with the
 * caller's from tag to CodeLoginActivity. An invalid number only shows a toast and keeps the
 * screen open. The from tag travels in the start Intent and is read once in onCreate.
 */
package com.fennomex.step.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fennomex.step.R;

import unnamed.PhoneValidator;
import unnamed.ToastUtils;

/**
 * 手机号登录: takes the phone number and hands it to CodeLoginActivity, then closes, so a failed
 * code request (which reopens this screen) does not stack two copies.
 */
public class InputPhoneActivity extends BaseActivity {

    private TextView phoneText;
    /**
     * Caller tag taken from the start Intent; it is -1 when the Intent has no from extra, and it
     * is passed on unchanged either way.
     */
    private int from;

    /**
     * from tags the caller (201901 withdraw, 201903 code login) and goes on to CodeLoginActivity;
     * it is too large for a request code.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, InputPhoneActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone);
        from = getIntent().getIntExtra("from", -1);
        phoneText = (TextView) findViewById(R.id.edit_ac_input_phone);
        findViewById(R.id.iv_ac_input_phone_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ac_input_phone_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces around the number neither fail validation nor reach the next
                // screen.
                String phone = phoneText.getText().toString().trim();
                if (!PhoneValidator.isValid(phone)) {
                    ToastUtils.show(InputPhoneActivity.this, "请输入正确的手机号");
                    return;
                }
                CodeLoginActivity.start(InputPhoneActivity.this, phone, from);
                finish();
            }
        });
    }
}
