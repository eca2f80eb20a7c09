package com.mitevan.lib_login.activity;

import android.os.Bundle;

import com.mitevan.dailyplan.R;

import java.util.TimerTask;

/**
 * 手机号找回密码：验证码验证后去设置新密码
 */
public class MobileResetPwdActivity extends SmsCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSmsCode(R.string.login_forget_pwd, getIntent().getStringExtra("user_phone"), "resetPswd");
    }

    @Override
    TimerTask newCountDownTask() {
        return new MobileResetPwdActivity$1(this);
    }

    @Override
    void smsCodeChecked() {
        startSetpwd("forget_pwd");
    }
}
