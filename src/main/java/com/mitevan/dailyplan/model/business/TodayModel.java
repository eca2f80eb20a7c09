/*
 * Static helpers that drive the daily plan screen by reading and writing the fields of the given
 * TodayActivity. setContent parses the plan response, and setTodayPlan stores each task item
 * through TaskDAO. It then appends synthetic self-pick and grade pages to the task list and
 * derives one map per page with "status" and "model" keys. It sets up the horizontal
 * RecyclerViewEx with a scale-on-scroll effect and picks the starting page. setSelfTask,
 * countProgress and scrollToPosition read mAllTaskList, mCurTaskList, mBasic_count, mCurPosition,
 * mLayoutAdapter or mViewPager, so the plan must be shown before they are used. The exam countdown
 * text is set separately from the stored user record or an exam list response.
 */
package com.mitevan.dailyplan.model.business;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.util.DisplayMetrics;
import android.view.View;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.TodayActivity;
import com.mitevan.dailyplan.adapter.LayoutAdapter;
import com.mitevan.dailyplan.db.dao.GradeDAO;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.entity.TodayCoverProgress;
import com.mitevan.dailyplan.model.netdata.exam.ExamDetailModel;
import com.mitevan.dailyplan.model.netdata.extratask.ExtraTaskDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskModel;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.activity.ExamChangeActivity;
import com.mitevan.dailyplan.model.login.activity.LoginActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.db.model.User;
import com.mitevan.dailyplan.db.dao.UserDAO;
import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TodayModel {

    /**
     * 保存任务数据到本地数据库
     */
    public static void saveToDB(LatestPlanDetailModel model) {

        // A null model, a null task list, null tasks and null items are all skipped silently, so a
        // partial response still stores whatever items are present.
        if (model == null) {
            return;
        }

        String date = model.getDate();
        int basicCount = model.getBasic_count();
        ArrayList<LatestPlanTaskModel> tasks = model.getTasks();

        if (tasks == null) {
            return;
        }

        for (LatestPlanTaskModel task : tasks) {

            if (task == null) {
                continue;
            }

            ArrayList<LatestPlanTaskItemModel> items = task.getItems();
            if (items == null) {
                continue;
            }

            for (LatestPlanTaskItemModel item : items) {

                if (item == null) {
                    continue;
                }

                // Each item is stored with the plan-level date and basic count and with its own
                // JSON form from GsonManager; the remaining literal arguments are the same for
                // every item.
                TaskDAO.save(
                        item.getTask_id(),
                        date,
                        basicCount,
                        item.getType(),
                        item.getTitle(),
                        GsonManager.modelToString(item),
                        "",
                        "",
                        item.isDone(),
                        false,
                        0,
                        0,
                        item.getTimestamp()
                );
            }
        }
    }

    /**
     * 增加自取任务页面
     */
    public static ArrayList<LatestPlanTaskModel> addSelfTaskPage(LatestPlanDetailModel model) {

        // Changes the model's own list in place and returns that same list; a null or empty list
        // comes back untouched, so an empty plan gets no synthetic pages.
        ArrayList<LatestPlanTaskModel> taskList = model.getTasks();
        if (taskList == null || taskList.size() == 0) {
            return taskList;
        }

        LatestPlanTaskItemModel itemModel = new LatestPlanTaskItemModel();
        // The self-pick page carries only a type, no title, and addCustomTask appends it at the
        // end.
        itemModel.setType("自取任务");
        addCustomTask(itemModel, taskList);

        // The grade page is added only when GradeDAO allows it for this app version, and it goes
        // to index 1. For example, a plan [A, B, C] becomes [A, B, C, S] and then [A, G, B, C, S].
        if (GradeDAO.isShowGradeTask(Globals.appVersion)) {
            itemModel = new LatestPlanTaskItemModel();
            itemModel.setType("评价");
            itemModel.setTitle("评价腰果");
            addCustomTask(itemModel, taskList);
        }

        return taskList;
    }

    /**
     * 给taskList增加自取任务或者评价任务
     */
    private static void addCustomTask(LatestPlanTaskItemModel
                                              model, ArrayList<LatestPlanTaskModel> taskList) {

        if (model == null || taskList == null) {
            return;
        }

        ArrayList<LatestPlanTaskItemModel> itemList = new ArrayList<>();
        itemList.add(model);

        LatestPlanTaskModel taskModel = new LatestPlanTaskModel();
        taskModel.setItems(itemList);

        // Index 1 is valid here because addSelfTaskPage has already rejected an empty list.
        if ("评价".equals(model.getType())) {
            taskList.add(1, taskModel);
        } else {
            taskList.add(taskModel);
        }
    }

    /**
     * 任务是否已完成
     */
    private static boolean isTaskFinish(LatestPlanTaskModel model) {

        // A task counts as finished if any item is done, or if any item is a grade page. This lets
        // the page after the grade page unlock; null or empty tasks count as unfinished.
        if (model == null) {
            return false;
        }

        ArrayList<LatestPlanTaskItemModel> items = model.getItems();
        if (items == null || items.size() == 0) {
            return false;
        }

        for (LatestPlanTaskItemModel item : items) {
            if (item == null) {
                continue;
            }

            if (item.isDone() || "评价".equals(item.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取当前任务列表的状态
     */
    public static ArrayList<HashMap<String, Object>>
    getCurTasks(ArrayList<LatestPlanTaskModel> taskList) {

        // Null or empty tasks produce no map, so positions in the result can drift from positions
        // in taskList, while lastTask is always read from the raw previous index.
        ArrayList<HashMap<String, Object>> curTaskList
                = new ArrayList<HashMap<String, Object>>();

        if (taskList == null) {
            return curTaskList;
        }

        int length = taskList.size();

        for (int i = 0; i < length; i++) {

            HashMap<String, Object> item = new HashMap<String, Object>();
            LatestPlanTaskModel curTask = taskList.get(i);
            LatestPlanTaskModel lastTask = null;
            int index = i - 1;

            if (index >= 0) {
                lastTask = taskList.get(index);
            }

            if (curTask == null) {
                continue;
            }

            ArrayList<LatestPlanTaskItemModel> itemList = curTask.getItems();
            if (itemList == null || itemList.size() == 0) {
                continue;
            }

            // With several items the page shows the first item as PASSIVE, unless one is done;
            // then it shows the first done item as HAVEDONE.
            if (itemList.size() > 1) {

                item.put("status", STATUS_PASSIVE);
                item.put("model", itemList.get(0)); // 设置当tasks.length>1时默认显示的model

                for (LatestPlanTaskItemModel itemModel : itemList) {

                    if (itemModel == null) {
                        continue;
                    }

                    if (itemModel.isDone()) {
                        item.put("status", STATUS_HAVEDONE);
                        item.put("model", itemModel); // 设置当tasks.length>1时显示的model
                        break;
                    }

                }

            } else {

                // With one item, the default is ACTIVE. Quiz types become UNACTIVE only when a
                // previous task exists and is unfinished. The self-pick page becomes UNACTIVE
                // whenever the previous task is unfinished, and a missing previous task counts as
                // unfinished because isTaskFinish(null) is false.
                LatestPlanTaskItemModel itemModel = itemList.get(0);
                int status = STATUS_ACTIVE;

                if (itemModel.isDone()) {
                    status = STATUS_HAVEDONE;
                } else if ("小测验".equals(itemModel.getType()) || "周测验".equals(itemModel.getType())) {
                    if (lastTask != null && !isTaskFinish(lastTask)) {
                        status = STATUS_UNACTIVE;
                    }
                } else if ("自取任务".equals(itemModel.getType())) {
                    if (!isTaskFinish(lastTask)) {
                        status = STATUS_UNACTIVE;
                    }
                }

                item.put("status", status);
                item.put("model", itemList.get(0)); // 设置当tasks.length=1时显示的model
            }

            curTaskList.add(item);
        }

        return curTaskList;
    }

    /*
    * 任务显示状态
    * */
    private static final int STATUS_UNACTIVE = 3; // 灰色
    /**
     * These values are boxed into each map under "status" and compared by setTodayPlan; HAVEDONE
     * is 0 and UNACTIVE is the highest value.
     */
    private static final int STATUS_ACTIVE = 1; // 绿色
    private static final int STATUS_PASSIVE = 2; // 抠图
    private static final int STATUS_HAVEDONE = 0; // 打对勾

    /**
     * 检查任务日期顺序是否合法
     */
    public static boolean checkDateSafe(List<Task> list) {
        // Returns true only when the section values never decrease along the list, so [1, 1, 2]
        // passes and [2, 1] fails. The last element is compared with itself, and a null or empty
        // list fails.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            int curSection = list.get(i).section;
            int nextSection = i == list.size() - 1 ? curSection : list.get(i + 1).section;
            if (curSection > nextSection) {
                return false;
            }
        }
        return true;
    }

    /**
     * 确定是不是第一个知识点类型的页面
     */
    public static boolean isFirstKnowledgeTask(List<HashMap<String, Object>> tasks, int position) {
        // Looks for the first map whose model type is the knowledge-point type and reports whether
        // that index equals position; maps without a model are passed over, and no match gives
        // false.
        if (tasks == null) {
            return false;
        }

        for (int i = 0; i < tasks.size(); i++) {
            LatestPlanTaskItemModel model = (LatestPlanTaskItemModel) tasks.get(i).get("model");
            if (model != null && model.getType().equals("知识点学习")) {
                return position == i;
            }
        }

        return false;
    }

    /*
    * 设置页面数据
    * */
    public static void setContent(JSONObject json, TodayActivity activity) {

        if (json == null) {
            return;
        }

        // Only a response_code of 1 moves on to rendering; any other code, or a failed parse,
        // leaves the screen unchanged.
        LatestPlanModel response = Globals.gson.fromJson(NBSJSONObjectInstrumentation.toString(json),
                LatestPlanModel.class);
        if (response != null && response.getResponse_code() == 1) {
            setTodayPlan(response.getPlan(), activity);
        }
    }

    /*
    * 显示距离考试的时间
    * */
    public static void setCountDown(final TodayActivity activity) {
        // When logged out, the button shows the login prompt without an icon. When logged in, the
        // text is replaced only if a stored user and a parsable exam record exist.
        if (!LoginModel.isLogin()) { // 未登录
            activity.mTvExamSet.setText("去登录");
            activity.mTvExamSet.setCompoundDrawables(null, null, null, null);
        } else {
            User user = UserDAO.findById();
            if (user != null) {
                UserExamInfoModel examInfoModel = GsonManager.getModel(user.exam, UserExamInfoModel.class);
                if (examInfoModel != null) {
                    setExamSetTextView(examInfoModel, activity);
                }
            }
        }

        // 点击事件
        activity.mTvExamSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked again at click time, so the action follows any login
                // change made after setCountDown ran.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!LoginModel.isLogin()) {
                    Globals.umeng_login_event = "RegLogCorner";
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("from", "collect");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ExamChangeActivity.class);
                    intent.putExtra("from", "today");
                    // The exam change screen reports back through the activity's onActivityResult
                    // with request code 12.
                    activity.startActivityForResult(intent, 12);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 设置距离考试时间的textview
     */
    public static void setExamSetTextView(UserExamInfoModel examInfoModel, TodayActivity activity) {

        // Text and icon change together, and only if the drawable resolves. Bounds must be set
        // because setCompoundDrawables draws with the drawable's current bounds rather than its
        // intrinsic size.
        int days = Utils.dateMinusNow(examInfoModel.getDate());
        String str = "距离" + examInfoModel.getName() + "还有 " + String.valueOf(days) + " 天";

        Drawable image = activity.getResources().getDrawable(R.drawable.today_examset);

        if (image != null) {
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

            activity.mTvExamSet.setCompoundDrawables(null, null, image, null);
            activity.mTvExamSet.setText(str);
        }
    }

    /*
    * 滚动到指定位置
    * */
    public static void scrollToPosition(int position, final TodayActivity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A 30 dp offset converted to pixels; at density 2.0 the target page starts 60 px from the
        // leading edge.
        int itemOffset = (int) (30 * dm.density);

        LinearLayoutManagerEx layoutManager = (LinearLayoutManagerEx)
                activity.mViewPager.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, itemOffset);
    }

    /**
     * 设置今日计划
     */
    private static void setTodayPlan(LatestPlanDetailModel model, final TodayActivity activity) {

        if (model == null) {
            return;
        }

        // Saving happens before the synthetic pages are appended, so only server tasks reach the
        // database.
        saveToDB(model); // 加入DB

        // mAllTaskList must be assigned before getCurTasks reads it; countProgress later reads
        // mBasic_count.
        activity.mAllTaskList = TodayModel.addSelfTaskPage(model);
        activity.mCurTaskList = getCurTasks(activity.mAllTaskList);
        activity.mBasic_count = model.getBasic_count();

        if (activity.mCurTaskList == null) {
            return;
        }

        activity.mViewPager.setLayoutManager(new LinearLayoutManagerEx(activity,
                LinearLayoutManagerEx.HORIZONTAL, false));
        activity.mLayoutAdapter = new LayoutAdapter(activity);
        activity.mViewPager.setAdapter(activity.mLayoutAdapter);
        activity.mViewPager.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
                // space is the side margin that centres one item. For a 1000 px list and 800 px
                // items it is 100 px.
                int childCount = activity.mViewPager.getChildCount();
                int itemWidth = activity.mViewPager.getChildAt(0).getWidth();
                int space = (activity.mViewPager.getWidth() - itemWidth) / 2;
                for (int j = 0; j < childCount; j++) {
                    View curView = activity.mViewPager.getChildAt(j);
                    float scale = 0;
                    // A child at or left of centre shrinks as it moves out. Left -300 gives 1 -
                    // 0.1 * (400 / 800) = 0.95, and once it is more than one width past centre it
                    // stays at 0.9.
                    if (curView.getLeft() <= space) {
                        ViewHelper.setScaleY(curView, 1.0f - 0.1f * (curView.getLeft() >= space - curView.getWidth() ? (space - curView.getLeft()) * 1.0f / curView.getWidth() : 1));
                    } else {
                        // A child right of centre grows from 0.9 towards 1.0 as it nears the
                        // centre; left 500 gives scale 0.5 and a height of 0.95, and past the
                        // right margin it stays 0.9.
                        if (curView.getLeft() <= activity.mViewPager.getWidth() - space) {
                            scale = (activity.mViewPager.getWidth() - space - curView.getLeft()) * 1.0f / curView.getWidth();
                        }
                        ViewHelper.setScaleY(curView, 0.9f + 0.1f * scale);
                    }

                }
            }
        });

        // Starts on the first ACTIVE or PASSIVE page, or on the second-to-last page once it is
        // reached and done. Statuses [0, 0, 0, 1] therefore land on index 2, not on the trailing
        // self-pick page. If nothing matches, mCurPosition is left unchanged and no scroll
        // happens.
        for (int i = 0, length = activity.mCurTaskList.size(); i < length; i++) {
            int status = (int) activity.mCurTaskList.get(i).get("status");

            if (i == activity.mCurTaskList.size() - 2 && status == STATUS_HAVEDONE) { // 倒数第二个任务已做完则定位到该页
                activity.mCurPosition = i;
                scrollToPosition(activity.mCurPosition, activity);
                break;
            }

            if (status == STATUS_ACTIVE || status == STATUS_PASSIVE) { // 绿色或抠图
                activity.mCurPosition = i;
                scrollToPosition(activity.mCurPosition, activity);
                break;
            }
        }
    }

    /*
    * 设置自取任务
    * */
    public static void setSelfTask(JSONObject json, final TodayActivity activity) {

        ExtraTaskDetailModel model = GsonManager.getModel(NBSJSONObjectInstrumentation.toString(json),
                ExtraTaskDetailModel.class);

        // Any code other than 1, or a failed parse, shows the "tasks used up" toast; code 1 with
        // no task does nothing.
        if (model != null && model.getResponse_code() == 1) {
            LatestPlanTaskItemModel task = model.getTask();
            if (task != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Type", task.getType());
                MobclickAgent.onEvent(activity, "SelfGet", map);

                Globals.umeng_quiz_lastevent = "SelfGet";

                // Both lists are rebuilt before the adapter is told to redraw, because the adapter
                // reads the activity's lists.
                activity.mAllTaskList = addSelfTask(task, activity.mAllTaskList);
                activity.mCurTaskList = getCurTasks(activity.mAllTaskList);

                scrollToPosition(activity.mCurPosition, activity);
                activity.mLayoutAdapter.notifyDataSetChanged();
            }
        } else {
            ToastManager.showToast(activity, "今天的任务取完了");
        }
    }

    /*
    * 添加自取任务
    * */
    private static ArrayList<LatestPlanTaskModel> addSelfTask(LatestPlanTaskItemModel model,
                                                              ArrayList<LatestPlanTaskModel> taskList) {
        if (model == null || taskList == null || taskList.size() == 0) {
            return taskList;
        }

        ArrayList<LatestPlanTaskItemModel> taskItemList = new ArrayList<>();
        taskItemList.add(model);

        LatestPlanTaskModel taskModel = new LatestPlanTaskModel();
        taskModel.setItems(taskItemList);
        // Inserting at size - 1 keeps the self-pick page last, so [A, G, B, S] becomes [A, G, B,
        // X, S]; a null model, or a null or empty list, leaves the list unchanged.
        taskList.add(taskList.size() - 1, taskModel);
        return taskList;
    }

    /*
    * 计算当前页进度
    * */
    public static void countProgress(TodayCoverProgress progress) {

        if (progress == null) {
            return;
        }

        int basicCount = progress.activity.mBasic_count;
        // Grade pages never show a counter, and the label and bar stay hidden.
        if ("评价".equals(progress.type)) { // 评价页不显示进度
            progress.tvCurCount.setVisibility(View.GONE);
            progress.rlProgress.setVisibility(View.GONE);
            return;
        }

        boolean grade = false;
        // A grade page earlier in the list is not counted as a task, so its presence lowers the
        // number by one. In pages [A, G, B], position 2 gives num 2, not 3.
        for (int i = progress.position - 1; i >= 0; i--) {
            if (progress.activity.mCurTaskList != null && i < progress.activity.mCurTaskList.size()) {
                HashMap<String, Object> map = progress.activity.mCurTaskList.get(i);
                if (map != null) {
                    LatestPlanTaskItemModel itemModel = (LatestPlanTaskItemModel) map.get("model");
                    if (itemModel != null && "评价".equals(itemModel.getType())) {
                        grade = true;
                        break;
                    }
                }
            }
        }
        int num = grade ? progress.position : progress.position + 1;

        // Pages beyond the plan's basic count, such as self-pick pages, hide the counter. This
        // also ensures the division below runs only with 1 <= num <= basicCount, so basicCount is
        // at least 1.
        if (num > progress.activity.mBasic_count) {
            progress.tvCurCount.setVisibility(View.GONE);
            progress.rlProgress.setVisibility(View.GONE);
            return;
        }

        progress.tvCurCount.setVisibility(View.VISIBLE);
        progress.rlProgress.setVisibility(View.VISIBLE);

        // The division is done in int before widening, so num 1 of 3 gives 33 rather than 33.33.
        double percent = num * 100 / basicCount;
        if (progress.progressBar != null) {
            progress.progressBar.setProgress((int) percent);
        }

        String totalProgress = "共" + String.valueOf(basicCount) + "个";
        progress.tvTotalCount.setText(totalProgress);

        String curProgress = "第" + String.valueOf(num) + "个" + "任务";
        progress.tvCurCount.setText(curProgress);
    }

    /*
    * 更新考试时间
    * */
    public static void updateExamDate(JSONObject json, TodayActivity activity) {

        if (json == null) {
            return;
        }

        ExamDetailModel model = GsonManager.getModel(NBSJSONObjectInstrumentation.toString(json),
                ExamDetailModel.class);

        // Only the exam whose code matches the user's stored exam code is saved and shown, and the
        // search stops at the first match; no match leaves both storage and text unchanged.
        if (model != null && model.getResponse_code() == 1) {
            List<UserExamInfoModel> examList = model.getExams();

            if (examList != null) {
                for (UserExamInfoModel examInfoModel : examList) {

                    if (examInfoModel == null) {
                        continue;
                    }

                    String code = examInfoModel.getCode();
                    if (code != null && code.equals(LoginModel.getUserExamCode())) {
                        LoginModel.updateExamInfo(GsonManager.modelToString(examInfoModel));
                        setExamSetTextView(examInfoModel, activity); // 同步视图
                        break;
                    }
                }
            }
        }
    }
}
