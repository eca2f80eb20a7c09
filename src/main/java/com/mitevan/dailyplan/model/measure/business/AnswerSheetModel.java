/*
 * Grades a finished answer sheet and hands it on. submitPaper walks the user's answer list, marks
 * each answer right only on an exact match, sums the durations and writes total time and accuracy
 * onto the activity's shared measure entity. It then either asks for confirmation when some answer
 * is blank or calls postData directly. postData saves the answers as the task's post data and, by
 * measure type, returns the entity to the measure screen or shows a progress dialog and sends a
 * task-finish request.
 */
package com.mitevan.dailyplan.model.measure.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.measure.activity.AnswerSheetActivity;
import com.mitevan.dailyplan.model.measure.activity.MeasureActivity;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSheetModel {

    /**
     * 提交试卷
     */
    public static void submitPaper(final AnswerSheetActivity activity) {
        // Nothing happens unless the entity, its type and its answer list are all non-null; this
        // also keeps postData's switch from ever seeing a null type.
        if (activity.mMeasureEntity != null && activity.mMeasureEntity.type != null && activity.mMeasureEntity.user_answer_list != null) {
            int sourceLen = activity.mMeasureEntity.user_answer_list.size();
            int right_quest_num = 0;
            int total_duration = 0;
            boolean is_wrong;
            final JSONArray answers = new JSONArray();
            boolean has_not_answer = false;
            // Only JSONException is caught per entry, so a failed cast or a missing integer key
            // (null unboxing) propagates out of submitPaper.
            for (HashMap<String, Object> answerEntity: activity.mMeasureEntity.user_answer_list) {
                try {
                    int id = (Integer) answerEntity.get("id");
                    String answer = (String)answerEntity.get("answer");
                    int category_id = (Integer) answerEntity.get("category_id");
                    int note_id = (Integer) answerEntity.get("note_id");
                    int duration = (Integer) answerEntity.get("duration");
                    String right_answer = (String)answerEntity.get("right_answer");
                    // The comparison is case-sensitive String.equals, so a missing, empty or
                    // differing answer counts as wrong.
                    if (answer == null || right_answer == null || "".equals(answer) || !answer.equals(right_answer)) {
                        is_wrong = true;
                    }else {
                        is_wrong = false;
                        right_quest_num++;
                    }
                    // A blank answer is both wrong and the trigger for the confirmation dialog.
                    if (answer == null || answer.length() == 0)
                        has_not_answer = true;
                    total_duration+=duration;
                    JSONObject answerjson = new JSONObject();
                    answerjson.put("id", id);
                    answerjson.put("answer", answer);
                    answerjson.put("is_wrong", is_wrong);
                    answerjson.put("category", category_id);
                    answerjson.put("note_id", note_id);
                    answers.put(answerjson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            activity.mMeasureEntity.duration = total_duration;       // 提交试卷总用时
            // Accuracy is right over total, rounded to three places: 7 of 9 gives 0.7777… and
            // becomes 0.778. With an empty list this is 0f/0 = NaN, and BigDecimal's constructor
            // throws NumberFormatException for NaN.
            activity.mMeasureEntity.accuracy = getXDotFloat((float)right_quest_num/sourceLen, 3); // 提交试卷正确率
            if (has_not_answer)
                answerSheetNoticeAlert(activity, answers);
            else
                postData(activity, answers);
        }
    }

    /**
     * Rounds the value half up to the given number of decimal places.
     */
    public static float getXDotFloat(float source, int len) {
        // A negative scale yields 0 instead of rounding.
        if (len < 0)
            return 0;
        // The float is widened to its exact double value before HALF_UP rounding, and the result
        // is converted back to the nearest float.
        BigDecimal bd = new BigDecimal(source);
        bd = bd.setScale(len, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Stores the answers and hands them on according to the measure type.
     */
    private static void postData(AnswerSheetActivity activity, JSONArray answers) {
        // A type other than the three below does nothing, leaving the activity open with no
        // feedback.
        switch (activity.mMeasureEntity.type) {
            case "xueqian":

                JSONObject data_xq = new JSONObject();
                try {
                    data_xq.put("xq", answers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Overwrites any earlier post data with just {"xq": answers}.
                TaskDAO.updateTaskPostData(activity.mMeasureEntity.task_id, data_xq.toString());

                MeasureRespModel respModel = new MeasureRespModel();
                respModel.setQuestions(activity.mMeasureEntity.questions);
                // Questions and the user's answers are stored together as JSON content for this
                // task.
                respModel.setAnswers(MeasureModel.getAnswers(activity.mMeasureEntity.user_answer_list));
                String content = GsonManager.modelToString(respModel);
                TaskDAO.saveXueqianContent(activity.mMeasureEntity.task_id, content);

                Intent intent = new Intent(activity, MeasureActivity.class);
                intent.putExtra("measure_entity", activity.mMeasureEntity);
                // The returned entity carries the duration and accuracy set in submitPaper.
                activity.setResult(ActivitySkipConstants.ANSWER_SHEET_SUBMIT, intent);
                activity.finish();
                break;
            case "xuehou":
                JSONObject data_xh = new JSONObject();
                try {
                    // Existing post data is merged so earlier "xq" answers are kept; only "xh" is
                    // replaced.
                    Task task = TaskDAO.findByTaskId(activity.mMeasureEntity.task_id);
                    if (task != null && task.post_data != null && task.post_data.length() > 0)
                        data_xh = new JSONObject(task.post_data);
                    // Guarantees an "xq" key, as an empty array, when no earlier answers were
                    // stored.
                    if (!data_xh.has("xq"))
                        data_xh.put("xq", new JSONArray());
                    data_xh.put("xh", answers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TaskDAO.updateTaskPostData(activity.mMeasureEntity.task_id, data_xh.toString());
                ProgressDialogManager.showProgressDialog(activity, false);

                // The same JSON string just stored locally is sent as the task's finish payload.
                new Request(activity, activity).submitTaskFinish(ParamBuilder.submitTaskFinish(String.valueOf(activity.mMeasureEntity.task_id), data_xh.toString()));
                break;
            case "quiz":
                JSONObject data_quiz = new JSONObject();

                try {
                    // The quiz payload adds the total duration and the rounded accuracy next to
                    // the answers.
                    data_quiz.put("duration", activity.mMeasureEntity.duration);
                    data_quiz.put("your_accuracy", activity.mMeasureEntity.accuracy);
                    data_quiz.put("answers", answers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TaskDAO.updateTaskPostData(activity.mMeasureEntity.task_id, data_quiz.toString());
                ProgressDialogManager.showProgressDialog(activity, false);
                new Request(activity, activity).submitTaskFinish(ParamBuilder.submitTaskFinish(String.valueOf(activity.mMeasureEntity.task_id), data_quiz.toString()));
                break;
        }
    }

    /**
     * 提交答题提醒
     * @param activity
     * @param answers
     */
    public static void answerSheetNoticeAlert(final AnswerSheetActivity activity, final JSONArray answers) {
        // The positive button submits the already built answers array; the negative one only
        // closes the dialog so the sheet stays open for editing.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_answersheet_content)
                .setTitle(R.string.alert_logout_title)
                .setPositiveButton(R.string.alert_answersheet_p, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // postData runs before dismiss; for "xueqian" the activity finishes inside
                        // that call.
                        postData(activity, answers);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_answersheet_n, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
