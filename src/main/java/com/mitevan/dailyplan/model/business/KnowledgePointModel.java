/*
 * Opens the answer-analysis screen for a task's pre-study or post-study quiz. Each skip method
 * reads the user's answers from the task's stored post_data JSON. It reads the questions from the
 * stored zhenti rows of the matching type. It then passes both lists to MeasureAnalysisActivity in
 * one intent. The two skip methods differ only in the JSON key and the row type they read.
 */
package com.mitevan.dailyplan.model.business;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.mitevan.dailyplan.activity.KnowledgePointActivity;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.dao.ZhentiDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.db.model.Zhenti;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * KnowledgePoint module business logic.
 */
public class KnowledgePointModel {
    private KnowledgePointActivity mActivity;
    private Gson mGson;

    public KnowledgePointModel(KnowledgePointActivity activity) {
        this.mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 跳转到学前，显示正确率.
     */
    public void skipToXqAnalysis(int taskId) {
        // A task with no stored row does nothing, and no screen opens.
        Task task = TaskDAO.findByTaskId(taskId);
        if (task != null) {
            String postData = task.post_data;
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            try {
                // post_data should hold an xq array of objects with an answer string; for example,
                // {"xq":[{"answer":"A"}]} gives one map with user_answer A. If parsing fails
                // partway, the answers read so far are kept and the screen still opens.
                JSONObject postObject = NBSJSONObjectInstrumentation.init(postData);
                JSONArray xqArray = postObject.getJSONArray("xq");
                for (int i = 0; i < xqArray.length(); i++) {
                    JSONObject xqObject = xqArray.getJSONObject(i);
                    String user_answer = xqObject.getString("answer");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_answer", user_answer);
                    data.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rows whose topic mGson.fromJson returns null for are dropped. The question list can then be
            // shorter than the answer list, and positions no longer line up.
            ArrayList<QuestionM> questions = new ArrayList<>();
            // Questions come from this task's zhenti rows of type xueqian; a null or empty result
            // sends an empty question list.
            List<Zhenti> zhentiList = ZhentiDAO.
                    findByTaskIdAndZhentiType(taskId, "xueqian");
            if (zhentiList != null && zhentiList.size() != 0) {
                for (int i = 0; i < zhentiList.size(); i++) {
                    String topicString = zhentiList.get(i).topic;
                    QuestionM xueqianTopicElement = mGson.fromJson(topicString,
                            QuestionM.class);
                    if (xueqianTopicElement != null) {
                        questions.add(xueqianTopicElement);
                    }
                }
            }

            Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
            // Both lists go into the intent as Serializable extras under the keys user_answer and
            // questions, so QuestionM has to be serializable for the intent to be delivered.
            intent.putExtra("user_answer", data);
            intent.putExtra("questions", questions);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Same flow as skipToXqAnalysis but for the post-study quiz. Answers come from the xh array in
     * post_data and questions from xuehou rows. A missing task, failed parsing and an empty row
     * list are handled the same way.
     */
    public void skipToXhAnalysis(int taskId) {
        Task task = TaskDAO.findByTaskId(taskId);
        if (task != null) {
            String postData = task.post_data;
            ArrayList<HashMap<String, String>> data = new ArrayList<>();
            try {
                JSONObject postObject = NBSJSONObjectInstrumentation.init(postData);
                JSONArray xhArray = postObject.getJSONArray("xh");
                for (int i = 0; i < xhArray.length(); i++) {
                    JSONObject xhObejct = xhArray.getJSONObject(i);
                    String user_answer = xhObejct.getString("answer");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_answer", user_answer);
                    data.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayList<QuestionM> questions = new ArrayList<>();
            List<Zhenti> zhentiList = ZhentiDAO.
                    findByTaskIdAndZhentiType(taskId, "xuehou");
            if (zhentiList != null && zhentiList.size() != 0) {
                for (int i = 0; i < zhentiList.size(); i++) {
                    String topicString = zhentiList.get(i).topic;
                    QuestionM xuehouTopicElement = mGson.fromJson(topicString,
                            QuestionM.class);
                    if (xuehouTopicElement != null) {
                        questions.add(xuehouTopicElement);
                    }
                }
            }

            Intent intent = new Intent(mActivity, MeasureAnalysisActivity.class);
            intent.putExtra("user_answer", data);
            intent.putExtra("questions", questions);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 复制正文.
     */
    public static void setTextOnClick(TextView textView){
        // Same API 11 check as CommonModel.setTextLongClickCopy; on older devices the text stays
        // unselectable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            textView.setTextIsSelectable(true);
        }
    }
}
