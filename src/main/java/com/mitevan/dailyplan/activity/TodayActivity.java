/*
 * Shows the current day's plan tasks as a horizontal paging list and opens each task in the screen
 * that handles its type. onCreate sets up the pager and asks for the latest plan. Replies come
 * back through requestCompleted, which passes each JSON payload, together with this activity, to a
 * TodayModel helper chosen by the request identifier. Task screens are started with request code
 * 10 and report back through onActivityResult. Result 10 carries completion and analytics extras;
 * result 11 carries a task item as JSON to open next. mCurPosition is the index of the focused
 * card and links the displayed list to the full plan.
 */
package com.mitevan.dailyplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.view.MenuItem;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.LayoutAdapter;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.TodayModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.android.volley.VolleyError;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayActivity extends AppCompatActivity implements RequestCallback {

    public TextView mTvExamSet;
    public RecyclerViewPager mViewPager;

    /**
     * Count of basic tasks. Finishing the task at index mBasic_count - 1 is treated as finishing
     * the last basic task.
     */
    public int mBasic_count = 0;
    /**
     * Index into mCurTaskList of the card in focus. updateCurList moves it forward by one after a
     * finish, but never past the last index.
     */
    public int mCurPosition = 0;
    public int mSwitchCount = 0;

    public Request mRequest;
    public LayoutAdapter mLayoutAdapter;
    /**
     * List the pager shows; each map holds its task item under the key "model". It is rebuilt from
     * mAllTaskList by TodayModel.getCurTasks and saved across state changes.
     */
    public ArrayList<HashMap<String, Object>> mCurTaskList;
    /**
     * Full plan grouped by entry. Items here are marked done so that the current list can be
     * rebuilt from it.
     */
    public ArrayList<LatestPlanTaskModel> mAllTaskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        CommonModel.setActionBar(this);

        mTvExamSet = (TextView) findViewById(R.id.today_examset);
        mViewPager = (RecyclerViewPager) findViewById(R.id.today_viewpager);

        // Horizontal, non-reversed layout, so tasks are flipped left and right.
        mViewPager.setLayoutManager(new LinearLayoutManagerEx(this, LinearLayoutManagerEx.HORIZONTAL, false));
        // 35 dp of display padding around the focused card; at density 2.0 this is 35 * 2 + 0.5 =
        // 70.5, cast to 70 px.
        mViewPager.setDisplayPadding(dip2px(TodayActivity.this, 35));
        mViewPager.setPadding(0, dip2px(TodayActivity.this, 35), 0, dip2px(TodayActivity.this, 90));
        mViewPager.setHasFixedSize(false);
        mViewPager.setLongClickable(true);

        // One Request is shared by all calls, with this activity as its callback, so every reply
        // arrives in requestCompleted or requestEndedWithError.
        mRequest = new Request(this, this);

        // Shows the progress dialog before the plan request; the dialog is closed by whichever
        // callback fires.
        getTodayPlan();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟事件
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);

        // 从游客切换到用户后，重新获取计划
        if (Globals.is_fromGuestToUser) {
            Globals.is_fromGuestToUser = false;
            ProgressDialogManager.showProgressDialog(this);
            mRequest.getLatestPlan();
        }

        // The countdown and exam list are refreshed on every resume, not only on creation; the
        // exam_list reply goes to TodayModel.updateExamDate.
        TodayModel.setCountDown(this);
        mRequest.getExamList();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟事件
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);

        // Closes any open progress dialog so it does not stay up while the activity is paused.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code set by the child screen. 10 means a task screen
        // returned; WebViewActivity sets it on finish and on back. 11 means another task item
        // should be opened.
        switch (resultCode) {
            case 10:
                if (data != null) {
                    boolean isFinish = data.getBooleanExtra("isFinish", false);
                    if (isFinish) {
                        // 是否需要在任务完成后,弹出注册提示窗
                        if (TodayModel.isFirstKnowledgeTask(mCurTaskList, mCurPosition)
                                && LoginModel.isGuest()) {
                            AlertManager.showFirstTaskFinishAlert(TodayActivity.this);
                        }

                        // 基础任务完成，弹窗
                        if (mCurPosition == mBasic_count - 1) {
                            AlertManager alertManager = new AlertManager(TodayActivity.this, 0);
                            alertManager.showRewardDaily();
                        }

                        // Marks the task done in the full plan and moves focus to the next card.
                        updateCurList();
                    }

                    // Umeng Event
                    HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("um_map");
                    boolean status = data.getBooleanExtra("um_collect_status", false);
                    long duration = data.getLongExtra("um_duration", 0);
                    int task_id = data.getIntExtra("um_task_id", 0);
                    long curTime = System.currentTimeMillis();
                    // um_duration is the start time in milliseconds recorded by the child. For
                    // example, a start of 1000 ms and a current time of 61000 ms give 60 seconds.
                    int time = (int) ((curTime - duration) / 1000);

                    Task task = TaskDAO.findByTaskId(task_id);
                    if (task != null) {
                        // Umeng Event
                        String dif = "0";
                        if (task.is_collect && !status)
                            dif = "1";
                        else if (!task.is_collect && status)
                            dif = "-1";
                        map.put("Favorite", dif);
                        // The event id is also saved in Globals.umeng_quiz_lastevent, and the
                        // seconds spent are sent as the event value.
                        MobclickAgent.onEventValue(TodayActivity.this, Globals.umeng_quiz_lastevent = data.getStringExtra("um_type"), map, time);
                    }
                }

                // Runs for every result 10, including one with no intent, so the cards are redrawn
                // after any return from a task screen.
                if (mLayoutAdapter != null)
                    mLayoutAdapter.notifyDataSetChanged();
                break;
            case 11:
                if (data != null) {
                    String goalModelString = data.getStringExtra("content");
                    // A missing or empty payload returns at once and opens nothing.
                    if (goalModelString == null || goalModelString.equals(""))
                        return;
                    skipActivity(goalModelString);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored as a Serializable under "curTaskList"; onRestoreInstanceState reads it back under
        // the same key.
        outState.putSerializable("curTaskList", mCurTaskList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCurTaskList = (ArrayList<HashMap<String, Object>>) savedInstanceState.getSerializable("curTaskList");
    }

    /**
     * 跳转
     *
     * @param goalModelString 当前任务
     */
    private void skipActivity(String goalModelString) {
        // Picks the target screen from the item's type string. The two knowledge-point types go to
        // KnowledgePointActivity and the two quiz types to QuizActivity. The hot-topic type goes
        // to HotpointActivity and news to NewsActivity. The plan, exam-info, any other type and
        // null all go to WebViewActivity. One type opens nothing and instead asks the server for
        // an extra task, whose reply goes to TodayModel.setSelfTask.
        Class<?> goalActivity;

        // 解析
        LatestPlanTaskItemModel goalModel = GsonManager.getGson().fromJson(goalModelString, LatestPlanTaskItemModel.class);
        String type = goalModel.getType();
        // The type is recorded globally before dispatch, including for the extra-task case.
        Globals.umeng_quiz_nexttask = type;
        if (type != null && type.equals("知识点学习")) {
            goalActivity = KnowledgePointActivity.class;
        } else if (type != null && type.equals("知识点复习")) {
            goalActivity = KnowledgePointActivity.class;
        } else if (type != null && type.equals("时政热点")) {
            goalActivity = HotpointActivity.class;
        } else if (type != null && type.equals("小测验")) {
            goalActivity = QuizActivity.class;
        } else if (type != null && type.equals("开启计划")) {
            goalActivity = WebViewActivity.class;
        } else if (type != null && type.equals("考情")) {
            goalActivity = WebViewActivity.class;
        } else if (type != null && type.equals("周测验")) {
            goalActivity = QuizActivity.class;
        } else if (type != null && type.equals("自取任务")) {
            ProgressDialogManager.showProgressDialog(this);
            mRequest.getExtraTask();
            return;
        } else if (type != null && type.equals("新闻")) {
            goalActivity = NewsActivity.class;
        } else {
            goalActivity = WebViewActivity.class;
        }

        // Passes the raw JSON on unchanged so the target parses the same item. The "cover" origin
        // makes WebViewActivity report back with result 10 when the user leaves.
        Intent intent = new Intent(this, goalActivity);
        intent.putExtra("data", goalModelString);
        intent.putExtra("is_finish", goalModel.isDone());
        intent.putExtra("date", "");
        intent.putExtra("from", "cover");
        startActivityForResult(intent, 10);
    }

    /**
     * 单位转换
     *
     * @param context  上下文
     * @param dipValue 值
     * @return int表示的值
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 35 dp at density 1.5 is 52.5 +
        // 0.5 = 53 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取当前日期任务
     */
    private void getTodayPlan() {
        ProgressDialogManager.showProgressDialog(this);
        mRequest.getLatestPlan();
    }

    /**
     * 更新当前任务列表
     */
    private void updateCurList() {

        // Without a list nothing changes, and the adapter is not refreshed here.
        if (mCurTaskList != null) {
            // 任务id
            LatestPlanTaskItemModel model = (LatestPlanTaskItemModel) mCurTaskList.get(mCurPosition).get("model");
            int taskId = model.getTask_id();

            // 更新allList
            List<LatestPlanTaskItemModel> allItems = mAllTaskList.get(mCurPosition).getItems();
            if (allItems != null) {
                for (int i = 0; i < allItems.size(); i++) {
                    LatestPlanTaskItemModel mod = allItems.get(i);
                    if (mod != null
                            && mod.getTask_id() == taskId)
                        mod.setDone(true);
                }
            }

            // 更新mCurTaskList
            mCurTaskList = TodayModel.getCurTasks(mAllTaskList);

            // 切换到下一个
            mCurPosition = mCurPosition < mCurTaskList.size() - 1 ? mCurPosition + 1 : mCurPosition;

            // 滚动到当前位置并刷新列表
            TodayModel.scrollToPosition(mCurPosition, TodayActivity.this);
            mLayoutAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String identifier) {

        // 解析请求结果
        if (response != null && identifier != null) {

            // Each identifier names the request that produced the reply. latest_plan comes from
            // creation or a guest upgrade, extra_task from the extra-task type, and exam_list from
            // onResume.
            switch (identifier) {
                case "latest_plan":
                    TodayModel.setContent(response, this);
                    break;

                case "extra_task":
                    TodayModel.setSelfTask(response, this);
                    break;

                case "exam_list":
                    TodayModel.updateExamDate(response, this);
                    break;
            }

            // The dialog is closed on every path, including unknown identifiers and null
            // responses.
            ProgressDialogManager.closeProgressDialog();

        } else {
            ProgressDialogManager.closeProgressDialog();
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String identifier) {
        // Array replies and errors only close the dialog; no task state is changed.
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String identifier) {
        ProgressDialogManager.closeProgressDialog();
    }
}
