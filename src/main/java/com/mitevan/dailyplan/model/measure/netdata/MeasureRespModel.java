/*
 * Container for one test's data, combining the questions, the recorded answers, accuracy, timing
 * and a count with a response code. Questions and answers also have setters, so this object can be
 * filled in code as well as read. The other values can only be read.
 */
package com.mitevan.dailyplan.model.measure.netdata;

import java.util.ArrayList;

/**
 * 习题与作答的数据：get_task_questions、get_task_detail（测验）与本地保存的热身内容
 */
public class MeasureRespModel {

    /**
     * Callers compare this with 1 to detect success, as with the account replies.
     */
    private int response_code;
    private ArrayList<QuestionM> questions;
    private ArrayList<AnswerM> answers;
    private float accuracy;
    /**
     * duration is an int and total_time a String. Both are returned exactly as stored.
     */
    private int duration;
    private String total_time;
    private int count;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<QuestionM> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionM> questions) {
        this.questions = questions;
    }

    public ArrayList<AnswerM> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerM> answers) {
        this.answers = answers;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getDuration() {
        return duration;
    }

    public String getTotal_time() {
        return total_time;
    }

    public int getCount() {
        return count;
    }
}
