/*
 * Read-only question record: fields are package-private with getters only and no setters, so only
 * code in this package or reflection can fill them. It is serializable so that MeasureEntity can
 * carry a list of questions.
 */
package com.mitevan.dailyplan.model.measure.netdata;

import java.io.Serializable;

/**
 * A new instance has every string null and id, note_id, category_id and accuracy at 0.
 */
public class QuestionM implements Serializable {

    int id; //题目id
    String material; //题目材料
    String question; //题目
    String option_a;
    String option_b;
    String option_c;
    String option_d;
    String answer; //答案
    String analysis; //解析
    int note_id; //所属知识点id
    String note_name; //所属知识点名字
    int category_id; //类别id
    String category_name; //类别名称
    String source;
    float accuracy;

    public int getId() {
        return id;
    }

    public String getMaterial() {
        return material;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * The option getters use an upper-case letter (getOption_A to getOption_D), while the fields
     * are option_a to option_d.
     */
    public String getOption_A() {
        return option_a;
    }

    public String getOption_B() {
        return option_b;
    }

    public String getOption_C() {
        return option_c;
    }

    public String getOption_D() {
        return option_d;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public int getNote_id() {
        return note_id;
    }

    public String getNote_name() {
        return note_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSource() {
        return source;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
