/*
 * Shows one knowledge-point task and leads the user through its ordered steps: a warm-up test
 * (xueqian), guilei rows and a final test (xuehou) for study tasks, or guilei rows, a
 * wrong-question review and new questions for review tasks. onCreate parses the task JSON from the
 * intent and requests its detail, and requestCompleted passes the reply to setContent, which fills
 * the views and calls addBtns to build one row per step in mBtnList. setOnClick wires each row
 * and, until the final test is done, highlights the row whose index equals the progress stored in
 * Globals.knowledgePointProgress under the task id, locking all later rows. onActivityResult
 * advances that progress through resetBtnStatus when a launched screen reports completion, and it
 * records Umeng start and end codes that are packed into result code 10 when the user leaves or
 * finishes the final test.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.KnowledgePointModel;
import com.mitevan.dailyplan.model.entity.umeng.UMShareContentEntity;
import com.mitevan.dailyplan.model.entity.umeng.UMShareUrlEntity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.measure.business.MeasureModel;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.model.netdata.knowledge.KnowledgeDetailModel;
import com.mitevan.dailyplan.model.netdata.knowledge.KnowledgeGuileiModel;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives replies to the Request it creates through the RequestCallback methods below,
 * dispatching on the request name ("task_detail" or "note_error_questions").
 */
public class KnowledgePointActivity extends AppCompatActivity implements RequestCallback {

    // 知识点 Activity
    private LinearLayout mLlBtnContainer;
    /**
     * Row that shows the user's own accuracy; it is made visible only after the final test is
     * done, either on entry or on return from the test.
     */
    private LinearLayout mLlYourAccuracy;
    private TextView mTvRate;
    private TextView mTvIntro;
    private TextView mTvYourAccuracy;
    private TextView mTvAverageAccuracy;

    /**
     * Created in getData before the task_detail request is sent, so it is non-null whenever
     * setContent or the final-test result branch uses it.
     */
    private CollectModel mCollectModel;
    /**
     * Parsed task_detail reply; stays null until that request succeeds, and initUmengShareEntity
     * guards against that case.
     */
    private KnowledgeDetailModel mKnowledgeDetail;

    /**
     * One map per step row, in screen order, with keys "type", "view" and, for guilei rows,
     * "model". It is static, so it is shared by every instance of this activity and rebuilt by
     * each addBtns call.
     */
    private static ArrayList<HashMap<String, Object>> mBtnList;

    /**
     * Index in mBtnList of the step the user must do next. It mirrors the integer stored in
     * Globals.knowledgePointProgress under the task id and is static, so all instances share it.
     */
    private static int mCurBtn;
    /**
     * Number of guilei rows from the last non-null guilei list; addBtns uses it to tell whether
     * index 1 is a guilei row or the final-test row.
     */
    private int mGuileiSize;

    /**
     * Note id from the task detail, passed to GuileiActivity and used to fetch the wrong
     * questions.
     */
    int mNote_id;
    /**
     * Static, so a second instance of this activity overwrites the task id seen by the first; it
     * is also the key for the progress preference and the TaskDAO content.
     */
    static int mTask_id;
    String mTask_date;
    /**
     * Task type from the detail; "知识点学习" and "知识点复习" choose the two row layouts in addBtns, and
     * any other value yields no rows.
     */
    private String mType;

    // 标志位
    boolean mXqFinish = false;
    /**
     * True once the final test is done, either from the "is_finish" extra or from the XUEHOU
     * result; it switches every row from test mode to analysis mode and stops the step
     * highlighting.
     */
    boolean mXhFinish = false;
    private boolean mNoteErrorFinish = false;     // 错题重做标志为
    /**
     * Set when the final test finishes so that leaving afterwards does not overwrite the result
     * that setActivityFinishCallBack has already set.
     */
    private boolean mFirstFinish;
    /**
     * Collected state read in setContent, sent back in the Umeng result extras.
     */
    private boolean mUmengCollectStatus;

