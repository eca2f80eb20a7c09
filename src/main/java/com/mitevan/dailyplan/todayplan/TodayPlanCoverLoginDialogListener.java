/*
 * Dialog button listener that opens LoginActivity. It starts the activity through the fragment, so
 * any result returns to the fragment.
 */
package com.mitevan.dailyplan.todayplan;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitevan.dailyplan.model.login.activity.LoginActivity;

class TodayPlanCoverLoginDialogListener implements DialogInterface.OnClickListener {

    final TodayPlanCoverFragment fragment;

    TodayPlanCoverLoginDialogListener(TodayPlanCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
    }

}
