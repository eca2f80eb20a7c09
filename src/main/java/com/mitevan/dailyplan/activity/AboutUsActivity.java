/*
 * Shows the about-us page. onCreate opens a progress dialog and asks Request for the about_us
 * data, and the answer comes back through one of the three RequestCallback methods. Only the
 * JSONArray callback renders anything: it loads the first element's content field into the
 * WebView. Each callback closes the dialog, so it does not stay open after a reply or an error.
 */
package com.mitevan.dailyplan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity implements RequestCallback {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        CommonModel.setActionBar(this);

        mWebView = (WebView) findViewById(R.id.about_us_webview);
        // Transparent, so the layout behind the WebView shows through the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        ProgressDialogManager.showProgressDialog(this);
        Request request = new Request(this, this);
        request.getAboutUs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home (up) arrow closes this screen, and the call still falls through to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    // RequestCallback

    @Override
    public void requestCompleted(JSONObject response, String url) {

        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
        // Rendering needs a non-empty array and the about_us tag. Anything else leaves the WebView
        // blank.
        if (response != null && response.length() != 0 && url.equals("about_us")) {
            JSONObject jContent = response.optJSONObject(0);

            if (null != jContent) {
                String content = jContent.optString("content");
                // The inline style removes page margins and padding, makes the page fill the view
                // and sets the text colour, and the server HTML is appended after it.
                String data = "<style type='text/css'>html, body {width:100%;height: 100%;margin: 0px;padding: 0px;color:#262B2D}</style>" + content;
                // The base URL and history URL are both null, and the string is loaded as HTML in
                // UTF-8.
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }
        }

        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {

        ProgressDialogManager.closeProgressDialog();
    }
}
