/*
 * Promotion-data callback for the main activity. Only when the flag is true, it serialises the
 * response back to a string with GsonManager and passes it to the activity's promote model to show
 * an alert.
 */
package com.mitevan.dailyplan.activity;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.promote.PromoteModel;
import com.mitevan.lib_course.promote.PromoteResp;

class MainActivityPromoteListener implements PromoteModel.PromoteDataListener {

    final MainActivity activity;

    MainActivityPromoteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean isStartWithPromote, PromoteResp response) {
        if (isStartWithPromote) {
            activity.mPromoteModel.showPromoteAlert(GsonManager.modelToString(response));
        }
    }

}
