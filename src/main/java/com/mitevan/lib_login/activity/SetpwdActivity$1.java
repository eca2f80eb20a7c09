package com.mitevan.lib_login.activity;

import android.os.Handler;
import android.os.Message;

import com.mitevan.dailyplan.model.login.model.LoginModel;

/**
 * 注册拉取考试数据
 */
class SetpwdActivity$1 extends Handler {
    final SetpwdActivity setpwdActivity;

    SetpwdActivity$1(SetpwdActivity setpwdActivity) {
        super();
        this.setpwdActivity = setpwdActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 10 is handled; other codes fall through unhandled.
        switch (msg.what) {

            case 10: {
                if (!LoginModel.hasExamInfo()) {
                }
                // Finishes the activity whatever hasExamInfo returns.
                setpwdActivity.finish();
                break;
            }
        }
    }
}
