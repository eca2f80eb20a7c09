/*
 * Shows the user's own records in three tabs that share one pull-to-refresh list: finished plan
 * tasks, collected tasks and wrong questions. It also shows a plan summary chart and a counter.
 * Each tab keeps its own list and item offset. onRefresh sets the offset to 0 and onLoadMore moves
 * it on by mCount, and either one asks mRequest for a page. Replies come back to requestCompleted
 * keyed by urlPath, are parsed with Gson and then replace or extend the tab's list; on a network
 * error the same page is read from local database tables. mCurModule decides which list the
 * adapter shows and what a tapped row opens, and session time goes to the Umeng and TalkingData
 * analytics agents.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.TaskListAdapter;
import com.mitevan.dailyplan.adapter.WrongTaskListAdapter;
import com.mitevan.dailyplan.customui.ChartView;
import com.mitevan.dailyplan.customui.PBWithNum.RoundProgressBarWidthNumber;
import com.mitevan.dailyplan.customui.XListView;
import com.mitevan.dailyplan.db.dao.DiagramDAO;
import com.mitevan.dailyplan.db.dao.Migration;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.dao.ZhentiDAO;
import com.mitevan.dailyplan.db.model.Diagram;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.db.model.Zhenti;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.MineModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.record.model.netdata.CollectedTaskRespModel;
import com.mitevan.dailyplan.record.model.netdata.HistoryPlanRespModel;
import com.mitevan.dailyplan.record.model.netdata.MineTaskItemModel;
import com.mitevan.dailyplan.record.model.netdata.PlanSummaryModel;
import com.mitevan.dailyplan.record.model.netdata.PlanSummaryRespModel;
import com.mitevan.dailyplan.record.model.netdata.WrongQuestionsModel;
import com.mitevan.dailyplan.record.model.netdata.WrongTaskRespModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.ProgressDialogManager;
import com.mitevan.dailyplan.utils.ToastManager;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acting as both the XListView listener and the RequestCallback, the activity receives the list's
 * refresh and load-more gestures and every reply to the requests it sends through mRequest.
 */
public class MineActivity extends AppCompatActivity implements XListView.IXListViewListener, RequestCallback {

    private XListView mXListView;
    private TaskListAdapter mTaskListAdapter;
    private WrongTaskListAdapter mWrongTaskAdapter;
    /**
     * These three values are the tab ids held in mCurModule. COLLECT is also the request code for
     * startActivityForResult.
     */
    private static final int HISTORY = 1;
    private static final int COLLECT = 2;
    private static final int WRONG = 3;
    /**
     * Sort order passed to the collected-task and wrong-question requests; history requests take
     * no order argument.
     */
    private static final String ORDER_DESC = "desc";

    /**
     * Each tab pairs a page list with an offset counted in items, not pages, so the second page of
     * a tab starts at offset mCount.
     */
    List<MineTaskItemModel> mHistoryTasks;
    int mCurHistoryIndex = 0;
    List<MineTaskItemModel> mCollectedTasks;
    int mCurCollectIndex = 0;
    List<WrongQuestionsModel> mWrongTasks;
    int mCurWrongIndex = 0;

    private ChartView mChartView;

    private TextView mHotpointCount;

    TextView mBtnHistory;
    TextView mBtnCollect;
    TextView mBtnWrong;

    ScrollView mSv;

    Request mRequest;
    /**
     * Holds HISTORY, COLLECT or WRONG; onCreate starts it at HISTORY and the tab buttons change
     * it.
     */
    int mCurModule;
    /**
     * Page size for every request and the step for every offset; with 5 the offsets run 0, 5, 10.
     */
    int mCount = 5;
    /**
     * Row position as XListView reports it; every lookup subtracts 1 from it, so row 1 maps to
     * list index 0 and row 0 is never a data item.
     */
    int mCurItemPosition;
    /**
     * Kept from the tap because the matching "questions" reply arrives later and needs the date of
     * the group that was tapped.
     */
    String mCurWrongQuestionsDate;

    /**
     * Start time in milliseconds; sendToUmeng reports the time since then in whole seconds.
     */
    private long mUmengDuration;
    /**
     * Entry tag read from the "um_entry" extra; it is null when the launching intent did not set
     * it.
     */
    private String mUmengEntry;
    private Gson mGson;
    private MineModel mMineModel;

