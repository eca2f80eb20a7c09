/*
 * WebChromeClient built with one OfflineWebViewActivity, held by reference. Its single override,
 * onJsAlert, defers to the base class, so every chrome event, alerts included, gets
 * WebChromeClient's default handling.
 */
package com.mitevan.lib_course.offline.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * OfflineWebViewActivity WebChromeClient
 */
class OfflineWebChromeClient extends WebChromeClient {
    final OfflineWebViewActivity offlineWebViewActivity;

    OfflineWebChromeClient(OfflineWebViewActivity offlineWebViewActivity) {
        super();
        this.offlineWebViewActivity = offlineWebViewActivity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returns the default result, so alerts behave exactly as with a plain WebChromeClient.
        return super.onJsAlert(view, url, message, result);
    }
}
