/*
 * Backs the user's personal page. It stores the questions from a wrong-question response and opens
 * the analysis screen, and it caches history and collected task lists in TaskDatabase. It draws
 * the plan summary into a line chart, a radar graph and a count label: category right/total counts
 * become radar scores, and recent daily counts become chart labels and a y-axis scale.
 * saveSummaryToDB stores the whole summary as one JSON string.
 */
package com.mitevan.dailyplan.model;

import android.content.Intent;
import android.widget.TextView;

import com.mitevan.dailyplan.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.activity.MineActivity;
import com.mitevan.dailyplan.b.SummaryDatabase;
import com.mitevan.dailyplan.b.TaskDatabase;
import com.mitevan.dailyplan.b.AnswerRecorder;
import com.mitevan.dailyplan.customui.ChartView;
import com.mitevan.dailyplan.customui.RadarGraphView;
import com.mitevan.dailyplan.model.db.Task;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;
import com.mitevan.dailyplan.model.netdata.measure.MeasureRespModel;
import com.mitevan.dailyplan.model.netdata.measure.MeasureUserAnswerModel;
import com.mitevan.dailyplan.model.netdata.mine.MineTaskItemModel;
import com.mitevan.dailyplan.model.netdata.mine.PlanSummaryModel;
import com.mitevan.dailyplan.model.netdata.mine.SummaryCategoryModel;
import com.mitevan.dailyplan.model.netdata.mine.SummaryRecentModel;
import com.mitevan.dailyplan.utils.CommonUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineModel {

    private MineActivity mActivity;
    private Gson mGson;

    public MineModel(MineActivity activity) {
        mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 设置真题列表试题
     */
    public void setZhentiResp(JSONObject jsonObject, String fromType) {
        // The JSONObject is turned into a string and re-parsed by Gson into MeasureRespModel; only
        // response_code 1 goes further.
        MeasureRespModel response = mGson.fromJson(NBSJSONObjectInstrumentation.toString(jsonObject),
                MeasureRespModel.class);

        if (response != null) {
            if (response.getResponse_code() == 1) { // 成功

                ArrayList<MeasureQuestionModel> questions = (ArrayList<MeasureQuestionModel>) response
                        .getQuestions();

                List<MeasureUserAnswerModel> answers = response.getAnswers();

                ArrayList<Map<String, String>> user_answers = new ArrayList<>();

                // -- save to db
                if (questions != null && questions.size() != 0) {
                    // Questions are saved first; then each answer is written with
                    // updateUserAnswer, keyed by the answer's id.
                    saveZhenti(questions, fromType);
                }

                if (answers != null) {
                    int count = answers.size();
                    // Navigation happens only when at least one answer exists; questions with no
                    // answers are saved, but no screen opens.
                    if (count != 0) {
                        for (int i = 0; i < count; i++) {

                            String user_answer = answers.get(i).getAnswer();

                            // -- 保存用户答案
                            AnswerRecorder.updateUserAnswer(answers.get(i).getId(), user_answer);

                            Map<String, String> item = new HashMap<>();
                            item.put("user_answer", user_answer);
                            user_answers.add(item);
                        }

                        Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
                        intent.putExtra("user_answer", user_answers);
                        intent.putExtra("questions", questions);
                        intent.putExtra("from", "wrong");
                        mActivity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 存入试题
     */
    private void saveZhenti(ArrayList<MeasureQuestionModel> questions, String fromType) {
        for (int i = 0; i < questions.size(); i++) {
            MeasureQuestionModel item = questions.get(i);
            if (item != null) {
                String data = mGson.toJson(item);

                int id = item.getId();

                // -- 验证本地是否存储该zhenti
                if (AnswerRecorder.getZhenti(id) == null) {
                    // 不存在 创建新的试题
                    AnswerRecorder.insertZhenti(id, item.getCat_id(), item.getNote_id(), data, true, fromType);
                } else {
                    // 已存在 更新试题
                    AnswerRecorder.updateZhenti(id, item.getCat_id(), item.getNote_id(), data,
                            true, fromType);
                }
            }
        }
    }

    /**
     * 历史任务保存
     */
    public void saveHistoryPlan(List<MineTaskItemModel> tasks) {
        // tasks must not be null. A task not stored yet is inserted with the item's own fields
        // plus fixed empty and zero values.
        for (int i = 0; i < tasks.size(); i++) {
            MineTaskItemModel item = tasks.get(i);

            if (item != null) {
                int task_id = item.getTask_id();
                Task task = TaskDatabase.getTask(task_id);
                if (task == null) {
                    TaskDatabase.insertTask(task_id,
                            item.getDate(), 0, item.getType(), item.getTitle(),
                            mGson.toJson(item), item.getContent(), "",
                            item.isDone(), false, 0, 0, item.getTimestamp());
                } else {
                    // An already stored task keeps all its fields; only its history flag is set.
                    TaskDatabase.setHistory(task_id, true);
                }
            }
        }
    }

    public void saveCollectedTasks(List<MineTaskItemModel> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            MineTaskItemModel item = tasks.get(i);

            if (item != null) {
                int task_id = item.getTask_id();

                // -- 查看task是否存在
                Task task = TaskDatabase.getTask(task_id);

                // Unlike saveHistoryPlan, an existing row is overwritten with the server's fields,
                // and the collected flag is written as true either way.
                if (task == null) { // 不存在 新建
                    TaskDatabase.insertCollectedTask(task_id, item.getType(), item.getTitle(),
                            mGson.toJson(item), item.isDone(), true, item.getDate());
                } else { // 存在
                    TaskDatabase.updateCollectedTask(task_id, item.getType(), item.getTitle(), mGson.toJson(item),
                            item.isDone(), true, item.getDate());
                }
            }
        }
    }

    /**
     * The chart and radar are drawn only when their list is non-empty, but the count label is
     * always set.
     */
    public void setPlanSummaryResp(PlanSummaryModel response, ChartView chart, RadarGraphView radar,
                                   TextView zti_count) {

        List<SummaryRecentModel> recents = response.getRecent();
        if (recents != null && recents.size() != 0) {
            setChartView(recents, chart);
        }

        List<SummaryCategoryModel> categories = response.getCategory();
        if (categories != null && categories.size() != 0) {
            setRadarView(categories, radar);
        }

        int count = response.getShizheng_count();
        zti_count.setText(String.valueOf(count));
    }

    private void setRadarView(List<SummaryCategoryModel> categories, RadarGraphView radar) {
        // -- 计算雷达图项目分数
        List<HashMap<String, Object>> radarArray = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            SummaryCategoryModel item = categories.get(i);
            if (item != null) {
                HashMap<String, Object> radarElement = new HashMap<>();
                float score = 0;
                int total = item.getTotal();
                int right = item.getRight();
                // A score runs from 3 (none right, or no questions) to 10 (all right): 3 + 7 ×
                // right / total, so 4 right of 10 gives 28 / 10 + 3 = 5.8.
                if (total == 0) {
                    score = 3;
                } else {
                    score = (float) (right * 7) / total + 3;
                }
                radarElement.put("name", item.getName());
                radarElement.put("value", score);
                radarArray.add(radarElement);
            }
        }

        // -- 格式化
        String[] names = new String[5];
        float[] values = new float[5];
        for (int i = 0; i < radarArray.size(); i++) {
            names[i] = (String) radarArray.get(i).get("name");
            values[i] = (Float) radarArray.get(i).get("value");
        }

        radar.setData(names, values);
    }

    /**
     * 设置charview
     */
    private void setChartView(List<SummaryRecentModel> recents, ChartView chart) {
        // Seven fixed slots, one per recent day, so at most seven entries fit; a null item or
        // empty date leaves its slot null and 0.
        String[] dates = new String[7];
        int[] counts = new int[7];
        String today = CommonUtils.formatDate(new Date(System.currentTimeMillis()),
                "yyyy-MM-dd");
        int count = recents.size();
        for (int i = 0; i < count; i++) {
            SummaryRecentModel item = recents.get(i);
            if (item != null) {
                String date = item.getDate();
                int c = item.getCount();
                if (date != null && !date.equals("")) {
                    // Today's date shows as "今日"; other dates drop the text up to the first '-'
                    // and turn the remaining '-' into '/', so yyyy-MM-dd becomes MM/dd.
                    dates[i] = date.equals(today) ? "今日" : date.substring(date.indexOf("-") + 1)
                            .replaceAll("-", "/");
                    counts[i] = c;
                }
            }
        }

        int yCount = 13;
        String[] yArr = new String[yCount];
        SummaryRecentModel firstItemCount = recents.get(0);
        int start = 0;
        if (firstItemCount != null)
            start = firstItemCount.getCount();
        SummaryRecentModel lastItemCount = recents.get(count - 1);
        int end = 0;
        if (lastItemCount != null)
            end = lastItemCount.getCount();
        // The step comes from the count range between the first and last day, using integer
        // division by 55 and at least 1 before ×5. For example, start 123 and end 300 give 177 /
        // 55 = 3, so the step is 15.
        int factor = (end - start) / (yCount * 5 - 10);
        int step = factor == 0 ? 1 : factor;
        step *= 5;

        // The base is start minus start % 10, so 123 gives 120. With step 15, slots 2 to 12 read
        // 120, 135 … 270, and slots 0 and 1 read 90 and 105.
        int val = start - (start % 10);
        for (int i = 2; i < yCount; i++) {
            String v = String.valueOf(((i - 2) * step) + val);
            yArr[i] = v;
        }

        yArr[0] = String.valueOf(val - step * 2);
        yArr[1] = String.valueOf(val - step);

        // -- 实际考试天数计算
        int actual_count = TaskDatabase.getActualCount();
        // When no actual count is stored, 6 is used.
        if (actual_count == 0)
            actual_count = 6;

        // -- 近7天考试天数的原始数据计算
        int original_data_count;
        // With two or more entries, the second-to-last day's count is added, so actual 6 and count
        // 40 give 46; a single non-null entry uses actual_count alone.
        if (count != 1 || recents.get(0) == null)
            original_data_count = actual_count + recents.get(count - 2).getCount();
        else
            original_data_count = actual_count;

        chart.setData(dates, yArr, counts, original_data_count);
    }

    /**
     * The whole response, including the chart and radar source lists, is serialized and handed to
     * SummaryDatabase as one string.
     */
    public void saveSummaryToDB(PlanSummaryModel response) {
        Gson gson = new Gson();
        String data = gson.toJson(response);
        SummaryDatabase.saveSummary(data);
    }
}
