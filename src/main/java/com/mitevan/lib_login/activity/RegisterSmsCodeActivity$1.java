package com.mitevan.lib_login.activity;

import java.util.TimerTask;

/**
 * 注册收取验证码界面
 */
class RegisterSmsCodeActivity$1 extends TimerTask {
    final RegisterSmsCodeActivity registerSmsCodeActivity;

    RegisterSmsCodeActivity$1(RegisterSmsCodeActivity registerSmsCodeActivity) {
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
