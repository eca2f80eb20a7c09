/*
 * Shows one notice in a WebView. onCreate reads type and content from the launching intent and
 * shows the progress dialog. It then either loads the content as an address or renders it as HTML
 * text. The web view client closes the dialog when loading ends, so the dialog has to be shown
 * before either load call starts.
 */
package com.mitevan.dailyplan.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.lib_basic.ProgressDialogManager;

/**
 * One notice: its "content" is a page address when "type" is "url", else HTML. The dialog
 * shown here is closed by NoticeDetailWebViewClient when the page has loaded.
 */
public class NoticeDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        CommonModel.setActionBar(this);

        WebView webView = (WebView) findViewById(R.id.notice_detail_webview);
        webView.setWebViewClient(new NoticeDetailWebViewClient(this));
        webView.setWebChromeClient(new NoticeDetailChromeClient(this));

        String type = getIntent().getStringExtra("type");
        String content = getIntent().getStringExtra("content");
        // The dialog is shown before loading starts, so that the client's close call on page load
        // finds a dialog to close.
        ProgressDialogManager.showProgressDialog(this);
        if ("url".equals(type)) {
            webView.loadUrl(content);
        } else {
            // Both the base URL and the history URL are null; the text is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen, and the super call still runs for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
