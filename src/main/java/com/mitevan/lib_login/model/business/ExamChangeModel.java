/*
 * Remembers the exam list row the user last picked. selectExamItem keeps the tapped view as a
 * TextView and reads its exam from the view's tag, and the getters return both until the next
 * pick.
 */
package com.mitevan.lib_login.model.business;

import android.view.View;
import android.widget.TextView;

import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;

/**
 * 选择考试：当前选中的列表项和考试
 */
public class ExamChangeModel {

    private TextView mCurSelectedTv;
    private UserExamInfoModel mSelectedExam;

    public TextView getCurSelectedTv() {
        return mCurSelectedTv;
    }

    public UserExamInfoModel getSelectedExam() {
        return mSelectedExam;
    }

    /**
     * 列表项的 tag 为它的考试
     */
    public void selectExamItem(View view) {
        mCurSelectedTv = (TextView) view;
        mSelectedExam = (UserExamInfoModel) view.getTag();
    }
}
