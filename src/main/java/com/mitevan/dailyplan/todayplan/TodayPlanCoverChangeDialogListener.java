/*
 * Dialog button listener that switches the main activity to fragment index 0. The cast requires
 * the fragment to be hosted by MainActivity.
 */
package com.mitevan.dailyplan.todayplan;

import android.content.DialogInterface;

import com.mitevan.dailyplan.activity.MainActivity;

class TodayPlanCoverChangeDialogListener implements DialogInterface.OnClickListener {

    final TodayPlanCoverFragment fragment;

    TodayPlanCoverChangeDialogListener(TodayPlanCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((MainActivity) fragment.getActivity()).changeFragment(0);
    }

}
