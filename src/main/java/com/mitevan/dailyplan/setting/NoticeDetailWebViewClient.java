/*
 * WebViewClient for the notice detail page. It closes the shared progress dialog once the page
 * finishes loading.
 */
package com.mitevan.dailyplan.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitevan.lib_basic.ProgressDialogManager;

class NoticeDetailWebViewClient extends WebViewClient {

    final NoticeDetailActivity activity;

    NoticeDetailWebViewClient(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ProgressDialogManager.closeProgressDialog();
    }

}
