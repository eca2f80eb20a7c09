/*
 * Shows the page whose address arrives in the "url" intent extra, with JavaScript enabled.
 */
package com.mitevan.lib_course;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitevan.dailyplan.R;

/**
 * 课程和推广页面
 */
public class CourseWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_webview);
        WebView webView = (WebView) findViewById(R.id.course_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this WebView instead of opening
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
