package com.mitevan.lib_login.activity;

import java.util.TimerTask;

class BindingSmsCodeActivity$1 extends TimerTask {
    final BindingSmsCodeActivity bindingSmsCodeActivity;

    BindingSmsCodeActivity$1(BindingSmsCodeActivity bindingSmsCodeActivity) {
        super();
        this.bindingSmsCodeActivity = bindingSmsCodeActivity;
    }

    // Message 1: countdown tick, message 2: countdown finished
    public void run() {
        // Decrement comes before the tick message, so the handler always sees the updated value.
        BindingSmsCodeActivity.mTimeLimit--;
        bindingSmsCodeActivity.mHandler.sendEmptyMessage(1);
        // The finish message follows a tick that already reported -1.
        if (BindingSmsCodeActivity.mTimeLimit < 0) {
            BindingSmsCodeActivity.mTimer.cancel();
            bindingSmsCodeActivity.mHandler.sendEmptyMessage(2);
        }
    }
}
