package com.mitevan.dailyplan.activity;

import com.mitevan.dailyplan.Globals;
import com.mitevan.lib_basic.update.AppUpdate;
import com.mitevan.lib_course.promote.PromoteModel;
import com.mitevan.lib_course.promote.PromoteResp;

/**
 * Promotion-data callback for the splash screen. It keeps the response on the activity and then
 * shows the promotion image or goes straight to the main activity.
 */
class SplashActivityPromoteListener implements PromoteModel.PromoteDataListener {

    final SplashActivity activity;

    SplashActivityPromoteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean isFromServer, PromoteResp response) {
        activity.mPromoteResp = response;
        // All three conditions must hold to show the image: the data came from the server, this is
        // not a first start, and no new app version is found. Otherwise the splash is skipped.
        if (isFromServer && !SplashActivity.isFirstStart() && !AppUpdate.checkNewAppVersion(activity, Globals.appVersion)) {
            activity.showPromoteImg(response);
        } else {
            activity.skipToMainActivity();
        }
    }

}