    /**
     *  各个科目的练习量RoundProgressBar
     */
    public RoundProgressBarWidthNumber mPbChangShi;
    public RoundProgressBarWidthNumber mPbPanDuan;
    public RoundProgressBarWidthNumber mPbShuLiang;
    public RoundProgressBarWidthNumber mPbYanYu;
    public RoundProgressBarWidthNumber mPbZiLiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        CommonModel.setActionBar(this);

        mXListView = (XListView) findViewById(R.id.mine_xlistview);
        mBtnHistory = (TextView) findViewById(R.id.mine_history_btn);
        mBtnCollect = (TextView) findViewById(R.id.mine_collect_btn);
        mBtnWrong = (TextView) findViewById(R.id.mine_wrong_btn);

        mChartView = (ChartView) findViewById(R.id.mine_chartview);
        mHotpointCount = (TextView) findViewById(R.id.mine_hotpoint_count);

        mPbChangShi = (RoundProgressBarWidthNumber) findViewById(R.id.mine_changshi_img);
        mPbYanYu = (RoundProgressBarWidthNumber) findViewById(R.id.mine_yanyu_img);
        mPbShuLiang = (RoundProgressBarWidthNumber) findViewById(R.id.mine_shuliang_img);
        mPbPanDuan = (RoundProgressBarWidthNumber) findViewById(R.id.mine_panduan_img);
        mPbZiLiao = (RoundProgressBarWidthNumber) findViewById(R.id.mine_ziliao_img);

        mSv = (ScrollView) findViewById(R.id.mine_sv);

        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
        mXListView.setOnItemClickListener(xListViewOnClick);

        // The activity is both context and callback, so every reply lands in requestCompleted or
        // requestEndedWithError below.
        mRequest = new Request(this, this);
        mGson = new Gson();
        mMineModel = new MineModel(this);

        mCurModule = HISTORY;

        mUmengDuration = System.currentTimeMillis();
        mUmengEntry = getIntent().getStringExtra("um_entry");

        // One dialog covers both requests; whichever reply comes back first closes it through
        // closeProgressDialog.
        ProgressDialogManager.showProgressDialog(this);
        mRequest.getHistoryPlan(mCurHistoryIndex, mCount);
        mRequest.getPlanSummary();

        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are opened here and closed in onPause so that visible time is
        // counted.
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
        // The Up button reports the duration before finishing, and the item is still passed to
        // super.
        if (item.getItemId() == android.R.id.home) {
            sendToUmeng();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key reports as well, so both ways of leaving send the duration event.
        sendToUmeng();
        super.onBackPressed();
    }