    /**
     * Shared client for both server calls; its replies arrive through this activity's
     * RequestCallback methods.
     */
    Request mRequest;
    private String mFrom;
    /**
     * Entry label passed on as "umeng_entry_review" only when it is "History", "Collect" or
     * "Error"; any other value, null included, is replaced by "Point".
     */
    String mUmengEntry;
    /**
     * Holds the "Start" and "End" step codes set in addBtns and onActivityResult; the callback
     * methods fold them into a single "Status" entry.
     */
    private HashMap<String, String> mUmengMap;
    /**
     * Despite its name, this holds the start time in milliseconds when opened from "cover", and it
     * stays 0 otherwise; the receiver gets the raw timestamp as "um_duration".
     */
    private long mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point);
        CommonModel.setActionBar(this);
        mLlBtnContainer = (LinearLayout) findViewById(R.id.knowledge_btn_container);
        mTvIntro = (TextView) findViewById(R.id.knowledge_intro);
        mLlYourAccuracy = (LinearLayout) findViewById(R.id.knowledge_your_accuracy_ll);
        mTvRate = (TextView) findViewById(R.id.knowledge_rate);
        mTvAverageAccuracy = (TextView) findViewById(R.id.knowledge_average_accuracy);
        mTvYourAccuracy = (TextView) findViewById(R.id.knowledge_your_accuracy);

        // Passing this activity twice makes it both the context and the RequestCallback that
        // receives the replies.
        mRequest = new Request(this, this);

        // Only the value "cover" matters in this class: it enables the start timestamp, the End
        // codes and the result set on leaving.
        mFrom = getIntent().getStringExtra("from");
        String data = getIntent().getStringExtra("data");
        // Lets the caller open an already-finished task straight into analysis mode.
        mXhFinish = getIntent().getBooleanExtra("is_finish", false);
        mUmengMap = new HashMap<>();
        mUmengEntry = getIntent().getStringExtra("umeng_entry");

        // The timestamp is taken only for the "cover" entry, so the other entries send
        // "um_duration" as 0.
        if ("cover".equals(mFrom))
            mDuration = System.currentTimeMillis();

        // With a null or empty "data" extra nothing is requested and the screen stays empty.
        getData(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng and TalkingData page tracking are started here and paused in onPause, so they are
        // called in pairs.
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        // Closes any progress dialog still open from a pending request so it does not outlive the
        // paused screen.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Umeng result is set only when the final test has not already set one in this
            // visit, and only for the "cover" entry.
            if (!mFirstFinish) {    // 首次留下交互回调
                if (mFrom != null) {
                    if (mFrom.equals("cover")) {
                        setActivityCallBackUmeng();
                    }
                }
            }
            // Finishes here, then still returns the super result for the home item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home button: a result already set by the final-test callback is kept.
        if (!mFirstFinish) {    // 首次留下交互回调
            if (mFrom != null) {
                if (mFrom.equals("cover")) {
                    setActivityCallBackUmeng();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so the launched screen picks the branch by
        // the result code it sets. The Umeng SSO handling after the switch uses requestCode.
        switch (resultCode) {
            // Result 11 comes from a guilei row; when it reports completion the step advances, and
            // for the "cover" entry End becomes "2" for study tasks or "1" for review tasks.
            case 11:
                if (data == null)
                    break;
                // A missing or false "isFinish" extra leaves the progress unchanged, so backing
                // out of a step does not advance it.
                boolean isFinish = data.getBooleanExtra("isFinish", false);
                if (!isFinish)
                    break;
                // Moves the highlight to the next row and stores the new progress index.
                resetBtnStatus();
                // The End codes are recorded only for the "cover" entry, matching the only case
                // where they are reported.
                if ("cover".equals(mFrom)) {
                    if ("知识点学习".equals(mType)) {
                        mUmengMap.put("End", "2");
                    } else if ("知识点复习".equals(mType)) {
                        mUmengMap.put("End", "1");
                    }
                }
                break;
            // Warm-up test result: on completion it marks the step done and stores the questions
            // with the user's answers for later analysis.
            case ActivitySkipConstants.XUEQIAN:
                if (data == null)
                    break;
                boolean finished = data.getBooleanExtra("isFinish", false);
                if (!finished)
                    break;

                // Set before resetBtnStatus so the rebuilt xueqian listener opens the stored
                // analysis instead of the test.
                mXqFinish = true;

                // 热身测试回调，保存问题
                MeasureEntity measureEntityXq = (MeasureEntity) data.getSerializableExtra(
                        "measure_entity");
                // Packs the questions and the answers derived from user_answer_list into a
                // MeasureRespModel, so that the xueqian click handler can read it back with the
                // same class.
                MeasureRespModel xqRespModel = new MeasureRespModel();
                xqRespModel.setQuestions(measureEntityXq.questions);
                xqRespModel.setAnswers(MeasureModel.getAnswers(measureEntityXq.user_answer_list));
                String content = GsonManager.getGson().toJson(xqRespModel);
                // Stored under the static task id; the xueqian listener reads it back through
                // TaskDAO.getXueqianContent.
                TaskDAO.saveXueqianContent(mTask_id, content);

                // Advances the progress from the warm-up row to the next row, which is the first
                // guilei row if any, else the final test.
                resetBtnStatus();
                if ("cover".equals(mFrom)) {
                    mUmengMap.put("End", "1");
                }
                break;

            // Final-test result: on completion it marks the task finished, sets the result for the
            // caller, shows the accuracy, collects the point and opens the reward dialog.
            case ActivitySkipConstants.XUEHOU:
                if (data == null)
                    break;
                boolean isFinishXh = data.getBooleanExtra("isFinish", false);
                if (!isFinishXh)
                    break;

                // 通关测试回调
                mXhFinish = true;
                // With mXhFinish already true, setOnClick skips the highlight step, so the
                // remaining rows keep their normal white style.
                resetBtnStatus();
                if (mFrom != null) {
                    if (mFrom.equals("cover")) {
                        mUmengMap.put("End", "3");
                    }
                }
                // 交互回调
                mFirstFinish = true;
                // Sets result code 10 now, consuming the Start and End codes, which is why
                // mFirstFinish is set just before it.
                setActivityFinishCallBack();

                // 显示正确率
                mLlYourAccuracy.setVisibility(View.VISIBLE);
                // If the entity is missing, the accuracy text falls back to "0%".
                MeasureEntity measureEntity = (MeasureEntity) data.getSerializableExtra(
                        "measure_entity");
                if (measureEntity != null)
                    mTvYourAccuracy.setText(Utils.rateToString(measureEntity.accuracy));
                else
                    mTvYourAccuracy.setText("0%");

                // 收藏本知识点
                mCollectModel.setCollect();

                // 初始化友盟分享实例UmengShareEntity
                UmengManager.setUmengShare(initUmengShareEntity(this));

                // 弹出完成知识点的dialog
                new AlertManager(this, mTask_id).showRewardSmall(
                        mKnowledgeDetail.getType(), initUmengShareEntity(this));
                break;

            // Review-task wrong-question result: on completion the flag stops later visits from
            // launching the review for a result again, and the step advances.
            case ActivitySkipConstants.NOTE_ERROR:  // 错题重做给重置状态
                if (data == null)
                    break;
                boolean isFinishError = data.getBooleanExtra("isFinish", false);
                if (!isFinishError)
                    break;

                // Once set, requestCompleted opens the wrong-question analysis with plain
                // startActivity, so it no longer reports back.
                mNoteErrorFinish = true;
                resetBtnStatus();
                if (mFrom != null) {
                    if (mFrom.equals("cover")) {
                        mUmengMap.put("End", "2");
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every result, whatever the switch did, so that Umeng share login flows started
        // from the reward dialog get their authorization result by request code.
        UMSsoHandler ssoHandler = UmengManager.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 获取数据显示
     * @param data 任务的 JSON 数据
     */
    private void getData(String data) {
        // Returning here leaves mCollectModel and the detail null; no request is sent, so
        // setContent never runs.
        if (data == null || data.length() == 0)
            return;
        // Only the task id is taken from the parsed item; everything shown comes from the later
        // task_detail reply.
        LatestPlanTaskItemModel taskModel = GsonManager.getGson().
                fromJson(data, LatestPlanTaskItemModel.class);

        if (taskModel != null) {
            // Written to the static field, which is also the key used for preferences and TaskDAO.
            mTask_id = taskModel.getTask_id();

            // A task id of 0 is treated as missing; nothing is requested.
            if (mTask_id == 0)
                return;

            // Must exist before the request is sent, because setContent and the final-test branch
            // call it without a null check.
            mCollectModel = new CollectModel(this, mTask_id);
            // The dialog is closed by whichever RequestCallback method fires, or by onPause.
            ProgressDialogManager.showProgressDialog(this);
            // The reply arrives in requestCompleted under the name "task_detail".
            mRequest.getTaskDetail(String.valueOf(mTask_id));
        }
    }

    /**
     * 通关测试完成时的交互回调
     */
    private void setActivityFinishCallBack() {
        // Built for the caller's onActivityResult; result code 10 with this intent is returned
        // when the activity finishes.
        Intent intent=new Intent(this,TodayActivity.class);
        intent.putExtra("isFinish", mXhFinish);
        // Status joins Start and End; for example, starting at step 0 and finishing the final test
        // gives "0" + "3" = "03". A missing key contributes nothing.
        String currentStatus = "";
        // The keys are removed as they are read, so a second call would produce an empty Status;
        // mFirstFinish prevents that second call.
        if (mUmengMap.containsKey("Start")) {
            currentStatus = mUmengMap.get("Start");
            mUmengMap.remove("Start");
        }
        if (mUmengMap.containsKey("End")) {
            currentStatus = currentStatus + mUmengMap.get("End");
            mUmengMap.remove("End");
        }
        // Written back into the same map that is sent, so the receiver sees Status and any other
        // entries still in mUmengMap.
        mUmengMap.put("Status", currentStatus);
        intent.putExtra("um_map", mUmengMap);
        intent.putExtra("um_collect_status", mUmengCollectStatus);
        intent.putExtra("um_duration", mDuration);
        intent.putExtra("um_task_id", mTask_id);
        intent.putExtra("um_type", "Point");
        // Only sets the result; finishing is left to the back or home handlers.
        setResult(10,intent);
    }

    /**
     * Same packing as setActivityFinishCallBack but without the "isFinish" extra; used when the
     * user leaves before finishing the final test.
     */
    private void setActivityCallBackUmeng() {
        Intent intent = new Intent(this,TodayActivity.class);
        String currentStatus = "";
        if (mUmengMap.containsKey("Start")) {
            currentStatus = mUmengMap.get("Start");
            mUmengMap.remove("Start");
        }
        if (mUmengMap.containsKey("End")) {
            currentStatus = currentStatus + mUmengMap.get("End");
            mUmengMap.remove("End");
        }
        mUmengMap.put("Status", currentStatus);
        intent.putExtra("um_map", mUmengMap);
        intent.putExtra("um_collect_status", mUmengCollectStatus);
        intent.putExtra("um_duration", mDuration);
        intent.putExtra("um_task_id", mTask_id);
        intent.putExtra("um_type", "Point");
        setResult(10, intent);
    }

    /**
     * 重置按钮状态
     */
    @SuppressLint("CommitPrefEdits")
    private void resetBtnStatus() {
        // Restores the finished row's normal look before the index moves on.
        resetBtnBackground(mCurBtn);
        // The increment is not clamped; once it reaches the row count, setOnClick simply
        // highlights nothing.
        mCurBtn++;

        // Progress is kept per task id string, so each knowledge point resumes at its own step.
        SharedPreferences.Editor editor = Globals.knowledgePointProgress.edit();
        editor.putInt(String.valueOf(mTask_id), mCurBtn);
        // commit writes synchronously, so the value is stored before setOnClick reads it back from
        // the same preferences.
        editor.commit();

        // Rebuilds the listeners and highlights the row at the new index, unless the final test is
        // finished.
        setOnClick();
    }

    /**
     * Turns a highlighted row back to normal: common text colour, white background, the watch
     * icon, and for test-type rows the analysis label.
     */
    private void resetBtnBackground(int index) {
        // With no rows built, nothing is reset.
        if (mBtnList != null && mBtnList.size() != 0) {
            // index is the current progress, which is expected to point at an existing row.
            HashMap<String, Object> map = mBtnList.get(index);
            View view = (View) map.get("view");
            String type = (String) map.get("type");
            // A missing type is treated as empty, so only the shared styling applies.
            if (type == null)
                type = "";
            TextView tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
            ImageView iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
            tv.setTextColor(getResources().getColor(R.color.common_text));
            // The icon is always set to the watch icon here, even for rows that showed the write
            // icon; the view tag is not changed.
            iv.setImageResource(R.drawable.knowledge_watch_unpress);
            view.setBackgroundResource(R.color.white);
            // guilei and note_error rows keep their labels; the other rows switch to their
            // analysis text, since the step has been done.
            switch (type) {
                case "guilei":
                    break;
                case "note_error":
                    break;
                case "note_new":
                    tv.setText(R.string.knowledge_note_newquestions_analysis);
                    break;
                case "xueqian":
                    tv.setText(R.string.knowledge_xueqian_analysis);
                    break;
                case "xuehou":
                    tv.setText(R.string.knowledge_xuehou_analysis);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将接口获取的数据显示在 views 上
     */
    private void setContent() {
        // A missing detail or a response code other than 1 leaves the screen empty without any
        // message.
        if (mKnowledgeDetail == null || mKnowledgeDetail.getResponse_code() != 1)
            return;

        // ActionBar 标题
        getSupportActionBar().setTitle(mKnowledgeDetail.getName());

        // 简介
        mTvIntro.setText(mKnowledgeDetail.getDescription());
        // KnowledgePointModel.setTextOnClick attaches its own click handling to the intro text.
        KnowledgePointModel.setTextOnClick(mTvIntro);

        // 得分率
        String rate = Utils.getSpecifiedDotFloat(mKnowledgeDetail.getRate(), 2) + "%";
        // The rate goes through Utils.getSpecifiedDotFloat with 2 as its argument and then gets a
        // "%" suffix.
        mTvRate.setText(rate);

        // 平均正确率
        mTvAverageAccuracy.setText(
                Utils.rateToString(mKnowledgeDetail.getAverage_accuracy()));

        // 你的正确率
        mTvYourAccuracy.setText(Utils.rateToString(mKnowledgeDetail.getAccuracy()));

        // Read before addBtns, which chooses the row layout from it.
        mType = mKnowledgeDetail.getType();

        // 获取当前按钮状态; 用于切换按钮背景色
        mCurBtn = Globals.knowledgePointProgress.getInt(String.valueOf(mTask_id), 0);

        // A stored post_data string for this task also counts as a finished warm-up, even when the
        // stored progress is still 0.
        Task task = TaskDAO.findByTaskId(mTask_id);
        // Any progress past the first row means the warm-up, which is row 0 for study tasks, is
        // done. For review tasks row 0 is a guilei row, so this flag then has no visible effect.
        if (mCurBtn > 0 || (task != null && task.post_data != null && task.post_data.length() != 0))
            mXqFinish = true;   // 热身测试

        // When the screen is opened as finished, it collects the point, shows the user's accuracy
        // and prepares sharing, just as the final-test result does.
        if (mXhFinish) {        // 通关测试
            // 自动收藏已完成知识
            mCollectModel.setCollect();

            // 显示正确率
            mTvYourAccuracy.setVisibility(View.VISIBLE);
            // Both the accuracy row and its text view are made visible in this case.
            mLlYourAccuracy.setVisibility(View.VISIBLE);

            // 初始化友盟分享实例UmengShareEntity
            UmengManager.setUmengShare(initUmengShareEntity(this));
        }

        // 获取当前知识点对应的 note_id
        mNote_id = mKnowledgeDetail.getNote_id();

        // 获取测试日期
        mTask_date = mKnowledgeDetail.getDate();

        // 获取收藏状态
        mUmengCollectStatus = CollectModel.isCollect(mTask_id);

        // 添加按钮
        addBtns();
    }

    /**
     * 初始化友盟分享实例UmengShareEntity
     *
     * @param activity KnowledgePointActivity
     * @return UmengShareEntity
     */
    private static UmengShareEntity initUmengShareEntity(KnowledgePointActivity activity) {
        // Builds the share data for the "knowledge_point" source; the content and URL come from
        // UmengManager.
        UmengShareEntity umengShareEntity = new UmengShareEntity();
        umengShareEntity.activity = activity;
        umengShareEntity.from = "knowledge_point";
        UMShareContentEntity shareContentEntity = new UMShareContentEntity();
        shareContentEntity.type = umengShareEntity.from;
        // Uses an empty name if the detail has not loaded yet.
        shareContentEntity.name = activity.mKnowledgeDetail == null
                ? "" : activity.mKnowledgeDetail.getName();
        // The content and URL entities both carry the same type as the share entity's from field.
        umengShareEntity.content = UmengManager.getShareContent(shareContentEntity);
        UMShareUrlEntity urlEntity = new UMShareUrlEntity();
        urlEntity.type = umengShareEntity.from;
        // A new entity is built on every call; the final-test branch builds two, one for
        // UmengManager and one for the reward dialog.
        umengShareEntity.url = UmengManager.getUrl(urlEntity);
        return umengShareEntity;
    }

    /**
     * 向页面添加按钮并设置点击事件
     */
    private void addBtns() {
        // Always starts a new list, so rows from an earlier call no longer count, though views
        // already added to the container stay there.
        mBtnList = new ArrayList<>();
        // Null is treated as empty so the string switch cannot fail; that case then adds no rows.
        if (mType == null)
            mType = "";
        View view;
        TextView tv;
        ImageView iv;
        // Row order sets the progress indices. Study: 0 = xueqian, then guilei rows, then xuehou.
        // Review: guilei rows, then note_error, then note_new.
        switch (mType) {
            // Study layout: warm-up test, then guilei rows, then final test.
            case "知识点学习":        // 前测-->导学-->后测
                view = LayoutInflater.from(this).
                        inflate(R.layout.knowledge_point_item, mLlBtnContainer, false);
                tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                // Once the warm-up or the final test is done, the warm-up row offers its analysis
                // (watch icon) instead of the test (write icon).
                if (mXhFinish || mXqFinish) {
                    tv.setText(R.string.knowledge_xueqian_analysis);
                    iv.setImageResource(R.drawable.knowledge_watch_unpress);
                    iv.setTag(R.drawable.knowledge_watch_unpress);
                } else {
                    tv.setText(R.string.knowledge_xueqian);
                    iv.setImageResource(R.drawable.knowledge_write_unpress);
                    iv.setTag(R.drawable.knowledge_write_unpress);
                }
                // The icon resource id is also stored as the view tag because setOnClick switches
                // on the tag to choose the pressed icon.
                mLlBtnContainer.addView(view);
                HashMap<String, Object> xueqianMap = new HashMap<>();
                xueqianMap.put("type", "xueqian");
                xueqianMap.put("view", view);
                mBtnList.add(xueqianMap);

                // Guilei rows go between the two tests, so their indices start at 1.
                addGuilei();

                view = LayoutInflater.from(this).
                        inflate(R.layout.knowledge_point_item, mLlBtnContainer, false);
                tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                // The final-test row shows analysis only after the final test itself is done.
                if (mXhFinish) {
                    tv.setText(R.string.knowledge_xuehou_analysis);
                    iv.setImageResource(R.drawable.knowledge_watch_unpress);
                    iv.setTag(R.drawable.knowledge_watch_unpress);
                } else {
                    tv.setText(R.string.knowledge_xuehou);
                    iv.setImageResource(R.drawable.knowledge_write_unpress);
                    iv.setTag(R.drawable.knowledge_write_unpress);
                }
                mLlBtnContainer.addView(view);
                HashMap<String, Object> xuehouMap = new HashMap<>();
                xuehouMap.put("type", "xuehou");
                xuehouMap.put("view", view);
                mBtnList.add(xuehouMap);

                // Start and End both begin at the code for the current step: 0 at the warm-up, 1
                // at a guilei row, otherwise 2. For example, progress 1 with no guilei rows means
                // the final test is current, so the code is "2".
                if (mCurBtn == 0) {
                    mUmengMap.put("Start", "0");
                    mUmengMap.put("End", "0");
                } else if (mCurBtn == 1 && mGuileiSize != 0) {
                    mUmengMap.put("Start", "1");
                    mUmengMap.put("End", "1");
                } else {
                    mUmengMap.put("Start", "2");
                    mUmengMap.put("End", "2");
                }

                // A finished final test overrides the step-based codes with "3".
                if (mXhFinish) {
                    mUmengMap.put("Start", "3");
                    mUmengMap.put("End", "3");
                }
                break;

            // Review layout: guilei rows first, then the wrong-question review, then new
            // questions; no Umeng Start or End codes are set here.
            case "知识点复习":
                // Guilei rows come first here, so their indices start at 0.
                addGuilei();
                // 原错题做题顺序
                view = LayoutInflater.from(this).inflate(R.layout.knowledge_point_item, mLlBtnContainer, false);
                // The wrong-question row always uses the watch icon, because it only opens
                // analysis.
                tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                tv.setText(R.string.knowledge_note_error);
                iv.setImageResource(R.drawable.knowledge_watch_unpress);
                iv.setTag(R.drawable.knowledge_watch_unpress);
                // The "note_error" type makes setOnClick fetch the wrong questions when this row
                // is tapped.
                mLlBtnContainer.addView(view);
                HashMap<String, Object> errorQuesMap = new HashMap<>();
                errorQuesMap.put("type", "note_error");
                errorQuesMap.put("view", view);
                mBtnList.add(errorQuesMap);

                // 根据是否完成通关测试变换 title
                view = LayoutInflater.from(this).
                        inflate(R.layout.knowledge_point_item, mLlBtnContainer, false);
                tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                // The new-question row offers analysis once the final test is done, otherwise the
                // test itself.
                if (mXhFinish) {
                    tv.setText(R.string.knowledge_note_newquestions_analysis);
                    iv.setImageResource(R.drawable.knowledge_watch_unpress);
                    iv.setTag(R.drawable.knowledge_watch_unpress);
                } else {
                    tv.setText(R.string.knowledge_note_newquestions);
                    iv.setImageResource(R.drawable.knowledge_write_unpress);
                    iv.setTag(R.drawable.knowledge_write_unpress);
                }
                // Always the last row of the review layout.
                mLlBtnContainer.addView(view);
                HashMap<String, Object> noteNewMap = new HashMap<>();
                noteNewMap.put("type", "note_new");
                noteNewMap.put("view", view);
                mBtnList.add(noteNewMap);
                break;

            // Unknown task types get no rows, so setOnClick has nothing to wire.
            default:
                break;
        }

        // 设置按钮点击事件
        setOnClick();
    }

    /**
     * 添加归类按钮视图和赋值
     */
    private void addGuilei() {
        // mKnowledgeDetail is non-null here because addBtns runs only from setContent after its
        // null check.
        ArrayList<KnowledgeGuileiModel> guileis = mKnowledgeDetail.getGuilei();
        // A null list adds no rows and leaves mGuileiSize unchanged.
        if (guileis != null) {
            // 用于统计状态判断
            mGuileiSize = guileis.size();

            View view;
            TextView tv;
            ImageView iv;
            // Each guilei item becomes one row with its model stored in the map for the click
            // handler.
            for (KnowledgeGuileiModel guilei : guileis) {
                view = LayoutInflater.from(this).
                        inflate(R.layout.knowledge_point_item, mLlBtnContainer, false);
                tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                iv.setImageResource(R.drawable.knowledge_watch_unpress);
                iv.setTag(R.drawable.knowledge_watch_unpress);
                // A null item still gets a row, but without a label.
                if (guilei != null)
                    tv.setText(guilei.getName());
                mLlBtnContainer.addView(view);
                HashMap<String, Object> guileiMap = new HashMap<>();
                guileiMap.put("type", "guilei");
                guileiMap.put("view", view);
                // The click handlers read the id and name from this model.
                guileiMap.put("model", guilei);
                mBtnList.add(guileiMap);
            }
        }
    }

    /**
     * 设置按钮对应 View 的点击事件
     */
    private void setOnClick() {
        // Runs as a whole after every progress change, so all listeners are reattached each time.
        if (mBtnList != null) {
            HashMap<String, Object> map;
            View view;
            String type;
            // First pass: gives every row its normal click action; the second pass below then
            // overrides the current and later rows.
            for (int i = 0; i < mBtnList.size(); i++) {
                map = mBtnList.get(i);
                view = (View) map.get("view");
                type = (String) map.get("type");
                // Null for rows that are not guilei rows; only the guilei handler uses it.
                final KnowledgeGuileiModel guileiModel = (KnowledgeGuileiModel) map.get("model");
                // A row without a type would make this string switch throw, which is why every row
                // added in addBtns has a type.
                switch (type) {
                    // Normal guilei click opens GuileiActivity without waiting for a result; only
                    // the current-step version below waits for result 11.
                    case "guilei":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The handler reads mTask_id and mNote_id when tapped, so it sees
                                // their latest values.
                                Intent intent = new Intent(KnowledgePointActivity.this,
                                        GuileiActivity.class);
                                intent.putExtra("task_id", mTask_id);
                                intent.putExtra("note_id", mNote_id);
                                intent.putExtra("guilei_id", guileiModel.getId());
                                intent.putExtra("bar_title", guileiModel.getName());
                                startActivity(intent);
                            }
                        });
                        break;
                    // A wrong-question row before the current index is already done, so
                    // requestCompleted will not wait for its result.
                    case "note_error":
                        // For example, with three guilei rows the wrong-question row is index 3,
                        // and progress 4 or more marks it finished.
                        if (i < mCurBtn)
                            mNoteErrorFinish = true;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProgressDialogManager.showProgressDialog(KnowledgePointActivity.this);
                                // The reply arrives in requestCompleted as "note_error_questions",
                                // which opens the analysis.
                                mRequest.getNoteErrorQuestions(mNote_id);
                            }
                        });
                        break;
                    // New-question row: analysis once the final test is finished, otherwise the
                    // test itself.
                    case "note_new":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mXhFinish is read when the row is tapped, so the action changes
                                // as soon as the flag is set, even before the listeners are
                                // rebuilt.
                                if (mXhFinish) {
                                    // 新题解析
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureAnalysisActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xuehou";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    intent.putExtra("measure_entity", measureEntity);
                                    // Same entry rule as everywhere in this class: the three known
                                    // entries pass through, anything else becomes "Point".
                                    if ("History".equals(mUmengEntry)
                                            || "Collect".equals(mUmengEntry)
                                            || "Error".equals(mUmengEntry))
                                        intent.putExtra("umeng_entry_review", mUmengEntry);
                                    else
                                        intent.putExtra("umeng_entry_review", "Point");
                                    startActivity(intent);
                                } else {
                                    // Started for result with request code 12; the result branch
                                    // is chosen by the result code the test returns.
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xuehou";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    measureEntity.name = "做新题";
                                    intent.putExtra("measure_entity", measureEntity);
                                    startActivityForResult(intent, 12);
                                }
                            }
                        });
                        break;
                    // Final-test row: analysis when finished, otherwise the test, started for the
                    // XUEHOU result.
                    case "xuehou":
                        // 做学后测试
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Once finished, the analysis is opened without waiting for a
                                // result, so repeat visits never advance the progress.
                                if (mXhFinish) {
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureAnalysisActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xuehou";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    measureEntity.name = "通关解析";
                                    intent.putExtra("measure_entity", measureEntity);
                                    if ("History".equals(mUmengEntry)
                                            || "Collect".equals(mUmengEntry)
                                            || "Error".equals(mUmengEntry))
                                        intent.putExtra("umeng_entry_review", mUmengEntry);
                                    else
                                        intent.putExtra("umeng_entry_review", "Point");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xuehou";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    measureEntity.name = "通关测验";
                                    intent.putExtra("measure_entity", measureEntity);
                                    // The test's XUEHOU result is handled in onActivityResult,
                                    // which marks the task finished.
                                    startActivityForResult(intent, ActivitySkipConstants.XUEHOU);
                                }
                            }
                        });
                        break;
                    // Warm-up row: three cases, checked in order: warm-up done but final test not
                    // done, final test done, and neither done.
                    case "xueqian":
                        // 做热身测试
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only in this case is the analysis built from the questions and
                                // answers saved locally by the XUEQIAN result.
                                if (mXqFinish && !mXhFinish) {      // 热身已完成, 查看本地保存的热身解析
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureAnalysisActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xueqian";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    // Reads the JSON saved in onActivityResult; if nothing can be
                                    // parsed, the analysis gets no questions or answers.
                                    String content = TaskDAO.getXueqianContent(mTask_id);
                                    MeasureRespModel measureModel =
                                            GsonManager.getGson().fromJson(content, MeasureRespModel.class);
                                    // A null parse result leaves the entity's questions and
                                    // answers unset instead of failing.
                                    if (measureModel != null) {
                                        measureEntity.questions = measureModel.getQuestions();
                                        measureEntity.answers = measureModel.getAnswers();
                                    }

                                    if ("History".equals(mUmengEntry)
                                            || "Collect".equals(mUmengEntry)
                                            || "Error".equals(mUmengEntry))
                                        intent.putExtra("umeng_entry_review", mUmengEntry);
                                    else
                                        intent.putExtra("umeng_entry_review", "Point");
                                    intent.putExtra("measure_entity", measureEntity);
                                    startActivity(intent);
                                } else if (mXhFinish) { // 热身解析
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureAnalysisActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xueqian";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    measureEntity.name = "热身解析";
                                    intent.putExtra("measure_entity", measureEntity);
                                    if ("History".equals(mUmengEntry)
                                            || "Collect".equals(mUmengEntry)
                                            || "Error".equals(mUmengEntry))
                                        intent.putExtra("umeng_entry_review", mUmengEntry);
                                    else
                                        intent.putExtra("umeng_entry_review", "Point");
                                    startActivity(intent);
                                } else {
                                    // Neither test done: the warm-up test is started and its
                                    // completion comes back as XUEQIAN.
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            MeasureActivity.class);
                                    MeasureEntity measureEntity = new MeasureEntity();
                                    measureEntity.type = "xueqian";
                                    measureEntity.task_id = mTask_id;
                                    measureEntity.task_date = mTask_date;
                                    measureEntity.name = "热身测验";
                                    intent.putExtra("measure_entity", measureEntity);
                                    // On that result the warm-up content is saved and the progress
                                    // advances.
                                    startActivityForResult(intent, ActivitySkipConstants.XUEQIAN);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            // 仅在未完成时做按钮状态变化
            if (!mXhFinish) {
                // Re-read from preferences so the highlight matches the stored progress, including
                // right after resetBtnStatus commits it.
                mCurBtn = Globals.knowledgePointProgress.getInt(String.valueOf(mTask_id), 0);
                // If the progress is at or past the last row, every row keeps its normal listener
                // and none is highlighted.
                if (mCurBtn < mBtnList.size()) {
                    map = mBtnList.get(mCurBtn);
                    view = (View) map.get("view");
                    type = (String) map.get("type");
                    final KnowledgeGuileiModel guileiModel = (KnowledgeGuileiModel) map.get("model");
                    TextView tv = (TextView) view.findViewById(R.id.knowledge_btn_tv);
                    ImageView iv = (ImageView) view.findViewById(R.id.knowledge_btn_iv);
                    // The current row is shown with white text on green.
                    tv.setTextColor(getResources().getColor(R.color.white));
                    view.setBackgroundResource(R.color.green);
                    // The icon tag set in addBtns or addGuilei selects the matching pressed icon;
                    // other tags leave the icon as it is.
                    switch ((Integer) iv.getTag()) {
                        case R.drawable.knowledge_watch_unpress:
                            iv.setImageResource(R.drawable.knowledge_watch_press);
                            iv.setTag(R.drawable.knowledge_watch_press);
                            break;
                        case R.drawable.knowledge_write_unpress:
                            iv.setImageResource(R.drawable.knowledge_write_press);
                            iv.setTag(R.drawable.knowledge_write_press);
                            break;
                        default:
                            break;
                    }
                    // Only the new-question and final-test rows get a "current" label; the other
                    // types keep their text.
                    switch (type) {
                        case "note_error":
                            break;
                        case "guilei":
                            break;
                        case "note_new":
                            tv.setText(R.string.knowledge_note_newquestions_cur);
                            break;
                        case "xuehou":
                            tv.setText(R.string.knowledge_xuehou_cur);
                            break;
                    }
                    // Only the current guilei row changes its action, to wait for result 11 so
                    // that finishing it advances the progress; the other types keep the listener
                    // from the first pass.
                    switch (type) {
                        case "guilei":
                            // This replaces the plain startActivity listener set in the first pass
                            // for this row.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(KnowledgePointActivity.this,
                                            GuileiActivity.class);
                                    intent.putExtra("task_id", mTask_id);
                                    intent.putExtra("note_id", mNote_id);
                                    intent.putExtra("guilei_id", guileiModel.getId());
                                    intent.putExtra("bar_title", guileiModel.getName());
                                    // Result 11 in onActivityResult advances the progress when
                                    // GuileiActivity reports "isFinish".
                                    startActivityForResult(intent, 11);
                                }
                            });
                            break;
                        case "note_error":
                            break;
                        case "note_new":
                            break;
                        case "xuehou":
                            break;
                        case "xueqian":
                            break;
                        default:
                            break;
                    }
                    // Every row after the current one is locked: a white background and a toast
                    // instead of its action.
                    for (int i = mCurBtn + 1; i < mBtnList.size(); i++) {
                        map = mBtnList.get(i);
                        view = (View) map.get("view");
                        view.setBackgroundResource(R.color.white);
                        // Rows before the current index keep their first-pass listeners, so
                        // finished steps stay open.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastManager.showToast(KnowledgePointActivity.this, "学习要一步一步，循序渐进哦");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 请求成功时的回调; 接口返回 JSONObject 的情况业务逻辑
     *
     * @param response    服务器返回的 JSONObject 实例
     * @param requestName 请求的方法名
     */
    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // Either value missing just closes the dialog; nothing else changes.
        if (response == null || requestName == null) {
            ProgressDialogManager.closeProgressDialog();
            return;
        }

        // Names not listed fall through to closing the progress dialog.
        switch (requestName) {
            case "task_detail":
                // The response is turned into text and parsed with Gson; setContent then checks
                // the response code.
                mKnowledgeDetail = GsonManager.getGson()
                        .fromJson(NBSJSONObjectInstrumentation.toString(response),
                                KnowledgeDetailModel.class);
                // Everything on the screen, the rows included, is built from this reply.
                setContent();
                break;
            // Opens the wrong-question analysis with the returned questions and the user's
            // answers.
            case "note_error_questions":            // 获取笔记错题情况
                MeasureRespModel measureRespModel = GsonManager.getGson()
                        .fromJson(NBSJSONObjectInstrumentation.toString(response),
                                MeasureRespModel.class);
                // A null parse result or a response code other than 1 opens nothing; the dialog is
                // still closed below.
                if (measureRespModel != null && measureRespModel.getResponse_code() == 1) {
                    Intent intent = new Intent(KnowledgePointActivity.this,
                            MeasureAnalysisActivity.class);
                    MeasureEntity measureEntity = new MeasureEntity();
                    measureEntity.type = "note_error";
                    measureEntity.questions = measureRespModel.getQuestions();
                    // 带模型用户答案
                    measureEntity.answers = measureRespModel.getAnswers();
                    intent.putExtra("measure_entity", measureEntity);
                    if ("History".equals(mUmengEntry)
                            || "Collect".equals(mUmengEntry)
                            || "Error".equals(mUmengEntry))
                        intent.putExtra("umeng_entry_review", mUmengEntry);
                    else
                        intent.putExtra("umeng_entry_review", "Point");
                    // The result is awaited only while both the wrong-question review and the
                    // final test are unfinished, so a finished review cannot advance the progress
                    // again.
                    if (!mNoteErrorFinish && !mXhFinish)     // 错题重做和通关测试都未完成
                        startActivityForResult(intent, ActivitySkipConstants.NOTE_ERROR);
                    else
                        startActivity(intent);
                }
                break;
        }
        // Reached for every name with a non-null response, so the dialog shown before each request
        // is always closed.
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * 请求成功时的回调; 返回 JSONArray 的情况
     *
     * @param array       服务器返回的 JSONArray 实例
     * @param requestName 请求的方法名
     */
    @Override
    public void requestCompleted(JSONArray array, String requestName) {
        // This activity expects no array replies; the callback only closes the progress dialog.
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * 错误的回调
     *
     * @param error       错误的原因
     * @param requestName 请求的方法名
     */
    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // Every failed request closes the dialog and shows the same timeout toast, whatever the
        // request name.
        ProgressDialogManager.closeProgressDialog();
        ToastManager.showOvertimeToash(this);
    }
}
