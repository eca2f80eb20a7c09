/*
 * Answer sheet for a test. It counts answered questions, shows one grid cell per question and
 * returns to the caller either the position to jump to or, after a successful submit, the updated
 * MeasureEntity. Submission starts in AnswerSheetModel.submitPaper, and the replies come back
 * through the RequestCallback methods below. The result codes from ActivitySkipConstants tell the
 * caller which of the two outcomes happened.
 */
package com.mitevan.dailyplan.model.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.measure.adapter.AnswerSheetAdapter;
import com.mitevan.dailyplan.model.measure.business.AnswerSheetModel;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.ToastManager;
import com.mitevan.lib_basic.ProgressDialogManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题卡：已答与未答的题，点题号回到该题，交卷
 */
public class AnswerSheetActivity extends AppCompatActivity implements RequestCallback {

    /**
     * Public so that AnswerSheetModel.submitPaper, which receives this activity, can reach the
     * test data.
     */
    public MeasureEntity mMeasureEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_sheet);
        CommonModel.setActionBar(this);

        mMeasureEntity = (MeasureEntity) getIntent().getSerializableExtra("measure_entity");
        // Without the entity the screen stays empty: no count, no grid and no listeners.
        if (mMeasureEntity == null) {
            return;
        }

        int answered = 0;
        if (mMeasureEntity.user_answer_list != null) {
            for (HashMap<String, Object> map : mMeasureEntity.user_answer_list) {
                Object answer = map.get("answer");
                // Only a non-empty String counts as answered. For answers "A", "", a missing value
                // and "C" the count shows 2 of 4.
                if (answer instanceof String && ((String) answer).length() > 0) {
                    answered++;
                }
            }
        }
        ((TextView) findViewById(R.id.answer_sheet_count)).setText(getString(
                R.string.measure_sheet_count, answered, mMeasureEntity.user_answer_list == null
                        ? 0 : mMeasureEntity.user_answer_list.size()));

        GridView gridView = (GridView) findViewById(R.id.answer_sheet_gridview);
        // The "sheet" mode colours cells by answered or blank instead of right or wrong.
        gridView.setAdapter(new AnswerSheetAdapter(this, mMeasureEntity.user_answer_list, "sheet"));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is also the question index, so the caller can move its pager
                // straight to it.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(ActivitySkipConstants.ANSWER_SHEET_SKIP, intent);
                finish();
            }
        });

        findViewById(R.id.answer_sheet_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerSheetModel.submitPaper(AnswerSheetActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        ProgressDialogManager.closeProgressDialog();
        // Only the submit reply is acted on. Any other tag only closes the dialog.
        if (response != null && "submit_task_finish".equals(tag)) {
            if (response.optInt("response_code") == 1) {
                // The task is marked finished in the local database only after the server confirms
                // with code 1.
                TaskDAO.updateTaskFinish(mMeasureEntity.task_id, true);
                Intent intent = new Intent(this, MeasureActivity.class);
                // The entity is sent back in the result data, and setResult with
                // ANSWER_SHEET_SUBMIT tells the caller the test was handed in.
                intent.putExtra("measure_entity", mMeasureEntity);
                setResult(ActivitySkipConstants.ANSWER_SHEET_SUBMIT, intent);
                finish();
            } else {
                ToastManager.showToast(this, getString(R.string.measure_submit_failed));
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        // Any network error is reported with the same timeout toast.
        ProgressDialogManager.closeProgressDialog();
        ToastManager.showOvertimeToash(this);
    }
}
