package com.mitevan.lib_login.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExamChangeActivity$1 implements AdapterView.OnItemClickListener {
    final ExamChangeActivity examChangeActivity;

    ExamChangeActivity$1(ExamChangeActivity examChangeActivity) {
        super();
        this.examChangeActivity = examChangeActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Enter and exit calls must stay paired around the selection change.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Order matters: unmark the old item before selectExamItem replaces getCurSelectedTv, then
        // mark the new one.
        examChangeActivity.setUnselected(examChangeActivity.mExamChangeModel.getCurSelectedTv());
        examChangeActivity.mExamChangeModel.selectExamItem(view);
        examChangeActivity.setSelected(examChangeActivity.mExamChangeModel.getCurSelectedTv());
        NBSEventTraceEngine.onItemClickExit();
    }
}
