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
        mUmengTimestamp = getIntent().getLongExtra("umeng_timestamp", 0);
        initSmsCode(R.string.login_bind_mobile, getIntent().getStringExtra("phoneNum"), "");
    }

    @Override
    TimerTask newCountDownTask() {
        return new BindingSmsCodeActivity$1(this);
    }

    @Override
    void smsCodeChecked() {
        startSetpwd("add");
    }
}
