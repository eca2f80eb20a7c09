/*
 * Shows a plan task whose content is a URL in a WebView and lets the user mark it finished.
 * setContent parses the task item passed as JSON in the "data" extra, loads its content and reads
 * the stored collect state. The finish button appears once the page has loaded, unless the task
 * was already done. Pressing it sends a finish request. A reply with response code 1 stores the
 * task as finished, sets result 10 with analytics extras for the caller, and shows the collect,
 * share and reward options. Leaving by back or home from the "cover" origin without finishing here
 * sets a result with only the analytics extras.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity implements RequestCallback {

    Button mBtnFinish;
    ProgressBar mProgressBar;

    private WebView mWebView;

    private Gson mGson;

    /**
     * True when the caller passed the task as already done. It keeps the finish button hidden and
     * makes results report End as "1".
     */
    boolean mIs_Finish;
    int mTask_id;
    private String mType;
    /**
     * Collect state read when the screen opened; the caller compares it with the stored state
     * afterwards.
     */
    private boolean mCollectStatus;
    private String mFrom;
    /**
     * Analytics attributes returned to the caller; End starts at "0" and becomes "1" once the task
     * is finished.
     */
    private HashMap<String, String> mUmengMap;
    /**
     * Creation time in milliseconds; the caller subtracts it from its own current time to get the
     * seconds spent.
     */
    private long mDuration;
    private UmengShareEntity mUmengShareEntity;
    /**
     * Set when the task is finished on this screen, so back and home keep the finish result
     * instead of replacing it.
     */
    private boolean mFirstFinish;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        CommonModel.setActionBar(this);

        mWebView = (WebView) findViewById(R.id.webview_webview);
        mBtnFinish = (Button) findViewById(R.id.webview_finish);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_pb);

        mGson = new Gson();

        mUmengMap = new HashMap<>();
        mUmengMap.put("End", "0");
        mDuration = System.currentTimeMillis();

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Transparent, so the layout behind the page shows through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟事件
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟事件
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // "cover" is the origin TodayActivity puts on its intents. Other origins leave without
            // setting any result.
            if (!mFirstFinish && mFrom != null && mFrom.equals("cover"))
                setActivityCallBackUmeng();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!mFirstFinish && mFrom != null && mFrom.equals("cover"))
            setActivityCallBackUmeng();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands results to the sharing library's SSO handler for this request code, if one exists,
        // so sign-in started from sharing can complete.
        UMSsoHandler ssoHandler = UmengManager.
                mController.getConfig().getSsoHandler(requestCode);

        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setContent() {
        mFrom = getIntent().getStringExtra("from");
        String data = getIntent().getStringExtra("data");

        // A missing "data" extra makes Gson return null. Setup then stops with no page loaded, no
        // button listener and task id 0.
        LatestPlanTaskItemModel model = mGson.fromJson(data, LatestPlanTaskItemModel.class);
        if (model == null)
            return;

        String content = model.getContent();
        mTask_id = model.getTask_id();
        mType = model.getType();

        // 收藏状态
        mCollectStatus = TaskDAO.checkTaskIsCollect(mTask_id);

        mIs_Finish = getIntent().getBooleanExtra("is_finish", false);
        // Only non-empty content is loaded. Otherwise the progress bar stays visible and the
        // finish button never appears.
        if (content != null && !content.equals("")) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(content);
            // onPageFinished hides the progress bar and shows the finish button only for tasks not
            // yet done.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mProgressBar.setVisibility(View.GONE);
                    if (!mIs_Finish)
                        mBtnFinish.setVisibility(View.VISIBLE);
                }
            });
        }

        // Tasks already done get the collect and share setup at once. Unfinished ones get a click
        // handler that sends the finish request, whose reply is handled in requestCompleted.
        if (mIs_Finish) {
            setFinish();
        } else {
            mBtnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgressDialogManager.showProgressDialog(WebViewActivity.this);
                    Request request = new Request(WebViewActivity.this, WebViewActivity.this);
                    request.submitTaskFinish(ParamBuilder.submitTaskFinish(
                            String.valueOf(mTask_id), ""));
                }
            });
        }
    }

    /*
     * 任务已完成；收藏按钮状态，Umeng
     */
    private void setFinish() {
        // Runs both for tasks done before opening and right after finishing here.
        mBtnFinish.setVisibility(View.GONE);
        setCollect();

        // 分享
        mUmengShareEntity = new UmengShareEntity();
        mUmengShareEntity.activity = this;
        mUmengShareEntity.from = "plan_intro";

        UMShareContentEntity shareContentEntity = new UMShareContentEntity();
        shareContentEntity.type = mUmengShareEntity.from;
        // The share content and the URL are both looked up with the same "plan_intro" type.
        mUmengShareEntity.content = UmengManager.getShareContent(shareContentEntity);

        UMShareUrlEntity shareUrlEntity = new UMShareUrlEntity();
        shareUrlEntity.type = mUmengShareEntity.from;
        mUmengShareEntity.url = UmengManager.getUrl(shareUrlEntity);

        UmengManager.setUmengShare(mUmengShareEntity);
    }

    /*
     * 设置返回值，任务状态已完成
     */
    private void setActivityFinishCallBack() {
        // Result 10 with isFinish true tells TodayActivity to mark the task done and advance; the
        // um_ extras feed its analytics event.
        Intent data = new Intent(this, TodayActivity.class);
        data.putExtra("isFinish", true);

        // Umeng Event
        mUmengMap.put("End", "1");
        data.putExtra("um_map", mUmengMap);
        data.putExtra("um_collect_status", mCollectStatus);
        data.putExtra("um_duration", mDuration);
        data.putExtra("um_task_id", mTask_id);
        // um_type is set only for three types; for any other type it is left out, so the caller
        // reads null.
        if (mType != null && mType.equals("开启计划"))
            data.putExtra("um_type", "Intro");
        else if (mType != null && mType.equals("考情"))
            data.putExtra("um_type", "Info");
        else if (mType != null && mType.equals("公告"))
            data.putExtra("um_type", "Announce");
        setResult(10, data);
    }

    /*
     * 设置返回值，友盟统计
     */
    private void setActivityCallBackUmeng() {
        // For a task done before opening, End is reported as "1" even though nothing was finished
        // in this visit.
        if (mIs_Finish)
            mUmengMap.put("End", "1");

        Intent data = new Intent(this, TodayActivity.class);
        data.putExtra("um_map", mUmengMap);
        data.putExtra("um_collect_status", mCollectStatus);
        data.putExtra("um_duration", mDuration);
        data.putExtra("um_task_id", mTask_id);
        if (mType != null && mType.equals("开启计划"))
            data.putExtra("um_type", "Intro");
        else if (mType != null && mType.equals("考情"))
            data.putExtra("um_type", "Info");
        else if (mType != null && mType.equals("公告"))
            data.putExtra("um_type", "Announce");
        // No isFinish extra is added, so the caller reads false and only logs the analytics event.
        setResult(10, data);
    }

    /*
     * 收藏
     */
    private void setCollect() {
        CollectModel collectModel = new CollectModel(WebViewActivity.this, mTask_id);
        collectModel.setCollect();
    }

    /*
     * 完成
     */
    private void setComplete() {
        // The order matters. mFirstFinish stops back and home from replacing the finish result,
        // and setFinish must run before the alert so that mUmengShareEntity is built.
        TaskDAO.updateTaskFinish(mTask_id, true);
        mFirstFinish = true;
        setActivityFinishCallBack();
        setFinish();

        AlertManager alertManager = new AlertManager(WebViewActivity.this, mTask_id);
        alertManager.showRewardSmall(mType, mUmengShareEntity);
    }

    @Override
    public void requestCompleted(JSONObject response, String identifier) {
        // Only a submit_task_finish reply with response code 1 counts as finished; any other reply
        // just closes the dialog.
        if (response != null && identifier.equals("submit_task_finish")) {
            CommonResponseModel responseModel = mGson.fromJson(
                    response.toString(), CommonResponseModel.class);
            if (responseModel != null && responseModel.getResponse_code() == 1)
                setComplete();
        }
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestCompleted(JSONArray response, String identifier) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String identifier) {
        ProgressDialogManager.closeProgressDialog();
    }

}
