/*
 * Image-loading callback for the splash promotion image. A failed or cancelled load skips straight
 * to the main activity. A completed load shows the remaining seconds and starts a one-second
 * countdown timer. It also makes the image clickable, handing the same Timer to the click listener
 * so that either path can cancel it.
 */
package com.mitevan.dailyplan.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_course.promote.PromoteResp;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.Timer;

class SplashActivityImageListener implements ImageManager.LoadingListener {

    final SplashActivity activity;
    final PromoteResp.ImageBean imageBean;

    SplashActivityImageListener(SplashActivity activity, PromoteResp.ImageBean imageBean) {
        this.activity = activity;
        this.imageBean = imageBean;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.skipToMainActivity();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.mTextView.setText(String.valueOf(SplashActivity.mSec));
        activity.mTextView.setVisibility(View.VISIBLE);
        // The handler is bound to the activity and its text view, which the countdown task updates
        // through messages.
        SplashActivity.MsgHandler handler = new SplashActivity.MsgHandler(activity, activity.mTextView);

        final Timer timer = new Timer();
        // The first tick comes after 1000 ms and repeats every 1000 ms. Passing the timer in lets
        // the task cancel itself when the count reaches zero.
        timer.schedule(new SplashActivityCountdownTask(this, handler, timer), 1000L, 1000L);

        activity.mImageView.setOnClickListener(new SplashActivityImageClickListener(this, timer));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.skipToMainActivity();
    }

}
