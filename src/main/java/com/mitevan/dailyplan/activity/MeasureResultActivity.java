package com.mitevan.dailyplan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.customui.ArcView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 测评闯关结果页Activity
 */
public class MeasureResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_result);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.login_bg)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridView gridView = (GridView) findViewById(R.id.mr_gridview);
        ArcView arcView = (ArcView) findViewById(R.id.draw_pie);
        TextView measureResultButton = (TextView) findViewById(R.id.measure_result_btn);

        // Keys must run "0" to "n-1" with no gaps. Each value is [user answer, right answer], and
        // a missing key makes the lookup fail.
        @SuppressWarnings("unchecked")
        HashMap<String, String[]> questions = (HashMap<String, String[]>) getIntent()
                .getSerializableExtra("questions");
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> questionsList = (ArrayList<HashMap<String, String>>)
                getIntent().getSerializableExtra("questionsList");

        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        // Kept as a float so the accuracy division isn't integer division.
        float correctCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            String userAnswer = questions.get(String.valueOf(i))[0];
            String rightAnswer = questions.get(String.valueOf(i))[1];

            // The user answer must be non-null. The icon below uses the same comparison.
            if (userAnswer.equals(rightAnswer)) {
                correctCount++;
            }
            HashMap<String, Object> row = new HashMap<>();
            row.put("number", String.valueOf(i+1));
            row.put("answer", getAnswerIcon(userAnswer, rightAnswer));
            row.put("user_answer", userAnswer);
            list.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(
                MeasureResultActivity.this,
                list,
                R.layout.measure_gridview_item,
                new String[]{"number", "answer"},
                new int[]{R.id.question_num, R.id.question_opt});
        gridView.setAdapter(adapter);

        // 正确率
        float accuracy = correctCount / questions.size();
        arcView.setAccuracy(accuracy);
        arcView.setPaintColor("#FE7B02", "#B2B2B2");

        measureResultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MeasureResultActivity.this, MeasureAnalysisActivity.class);
                intent.putExtra("questions", questionsList);
                // Each entry carries "user_answer" in question order, which the analysis screen
                // reads back by index.
                intent.putExtra("user_answer", list);
                startActivity(intent);
            }
        });
    }

    // 根据用户选项得到答案图标
    public int getAnswerIcon(String userAnswer, String rightAnswer) {
        // Plain string equality, so case and whitespace count.
        return userAnswer.equals(rightAnswer) ? R.drawable.opt_correct : R.drawable.opt_wrong;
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
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
