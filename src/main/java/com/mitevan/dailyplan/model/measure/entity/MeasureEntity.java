/*
 * Serializable holder for one measure task, with its metadata, questions, answers and per-answer
 * user response maps, so the whole task can be passed around as one object.
 */
package com.mitevan.dailyplan.model.measure.entity;

import com.mitevan.dailyplan.model.measure.netdata.AnswerM;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java serialization needs the list elements and every HashMap value to be serializable as well.
 */
public class MeasureEntity implements Serializable{
    public String name;
    public String type; //判断xq,xh,gl
    public int task_id;
    public int duration;
    public float accuracy;
    public String task_date; //格式   2015-12-21
    public ArrayList<QuestionM> questions;
    public ArrayList<AnswerM> answers;
    public ArrayList<HashMap<String,Object>> user_answer_list; //记录对应answers数组下标用户的作答信息
    public boolean is_finish;
}
