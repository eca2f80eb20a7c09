/*
 * Shows one hot-topic reading task. It fetches the task detail using the id parsed from the
 * launching intent, renders the article in a WebView, and runs a one-second countdown whose length
 * grows with the article's length before the commentary pane unlocks. A Timer thread posts TIME_ON
 * and TIME_OUT to a static Handler, which reaches the views through static fields. The comment
 * pane, the scroll-to-bottom listener and the finish button then lead to a finish request. The
 * request callback either renders the content or marks the task finished, and the exit paths
 * return result code 10 to the caller with the analytics map, start time, task id and collect
 * status.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.customui.InteractiveScrollView;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.KnowledgePointModel;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.netdata.hotpoint.HotpointCommentsModel;
import com.mitevan.dailyplan.model.netdata.hotpoint.HotpointDetailModel;
import com.mitevan.dailyplan.model.netdata.hotpoint.HotpointSectionModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotpointActivity extends AppCompatActivity implements RequestCallback {

    /**
     * Message codes the timer thread sends to MsgHandler: a tick, and the end of the countdown.
     */
    private static final int TIME_ON = 1;
    private static final int TIME_OUT = 2;

    private CollectModel mCollectModel; // 收藏model
    private UmengShareEntity mUmengShareEntity; // 友盟分享实体
    /**
     * The "End" value moves through the states set in this class: "0" at creation, "1" when the
     * countdown ends, "2" when the commentary opens, "3" when the task is finished. It is static
     * so the static handler and showComment can write it.
     */
    private static HashMap<String, String> mUmengMap; // 友盟统计：任务结束状态
    /**
     * Holds the creation time in milliseconds, not an elapsed time, and is sent unchanged under
     * "um_duration".
     */
    private long mDuration; // 持续时间
    private String mFrom; // 任务上一级导航页面 （cover）
    /**
     * Set only after this screen's own finish request succeeds, so the back paths don't overwrite
     * the result that setActivityFinishCallBack already set.
     */
    private boolean mFirstFinish; // 是否是第一次完成任务

    private TextView mTvTitle;
    Handler mHandler;
    /**
     * These views are static so the static MsgHandler and showComment can reach them without an
     * activity reference.
     */
    static WebView mWebView;
    static ImageView mIvOriginal;
    static ImageView mIvComment;
    private static TextView mTvComment;
    static Button mBtnFinish;
    private static InteractiveScrollView mSv;
    private static HotpointDetailModel mHotpoint;
    static Request mRequest;

    static Timer mTimer;
    /**
     * Seconds left in the countdown. The timer thread decrements it and the handler reads it on
     * the main thread.
     */
    static int mTimeLimit = 0; // 倒计时时间
    /**
     * True when the activity is launched with the task already finished, or after a finish
     * submission succeeds. It decides whether the countdown runs and whether a finish button is
     * offered.
     */
    static boolean mIs_Finish;
    static int mTask_id;

    private boolean mUmengCollectStatus; // 友盟的收藏状态，点了为true，否则为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotpoint);
        CommonModel.setActionBar(this);

        mTvTitle = (TextView) findViewById(R.id.hotpoint_title);
        mWebView = (WebView) findViewById(R.id.hotpoint_webview);
        mTvComment = (TextView) findViewById(R.id.hotpoint_comment_tv);
        mIvOriginal = (ImageView) findViewById(R.id.hotpoint_original_iv);
        mIvComment = (ImageView) findViewById(R.id.hotpoint_comment_iv);
        mBtnFinish = (Button) findViewById(R.id.hotpoint_finish);
        mSv = (InteractiveScrollView) findViewById(R.id.hotpoint_sv);

        // This activity is the callback, so every response comes back through requestCompleted or
        // requestEndedWithError.
        mRequest = new Request(this, this);
        mUmengMap = new HashMap<>();
        mUmengMap.put("End", "0");
        mDuration = System.currentTimeMillis();
        mHandler = new MsgHandler(this);

        String data = getIntent().getStringExtra("data");
        mFrom = getIntent().getStringExtra("from");
        mIs_Finish = getIntent().getBooleanExtra("is_finish", false);
        // If the "data" extra is missing or parses to null, no request is made and the screen
        // stays empty.
        LatestPlanTaskItemModel model = GsonManager.getGson().fromJson(data, LatestPlanTaskItemModel.class);
        if (model != null) {
            mTask_id = model.getTask_id();
            mCollectModel = new CollectModel(this, mTask_id);

            ProgressDialogManager.showProgressDialog(this);
            // The response returns to requestCompleted with url "task_detail", which calls
            // setContent.
            mRequest.getTaskDetail(String.valueOf(mTask_id));
        }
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
        // Closes any open progress dialog on pause so it doesn't outlive the visible screen.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and drops queued TIME_ON/TIME_OUT messages so no tick touches the
        // views after the activity is destroyed.
        if (mTimer != null)
            mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only a task opened from "cover" and not finished in this session reports analytics
            // here. A first finish has already set its own result.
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

        // Forwards activity results to the share controller's single-sign-on handler registered
        // for this request code, if there is one.
        UMSsoHandler ssoHandler = UmengManager.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    static class MsgHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed activity alive.
         * Messages that arrive after collection are ignored.
         */
        private WeakReference<Activity> mActivity;

        public MsgHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void handleMessage(final Message msg) {
            final Activity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case TIME_ON:
                        // The label shows the remaining seconds only while the count is nonzero.
                        if (mTvComment != null && mTimeLimit != 0) {
                            String label = "点评(" + String.valueOf(mTimeLimit) + "s)";
                            mTvComment.setText(label);
                        }
                        break;

                    case TIME_OUT:
                        // Cleared so that setContent does not cancel a timer that has already
                        // stopped itself.
                        mTimer = null;
                        mTvComment.setText(activity.getString(R.string.hotpoint_topbtn_comment));
                        // Replaces the showAlert listener set in setContent, so the comment icon
                        // now opens the commentary instead of the alert.
                        mIvComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showComment(activity);
                            }
                        });

                        // 倒计时结束，按钮变色
                        mBtnFinish.setBackgroundResource(R.color.task_finish_btn);

                        // 友盟
                        mUmengMap.put("End", "1");

                        // 记录此知识点已读
                        SharedPreferences.Editor editor = Globals.knowledgePointProgress.edit();
                        // Keyed by task id. setContent reads the same key and skips the countdown
                        // when the task is reopened.
                        editor.putBoolean(String.valueOf(mTask_id), true);
                        editor.commit();
                        break;
                }
            }
        }
    }

    /**
     * Swaps the WebView for the commentary list built from the detail's sections and points the
     * original icon back to the article. The finish path is reachable only from here: reaching the
     * bottom of the comments reveals the finish button.
     */
    static void showComment(Activity activity) {
        // 友盟
        mUmengMap.put("End", "2");

        mWebView.setVisibility(View.GONE);
        mIvOriginal.setImageResource(R.drawable.hotpoint_original_unpress);
        mIvComment.setImageResource(R.drawable.hotpoint_comment_press);

        final LinearLayout commentLayout = (LinearLayout) activity.findViewById(R.id.hotpoint_comment_container);
        commentLayout.setVisibility(View.VISIBLE);
        // Clears earlier children so reopening the commentary doesn't duplicate the sections.
        commentLayout.removeAllViews();

        // 判断拿到的数据是否为正常数据
        if (mHotpoint == null || mHotpoint.getResponse_code() != 1)
            return;

        HotpointCommentsModel comments = mHotpoint.getComments();
        if (comments == null)
            return;

        ArrayList<HotpointSectionModel> list = comments.getSections();
        if (list == null)
            return;

        for (HotpointSectionModel item : list) {
            if (item == null)
                continue;

            View parent = LayoutInflater.from(activity).inflate(R.layout.hotpoint_comment_item, commentLayout, false);
            TextView tvCommentItemTitle = (TextView) parent.findViewById(R.id.hotpoint_comment_item_title);
            TextView tvCommentItemContent = (TextView) parent.findViewById(R.id.hotpoint_comment_item_content);

            String title = item.getTitle();
            String content = item.getContent();
            tvCommentItemTitle.setText(title);
            KnowledgePointModel.setTextOnClick(tvCommentItemTitle);
            tvCommentItemContent.setText(content);
            KnowledgePointModel.setTextOnClick(tvCommentItemContent);

            commentLayout.addView(parent);
        }

        // The button stays hidden until the reader scrolls to the bottom of the comments.
        mBtnFinish.setVisibility(View.GONE);

        // Replaces the listener from setContent. From now on, reaching the bottom offers the
        // finish button instead of the comment button.
        mSv.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (!mIs_Finish) {
                    mBtnFinish.setVisibility(View.VISIBLE);
                    mBtnFinish.setText(R.string.hotpoint_finish_tv);
                    mBtnFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogManager.showProgressDialog(activity);
                            // The response returns with url "submit_task_finish". The second
                            // argument is passed as an empty string.
                            mRequest.submitTaskFinish(ParamBuilder.submitTaskFinish(String.valueOf(mTask_id), ""));
                        }
                    });
                }
            }
        });

        mIvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                mIvOriginal.setImageResource(R.drawable.hotpoint_original_press);
                mIvComment.setImageResource(R.drawable.hotpoint_comment_unpress);
            }
        });
    }

    /**
     * Shown when the comment icon is tapped before the countdown ends.
     */
    private View.OnClickListener showAlert = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertManager.showHotpointAlert(HotpointActivity.this);
        }
    };

    /**
     * Runs only for a response code of 1. It fills the title and the WebView, computes and starts
     * the countdown, and sets the scroll-to-bottom behaviour depending on whether the task is
     * already finished.
     */
    private void setContent() {
        // 判断拿到的数据是否为正常数据
        if (mHotpoint == null || mHotpoint.getResponse_code() != 1)
            return;

        String title = mHotpoint.getTitle();
        String content = mHotpoint.getContent();
        int timer_second = mHotpoint.getTimer_seconds();

        mTvTitle.setText(title);
        KnowledgePointModel.setTextOnClick(mTvTitle);

        mIvComment.setOnClickListener(showAlert);

        // Transparent, so the layout background shows behind the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色为透明
        // The base URL is null. The inline style removes margins and padding, fills the width and
        // sets the text colour before the server HTML.
        mWebView.loadDataWithBaseURL(null, "<style type='text/css'>html, body {width:100%;height: 100%;margin: 0px;padding: 0px;color:#262B2D}</style>" +
                content, "text/html", "UTF-8", null);

        // 计算倒计时时间
        mTimeLimit = 0;
        if (content != null && !content.equals("")) {
            // Counts down only for a task that is neither finished nor recorded as read; otherwise
            // mTimeLimit stays 0 and the countdown ends at the first tick.
            if (!mIs_Finish && !Globals.knowledgePointProgress.getBoolean(String.valueOf(mTask_id), false)) {
                // The count is whole hundreds of characters times the server's seconds. For
                // example, 1,250 characters with timer_seconds 3 gives 12 × 3 = 36 seconds, while
                // content under 100 characters gives 0.
                mTimeLimit = (content.length() / 100) * timer_second;
            }
        }

        // 停止之前的计时器
        if (mTimer != null)
            mTimer.cancel();

        mTimer = new Timer();
        // The first run is immediate (delay 0), then once per second.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count is decremented before it is checked. A limit of 36 reaches -1 on the
                // 37th run, about 36 seconds in, and a limit of 0 ends at the first run.
                mTimeLimit--;
                mHandler.sendEmptyMessage(TIME_ON);

                if (mTimeLimit < 0) {
                    // Cancelling inside the task stops further runs before TIME_OUT is handled on
                    // the main thread.
                    mTimer.cancel();
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }, 0, 1000);

        // 设置点击监听
        if (mIs_Finish) {
            setFinish();
        } else {
            // For an unfinished task, reaching the bottom of the article shows the finish button
            // relabelled as a comment button.
            mSv.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                    mBtnFinish.setVisibility(View.VISIBLE);
                    mBtnFinish.setText(R.string.hotpoint_comment);
                    mBtnFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delegates to whatever listener the comment icon has at the moment:
                            // the alert before the countdown ends, showComment after.
                            mIvComment.performClick();
                        }
                    });
                }
            });
        }

        // 友盟
        mUmengCollectStatus = CollectModel.isCollect(mTask_id);
    }

    /**
     * Marks the task as collected, builds the share entity used by the reward dialog, and hides
     * the finish button. It is called when a finished task's detail loads and after a successful
     * finish.
     */
    private void setFinish() {
        // 已完成，设置收藏
        mCollectModel.setCollect();

        // 友盟分享内容与链接
        mUmengShareEntity = new UmengShareEntity();
        mUmengShareEntity.activity = this;
        mUmengShareEntity.from = "hotpoint";

        UMShareContentEntity shareContent = new UMShareContentEntity();
        shareContent.type = mUmengShareEntity.from;
        // The title is empty if the detail never loaded.
        shareContent.name = (mHotpoint == null) ? "" : mHotpoint.getTitle();
        mUmengShareEntity.content = UmengManager.getShareContent(shareContent);

        UMShareUrlEntity shareUrl = new UMShareUrlEntity();
        shareUrl.type = mUmengShareEntity.from;
        mUmengShareEntity.url = UmengManager.getUrl(shareUrl);

        UmengManager.setUmengShare(mUmengShareEntity);

        mBtnFinish.setVisibility(View.GONE); // 隐藏看完后的完成按钮
    }

    /**
     * Sets "End" to "3" and returns the analytics extras with "isFinish" set, so the caller can
     * update its list.
     */
    private void setActivityFinishCallBack() {
        // 通知上一层页面，该任务已经完成
        Intent data = new Intent(HotpointActivity.this, TodayActivity.class);
        data.putExtra("isFinish", true);

        // 设置完成的任务状态为做完
        mUmengMap.put("End", "3");
        data.putExtra("um_map", mUmengMap);
        data.putExtra("um_collect_status", mUmengCollectStatus);
        data.putExtra("um_duration", mDuration);
        data.putExtra("um_task_id", mTask_id);
        data.putExtra("um_type", "HotSpot");

        // Uses the same code, 10, as setActivityCallBackUmeng. The caller can tell a finish apart
        // only by the "isFinish" extra.
        setResult(10, data);
    }

    /**
     * Reports analytics without "isFinish". "End" is forced to "3" when the task was already
     * finished at launch.
     */
    private void setActivityCallBackUmeng() {
        if (mIs_Finish) {
            mUmengMap.put("End", "3");
        }

        Intent data = new Intent(HotpointActivity.this, TodayActivity.class);
        data.putExtra("um_map", mUmengMap);
        data.putExtra("um_collect_status", mUmengCollectStatus);
        data.putExtra("um_duration", mDuration);
        data.putExtra("um_task_id", mTask_id);
        data.putExtra("um_type", "HotSpot");
        setResult(10, data);
    }

    @Override
    public void requestCompleted(JSONObject response, String url) {
        // A null response or url closes the dialog and is otherwise ignored.
        if (response == null || url == null) {
            ProgressDialogManager.closeProgressDialog();
            return;
        }

        switch (url) {
            case "task_detail":
                // The JSON is converted to a string and parsed with Gson. setContent checks for a
                // null model or a bad response code.
                mHotpoint = GsonManager.getGson().fromJson(NBSJSONObjectInstrumentation.toString(response), HotpointDetailModel.class);
                setContent();
                break;

            case "submit_task_finish":

                // 设置本地任务为已完成
                TaskDAO.updateTaskFinish(mTask_id, true);
                // Order matters: setFinish and the reward dialog rely on the flags and the share
                // entity being set first.
                mIs_Finish = true;
                mFirstFinish = true;

                // 通知上一层页面，该任务已经完成
                setActivityFinishCallBack();

                // 分享与奖励
                setFinish();
                // The reward dialog receives the detail's type and the share entity that setFinish
                // just built.
                new AlertManager(HotpointActivity.this, mTask_id).showRewardSmall(mHotpoint.getType(), mUmengShareEntity);
                break;
        }
        // Closes the dialog after either branch and for any other url.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
        // Array responses are not used here; the dialog is only closed.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        // On errors, only the progress dialog is closed. The screen keeps its current state.
        ProgressDialogManager.closeProgressDialog();
    }
}