    private void sendToUmeng() {
        Globals.umeng_quiz_lastevent = "Mine";
        HashMap<String, String> param = new HashMap<>();
        param.put("Entry", mUmengEntry);
        // For example, 95,400 ms on screen gives 95400 / 1000 = 95 as the event value, in seconds.
        MobclickAgent.onEventValue(this, "Mine", param, (int)((System.currentTimeMillis() - mUmengDuration) / 1000));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only collected items are opened for a result. On return the task's local record is
        // checked, and if it is no longer collected the row is dropped and the list rebuilt. This
        // relies on mCurItemPosition still holding the row tapped before.
        switch (requestCode) {
            case COLLECT:
                if (mCollectedTasks == null || mCollectedTasks.size() == 0) {
                    return;
                }
                MineTaskItemModel task = mCollectedTasks.get(mCurItemPosition - 1);

                if (task != null) {
                    Task findTask = TaskDAO.findByTaskId(task.getTask_id());
                    // A task with no local record, or one still collected, stays in the list.
                    if (findTask != null && (! findTask.is_collect)) {
                        mCollectedTasks.remove(mCurItemPosition - 1);
                        showCollect();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Taps are routed by the current tab: history and collected rows open a detail screen, while a
     * wrong-question row first fetches its questions.
     */
    private AdapterView.OnItemClickListener xListViewOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mCurItemPosition = position;
            switch (mCurModule) {
                case HISTORY:
                    // Row 1 is list index 0.
                    MineTaskItemModel item = mHistoryTasks.get(position - 1);
                    if (item != null) {
                        switchActivity(item);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("Type", item.getType());
                        MobclickAgent.onEvent(MineActivity.this, "ReviewTask", param);
                        Globals.umeng_quiz_lastevent = "ReviewTask";
                    }
                    break;
                case COLLECT:
                    MineTaskItemModel collect = mCollectedTasks.get(position - 1);
                    if (collect != null) {
                        switchActivity(collect);
                        HashMap<String, String> param = new HashMap<>();
                        param.put("Type", collect.getType());
                        MobclickAgent.onEvent(MineActivity.this, "ReviewFav", param);
                        Globals.umeng_quiz_lastevent = "ReviewFav";
                    }
                    break;
                case WRONG:
                    if (mWrongTasks == null) {
                        return;
                    }

                    // Rows outside the list, such as position 0, are ignored here.
                    if (position - 1 >= 0 && position - 1 < mWrongTasks.size()){
                        WrongQuestionsModel wrong = mWrongTasks.get(position - 1);
                        if (wrong != null) {
                            String ids = wrong.getIds();
                            mCurWrongQuestionsDate = wrong.getDate();
                            // A null or empty id string means there is nothing to fetch, so no
                            // dialog is shown.
                            if (ids != null && ! ids.equals("")) {
                                ProgressDialogManager.showProgressDialog(MineActivity.this);
                                // The reply arrives in requestCompleted under "questions".
                                mRequest.getQuestions(ids);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the target screen from the task type. The listed type strings map to the knowledge
     * point, hot point, quiz, news or web view screens, and a null or unmatched type falls back to
     * WebViewActivity. The item goes along as JSON in "data", with its done flag and date.
     */
    final void switchActivity(MineTaskItemModel item) {
        String type = item.getType();
        Class activity =
                (type != null && type.equals("知识点学习")) ? KnowledgePointActivity.class
                : (type != null && type.equals("知识点复习")) ? KnowledgePointActivity.class
                : (type != null && type.equals("时政热点")) ? HotpointActivity.class
                : (type != null && type.equals("小测验")) ? QuizActivity.class
                : (type != null && type.equals("周测验")) ? QuizActivity.class
                : (type != null && type.equals("开启计划")) ? WebViewActivity.class
                : (type != null && type.equals("考情")) ? WebViewActivity.class
                : (type != null && type.equals("新闻")) ? NewsActivity.class
                : WebViewActivity.class;

        Intent intent = new Intent(this, activity);
        intent.putExtra("data", mGson.toJson(item));
        intent.putExtra("is_finish", item.isDone());
        intent.putExtra("date", item.getDate());

        // Tells the opened screen which tab it was reached from, for its analytics.
        if (mCurModule == HISTORY) {
            intent.putExtra("umeng_entry", "History");
        } else if (mCurModule == COLLECT) {
            intent.putExtra("umeng_entry", "Collect");
        } else if (mCurModule == WRONG) {
            intent.putExtra("umeng_entry", "Error");
        }

        // Collected items are started for a result so onActivityResult can drop a row whose
        // collect flag was cleared.
        if (mCurModule == COLLECT) {
            startActivityForResult(intent, COLLECT);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Each show method wraps the current list in a fresh adapter. Whenever a handler replaces a
     * list reference, as on offset 0, one of these must run, while appended pages only need
     * notifyDataSetChanged.
     */
    final void showHistory() {
        if (mHistoryTasks == null) {
            mHistoryTasks = new ArrayList<>();
        }

        mTaskListAdapter = new TaskListAdapter(this, mHistoryTasks);
        mXListView.setAdapter(mTaskListAdapter);
        mTaskListAdapter.notifyDataSetChanged();
    }

    final void showCollect() {
        if (mCollectedTasks == null) {
            mCollectedTasks = new ArrayList<>();
        }
        mTaskListAdapter = new TaskListAdapter(this, mCollectedTasks);
        mXListView.setAdapter(mTaskListAdapter);
        mTaskListAdapter.notifyDataSetChanged();
        // Scrolls the outer ScrollView to its bottom so the list is in view after a tab switch.
        mSv.scrollTo(0, mSv.getBottom());
    }

    final void showWrong() {
        if (mWrongTasks == null) {
            mWrongTasks = new ArrayList<>();
        }
        mWrongTaskAdapter = new WrongTaskListAdapter(this, mWrongTasks);
        mXListView.setAdapter(mWrongTaskAdapter);
        mWrongTaskAdapter.notifyDataSetChanged();
        mSv.scrollTo(0, mSv.getBottom());
    }

    private void setOnClick() {
        mBtnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColor();
                mBtnHistory.setTextColor(getResources().getColor(R.color.actionbar_bg));
                mCurModule = HISTORY;
                // Data is fetched only when the tab's list is empty; otherwise the list already
                // held is shown with no request, and pull-to-refresh gets fresh data.
                if (mHistoryTasks == null || mHistoryTasks.size() == 0) {
                    ProgressDialogManager.showProgressDialog(MineActivity.this);
                    mRequest.getHistoryPlan(mCurHistoryIndex, mCount);
                } else {
                    showHistory();
                }

                // showHistory does not scroll, so the history tab scrolls here; the other two show
                // methods scroll themselves.
                mSv.scrollTo(0, mSv.getBottom());
            }
        });

        mBtnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColor();
                mBtnCollect.setTextColor(getResources().getColor(R.color.actionbar_bg));
                mCurModule = COLLECT;
                if (mCollectedTasks == null || mCollectedTasks.size() == 0) {
                    ProgressDialogManager.showProgressDialog(MineActivity.this);
                    mRequest.getCollectedTasks(ORDER_DESC, mCurCollectIndex, mCount);
                } else {
                    showCollect();
                }
            }
        });

        mBtnWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColor();
                mBtnWrong.setTextColor(getResources().getColor(R.color.actionbar_bg));
                mCurModule = WRONG;
                if (mWrongTasks == null || mWrongTasks.size() == 0) {
                    ProgressDialogManager.showProgressDialog(MineActivity.this);
                    mRequest.getErrorQuestions(ORDER_DESC, mCurWrongIndex, mCount);
                } else {
                    showWrong();
                }
            }
        });
    }

    /**
     * All three buttons go back to the unpressed color before the tapped one is highlighted.
     */
    final void resetTextColor() {
        mBtnHistory.setTextColor(getResources().getColor(R.color.mine_unpress));
        mBtnCollect.setTextColor(getResources().getColor(R.color.mine_unpress));
        mBtnWrong.setTextColor(getResources().getColor(R.color.mine_unpress));
    }

    /**
     * Chooses by mCurModule, so it shows the list of whichever tab is selected when it runs.
     */
    private void setContent() {
        switch (mCurModule) {
            case HISTORY:
                showHistory();
                break;
            case COLLECT:
                showCollect();
                break;
            case WRONG:
                showWrong();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void onLoadFinish() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String time = format.format(date);
        mXListView.setRefreshTime(time);
    }

    /**
     * Only response_code 1 counts as success. For example, at offset 5 a page of 3 tasks is
     * appended to the 5 shown, making 8. An empty page at offset 0, or a reply that is not a
     * success, falls through to setContent with the list unchanged.
     */
    private void setHistoryResp(JSONObject response) {
        HistoryPlanRespModel model = mGson.fromJson(response.toString(), HistoryPlanRespModel.class);
        if (model != null && model.getResponse_code() == 1) {
            List<MineTaskItemModel> tasks = model.getTask_list();
            if (tasks != null && tasks.size() != 0) {
                mMineModel.saveHistoryPlan(tasks);
                // On the first page, or with no list yet, the page replaces the list. A later page
                // is appended and the method returns without rebuilding the adapter, which it
                // notifies.
                if (mCurHistoryIndex == 0 || mHistoryTasks == null) {
                    mHistoryTasks = tasks;
                } else {
                    for (int i = 0; i < tasks.size(); i ++) {
                        mHistoryTasks.add(tasks.get(i));
                    }
                    mTaskListAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                // An empty page beyond offset 0 only shows the toast and leaves the list as it is.
                ToastManager.showToast(MineActivity.this, "没有更多内容了");
                if (mCurHistoryIndex != 0) {
                    return;
                }
            }
        }

        setContent();
    }

    /**
     * Uses the same replace-or-append rules as history, with the append test written first; pages
     * are saved through MineModel before they are used.
     */
    private void setCollectResp(JSONObject response) {
        CollectedTaskRespModel model = mGson.fromJson(response.toString(), CollectedTaskRespModel.class);
        if (model != null && model.getResponse_code() == 1) {
            List<MineTaskItemModel> tasks = model.getTasks();
            if (tasks != null && tasks.size() != 0) {
                mMineModel.saveCollectedTasks(tasks);
                // A non-zero offset means load-more, so the page is appended to the existing list
                // and its adapter notified. Offset 0, or no list yet, replaces the list.
                if (mCurCollectIndex != 0 && mCollectedTasks != null) {
                    for (int i = 0; i < tasks.size(); i ++) {
                        mCollectedTasks.add(tasks.get(i));
                    }
                    mTaskListAdapter.notifyDataSetChanged();
                    return;
                } else {
                    mCollectedTasks = tasks;
                }
            } else {
                ToastManager.showToast(MineActivity.this, "没有更多内容了");
                if (mCurCollectIndex != 0) {
                    return;
                }
            }
        }

        setContent();
    }

    /**
     * Wrong-question pages follow the same replace-or-append rules, but this handler does not save
     * them locally.
     */
    private void setWrongResp(JSONObject response) {
        WrongTaskRespModel model = mGson.fromJson(response.toString(), WrongTaskRespModel.class);
        if (model != null && model.getResponse_code() == 1) {
            List<WrongQuestionsModel> tasks = model.getQuestions();
            if (tasks != null && tasks.size() != 0) {
                if (mCurWrongIndex != 0 && mWrongTasks != null) {
                    for (int i = 0; i < tasks.size(); i ++) {
                        mWrongTasks.add(tasks.get(i));
                    }
                    mWrongTaskAdapter.notifyDataSetChanged();
                    return;
                } else {
                    mWrongTasks = tasks;
                }
            } else {
                ToastManager.showToast(MineActivity.this, "没有更多内容了");
                if (mCurWrongIndex != 0) {
                    return;
                }
            }
        }

        setContent();
    }

    /**
     * Offline history reads finished tasks from TaskDAO at the same offset and count, and parses
     * each Task's content JSON back into a MineTaskItemModel. Offset 0 starts a new list and later
     * offsets append to it.
     */
    private void setHistoryOffLine() {
        List<Task> offlineHistory = TaskDAO.findFinishTasks(mCurHistoryIndex, mCount);
        if (offlineHistory != null && offlineHistory.size() != 0) {
            if (mCurHistoryIndex == 0) {
                mHistoryTasks = new ArrayList<>();
            }
            for (int i = 0; i < offlineHistory.size(); i ++) {
                String taskItem = offlineHistory.get(i).content;
                MineTaskItemModel modelItem = mGson.fromJson(taskItem, MineTaskItemModel.class);
                mHistoryTasks.add(modelItem);
                // setContent runs once per item, so the adapter is rebuilt for each row added.
                setContent();
            }
        } else {
            ToastManager.showToast(this, "没有更多内容了");
        }
    }

    /**
     * Offline collected tasks are read the same way as offline history, from TaskDAO's collected
     * tasks.
     */
    private void setCollectOffLine() {
        List<Task> offlineCollect = TaskDAO.findCollectTasks(mCurCollectIndex, mCount);
        if (offlineCollect != null && offlineCollect.size() != 0) {
            if (mCurCollectIndex == 0) {
                mCollectedTasks = new ArrayList<>();
            }
            for (int i = 0; i < offlineCollect.size(); i ++) {
                String taskItem = offlineCollect.get(i).content;
                MineTaskItemModel modelItem = mGson.fromJson(taskItem, MineTaskItemModel.class);
                mCollectedTasks.add(modelItem);
                setContent();
            }
        } else {
            ToastManager.showToast(this, "没有更多内容了");
        }
    }

    /**
     * Offline wrong questions are read as date groups at the current offset and count. Each
     * group's ids string is rebuilt from the question rows stored for its date, and a group with
     * no such rows is left out of the list.
     */
    private void setWrongOffLine() {
        // The database is opened for this single read and closed again before the results are
        // used.
        // The wrong questions are kept in the account's own database (see DailyPlanApp).
        Migration wrongAdapter = new Migration(this,
                LoginModel.getUserId().equals("") ? "guest" : LoginModel.getUserId(), null, 3);
        wrongAdapter.open();
        List<WrongQuestionsModel> offlineWrong = wrongAdapter.getWrongTaskCount(mCurWrongIndex, mCount);
        wrongAdapter.closedb();
        if (offlineWrong != null && offlineWrong.size() != 0) {
            if (mCurWrongIndex == 0) {
                mWrongTasks = new ArrayList<>();
            }
            int offSize = offlineWrong.size();
            for (int i = 0; i < offSize; i++) {
                WrongQuestionsModel errorQuestionModel = offlineWrong.get(i);

                List<Zhenti> zhentis = ZhentiDAO.findByDate(errorQuestionModel.getDate());

                if (zhentis != null && zhentis.size() != 0) {
                    // For example, stored ids 12, 15 and 20 join to "12,15,20", which a later tap
                    // hands to getQuestions.
                    String exIdsOffLine = "";
                    for (int xqidx = 0; xqidx < zhentis.size(); xqidx++) {
                        String exId = String.valueOf(zhentis.get(xqidx).zhenti_id);

                        if (xqidx == 0) {
                            exIdsOffLine = exId;
                        } else {
                            exIdsOffLine += "," + exId;
                        }
                    }

                    // set ids
                    errorQuestionModel.setIds(exIdsOffLine);
                    mWrongTasks.add(errorQuestionModel);
                }
            }
            // The list is rebuilt once, after all groups have been added.
            setContent();
        } else {
            ToastManager.showToast(this, "没有更多内容了");
        }
    }

    @Override
    public void onRefresh() {
        switch (mCurModule) {
            case HISTORY:
                mCurHistoryIndex = 0;
                mRequest.getHistoryPlan(mCurHistoryIndex, mCount);
                break;
            case COLLECT:
                mCurCollectIndex = 0;
                mRequest.getCollectedTasks(ORDER_DESC, mCurCollectIndex, mCount);
                break;
            case WRONG:
                mCurWrongIndex = 0;
                mRequest.getErrorQuestions(ORDER_DESC, mCurWrongIndex, mCount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (mCurModule) {
            case HISTORY:
                mCurHistoryIndex += mCount;
                mRequest.getHistoryPlan(mCurHistoryIndex, mCount);
                break;
            case COLLECT:
                mCurCollectIndex += mCount;
                mRequest.getCollectedTasks(ORDER_DESC, mCurCollectIndex, mCount);
                break;
            case WRONG:
                mCurWrongIndex += mCount;
                mRequest.getErrorQuestions(ORDER_DESC, mCurWrongIndex, mCount);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String urlPath) {

        if (response != null) {
            if (urlPath.equals("history_plan")) {
                setHistoryResp(response);
            }

            if (urlPath.equals("collected_tasks")) {
                setCollectResp(response);
            }

            if (urlPath.equals("error_questions")) {
                setWrongResp(response);
            }

            if (urlPath.equals("questions")) {
                // MineModel receives the date of the tapped group together with the question data.
                mMineModel.setZhentiResp(response, mCurWrongQuestionsDate);
            }

            if (urlPath.equals("plan_summary")) {
                PlanSummaryRespModel model = mGson.fromJson(response.toString(), PlanSummaryRespModel.class);
                if (model != null && model.getResponse_code() == 1) {
                    PlanSummaryModel item = model.getSummary();
                    if (item != null) {
                        // The summary is stored before it is drawn; the error path below draws
                        // from the stored Diagram when the network fails.
                        mMineModel.saveSummaryToDB(item);
                        mMineModel.setPlanSummaryResp(item, mChartView, mHotpointCount);
                    }
                }
            }
        }

        ProgressDialogManager.closeProgressDialog();
        onLoadFinish();
    }

    @Override
    public void requestCompleted(JSONArray response, String urlPath) {
        ProgressDialogManager.closeProgressDialog();
        onLoadFinish();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String urlPath) {

        if (urlPath.equals("history_plan")) {
            setHistoryOffLine();
        }

        if (urlPath.equals("collected_tasks")) {
            setCollectOffLine();
        }

        if (urlPath.equals("error_questions")) {
            setWrongOffLine();
        }

        if (urlPath.equals("plan_summary")) {
            // The stored Diagram holds the summary as JSON, which is parsed back into the same
            // model the online path draws from.
            Diagram diagram = DiagramDAO.findById();
            if (diagram != null) {
                PlanSummaryModel item = mGson.fromJson(diagram.summary, PlanSummaryModel.class);
                if (item != null) {
                    mMineModel.setPlanSummaryResp(item, mChartView, mHotpointCount);
                }
            }
        }

        ProgressDialogManager.closeProgressDialog();
        onLoadFinish();
    }
}
