/*
 * Loads today's study plan from the server, stores each task item through TaskDAO, and turns the
 * plan into lists that a TodayPlanFragment displays. A response tagged "latest_plan" goes through
 * requestCompleted, dealLatestPlanResp and setTodayPlan, which saves the items, appends a trailing
 * "自取任务" placeholder, derives one status map per task and records the day's basic count.
 * mAllTaskList, mCurTaskList and mBasic_count are shared state read later by countProgress,
 * isFirstKnowledgeTask and updateCurList, so those methods do nothing useful until a plan has
 * arrived. A response tagged "extra_task" inserts one more task before the placeholder and
 * rebuilds the derived list.
 */
package com.mitevan.dailyplan.todayplan;

import android.view.View;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.entity.TodayCoverProgress;
import com.mitevan.dailyplan.model.netdata.extratask.ExtraTaskDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayPlanModel implements RequestCallback {

    /**
     * Raw task groups as the server sent them, each holding one or more items. After setTodayPlan,
     * the last entry is the placeholder group.
     */
    private ArrayList<LatestPlanTaskModel> mAllTaskList;
    /**
     * One map per non-null, non-empty task group, with keys "status" (Integer) and "model"
     * (LatestPlanTaskItemModel). Groups that are skipped make its indices differ from
     * mAllTaskList's.
     */
    private ArrayList<HashMap<String, Object>> mCurTaskList;
    private TodayPlanFragment mTodayPlanFragment;
    private Request mRequest;
    private int mBasic_count = 0;  // 当天基础题数量
    /**
     * Starts empty, so the first checkUserChange reports a change unless setUserId ran first.
     */
    private String mUserId = "";

    public TodayPlanModel(TodayPlanFragment todayPlanFragment) {
        mRequest = new Request(todayPlanFragment.getContext(), this);
        mTodayPlanFragment = todayPlanFragment;
    }

    /**
     * The loading view shown here is hidden in every one of the three callbacks, whatever the
     * outcome.
     */
    public void getTodayPlan() {
        mTodayPlanFragment.showLoading();
        mRequest.getLatestPlan();
    }

    public ArrayList<HashMap<String, Object>> getCurTaskList() {
        return mCurTaskList;
    }

    public ArrayList<LatestPlanTaskModel> getAllTaskList() {
        return mAllTaskList;
    }

    public int getBasicCount() {
        return mBasic_count;
    }

    /**
     * Only response_code 1 counts as success. Any other code leaves the lists untouched, and
     * requestCompleted still hides the loading view.
     */
    public void dealLatestPlanResp(JSONObject obj) {
        LatestPlanModel model = GsonManager.getModel(obj, LatestPlanModel.class);
        if (model != null && model.getResponse_code() == 1) {
            setTodayPlan(model.getPlan());
        }
    }

    /**
     * Saving comes before addSelfTaskPage, so the placeholder item is never written to the
     * database. getCurTasks never returns null, so showTodayPlan runs whenever a plan is present.
     */
    private void setTodayPlan(LatestPlanDetailModel model) {
        if (model == null)
            return;
        saveToDB(model);
        mAllTaskList = addSelfTaskPage(model);
        mCurTaskList = getCurTasks(mAllTaskList);
        mBasic_count = model.getBasic_count();
        if (mCurTaskList != null) {
            mTodayPlanFragment.showTodayPlan();
        }
    }

    /**
     * Mutates the plan's own list in place and returns that same list. The placeholder is added
     * only when there is at least one task, and a null list comes back as null.
     */
    public ArrayList<LatestPlanTaskModel> addSelfTaskPage(LatestPlanDetailModel model) {
        ArrayList<LatestPlanTaskModel> taskList = model.getTasks();
        if (taskList != null && taskList.size() != 0) {
            LatestPlanTaskItemModel customModel = new LatestPlanTaskItemModel();
            customModel.setType("自取任务");
            addCustomTask(customModel, taskList);
        }
        return taskList;
    }


    /**
     * A model of type "评价" goes in at index 1, as the second entry, so [A, B] becomes [A, X, B].
     * Any other type is appended. The only caller here passes "自取任务", which is always appended.
     */
    private static void addCustomTask(LatestPlanTaskItemModel model,
                                      ArrayList<LatestPlanTaskModel> taskList) {
        if (model == null || taskList == null)
            return;

        ArrayList<LatestPlanTaskItemModel> customList = new ArrayList<>();
        customList.add(model);

        LatestPlanTaskModel customTask = new LatestPlanTaskModel();
        customTask.setItems(customList);

        if ("评价".equals(model.getType())) {
            taskList.add(1, customTask);
        } else {
            taskList.add(customTask);
        }
    }

    /**
     * Writes every non-null item of every non-null group, together with the plan's date and basic
     * count, and stores the full item serialized by GsonManager. A null plan or a null task list
     * writes nothing.
     */
    public void saveToDB(LatestPlanDetailModel model) {

        if (model == null)
            return;

        String todayDate = model.getDate();
        int basic_count = model.getBasic_count();

        ArrayList<LatestPlanTaskModel> taskList = model.getTasks();
        if (taskList == null) {
            return;
        }

        for (LatestPlanTaskModel latestPlanTaskModel : taskList) {

            if (latestPlanTaskModel == null)
                continue;

            ArrayList<LatestPlanTaskItemModel> items = latestPlanTaskModel.getItems();

            if (items == null) {
                continue;
            }

            for (LatestPlanTaskItemModel latestPlanTaskItemModel : items) {
                if (latestPlanTaskItemModel == null)
                    continue;
                TaskDAO.save(latestPlanTaskItemModel.getTask_id(), todayDate, basic_count,
                        latestPlanTaskItemModel.getType(),
                        latestPlanTaskItemModel.getTitle(),
                        GsonManager.modelToString(latestPlanTaskItemModel),
                        "", "",
                        latestPlanTaskItemModel.isDone(), false,
                        0,
                        0, latestPlanTaskItemModel.getTimestamp());
            }
        }
    }

    /**
     * A group with several items gets status 2 and shows its first item, unless some item is done;
     * then it gets status 0 and shows the first done item. A single item gets 0 if done. A quiz
     * ("小测验" or "周测验") or a "自取任务" item gets 1 only when the previous group is finished, otherwise
     * 3. Any other type gets 1. Example: [A not done, B quiz] gives A 1 and B 3, and once A is
     * done B becomes 1.
     */
    public ArrayList<HashMap<String, Object>> getCurTasks(ArrayList<LatestPlanTaskModel> tasks) {

        ArrayList<HashMap<String, Object>> curTasks = new ArrayList<>();

        if (tasks == null)
            return curTasks;

        int size = tasks.size();
        for (int i = 0; i < size; i++) {

            HashMap<String, Object> curTask = new HashMap<>();
            LatestPlanTaskModel curModel = tasks.get(i);
            // preModel is read before the null check, so it can be a null entry. A quiz then
            // counts as first (status 1), but a "自取任务" item gets 3 because isTaskFinish(null) is
            // false.
            LatestPlanTaskModel preModel = (i - 1) < 0 ? null : tasks.get(i - 1);

            if (curModel == null) {
                continue;
            }

            ArrayList<LatestPlanTaskItemModel> curItems = curModel.getItems();
            if (curItems != null && curItems.size() != 0) {

                if (curItems.size() > 1) {  // 一个任务含有多个item
                    curTask.put("status", 2);  // 2-多项学习未做完
                    curTask.put("model", curItems.get(0));
                    for (LatestPlanTaskItemModel item : curItems) {
                        if (item == null)
                            continue;
                        if (item.isDone()) {
                            curTask.put("status", 0);
                            curTask.put("model", item);
                            break;
                        }
                    }
                } else {  // 一个任务仅含一个item
                    LatestPlanTaskItemModel item = curItems.get(0);
                    int status;

                    if(item.isDone()) {
                        status = 0;
                    } else if("小测验".equals(item.getType()) || "周测验".equals(item.getType())) {
                        if(preModel != null)
                            status = isTaskFinish(preModel) ? 1 : 3;
                        else
                            status = 1;
                    } else {
                        if("自取任务".equals(item.getType())) {
                            if(isTaskFinish(preModel)) {
                                status = 1;
                            } else {
                                status = 3;
                            }
                        } else {
                            status = 1;
                        }
                    }
                    curTask.put("status", status);  // 0-完成 1-未做 3-无法做开
                    curTask.put("model", curItems.get(0));
                }
                curTasks.add(curTask);
            }
        }
        return curTasks;
    }

    /**
     * A group counts as finished if any item is done or is of type "评价", so an evaluation group
     * always unlocks the group after it. A null or empty group is unfinished.
     */
    private static boolean isTaskFinish(LatestPlanTaskModel model) {
        if(model == null) {
            return false;
        }

        ArrayList<LatestPlanTaskItemModel> items = model.getItems();
        if(items == null || items.size() == 0) {
            return false;
        }

        for(LatestPlanTaskItemModel item : items) {
            if(item != null && (item.isDone() || "评价".equals(item.getType())))
                return true;
        }
        return false;
    }

    /**
     * Shows "task N of total" for the card at position, based on mCurTaskList and mBasic_count.
     * Evaluation cards show no counter.
     */
    public void countProgress(TodayCoverProgress todayCoverProgress) {

        if (todayCoverProgress == null)
            return;

        boolean evaluated = false;
        int curPos;

        if ("评价".equals(todayCoverProgress.type)) {
            todayCoverProgress.tvCurCount.setVisibility(View.GONE);
            todayCoverProgress.rlProgress.setVisibility(View.GONE);
            return;
        }

        // An evaluation entry earlier in the list takes up a position without counting as a task,
        // so finding one means position itself is the task number.
        for (int i = todayCoverProgress.position - 1; i >= 0; --i) {
            if (mCurTaskList != null && i < mCurTaskList.size()) {
                HashMap<String, Object> item = mCurTaskList.get(i);
                if (item != null) {
                    LatestPlanTaskItemModel itemModel = (LatestPlanTaskItemModel) item.get("model");
                    if (itemModel != null && "评价".equals(itemModel.getType())) {
                        evaluated = true;
                        break;
                    }
                }
            }
        }

        // Example: position 3 with no earlier evaluation gives curPos 4. With an evaluation at
        // index 1, curPos is 3.
        if (evaluated) {
            curPos = todayCoverProgress.position;  // 上个任务项目为评价 当前进度以当前position体现
        } else {
            curPos = todayCoverProgress.position + 1;  // 以当前item—+1体现
        }

        // 进度超出当天基础题数量 则不显示进度
        if (curPos > mBasic_count) {
            todayCoverProgress.tvCurCount.setVisibility(View.GONE);
            todayCoverProgress.rlProgress.setVisibility(View.GONE);
            return;
        }

        // Here curPos <= mBasic_count, and curPos is at least 1 for any non-negative position, so
        // mBasic_count is positive.
        todayCoverProgress.tvCurCount.setVisibility(View.VISIBLE);
        todayCoverProgress.rlProgress.setVisibility(View.VISIBLE);

        // The division is done in ints before widening to double, so curPos 2 of mBasic_count 7
        // gives 28, not 28.57.
        double progress = curPos * 100 / mBasic_count;
        if (todayCoverProgress.progressBar != null) {
            todayCoverProgress.progressBar.setProgress((int)progress);
        }

        String total = "共" + String.valueOf(mBasic_count) + "个";
        todayCoverProgress.tvTotalCount.setText(total);

        String cur = "第" + String.valueOf(curPos) + "个任务";
        todayCoverProgress.tvCurCount.setText(cur);
    }

    /**
     * True only when index is the position of the first entry whose model type is "知识点学习". Later
     * knowledge entries give false, and so does a list with none.
     */
    public boolean isFirstKnowledgeTask(int index) {

        if (mCurTaskList == null)
            return false;

        boolean isFirst = false;
        for (int i = 0; i < mCurTaskList.size(); i++) {
            HashMap<String, Object> curItem = mCurTaskList.get(i);
            LatestPlanTaskItemModel itemModel = (LatestPlanTaskItemModel) curItem.get("model");
            if (itemModel != null) {
                if (itemModel.getType().equals("知识点学习")) {
                    if (index == i)
                        isFirst = true;
                    break;
                }
            }
        }
        return isFirst;
    }

    /**
     * Marks done every item in the raw group at position whose task_id matches the displayed
     * model. The statuses are then rebuilt, so a following quiz or "自取任务" can change from 3 to 1.
     */
    public void updateCurList(int position) {
        if (mCurTaskList != null) {
            HashMap<String, Object> model = mCurTaskList.get(position);
            LatestPlanTaskItemModel item = (LatestPlanTaskItemModel) model.get("model");
            int taskId = item.getTask_id();
            List<LatestPlanTaskItemModel> items = mAllTaskList.get(position).getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    LatestPlanTaskItemModel singleItem = items.get(i);
                    if (singleItem != null) {
                        if (singleItem.getTask_id() == taskId) {
                            singleItem.setDone(true);
                        }
                    }
                }
            }
            mCurTaskList = getCurTasks(mAllTaskList);
            mTodayPlanFragment.updateCurList();
        }
    }

    /**
     * Compares the logged-in user with the last one seen and stores the new one, so two calls in a
     * row for the same user return true, then false.
     */
    public boolean checkUserChange() {
        String userId = LoginModel.getUserId();
        boolean isChange = !userId.equals(mUserId);
        mUserId = userId;
        return isChange;
    }

    public void getExtraTask() {
        mRequest.getExtraTask();
    }

    /**
     * On success with a task, the task is inserted and the list is redrawn. A success without a
     * task changes nothing. Any failed or unparsable response shows the "no more extra tasks"
     * message.
     */
    public void setSelfTask(JSONObject obj) {
        String json = NBSJSONObjectInstrumentation.toString(obj);
        ExtraTaskDetailModel model = GsonManager.getModel(json,
                ExtraTaskDetailModel.class);
        if (model != null && model.getResponse_code() == 1) {
            LatestPlanTaskItemModel task = model.getTask();
            if (task != null) {
                mAllTaskList = addSelfTask(task);
                mCurTaskList = getCurTasks(mAllTaskList);
                mTodayPlanFragment.scrollToCurPosition();
                mTodayPlanFragment.notifyDataSetChanged();
            }
        }else {
            mTodayPlanFragment.showNoMoreExtraTasks();
        }
    }

    /**
     * Inserts at size - 1, before the last entry, so the placeholder added by setTodayPlan stays
     * last. Example: with 5 groups the new group lands at index 4. A null or empty list is
     * returned unchanged.
     */
    private ArrayList<LatestPlanTaskModel> addSelfTask(LatestPlanTaskItemModel task) {
        if (task == null || mAllTaskList == null) {
            return mAllTaskList;
        } else {
            int size = mAllTaskList.size();
            if(size == 0) {
                return mAllTaskList;
            } else {
                ArrayList<LatestPlanTaskItemModel> itemList = new ArrayList<>();
                itemList.add(task);
                LatestPlanTaskModel model = new LatestPlanTaskModel();
                model.setItems(itemList);
                mAllTaskList.add(size - 1, model);
                return mAllTaskList;
            }
        }
    }

    /**
     * Dispatches on the request tag. Any other tag is ignored, but the loading view and progress
     * dialog are still closed.
     */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        if ("latest_plan".equals(tag)) {
            dealLatestPlanResp(response);
        } else if ("extra_task".equals(tag)) {
            setSelfTask(response);
        }
        mTodayPlanFragment.hideLoading();
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * Array responses are not parsed. They only close the loading indicators.
     */
    @Override
    public void requestCompleted(JSONArray response, String tag) {
        mTodayPlanFragment.hideLoading();
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * On error, only the loading indicators are closed, and both lists keep their previous
     * contents.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        mTodayPlanFragment.hideLoading();
        ProgressDialogManager.closeProgressDialog();
    }

    /**
     * Records the current user without reporting a change, so the next checkUserChange for the
     * same user returns false.
     */
    public void setUserId() {
        mUserId = LoginModel.getUserId();
    }
}
