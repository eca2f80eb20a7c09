/*
 * Tracks quiz answers reported from a WebView page: the constructor seeds one six-slot string
 * array per question, selectAnswer (called from JavaScript) fills in the choice and its
 * correctness and forwards it to AnswerRecorder, and getQuestions returns the live map.
 */
package com.mitevan.dailyplan.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.mitevan.dailyplan.answer.AnswerRecorder;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;

import java.util.HashMap;
import java.util.List;

public class WebViewHandler {

    Context context;
    HashMap<String, String[]> questions;

    public WebViewHandler(Context context, List<MeasureQuestionModel> models) {
        this.context = context;
        questions = new HashMap<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                MeasureQuestionModel question = models.get(i);
                // Slots are: chosen answer, correct answer, "0", question id, category, then
                // "true" or "false" once answered.
                String[] questionStr = {"", question.getAnswer(), "0", question.getId() + "", question.getCats(), ""};
                // Keys are list positions as strings, e.g. "0" and "1" for two models.
                questions.put(i + "", questionStr);
            }
        }
    }

    @JavascriptInterface
    public void selectAnswer(String id, String answer, String correctAnswer, String index) {
        String[] str = questions.get(index);
        str[0] = answer;
        str[1] = correctAnswer;
        str[2] = "0";
        str[3] = id;
        if (answer.equals(correctAnswer)) {
            str[5] = "true";
        } else {
            str[5] = "false";
        }
        if (questions.containsKey(index)) {
            str[2] = questions.get(index)[2];
            questions.remove(index);
        }
        questions.put(index, str);

        // A non-numeric id throws NumberFormatException here, after the map entry has already been
        // updated.
        AnswerRecorder.recordAnswer(Integer.parseInt(id), answer);
    }

    public HashMap<String, String[]> getQuestions() {
        return questions;
    }
}
