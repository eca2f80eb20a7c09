/*
 * Lets the user pick a target exam from a server list and save it. onCreate wires up the list and
 * the Save button, shows a non-cancelable dialog and requests the list. requestCompleted closes
 * the dialog for every reply and then, by tag, fills the adapter or finishes with RESULT_OK once
 * the server accepts the choice. The chosen exam lives in ExamChangeModel, which the adapter, the
 * item click listener and the Save button all read. The row TextViews carry the highlight that
 * setSelected and setUnselected switch.
 */
package com.mitevan.lib_login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.model.login.model.netdata.UserExamInfoModel;
import com.mitevan.dailyplan.model.netdata.exam.ExamDetailModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.ExamChangeModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目标考试：列出考试，标记选中项，保存
 */
public class ExamChangeActivity extends AccountActivity {

    /**
     * Package-private so the static ExamItemClickListener can reach it through its activity
     * reference.
     */
    ExamChangeModel mExamChangeModel = new ExamChangeModel();

    /**
     * The dailyplan network Request, which calls back into this activity.
     */
    private Request mRequest;
    /**
     * Filled only by the exam_list reply and read by the adapter, both on the main thread.
     */
    private final List<UserExamInfoModel> mExams = new ArrayList<>();
    private final ExamAdapter mAdapter = new ExamAdapter();

    class ExamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mExams.size();
        }

        @Override
        public Object getItem(int position) {
            return mExams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the layout's root must be a TextView, and each call below sets
            // the row's colours again.
            TextView tv = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.login_item_exam, parent, false));
            UserExamInfoModel exam = mExams.get(position);
            tv.setText(exam.getName());
            // The tag keeps the exam with its row, so the exam can be recovered from the clicked
            // view.
            tv.setTag(exam);
            UserExamInfoModel selected = mExamChangeModel.getSelectedExam();
            // Before any choice, the row whose code equals the user's saved exam code is
            // preselected. Once a choice exists, only the identical object from mExams matches, so
            // another object with the same code is not marked.
            if (selected == null ? exam.getCode() != null && exam.getCode().equals(LoginModel.getUserExamCode())
                    : selected == exam) {
                // Re-registering keeps getCurSelectedTv pointing at the recycled view now showing
                // the selected exam, so a later click unmarks the right row.
                mExamChangeModel.selectExamItem(tv);
                setSelected(tv);
            } else {
                // Resetting is needed because a recycled view may still carry the selected
                // colours.
                setUnselected(tv);
            }
            return tv;
        }
    }

    /**
     * 点击考试：取消原选中项的标记，标记新的选中项
     */
    static class ExamItemClickListener implements AdapterView.OnItemClickListener {
        final ExamChangeActivity examChangeActivity;

        ExamItemClickListener(ExamChangeActivity examChangeActivity) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_exam_change);
        CommonModel.setActionBar(this);
        setTitle("选择考试");

        mRequest = new Request(this, this);
        ListView listView = (ListView) findViewById(R.id.examchange_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new ExamItemClickListener(this));
        findViewById(R.id.examchange_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs a selection, either preselected from the saved code or clicked.
                UserExamInfoModel exam = mExamChangeModel.getSelectedExam();
                if (exam == null) {
                    ToastManager.showToast(ExamChangeActivity.this, "请选择考试");
                    return;
                }
                ProgressDialogManager.showProgressDialog(ExamChangeActivity.this, false);
                // The exam_id is sent as a string.
                mRequest.setExam(ParamBuilder.setExam(String.valueOf(exam.getExam_id())));
            }
        });

        // The dialog stays until requestCompleted or requestEndedWithError closes it.
        ProgressDialogManager.showProgressDialog(this, false);
        mRequest.getExamList();
    }

    void setSelected(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.login_selected));
        tv.setBackgroundColor(getResources().getColor(R.color.login_selected_bg));
    }

    void setUnselected(TextView tv) {
        // Returns on null so callers can pass getCurSelectedTv without checking it first.
        if (tv == null) {
            return;
        }
        tv.setTextColor(getResources().getColor(R.color.login_unselected));
        tv.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // Closed first for every tag, since both the list load and the save show the same
        // non-cancelable dialog.
        ProgressDialogManager.closeProgressDialog();
        if ("exam_list".equals(tag)) {
            ExamDetailModel model = GsonManager.getModel(response.toString(), ExamDetailModel.class);
            // A reply that fails to parse, has a code other than 1 or lacks exams leaves the
            // current list unchanged, with no message.
            if (model != null && model.getResponse_code() == 1 && model.getExams() != null) {
                // Clearing before adding replaces the list instead of appending a second copy.
                mExams.clear();
                mExams.addAll(model.getExams());
                mAdapter.notifyDataSetChanged();
            }
        } else if ("set_exam".equals(tag)) {
            CommonResponseModel resp = GsonManager.getModel(response.toString(), CommonResponseModel.class);
            if (resp != null && resp.getResponse_code() == 1) {
                // The chosen exam is recorded locally only after the server accepts it.
                LoginModel.updateUserExamInfo(mExamChangeModel.getSelectedExam());
                // RESULT_OK tells the starting activity that the exam changed.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastManager.showToast(this, "设置考试失败");
            }
        }
    }
}
