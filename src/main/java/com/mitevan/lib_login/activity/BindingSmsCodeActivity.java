/*
 * Second step of binding a phone number. It reads the extras forwarded from BindingMobileActivity,
 * sets up the SMS code screen for the number, supplies its own countdown task, and moves on to
 * setting a password once the code checks out.
 */
package com.mitevan.lib_login.activity;

import android.os.Bundle;

import com.mitevan.dailyplan.R;

import java.util.TimerTask;

/**
 * 绑定手机号：验证码验证后设置密码
 */
public class BindingSmsCodeActivity extends SmsCodeActivity {

    // 来源（公开课预定、预告、开始提示）及友盟统计，由 LoginModel.dealOpenCourseResp 读取
    public String mFrom;
    public boolean mUmengIsCheckSuccess;
    public String mOpenCourseId;
    public String mUmengEntry;
    public long mUmengTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra("from");
        mOpenCourseId = getIntent().getStringExtra("content");
        mUmengEntry = getIntent().getStringExtra("umeng_entry");
        // 0 when the extra is absent.
        mUmengTimestamp = getIntent().getLongExtra("umeng_timestamp", 0);
        // The phone number comes from the phoneNum extra set by BindingMobileActivity.
        initSmsCode(R.string.login_bind_mobile, getIntent().getStringExtra("phoneNum"), "");
    }

    @Override
    TimerTask newCountDownTask() {
        // A fresh task is built on each call, since a TimerTask can be scheduled only once.
        return new CountDownTask(this);
    }

    @Override
    void smsCodeChecked() {
        startSetpwd("add");
    }

    /**
     * 倒计时：每秒减少 mTimeLimit 并通知 mHandler
     */
    static class CountDownTask extends TimerTask {
        /**
         * Holds the activity to reach its mHandler; mTimeLimit and mTimer are reached through the
         * class, so they are static and shared.
         */
        final BindingSmsCodeActivity bindingSmsCodeActivity;

        CountDownTask(BindingSmsCodeActivity bindingSmsCodeActivity) {
            super();
            this.bindingSmsCodeActivity = bindingSmsCodeActivity;
        }

        // Message 1: countdown tick, message 2: countdown finished
        public void run() {
            // Decrement comes before the tick message, so the handler always sees the updated value.
            BindingSmsCodeActivity.mTimeLimit--;
            // run executes on the Timer's thread, so the screen is updated only through messages
            // to mHandler.
            bindingSmsCodeActivity.mHandler.sendEmptyMessage(1);
            // The finish message follows a tick that already reported -1.
            if (BindingSmsCodeActivity.mTimeLimit < 0) {
                // Cancelling inside run makes this the Timer's last execution; the rest of run
                // still completes and sends message 2.
                BindingSmsCodeActivity.mTimer.cancel();
                bindingSmsCodeActivity.mHandler.sendEmptyMessage(2);
            }
        }
    }
}
