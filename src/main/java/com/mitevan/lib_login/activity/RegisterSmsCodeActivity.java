/*
 * Runs the registration SMS screen. The phone number comes from the "user_phone" extra, an
 * optional password from "user_pwd", and resent codes use an empty type. After the code checks
 * out, a screen that arrived without a password moves on to SetpwdActivity with a null type, which
 * SetpwdActivity treats as registration. A screen that arrived with a password registers at once
 * and finishes when the "register" reply passes registered. CountDownTask drives the shared
 * countdown the same way as in the other SMS screens.
 */
package com.mitevan.lib_login.activity;

import android.os.Bundle;

import com.mitevan.dailyplan.R;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * 注册收取验证码界面：带着密码来时验证后直接注册，否则去设置密码
 */
public class RegisterSmsCodeActivity extends SmsCodeActivity {

    private String mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPwd = getIntent().getStringExtra("user_pwd");
        initSmsCode(R.string.login_register, getIntent().getStringExtra("user_phone"), "");
    }

    @Override
    TimerTask newCountDownTask() {
        return new CountDownTask(this);
    }

    @Override
    void smsCodeChecked() {
        // A null password and an empty one are handled alike: both lead to the set-password
        // screen.
        if (mPwd == null || mPwd.length() == 0) {
            startSetpwd(null);
        } else {
            ProgressDialogManager.showProgressDialog(this, false);
            mLoginRequest.register(LoginParamBuilder.register(mPhoneNum, mPwd));
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // The dialog is closed for every tag, so the register reply, which the base class ignores,
        // also clears the dialog shown before registering.
        ProgressDialogManager.closeProgressDialog();
        super.requestCompleted(response, tag);
        if ("register".equals(tag) && registered(response)) {
            finish();
        }
    }

    /**
     * 倒计时：每秒减少 mTimeLimit 并通知 mHandler
     */
    static class CountDownTask extends TimerTask {
        final RegisterSmsCodeActivity registerSmsCodeActivity;

        CountDownTask(RegisterSmsCodeActivity registerSmsCodeActivity) {
            super();
            this.registerSmsCodeActivity = registerSmsCodeActivity;
        }

        // Message 1: countdown tick, message 2: countdown finished
        public void run() {
            // Each run lowers the shared static counter once, then posts a tick.
            RegisterSmsCodeActivity.mTimeLimit--;
            registerSmsCodeActivity.mHandler.sendEmptyMessage(1);
            // Below zero, stops further runs before posting the finish message.
            if (RegisterSmsCodeActivity.mTimeLimit < 0) {
                RegisterSmsCodeActivity.mTimer.cancel();
                registerSmsCodeActivity.mHandler.sendEmptyMessage(2);
            }
        }
    }
}
