package com.mitevan.lib_course.offline.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebViewActivity WebChromeClient
 */
class OfflineWebViewActivity$1 extends WebChromeClient {
    final OfflineWebViewActivity offlineWebViewActivity;

    OfflineWebViewActivity$1(OfflineWebViewActivity offlineWebViewActivity) {
        super();
        this.offlineWebViewActivity = offlineWebViewActivity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returns the default result, so alerts behave exactly as with a plain WebChromeClient.
        return super.onJsAlert(view, url, message, result);
    }
}
