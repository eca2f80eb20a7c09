/*
 * Turns server responses from the user's profile screen into local records and on-screen state.
 * Question and answer payloads are parsed with the shared Gson, upserted through ZhentiDAO and
 * then handed to MeasureAnalysisActivity. Task lists are upserted through TaskDAO. A plan summary
 * fills the owning MineActivity's progress bars, a ChartView and a text view, and can be stored as
 * JSON through DiagramDAO. The activity passed to the constructor serves both as the Intent
 * context and as the holder of the progress bar fields that setPlanSummaryResp writes.
 */
package com.mitevan.dailyplan.model.business;

import android.content.Intent;
import android.widget.TextView;

import com.mitevan.dailyplan.activity.MineActivity;
import com.mitevan.dailyplan.customui.ChartView;
import com.mitevan.dailyplan.db.dao.DiagramDAO;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.dao.ZhentiDAO;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.model.measure.netdata.AnswerM;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;
import com.mitevan.dailyplan.record.model.netdata.MineTaskItemModel;
import com.mitevan.dailyplan.record.model.netdata.PlanSummaryModel;
import com.mitevan.dailyplan.record.model.netdata.SummaryCategoryModel;
import com.mitevan.dailyplan.record.model.netdata.SummaryRecentModel;
import com.mitevan.dailyplan.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineModel {

    /**
     * Owning screen: supplies the Context for starting the analysis page and exposes the progress
     * bar fields written by setXingCe.
     */
    private MineActivity mActivity;

    /**
     * One Gson instance, reused both for parsing responses and for serializing questions and tasks
     * into stored content.
     */
    private Gson mGson;

    public MineModel(MineActivity mActivity){
        this.mActivity = mActivity;
        this.mGson = new Gson();
    }

    /**
     * 保存真题并打开解析页
     */
    public void setZhentiResp(JSONObject response, String category){

        // Parsing goes through the string form of the JSONObject; only a response_code of 1 counts
        // as success, and anything else does nothing.
        MeasureRespModel respM = mGson.fromJson(response.toString(), MeasureRespModel.class);
        if (respM != null) {
            if (respM.getResponse_code() == 1) {
                ArrayList<QuestionM> questions = respM.getQuestions();
                ArrayList<AnswerM> answers = respM.getAnswers();

                ArrayList<Map<String, Object>> datas = new ArrayList<>();

                // Questions are saved first; the answer loop below then writes user answers by the
                // same ids.
                if (questions != null && questions.size() != 0) {
                    saveZhenti(questions, category);
                }

                // 保存用户答案
                if (answers != null && answers.size() != 0) {
                    // Each answer's text is written to the stored question with the matching id
                    // and also collected into a one-key map.
                    for (int i = 0, size = answers.size(); i < size; i++) {
                        String userAnswer = answers.get(i).getAnswer();
                        ZhentiDAO.updateZhentiUserAnswer(answers.get(i).getId(), userAnswer);
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_answer", userAnswer);
                        datas.add(map);
                    }
                    // The analysis page opens only when at least one answer came back, carrying
                    // both lists in a MeasureEntity marked "wrong".
                    Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
                    MeasureEntity entity = new MeasureEntity();
                    entity.questions = questions;
                    entity.answers = answers;
                    entity.type = "wrong";
                    intent.putExtra("measure_entity", entity);
                    mActivity.startActivity(intent);
                }
            }
        }
    }

    /**
     * 保存真题到本地
     */
    private void saveZhenti(ArrayList<QuestionM> questions, String category){
        // Upsert keyed by question id: the question's own JSON becomes the stored content, and the
        // same true flag and category are passed on both insert and update. Null entries are
        // skipped.
        for (int i = 0, size = questions.size(); i < size; i++) {
            QuestionM question = questions.get(i);
            if (question != null) {
                String content = mGson.toJson(question);
                int _id = question.getId();

                if (ZhentiDAO.findByZhentiId(_id) == null) {// 本地不存在该题
                    ZhentiDAO.insert(_id, question.getCategory_id(), question.getNote_id(),
                            content, true, category);

                } else {
                    ZhentiDAO.update(_id, question.getCategory_id(), question.getNote_id(),
                            content, true, category);
                }
            }
        }
    }

    /**
     * 过往天计划：本地不存在则插入，已存在则标记完成
     */
    public void saveHistoryPlan(List<MineTaskItemModel> tasks) {
        // Null entries are skipped, and tasks are matched by task_id.
        for (int i = 0; i < tasks.size(); i++) {
            MineTaskItemModel model = tasks.get(i);
            if (model != null) {
                int taskId = model.getTask_id();
                if (TaskDAO.findByTaskId(taskId) == null) {
                    // A new task is inserted with the item's own JSON as content, its done state
                    // and timestamp, and fixed zeros, an empty string and false for the remaining
                    // fields.
                    TaskDAO.insert(
                            taskId, model.getDate(), 0, model.getType(),
                            model.getTitle(), mGson.toJson(model), model.getContent(),
                            "", model.isDone(), false, 0, 0,
                            model.getTimestamp());
                } else {
                    // An already stored task is only marked finished, even if the item's isDone is
                    // false; no other field from the item is passed.
                    TaskDAO.updateTaskFinish(taskId, true);
                }
            }
        }
    }

    /**
     * 在线收藏的任务插到数据库
     */
    public void saveCollectedTasks(List<MineTaskItemModel> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            MineTaskItemModel model = tasks.get(i);
            if (model != null) {
                int taskId = model.getTask_id();
                if (TaskDAO.findByTaskId(taskId) == null) {
                    // Unlike saveHistoryPlan, an existing task here is rewritten with the item's
                    // type, title, JSON and done state, and true is passed in the same slot on
                    // both paths.
                    TaskDAO.insert(taskId, model.getType(), model.getTitle(),
                            mGson.toJson(model), model.isDone(), true, model.getDate());
                } else {
                    TaskDAO.update(taskId, model.getType(), model.getTitle(),
                            mGson.toJson(model), model.isDone(), true, model.getDate());
                }
            }
        }
    }

    /**
     * 设置诊断报告数据
     */
    public void setPlanSummaryResp(PlanSummaryModel summaryModel, ChartView chartView,
                                   TextView doneShizheng){
        // Progress bars are filled first; a null or empty category list leaves them untouched.
        setXingCe(summaryModel.getCategory());

        // 近期成绩折线图
        ArrayList<SummaryRecentModel> recentList = summaryModel.getRecent();
        // setChartView reads the first and last entries, so it is called only for a non-empty
        // list.
        if (recentList != null && recentList.size() != 0) {
            setChartView(recentList, chartView);
        }

        // 完成的时政点评
        int count = summaryModel.getShizheng_count();
        doneShizheng.setText("已完成的时政点评：" + String.valueOf(count) + "篇");
    }

    /**
     * 设置行测各项正确率
     */
    private void setXingCe(ArrayList<SummaryCategoryModel> categoryList) {
        if (categoryList != null && categoryList.size() != 0) {
            for (SummaryCategoryModel item : categoryList) {
                if (item != null) {
                    String name = item.getName();
                    if (name != null) {
                        int right = item.getRight();
                        int total = item.getTotal();
                        // The rate for right over total is scaled to a whole percent by
                        // truncation, so a rate of 0.756 gives 75.
                        int progress =
                                (int) (Utils.get2DotRate(right, total) * 100f);
                        // Names outside these five categories are ignored.
                        switch (name) {
                            case "判断":
                                mActivity.mPbPanDuan.setProgress(progress);
                                break;
                            case "数量":
                                mActivity.mPbShuLiang.setProgress(progress);
                                break;
                            case "资料":
                                mActivity.mPbZiLiao.setProgress(progress);
                                break;
                            case "常识":
                                mActivity.mPbChangShi.setProgress(progress);
                                break;
                            case "言语":
                                mActivity.mPbYanYu.setProgress(progress);
                                break;
                        }
                    }
                }
            }
        }
    }

    private void setChartView(List<SummaryRecentModel> recentList, ChartView chartView) {
        // Seven x slots and matching scores are filled by list position; an entry with a null or
        // empty date leaves its slot null and its score 0.
        String[] xAxis = new String[7], yAxis; // 日期和纵轴
        int[] data = new int[7]; // 成绩
        String today = Utils.DateToString(new Date(System.currentTimeMillis()),"yyyy-MM-dd");
        for (int i = 0, size = recentList.size(); i < size; i++) {
            SummaryRecentModel model = recentList.get(i);
            if (model != null) {
                String dateStr = model.getDate();
                int count = model.getCount();
                if (dateStr != null && !dateStr.equals("")) {
                    // Today's date is labelled 今日; other dates drop the part before the first dash
                    // and use slashes, so yyyy-MM-dd becomes MM/dd.
                    xAxis[i] = dateStr.equals(today) ? "今日" :
                            dateStr.substring(dateStr.indexOf("-") + 1).replaceAll("-", "/");
                    data[i] = count;
                }
            }
        }

        // Falls back to 6 when the lookup returns 0.
        int startScore = TaskDAO.findBasicCountByDate();
        if (startScore == 0) {
            startScore = 6;
        }

        yAxis = new String[13];
        int startY, endY;
        SummaryRecentModel first = recentList.get(0);
        startY = first != null ? first.getCount() : 0;
        SummaryRecentModel last = recentList.get(recentList.size() - 1);
        endY = last != null ? last.getCount() : 0;
        // The step size comes from the rise between the first and last counts: a first count of 23
        // and a last of 140 give v = 117 / 55 ≈ 2.13, so d = 3 and delta = 15.
        double v = (endY - startY) / 55.0;
        int d = (int) Math.ceil(v);
        // A flat series, or a fall of less than 55, yields 0 here, which would repeat one label on
        // every row.
        if (d == 0) {
            d = 1;
        }
        int delta = 5 * d;
        // For a non-negative count this rounds the base down to a multiple of ten. With startY 23
        // and delta 15, slots 2 to 12 read 20, 35 … 170, and slots 0 and 1 read -10 and 5, giving
        // two rows below the base.
        startY = startY - startY % 10;
        for (int i = 2; i < 13; i++) {
            yAxis[i] = String.valueOf(startY + delta * (i - 2));
        }
        yAxis[0] = String.valueOf(startY - delta * 2);
        yAxis[1] = String.valueOf(startY - delta);

        int start;

        // With one entry the start value is startScore alone. Otherwise the second-to-last day's
        // count is added (0 for an empty day).
        if (recentList.size() == 1) {
            start = startScore;
        } else {
            // With startScore 6 and a second-to-last count of 12, start becomes 18.
            SummaryRecentModel previous = recentList.get(recentList.size() - 2);
            start = startScore + (previous != null ? previous.getCount() : 0);
        }

        chartView.updateData(xAxis, yAxis, data, start);
    }

    /**
     * 把诊断报告数据保存到数据库
     */
    public void saveSummaryToDB(PlanSummaryModel summary) {
        // Stores the whole summary as one JSON string, using a fresh Gson with the same default
        // settings as mGson.
        Gson gson = new Gson();
        String content = gson.toJson(summary);
        DiagramDAO.save(content);
    }
}
