/*
 * Shows the summary screen for a finished measure. onCreate reads a serialized MeasureEntity from
 * the launching intent's "measure_entity" extra, then fills a title, an answer-sheet grid and
 * three stat texts from it and wires two buttons. mUmengAction starts as "1" and becomes "2" only
 * when the analysis button is pressed. onDestroy sends it as the "Analysis" value of a Umeng
 * "Report" event, recording whether the user left through the analysis screen. Resume and pause
 * are forwarded to both analytics agents.
 */
package com.mitevan.dailyplan.model.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.customui.ExpandableHeightGridView;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.measure.adapter.AnswerSheetAdapter;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.utils.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MeasureResultActivity extends AppCompatActivity implements View.OnClickListener {

    private MeasureEntity mMeasureEntity;
    /**
     * Holds "1" or "2" and is read only in onDestroy.
     */
    private String mUmengAction;    // 友盟统计行为

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_result);

        CommonModel.setActionBar(this);

        // 视图绑定
        ExpandableHeightGridView gridView = (ExpandableHeightGridView)
                findViewById(R.id.mr_gridview);
        TextView title = (TextView) findViewById(R.id.mr_title);
        TextView amount = (TextView) findViewById(R.id.mr_amount);
        TextView accuracy = (TextView) findViewById(R.id.mr_accuracy);
        TextView measure_time = (TextView) findViewById(R.id.mr_time);
        Button analysis = (Button) findViewById(R.id.mr_analysis);
        Button back = (Button) findViewById(R.id.mr_back);

        analysis.setOnClickListener(this);
        back.setOnClickListener(this);

        // 测评实体
        mMeasureEntity = (MeasureEntity) getIntent().getSerializableExtra("measure_entity");
        // Default means the user left without opening the analysis.
        mUmengAction = "1";

        // 填充视图
        if (mMeasureEntity != null) {
            // 标题
            String measureStr = mMeasureEntity.name + "完成了";
            title.setText(measureStr);

            // 填充gridView
            // 减少空白显示
            if (mMeasureEntity.user_answer_list != null &&
                    (mMeasureEntity.user_answer_list.size() < 5)) {
                // With 3 answers the grid gets 3 columns so the cells spread across the row; at 5
                // or more the layout's column count is kept.
                gridView.setNumColumns(mMeasureEntity.user_answer_list.size());
            }
            AnswerSheetAdapter adapter = new AnswerSheetAdapter(this,
                    mMeasureEntity.user_answer_list, "analysis");
            gridView.setAdapter(adapter);

            // 测评数据
            amount.setText("题量\n" + String.valueOf(
                    mMeasureEntity.user_answer_list == null
                            ? 0 : mMeasureEntity.user_answer_list.size()) + "道");
            // Accuracy is multiplied by 100, so a stored fraction such as 0.85 is shown as a
            // percentage.
            accuracy.setText("正确率\n" + Utils.getSpecifiedDotFloat(
                    mMeasureEntity.accuracy * 100, 1) + "%");
            measure_time.setText("实际用时\n" + Utils.secondToMMSS(
                    mMeasureEntity.duration));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 友盟统计
        HashMap<String, String> measureEntry = new HashMap<String, String>();
        // Runs after finish(), so it sees any value set in onClick.
        measureEntry.put("Analysis", mUmengAction);
        MobclickAgent.onEvent(this, "Report", measureEntry);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:     // 返回
                finish();
                break;
        }
        // Home is closed here but still delegated, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mr_analysis:      // 解析
                Intent analysisIntent = new Intent(MeasureResultActivity.this,
                        MeasureAnalysisActivity.class);
                // The same entity is forwarded, and the extra below tells the analysis screen it
                // was opened from the report.
                analysisIntent.putExtra("measure_entity", mMeasureEntity);
                analysisIntent.putExtra("umeng_entry_review", "Report");   // 友盟统计
                startActivity(analysisIntent);
                // Finishing here means backing out of the analysis does not return to this screen.
                finish();

                // finish() only schedules destruction, so this assignment still reaches the event
                // sent in onDestroy.
                mUmengAction = "2";
                break;

            case R.id.mr_back:      // 返回
                finish();
                break;
        }
    }
}
