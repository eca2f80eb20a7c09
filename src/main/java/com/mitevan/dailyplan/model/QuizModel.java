/*
 * Stores the activity's current quiz. The whole quiz object is saved as JSON against the task
 * through TaskDatabase.saveQuiz. Then each non-null question is saved through AnswerRecorder with
 * the fixed source "quiz", the task id, the date and its list index. Nothing is saved when the
 * activity holds no quiz, and a null question list saves only the quiz.
 */
package com.mitevan.dailyplan.model;

import com.mitevan.dailyplan.activity.QuizActivity;
import com.mitevan.dailyplan.b.AnswerRecorder;
import com.mitevan.dailyplan.b.TaskDatabase;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;

import java.util.List;

public class QuizModel {

    private QuizActivity mActivity;

    public QuizModel(QuizActivity activity) {
        mActivity = activity;
    }

    public void saveToDB() {
        if (mActivity.mQuiz != null) {
            // -- save quiz
            String data = mActivity.mGson.toJson(mActivity.mQuiz);
            TaskDatabase.saveQuiz(mActivity.mTaskId, data);

            // -- save zhenti
            List<MeasureQuestionModel> questions = mActivity.mQuiz.getQuestions();
            if (questions != null) {
                int count = questions.size();
                for (int i = 0; i < count; i++) {
                    MeasureQuestionModel item = questions.get(i);
                    if (item != null) {
                        String item_data = mActivity.mGson.toJson(item);

                        // The index i records each question's position in the quiz; the source is
                        // always "quiz", unlike MeasureModel, which passes the activity's mFrom.
                        AnswerRecorder.saveZhenti(item.getId(), item.getCat_id(), item.getNote_id(), "",
                                item_data, false, mActivity.mTaskId, "quiz",
                                item.getTimestamp(), mActivity.mDate, i);
                    }
                }
            }
        }
    }
}
