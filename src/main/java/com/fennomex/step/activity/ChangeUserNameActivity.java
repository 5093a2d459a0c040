/*
 * Edits the name paired with the login phone for Alipay withdrawals. It fills the name from
 * AppSettings and shows the login phone in a field the user cannot edit. On save it checks both
 * values and stores them in AppSettings, where AdvanceActivity.withdraw reads them, then returns
 * to the previous screen.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.seldato.base.bean.UserInfo;
import com.fennomex.step.R;

import unnamed.AppSettings;
import unnamed.LoginManager;
import unnamed.PhoneValidator;
import unnamed.ToastUtils;

public class ChangeUserNameActivity extends BaseActivity {

    TextView phoneText;
    TextView nameText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_ac_change_user_name_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneText = (TextView) findViewById(R.id.edit_ac_change_user_name_phone);
        nameText = (TextView) findViewById(R.id.edit_ac_change_user_name);

        String aName = AppSettings.getAdvanceName();
        if (aName != null && !"".equals(aName)) {
            nameText.setText(aName);
        }
        // The phone field is disabled, so the phone saved is whatever was filled in from the login
        // info.
        phoneText.setEnabled(false);
        UserInfo userInfo = LoginManager.getUserInfo();
        // With no user info or no phone the field stays empty, and PhoneValidator then decides
        // whether save is accepted.
        if (userInfo != null && userInfo.getPhoneNumber() != null) {
            phoneText.setText(userInfo.getPhoneNumber());
        }

        findViewById(R.id.tv_ac_change_user_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserName();
            }
        });
    }

    private void saveUserName() {
        try {
            String phone = phoneText.getText().toString();
            String userName = nameText.getText().toString();
            // The same checks AdvanceActivity uses before withdrawing, so values stored here pass
            // there.
            if (PhoneValidator.isValid(phone)
                    && userName != null
                    && !"".equals(userName)
                    && userName.length() >= 2) {
                AppSettings.setAdvancePhone(phone);
                AppSettings.setAdvanceName(userName);
                onBackPressed();
            } else {
                ToastUtils.show(this, "请输入正确信息");
            }
        } catch (Exception e) {
            // Any exception while reading or saving gives the same message as invalid input.
            ToastUtils.show(this, "请输入正确信息");
        }
    }
}
