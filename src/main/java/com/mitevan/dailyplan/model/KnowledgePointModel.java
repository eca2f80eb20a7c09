/*
 * Builds the data for a task's pre-test and post-test analysis screens and opens
 * MeasureAnalysisActivity. Each skip method reads the user's answers from the task's stored
 * post_data JSON (array "xq" or "xh") and the questions from AnswerRecorder ("xueqian" or
 * "xuehou"). It then passes both lists as the intent extras "user_answer" and "questions". The two
 * lists share no key; only their order links an answer to a question. setTextOnClick is a separate
 * static helper.
 */
package com.mitevan.dailyplan.model;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.mitevan.dailyplan.activity.KnowledgePointActivity;
import com.mitevan.dailyplan.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.b.AnswerRecorder;
import com.mitevan.dailyplan.b.TaskDatabase;
import com.mitevan.dailyplan.model.db.Task;
import com.mitevan.dailyplan.model.db.Zhenti;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;
import com.mitevan.dailyplan.utils.LogUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePointModel {

    private KnowledgePointActivity mActivity;
    private Gson mGson;

    public KnowledgePointModel(KnowledgePointActivity activity) {
        mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 跳转到前测分析页
     */
    public void skipToXqAnalysis(int task_id) {
        // With no stored Task nothing opens.
        Task task = TaskDatabase.getTask(task_id);
        if (task != null) {
            String post_data = task.post_data;

            // -- 填充前测用户答案
            ArrayList<Map<String, String>> user_answers = new ArrayList<>();
            try {
                // Malformed post_data or a missing "xq" key throws JSONException, which is caught;
                // the screen still opens with the answers read before the failure, possibly none.
                JSONObject obj = NBSJSONObjectInstrumentation.init(post_data);
                LogUtils.log(NBSJSONObjectInstrumentation.toString(obj));
                JSONArray xqArr = obj.getJSONArray("xq");
                for (int i = 0; i < xqArr.length(); i++) {
                    // Each entry's "answer" becomes one map under "user_answer"; for example
                    // {"xq":[{"answer":"A"},{"answer":"C"}]} yields [{user_answer=A},
                    // {user_answer=C}].
                    String ua = xqArr.getJSONObject(i).getString("answer");
                    Map<String, String> item = new HashMap<>();
                    item.put("user_answer", ua);
                    user_answers.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // -- 填充前测试题
            ArrayList<MeasureQuestionModel> questions = new ArrayList<>();

            // Each Zhenti's topic holds a question as Gson JSON; a null or empty list gives an
            // empty question list, and entries that parse to null are skipped.
            List<Zhenti> zhentis = AnswerRecorder.getZhentiList(task_id, "xueqian");
            if (zhentis != null && zhentis.size() != 0) {
                for (int i = 0; i < zhentis.size(); i++) {
                    String topic = zhentis.get(i).topic;
                    MeasureQuestionModel temp = mGson.fromJson(topic, MeasureQuestionModel.class);

                    if (temp != null)
                        questions.add(temp);
                }
            }

            // -- 跳转
            Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
            // Both ArrayLists go in as Serializable extras, so their elements must be Serializable
            // when the intent is delivered.
            intent.putExtra("user_answer", user_answers);
            intent.putExtra("questions", questions);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 跳转到后测分析页
     */
    public void skipToXhAnalysis(int task_id) {
        // Mirrors skipToXqAnalysis but reads "xh" and "xuehou", and it does not log post_data.
        Task task = TaskDatabase.getTask(task_id);
        if (task != null) {
            String post_data = task.post_data;

            // -- 填充后测用户答案
            ArrayList<Map<String, String>> user_answers = new ArrayList<>();
            try {
                JSONObject obj = NBSJSONObjectInstrumentation.init(post_data);
                JSONArray xhArr = obj.getJSONArray("xh");
                for (int i = 0; i < xhArr.length(); i++) {
                    String ua = xhArr.getJSONObject(i).getString("answer");
                    Map<String, String> item = new HashMap<>();
                    item.put("user_answer", ua);
                    user_answers.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // -- 填充后测试题
            ArrayList<MeasureQuestionModel> questions = new ArrayList<>();

            List<Zhenti> zhentis = AnswerRecorder.getZhentiList(task_id, "xuehou");
            if (zhentis != null && zhentis.size() != 0) {
                for (int i = 0; i < zhentis.size(); i++) {
                    String topic = zhentis.get(i).topic;
                    MeasureQuestionModel temp = mGson.fromJson(topic, MeasureQuestionModel.class);

                    if (temp != null)
                        questions.add(temp);
                }
            }

            // -- 跳转
            Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
            intent.putExtra("user_answer", user_answers);
            intent.putExtra("questions", questions);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 文本可选中
     */
    public static void setTextOnClick(TextView tv) {
        // setTextIsSelectable exists from API 11, so on API 10 and below the call is skipped and
        // the text stays unselectable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tv.setTextIsSelectable(true);
        }
    }
}
