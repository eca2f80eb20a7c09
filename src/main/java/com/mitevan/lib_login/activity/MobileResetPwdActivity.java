/*
 * Runs the password-recovery SMS screen on top of SmsCodeActivity. onCreate hands initSmsCode the
 * forget-password title, the phone number from the "user_phone" extra and the "resetPswd" type
 * used when a code is resent. initSmsCode then starts the countdown through newCountDownTask. Once
 * the server accepts the code, smsCodeChecked opens SetpwdActivity with type "forget_pwd" and
 * closes this screen.
 */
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
        // initSmsCode runs after super.onCreate because it sets the content view and starts the
        // first timer.
        initSmsCode(R.string.login_forget_pwd, getIntent().getStringExtra("user_phone"), "resetPswd");
    }

    @Override
    TimerTask newCountDownTask() {
        return new CountDownTask(this);
    }

    @Override
    void smsCodeChecked() {
        startSetpwd("forget_pwd");
    }

    /**
     * 倒计时：每秒减少 mTimeLimit 并通知 mHandler
     */
    static class CountDownTask extends TimerTask {
        final MobileResetPwdActivity mobileResetPwdActivity;

        CountDownTask(MobileResetPwdActivity mobileResetPwdActivity) {
            super();
            this.mobileResetPwdActivity = mobileResetPwdActivity;
        }

        // Message 1: countdown tick, message 2: countdown finished
        public void run() {
            // Starting from 60 (startTimer), ticks report 59 down to 0, then -1.
            MobileResetPwdActivity.mTimeLimit--;
            mobileResetPwdActivity.mHandler.sendEmptyMessage(1);
            // Only after the -1 tick is the timer cancelled and message 2 sent.
            if (MobileResetPwdActivity.mTimeLimit < 0) {
                MobileResetPwdActivity.mTimer.cancel();
                mobileResetPwdActivity.mHandler.sendEmptyMessage(2);
            }
        }
    }
}
