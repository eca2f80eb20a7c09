/*
 * Loads the page returned by the "qa" request into a WebView. onCreate shows a progress dialog and
 * sends the request. The array-shaped reply supplies an HTML body that is styled and displayed,
 * and every callback, success or failure, closes the dialog.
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

public class QaActivity extends AppCompatActivity implements RequestCallback {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa);
		CommonModel.setActionBar(this);

		mWebView = (WebView) findViewById(R.id.qa_webview);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		ProgressDialogManager.showProgressDialog(QaActivity.this);

		// The activity is its own callback; the reply arrives in one of the requestCompleted
		// overloads or in requestEndedWithError.
		Request request = new Request(QaActivity.this, QaActivity.this);
		request.getQa();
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
		if (item.getItemId() == android.R.id.home)
			QaActivity.this.finish();

		return super.onOptionsItemSelected(item);
	}

	// 请求成功，json对象形式
	@Override
	public void requestCompleted(JSONObject jsonObject, String uri) {
		// Object-shaped replies carry no page here, so only the dialog is closed.
		ProgressDialogManager.closeProgressDialog();
	}

	// 请求成功，json数组形式
	@Override
	public void requestCompleted(JSONArray jsonArray, String uri) {
		// Only the first element of a non-empty array for uri "qa" is used; its content field gets
		// the same margin-free style block as the news page.
		if (null != jsonArray && jsonArray.length() != 0) {

			if (uri.equals("qa")) {
				JSONObject jsonObject = jsonArray.optJSONObject(0);
				if (null != jsonObject) {
					String content = jsonObject.optString("content");
					String data = "<style type='text/css'>html, body {width:100%;height: 100%;margin: 0px;padding: 0px;color:#262B2D}</style>" + content;
					mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				}
			}
		}
		ProgressDialogManager.closeProgressDialog();
	}

	// 请求失败
	@Override
	public void requestEndedWithError(VolleyError error, String uri) {
		// Shows no message on failure, so the WebView stays blank.
		ProgressDialogManager.closeProgressDialog();
	}
}
