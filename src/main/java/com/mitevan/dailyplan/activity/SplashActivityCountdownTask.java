/*
 * Timer task behind the splash countdown. Each run decrements the static SplashActivity.mSec
 * shared with the activity and signals the handler: message 0 while time remains, message 1 when
 * it ends.
 */
package com.mitevan.dailyplan.activity;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class SplashActivityCountdownTask extends TimerTask {

    final SplashActivityImageListener listener;
    final Handler handler;
    final Timer timer;

    SplashActivityCountdownTask(SplashActivityImageListener listener, Handler handler, Timer timer) {
        this.listener = listener;
        this.handler = handler;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Starting from 3, the first two runs give 2 and 1 and send message 0. The third gives 0,
        // sends message 1 and cancels the timer.
        SplashActivity.mSec--;
        if (SplashActivity.mSec < 1) {
            // 计时结束，通知handler并清除定时器
            handler.sendEmptyMessage(1);
            timer.cancel();
        } else {
            // 计时未结束，通知handler
            handler.sendEmptyMessage(0);
        }
    }

}
