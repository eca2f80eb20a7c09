/*
 * Dialog button listener for the settings fragment. Any button dismisses the dialog and does
 * nothing else.
 */
package com.mitevan.dailyplan.setting;

import android.content.DialogInterface;

class SettingFragmentDialogListener implements DialogInterface.OnClickListener {

    final SettingFragment fragment;

    SettingFragmentDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
