/*
 * Shows the intro screen for one quiz task, passed in as JSON, and lets the user either take the
 * quiz or review its analysis. onCreate reads the intent and asks the server for the task detail.
 * requestCompleted parses that detail into mQuiz and calls setContent to fill the views and attach
 * the button listener. When MeasureActivity returns finished, onActivityResult switches the screen
 * to its finished state and shows a reward dialog. Analytics values gathered in mUmengMap are
 * returned to the caller through setResult with code 10, either on finishing or on leaving from
 * the "cover" entry.
 */
package com.mitevan.dailyplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.measure.business.MeasureModel;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.dailyplan.utils.UmengManager;
import com.mitevan.dailyplan.utils.Utils;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity implements RequestCallback {

    /**
     * Text views bound once in onCreate; setContent and setFinish later overwrite their texts.
     */
    private TextView mTvAmount, mTvTime, mTvBtn, mTvAccuracy, mTvTitle;

    /**
     * Null until the "task_detail" response is parsed; the button listener is attached only after
     * that, so the click handler and onActivityResult can read it without a null check.
     */
    public MeasureRespModel mQuiz;
    public int mTask_id;
    public String mTask_date;
    /**
     * Starts from the "is_finish" extra and is set to true once a quiz attempt ends here, which
     * makes the button open the analysis instead of a new attempt.
     */
    boolean mIs_finish;
    private String mType;
    /**
     * Built in setFinish and passed to the reward dialog, so it must exist before showRewardSmall
     * runs.
     */
    private UmengShareEntity mUmengShareEntity;
    /**
     * Becomes true when a quiz is finished during this visit; leaving then keeps the result
     * already set by setActivityFinishCallBack instead of overwriting it.
     */
    private boolean mFirstFinish;

    private String mFrom;

    /* umeng 数据代码 */
    HashMap<String, String> mUmengMap; //          Map
    /**
     * Read once in onCreate, before setFinish runs, so it reflects the collect state from when the
     * screen opened.
     */
    private boolean mUmengCollectStatus; //        是否收藏
    /**
     * Despite its name, this holds the start time in milliseconds from onCreate; the receiver gets
     * the raw timestamp as "um_duration".
     */
    private long mDuration; //                     停留时长
    String mUmengEntry; //                         来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        CommonModel.setActionBar(this);

        mTvAmount = (TextView) findViewById(R.id.quiz_amount);
        mTvTime = (TextView) findViewById(R.id.quiz_time);
        mTvBtn = (TextView) findViewById(R.id.quiz_btn);
        mTvAccuracy = (TextView) findViewById(R.id.quiz_your_accuracy_tv);
        mTvTitle = (TextView) findViewById(R.id.quiz_title);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.quiz_data);
        int width = CommonModel.getScreenWidth(this);
        // Screens 480 px wide or narrower get a 30 px bottom margin on the data row; wider screens
        // keep the layout margins.
        if (width <= 480) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, 30);
            linearLayout.setLayoutParams(lp);
        }

        mUmengMap = new HashMap<>();
        // End defaults to "0"; the button, setContent or the finish path replace it with "1" or
        // "2".
        mUmengMap.put("End", "0");
        mDuration = System.currentTimeMillis();
        mUmengEntry = getIntent().getStringExtra("umeng_entry");
        String data = getIntent().getStringExtra("data");
        mTask_date = getIntent().getStringExtra("date");
        mFrom = getIntent().getStringExtra("from");
        mIs_finish = getIntent().getBooleanExtra("is_finish", false);

        // With a null or empty "data" extra, or a task id of 0, no request is sent, setContent
        // never runs and the button stays without a listener.
        if (data != null && !data.equals("")) {
            LatestPlanTaskItemModel model = GsonManager.getGson().fromJson(
                    data, LatestPlanTaskItemModel.class);

            if (model != null) {
                mTask_id = model.getTask_id();
                mType = model.getType();
                mUmengCollectStatus = CollectModel.isCollect(mTask_id);

                /* 如果 Task ID 不为 0，请求 Task Detail 数据 */
                if (mTask_id != 0) {
                    ProgressDialogManager.showProgressDialog(this);
                    Request request = new Request(this, this);
                    request.getTaskDetail(String.valueOf(mTask_id));
                }
            }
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only callers that passed from = "cover" receive the leave-time result, and only when
            // no finish result was already set.
            if (!mFirstFinish && mFrom != null && mFrom.equals("cover")) {
                setActivityCallBackUmeng();
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!mFirstFinish && mFrom != null && mFrom.equals("cover")) {
            setActivityCallBackUmeng();
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QUIZ is the request code used to start MeasureActivity in quizBtnOnClick.
        if (requestCode == ActivitySkipConstants.QUIZ && data != null) {
            // The activity that took the quiz reports completion through the "isFinish" extra; a
            // missing extra counts as not finished.
            boolean is_finish = data.getBooleanExtra("isFinish", false);
            if (is_finish) {
                mFirstFinish = true;
                // The button now reads "查看解析", so it opens the analysis of this attempt.
                mIs_finish = true;
                setActivityFinishCallBack();

                // setFinish runs first and writes the accuracy from mQuiz; the next lines replace
                // it with the accuracy of this attempt and store its answers so the analysis shows
                // them.
                setFinish();
                MeasureEntity measureEntity = (MeasureEntity) data
                        .getSerializableExtra("measure_entity");
                if (measureEntity != null) {
                    mTvAccuracy.setText("正确率\n" + Utils.rateToString(measureEntity.accuracy));
                    mQuiz.setAnswers(MeasureModel.getAnswers(measureEntity.user_answer_list));
                }
                // Must follow setFinish, which creates the share entity this dialog uses.
                new AlertManager(this, mTask_id).showRewardSmall(mType, mUmengShareEntity);
            }
        }

        // Every result, not just the quiz one, is offered to the sharing library's SSO handler, so
        // login callbacks from sharing still arrive.
        UMSsoHandler ssoHandler = UmengManager.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void setActivityFinishCallBack() {
        Intent intent = new Intent(this, TodayActivity.class);
        intent.putExtra("isFinish", true);

        // Forces End to "2", so Status joins the start state with "2"; for example Start "1" gives
        // Status "12", and with no Start key the Status is just "2".
        mUmengMap.put("End", "2");
        String startStr = "";
        String endStr = "";
        // Start and End are removed and replaced by a single Status entry, so the map sent back
        // holds Status plus any other keys.
        if (mUmengMap.containsKey("Start")) {
            startStr = mUmengMap.get("Start");
            mUmengMap.remove("Start");
        }
        if (mUmengMap.containsKey("End")) {
            endStr = mUmengMap.get("End");
            mUmengMap.remove("End");
        }
        mUmengMap.put("Status", startStr + endStr);
        intent.putExtra("um_map", mUmengMap);

        intent.putExtra("um_collect_status", mUmengCollectStatus);
        intent.putExtra("um_duration", mDuration);
        intent.putExtra("um_task_id", mTask_id);
        // Only the two quiz type names map to an "um_type" value; any other type sends no
        // "um_type" extra.
        if (mType != null && mType.equals("小测验")) {
            intent.putExtra("um_type", "D_Quiz");
        } else if (mType != null && mType.equals("周测验")) {
            intent.putExtra("um_type", "W_Quiz");
        }
        setResult(10, intent);
    }

    /**
     * activity 返回，回调数据
     */
    private void setActivityCallBackUmeng() {
        Intent intent = new Intent(this, TodayActivity.class);

        String startStr = "";
        String endStr = "";
        if (mUmengMap.containsKey("Start")) {
            startStr = mUmengMap.get("Start");
            mUmengMap.remove("Start");
        }
        if (mUmengMap.containsKey("End")) {
            endStr = mUmengMap.get("End");
            mUmengMap.remove("End");
        }
        mUmengMap.put("Status", startStr + endStr);
        intent.putExtra("um_map", mUmengMap);

        intent.putExtra("um_collect_status", mUmengCollectStatus);
        intent.putExtra("um_duration", mDuration);
        intent.putExtra("um_task_id", mTask_id);
        if (mType != null && mType.equals("小测验")) {
            intent.putExtra("um_type", "D_Quiz");
        } else if (mType != null && mType.equals("周测验")) {
            intent.putExtra("um_type", "W_Quiz");
        }
        setResult(10, intent);
    }

    private View.OnClickListener quizBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A finished quiz opens the analysis with the stored questions and answers; otherwise
            // a new attempt starts and its result comes back to onActivityResult under
            // ActivitySkipConstants.QUIZ.
            if (mIs_finish) {
                Intent intent = new Intent(QuizActivity.this, MeasureAnalysisActivity.class);
                MeasureEntity measureEntity = new MeasureEntity();
                measureEntity.type = "quiz";
                measureEntity.task_id = mTask_id;
                measureEntity.task_date = mTask_date;
                measureEntity.questions = mQuiz.getQuestions();
                measureEntity.answers = mQuiz.getAnswers();
                intent.putExtra("measure_entity", measureEntity);
                // The History, Collect and Error entries are passed through unchanged; any other
                // entry, including null, is reported as "Quiz".
                if ("History".equals(mUmengEntry)
                        || "Collect".equals(mUmengEntry)
                        || "Error".equals(mUmengEntry)) {
                    intent.putExtra("umeng_entry_review", mUmengEntry);
                } else {
                    intent.putExtra("umeng_entry_review", "Quiz");
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent(QuizActivity.this, MeasureActivity.class);
                MeasureEntity measureEntity = new MeasureEntity();
                measureEntity.type = "quiz";
                measureEntity.task_id = mTask_id;
                measureEntity.task_date = mTask_date;
                measureEntity.name = "小测验";
                measureEntity.questions = mQuiz.getQuestions();
                intent.putExtra("measure_entity", measureEntity);
                startActivityForResult(intent, ActivitySkipConstants.QUIZ);
                // End is set to "1" as soon as the quiz is opened, even if the user later leaves
                // it unfinished.
                mUmengMap.put("End", "1");
            }
        }
    };

    /**
     * 设置页面为已完成状态
     */
    private void setFinish() {
        CollectModel collectModel = new CollectModel(this, mTask_id);
        collectModel.setCollect();

        mTvAccuracy.setVisibility(View.VISIBLE);
        if (mQuiz != null) {
            String rateStr = "正确率\n" + Utils.rateToString(mQuiz.getAccuracy());
            mTvAccuracy.setText(rateStr);
        }
        /* set umeng share entity */
        mUmengShareEntity = new UmengShareEntity();
        mUmengShareEntity.activity = this;
        mUmengShareEntity.from = "quiz";
        UMShareContentEntity shareContentEntity = new UMShareContentEntity();
        shareContentEntity.type = mUmengShareEntity.from;
        // Without loaded quiz data the share content is built with an accuracy of 0.
        shareContentEntity.accuracy = mQuiz == null ? 0.0f : mQuiz.getAccuracy();
        mUmengShareEntity.content = UmengManager.getShareContent(shareContentEntity);
        UMShareUrlEntity shareUrlEntity = new UMShareUrlEntity();
        shareUrlEntity.type = mUmengShareEntity.from;
        mUmengShareEntity.url = UmengManager.getUrl(shareUrlEntity);
        UmengManager.setUmengShare(mUmengShareEntity);

        mTvBtn.setText(getString(R.string.quiz_btn_analysis));
    }

    private void setContent() {
        // Views are filled only for a parsed response whose response_code is 1; any other response
        // leaves the defaults and no button listener.
        if (mQuiz != null && mQuiz.getResponse_code() == 1) {
            if (mIs_finish) {
                setFinish();

                if ("小测验".equals(mType)) {
                    mTvTitle.setText("小测验完成啦");
                } else {
                    mTvTitle.setText("周测验完成啦");
                }

                // The stored duration is divided by 60 and shown as minutes.
                String timeStr = "实际用时\n" + String.valueOf(mQuiz.getDuration() / 60) + "分钟";
                mTvTime.setText(timeStr);

                /* umeng map */
                mUmengMap.put("Start", "2");
                // A quiz already finished on arrival reports Start and End as "2", so a finish
                // result would give Status "22".
                mUmengMap.put("End", "2");
            } else {
                if ("小测验".equals(mType)) {
                    mTvTitle.setText("小测验菌是来检验你今天的学习的");
                } else {
                    mTvTitle.setText("周测验菌覆盖了你这周学习的知识点们");
                }

                String totalTime = mQuiz.getTotal_time();

                // total_time must contain a colon; the part before the first one becomes the
                // minutes, so "15:00" shows "15". Without a colon, substring receives -1 and
                // throws.
                String timeStr = "建议用时\n" + totalTime.substring(0, totalTime.indexOf(":")) + "分钟";
                mTvTime.setText(timeStr);

                /* umeng map */
                Task task = TaskDAO.findByTaskId(mTask_id);
                if (task != null) {
                    String post_data = task.post_data;
                    if (post_data != null && !post_data.equals("")) {
                        mUmengMap.put("Start", "1");
                        mUmengMap.put("End", "1");
                    } else {
                        mUmengMap.put("Start", "0");
                        mUmengMap.put("End", "0");
                    }
                }
            }

            String amountStr = "题量\n" + mQuiz.getCount() + "道";
            mTvAmount.setText(amountStr);

            /* set quiz button */
            mTvBtn.setOnClickListener(quizBtnOnClick);
        }
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String type) {
        // The progress dialog is closed on every path, including null input and unknown types.
        if (jsonObject != null && type != null) {
            switch (type) {
                case "task_detail": {
                    // The JSON object is turned back into a string and parsed with Gson into the
                    // quiz model.
                    mQuiz = GsonManager.getGson().fromJson(
                            NBSJSONObjectInstrumentation.toString(jsonObject), MeasureRespModel.class);
                    setContent();
                    break;
                }
                default: break;
            }
            ProgressDialogManager.closeProgressDialog();
        } else {
            ProgressDialogManager.closeProgressDialog();
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String type) {
        // Array responses are not used here; only the dialog is dismissed.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String type) {
        ProgressDialogManager.closeProgressDialog();
        // Any failed request shows the timeout toast; mQuiz stays null, so the button never gets a
        // listener.
        ToastManager.showOvertimeToash(this);
    }
}
