/*
 * Keeps at most one loading dialog in a static field. Each show closes the dialog currently held
 * before creating a new one, and close dismisses it and clears the field.
 */
package com.mitevan.lib_basic;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框：同一时间只显示一个
 */
public class ProgressDialogManager {

    private static ProgressDialog sDialog;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, true);
    }

    public static void showProgressDialog(Context context, boolean cancelable) {
        closeProgressDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage("加载中…");
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void closeProgressDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared even when already dismissed, so the next show starts fresh and repeated
            // closes do nothing.
            sDialog = null;
        }
    }
}
