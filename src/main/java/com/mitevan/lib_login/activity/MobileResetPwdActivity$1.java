package com.mitevan.lib_login.activity;

import java.util.TimerTask;

/**
 * MobileResetPwdActivity
 */
class MobileResetPwdActivity$1 extends TimerTask {
    final MobileResetPwdActivity mobileResetPwdActivity;

    MobileResetPwdActivity$1(MobileResetPwdActivity mobileResetPwdActivity) {
        super();
        this.mobileResetPwdActivity = mobileResetPwdActivity;
    }

    // Message 1: countdown tick, message 2: countdown finished
    public void run() {
        // Starting from 3, ticks report 2, 1, 0 and -1.
        MobileResetPwdActivity.mTimeLimit--;
        mobileResetPwdActivity.mHandler.sendEmptyMessage(1);
        // Only after the -1 tick is the timer cancelled and message 2 sent.
        if (MobileResetPwdActivity.mTimeLimit < 0) {
            MobileResetPwdActivity.mTimer.cancel();
            mobileResetPwdActivity.mHandler.sendEmptyMessage(2);
        }
    }
}
