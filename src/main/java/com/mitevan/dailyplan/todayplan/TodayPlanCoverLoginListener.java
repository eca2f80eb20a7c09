/*
 * Account-check callback that reloads the cover fragment's data only when login succeeded; a
 * failure is ignored.
 */
package com.mitevan.dailyplan.todayplan;

import com.mitevan.lib_login.model.business.CheckAccountModel;

class TodayPlanCoverLoginListener implements CheckAccountModel.LoginListener {

    final TodayPlanCoverFragment fragment;

    TodayPlanCoverLoginListener(TodayPlanCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void complete(boolean isSuccess) {
        if (isSuccess) {
            fragment.initData();
        }
    }

}
