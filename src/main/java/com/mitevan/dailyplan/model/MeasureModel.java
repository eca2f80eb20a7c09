/*
 * Computes answer accuracy and stores a fetched question list. Accuracy is the share of entries
 * whose "is_wrong" is false, rounded to three decimals. countAccuracy reads a task's post_data and
 * joins its "xq" and "xh" arrays, while countQuizAccuracy takes an answer array directly. saveToDB
 * saves each question through AnswerRecorder with the activity's task id, source and date, plus
 * its list index.
 */
package com.mitevan.dailyplan.model;

import com.mitevan.dailyplan.activity.MeasureActivity;
import com.mitevan.dailyplan.b.AnswerRecorder;
import com.mitevan.dailyplan.b.TaskDatabase;
import com.mitevan.dailyplan.model.db.Task;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;
import com.mitevan.dailyplan.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureModel {

    private MeasureActivity mActivity;

    public MeasureModel(MeasureActivity activity) {
        mActivity = activity;
    }

    /**
     * count accuracy of xq and xh answers
     *
     * @param taskId task id
     * @return accuracy
     */
    public static float countAccuracy(int taskId) {

        float accuracy = 0;
        Task zhentiTaskModel = TaskDatabase.getTask(taskId);
        String post_data = zhentiTaskModel.post_data;

        // A null or empty post_data returns 0 without parsing.
        if (post_data != null && !post_data.equals("")) {
            // A missing "xq" or "xh" array or a missing "is_wrong" field throws JSONException, and
            // the method returns 0.
            try {
                JSONObject post_data_json = NBSJSONObjectInstrumentation.init(post_data);

                JSONArray qArr = CommonUtils.concatArray(post_data_json.getJSONArray("xq"),
                        post_data_json.getJSONArray("xh"));

                int count = qArr.length();
                int right_count = 0;
                for (int i = 0; i < qArr.length(); i++) {
                    boolean is_wrong = qArr.getJSONObject(i).getBoolean("is_wrong");
                    if (!is_wrong) {
                        right_count++;
                    }
                }

                // For 7 right of 9: 0.7777 × 1000 = 777.7, which rounds to 778, giving 0.778. With
                // no entries 0/0 is NaN, Math.round(NaN) is 0, so the result is 0.
                accuracy = (float) (Math.round(((float) right_count / (float) count) * 1000) / 1000.0);
            } catch (JSONException ignored) {

            }
        }

        return accuracy;
    }

    /**
     * count accuracy after quiz submit
     *
     * @param qzArr quiz answers
     * @return accuracy
     */
    public static float countQuizAccuracy(JSONArray qzArr) {

        float accuracy = 0;

        // qzArr must not be null; an empty array yields 0 through the same NaN rounding as
        // countAccuracy.
        int count = qzArr.length();
        int right_count = 0;
        try {
            for (int i = 0; i < count; i++) {
                JSONObject temp = qzArr.getJSONObject(i);
                boolean is_wrong = temp.getBoolean("is_wrong");

                if (!is_wrong) {
                    right_count++;
                }
            }

            // If any entry fails to parse, the method returns 0 even when earlier entries were
            // counted.
            accuracy = (float) (Math.round(((float) right_count / (float) count) * 1000) / 1000.0);
        } catch (JSONException ignored) {

        }

        return accuracy;
    }

    public void saveToDB(List<MeasureQuestionModel> result) {

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                MeasureQuestionModel item = result.get(i);
                if (item != null) {
                    String data = mActivity.mGson.toJson(item);

                    // The loop index i is passed last, recording each question's position in the
                    // list; null items are skipped but keep their index.
                    AnswerRecorder.saveZhenti(item.getId(), item.getCat_id(), item.getNote_id(), "", data,
                            false, mActivity.mTaskId, mActivity.mFrom, item.getTimestamp(), mActivity.mDate, i);
                }
            }
        }
    }
}
