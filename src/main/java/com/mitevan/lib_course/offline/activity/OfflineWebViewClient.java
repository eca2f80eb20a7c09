/*
 * WebViewClient for OfflineWebViewActivity that keeps every followed link in the same WebView and
 * hides the activity's progress bar whenever a page finishes loading.
 */
package com.mitevan.lib_course.offline.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OfflineWebViewClient extends WebViewClient {
    /**
     * Lets onPageFinished reach the activity's mProgressBar, which must exist before the first
     * page finishes.
     */
    final OfflineWebViewActivity offlineWebViewActivity;

    OfflineWebViewClient(OfflineWebViewActivity offlineWebViewActivity) {
        super();
        this.offlineWebViewActivity = offlineWebViewActivity;
    }

    // Keep navigation inside this WebView
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps followed links inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs for every finished page, including followed links.
        offlineWebViewActivity.mProgressBar.setVisibility(View.GONE);
    }
}
