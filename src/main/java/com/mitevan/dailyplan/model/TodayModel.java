/*
 * Converts the latest daily plan between the forms used by the Today screen and the local
 * database. saveToDB flattens a plan's groups into rows keyed by group and row index. getDBDate
 * rebuilds grouped plans from those rows, and checkDateSafe checks their order first. getAllTasks
 * and saveExtraTask each append a one-item group to the plan's own list. getCurTasks derives one
 * status map per group for display, and isFirstKnowledgeTask reads those maps.
 */
package com.mitevan.dailyplan.model;

import com.mitevan.dailyplan.activity.TodayActivity;
import com.mitevan.dailyplan.database.TaskDatabase;
import com.mitevan.dailyplan.model.db.Task;
import com.mitevan.dailyplan.model.netdata.extratask.ExtraTaskDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskModel;
import com.mitevan.dailyplan.utils.CommonUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TodayModel {

    /**
     * Activity whose mLatestPlan saveExtraTask extends; no other method here uses it.
     */
    private TodayActivity mActivity;

    public TodayModel(TodayActivity activity) {
        mActivity = activity;
    }

    /**
     * Saves every non-null item of the plan through TaskDatabase.saveTask; a null plan, group
     * list, group or item list is skipped without error.
     */
    public static void saveToDB(LatestPlanDetailModel model) {
        if (model != null) {
            Gson g = new Gson();

            // 获取当前所有任务，用于插入数据库
            String date = model.getDate();
            int basic = model.getBasic_count();
            List<LatestPlanTaskModel> curTasks = model.getTasks();
            if (curTasks != null) {
                // The loop indices become the stored section and row, so a group's position in the
                // list is what getDBDate later regroups on.
                for (int section = 0; section < curTasks.size(); section++) {
                    LatestPlanTaskModel curTask = curTasks.get(section);
                    if (curTask != null) {
                        List<LatestPlanTaskItemModel> taskItems = curTask.getItems();
                        if (taskItems != null) {
                            for (int row = 0; row < taskItems.size(); row++) {
                                LatestPlanTaskItemModel item = taskItems.get(row);
                                if (item != null) {
                                    // Arguments follow the order of the Task columns. The whole
                                    // item goes in as Gson JSON so getDBDate can restore it. The
                                    // empty strings fill the two slots after the content, and
                                    // false fills the slot after the done flag.
                                    TaskDatabase.saveTask(
                                            item.getTask_id(),          // 任务ID
                                            date,                       // 任务日期
                                            basic,
                                            item.getType(),             // 任务类型
                                            item.getTitle(),            // 任务标题
                                            g.toJson(item),          // 任务内容
                                            "",
                                            "",
                                            item.isDone(),              // 任务是否完成
                                            false,
                                            section,                    // 任务组号
                                            row,                        // 任务行号
                                            item.getTimestamp());       // 任务时间戳
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends a placeholder group holding one item typed "自取任务" to the plan's own list and returns
     * that same list, so each call adds another group; an empty or null list comes back unchanged.
     */
    public static List<LatestPlanTaskModel> getAllTasks(LatestPlanDetailModel model) {
        List<LatestPlanTaskModel> tasks = model.getTasks();
        if (tasks != null && tasks.size() != 0) {       // 添加自取任务

            // 初始化任务和任务组
            LatestPlanTaskItemModel extraTask = new LatestPlanTaskItemModel();
            extraTask.setType("自取任务");
            List<LatestPlanTaskItemModel> extraTaskItems = new ArrayList<>();
            extraTaskItems.add(extraTask);
            LatestPlanTaskModel extraTaskModel = new LatestPlanTaskModel();
            extraTaskModel.setItems(extraTaskItems);
            tasks.add(extraTaskModel);
        }

        return tasks;
    }

    /**
     * Builds one map per group with "status" and "model". Status is 1 for a one-item group, 2 for
     * a larger one, and 0 once any item is done, in which case "model" is the first done item
     * instead of the first item. For groups [A done], [B, C], [D] the statuses are 0, 2, 3.
     */
    public static ArrayList<HashMap<String, Object>> getCurTasks(List<LatestPlanTaskModel> tasks) {
        ArrayList<HashMap<String, Object>> curTasks = new ArrayList<>();
        if (tasks != null) {

            // 计算状态值
            for (int section = 0; section < tasks.size(); section++) {
                // The map is added even for a null group, keeping the list index equal to the
                // section for the look-back below.
                HashMap<String, Object> cur = new HashMap<>();
                LatestPlanTaskModel taskModel = tasks.get(section);
                if (taskModel != null) {
                    List<LatestPlanTaskItemModel> items = taskModel.getItems();
                    if (items != null) {
                        int type = (items.size() > 1) ? 2 : 1;
                        LatestPlanTaskItemModel firstItem = items.get(0);
                        cur.put("status", type);
                        cur.put("model", firstItem);
                        for (int row = 0; row < items.size(); row++) {
                            LatestPlanTaskItemModel item = items.get(row);
                            if (item.isDone()) {
                                cur.put("status", 0);
                                cur.put("model", item);
                                break;
                            }
                        }
                    }
                }

                // 前一组未完成时将当前组置灰
                if (section != 0 && curTasks.get(section - 1).get("status") != Integer.valueOf(0)) {
                    cur.put("status", 3);
                }

                curTasks.add(cur);
            }
        }

        return curTasks;
    }

    // 解析自取任务
    public void saveExtraTask(JSONObject response) {
        // Acts only when the parsed reply has response_code 1 and a task; any other reply leaves
        // the plan untouched.
        if (response != null) {
            Gson g = new Gson();
            ExtraTaskDetailModel model = g.fromJson(
                    NBSJSONObjectInstrumentation.toString(response),
                    ExtraTaskDetailModel.class);
            if (model != null && model.getResponse_code() == 1) {
                LatestPlanTaskItemModel item = model.getTask();
                if (item != null) {
                    List<LatestPlanTaskItemModel> items = new ArrayList<>();
                    items.add(item);

                    // Without a loaded plan the extra task is dropped; otherwise it becomes the
                    // last group and the whole plan, older groups included, goes through saveToDB
                    // again.
                    if (mActivity.mLatestPlan != null) {
                        List<LatestPlanTaskModel> tasks = mActivity.mLatestPlan.getTasks();
                        LatestPlanTaskModel taskModel = new LatestPlanTaskModel();
                        taskModel.setItems(items);
                        tasks.add(taskModel);
                        mActivity.mLatestPlan.setTasks(tasks);

                        // 将自取任务统一转化到数据库
                        saveToDB(mActivity.mLatestPlan);
                    }
                }
            }
        }
    }

    // 检查模型
    public static boolean checkDateSafe(List<Task> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return false;
        }

        for (int i = 0; i < tasks.size(); i++) {
            Task cur = tasks.get(i);
            if (i == tasks.size() - 1) {
                if (cur.section > cur.section) {
                    return false;
                }
            } else {
                Task next = tasks.get(i + 1);
                if (cur.section > next.section) {
                    return false;
                }
            }
        }

        return true;
    }

    // 构造数据模型
    public static LatestPlanDetailModel getDBDate(List<Task> tasks) {
        LatestPlanDetailModel cur = new LatestPlanDetailModel();

        List<LatestPlanTaskModel> mTasks = new ArrayList<>();
        List<LatestPlanTaskItemModel> mItems = new ArrayList<>();
        Gson g = new Gson();
        int basic_count = 0;
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            Task lastTask;
            if (i == 0) {
                lastTask = tasks.get(0);
            } else {
                lastTask = tasks.get(i - 1);
            }

            basic_count = task.basic_count;
            LatestPlanTaskItemModel item = g.fromJson(task.content, LatestPlanTaskItemModel.class);
            item.setDone(task.is_finish);

            // 是不是一个组
            if (task.section != lastTask.section) {
                LatestPlanTaskModel t = new LatestPlanTaskModel();
                t.setItems(mItems);
                mTasks.add(t);
                mItems = new ArrayList<>();
                mItems.add(item);
            } else {
                mItems.add(item);
            }

            // 添加最后一组
            if (i == tasks.size() - 1) {
                LatestPlanTaskModel t = new LatestPlanTaskModel();
                t.setItems(mItems);
                mTasks.add(t);
            }
        }

        cur.setTasks(mTasks);
        // The plan gets today's date, not the date stored on the rows.
        String date = CommonUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        cur.setDate(date);
        cur.setBasic_count(basic_count);

        return cur;
    }

    /**
     * Finds the first map whose model has type "知识点学习" and reports whether it sits at the given
     * section; later matches are ignored, and false comes back when none exists or tasks is null.
     */
    public static boolean isFirstKnowledgeTask(List<HashMap<String, Object>> tasks, int section) {
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                HashMap<String, Object> task = tasks.get(i);
                LatestPlanTaskItemModel item = (LatestPlanTaskItemModel) task.get("model");
                if (item != null && item.getType().equals("知识点学习")) {
                    return section == i;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
