/*
 * Click handler for the splash promotion image. A "url" target opens the main screen and then a
 * CourseWebViewActivity loaded with the skip URL built from the target. The extra "from" is set to
 * "course" when the target mentions course_id. Any other target type just leaves the splash. In
 * every case the countdown timer is cancelled and the splash activity finishes.
 */
package com.mitevan.dailyplan.activity;

import android.content.Intent;
import android.view.View;

import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Timer;

class SplashActivityImageClickListener implements View.OnClickListener {

    final SplashActivityImageListener listener;
    final Timer timer;

    SplashActivityImageClickListener(SplashActivityImageListener listener, Timer timer) {
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if ("url".equals(listener.imageBean.getTarget_type())) {
            // 先打开主页，再用webview显示URL页面
            listener.activity.toMainActivity();
            Intent intent = new Intent(listener.activity, CourseWebViewActivity.class);
            intent.putExtra("url", LoginParamBuilder.getPromoteSkipUrl(listener.imageBean.getTarget()));
            if (listener.imageBean.getTarget() != null && listener.imageBean.getTarget().contains("course_id")) {
                intent.putExtra("from", "course");
            }
            listener.activity.startActivity(intent);
        }
        // Cancelling here stops the countdown task from sending further handler messages after the
        // splash has finished.
        timer.cancel();
        listener.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
