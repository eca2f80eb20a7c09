/*
 * WebChromeClient for the notice detail screen. Its JavaScript alert handling defers entirely to
 * the default WebChromeClient behaviour.
 */
package com.mitevan.dailyplan.setting;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeDetailChromeClient extends WebChromeClient {

    final NoticeDetailActivity activity;

    NoticeDetailChromeClient(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

}
