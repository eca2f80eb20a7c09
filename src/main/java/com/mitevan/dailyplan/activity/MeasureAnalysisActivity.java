package com.mitevan.dailyplan.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.AnalysisMeasurePageAdapter;
import com.mitevan.dailyplan.model.netdata.measure.MeasureQuestionModel;
import com.mitevan.dailyplan.utils.DialogUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 测评闯关页面解析Activity
 */
public class MeasureAnalysisActivity extends android.support.v7.app.b_2 {

    private ViewPager viewPager;
    String from;
    /**
     * Sent back to the caller with an "isFinish" extra.
     */
    private final int resultCode = 13;
    List<MeasureQuestionModel> questions;
    private int currentQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_analysis);

        getSupportActionBar().c(new ColorDrawable(getResources().getColor(R.color.login_bg)));
        getSupportActionBar().c(true);

        viewPager = (ViewPager) findViewById(R.id.measure_viewpager);

        from = getIntent().getStringExtra("from");
        // Both extras must be present. Entry i of "user_answer" pairs with question i, and each
        // entry's "user_answer" key holds the chosen option.
        List<HashMap<String, String>> mUserAnswer= (List<HashMap<String, String>>) getIntent()
                .getSerializableExtra("user_answer");
        questions = (List<MeasureQuestionModel>) getIntent()
                .getSerializableExtra("questions");

        List<String> userAnswer = new ArrayList<>();
        for (int i = 0; i < mUserAnswer.size(); i++) {
            userAnswer.add(mUserAnswer.get(i).get("user_answer"));
        }

        // 页面集合
        AnalysisMeasurePageAdapter pagerAdapter = new AnalysisMeasurePageAdapter(
                this,
                questions,
                userAnswer);

        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        getSupportActionBar().a(1 + "/" + questions.size());

        viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().a((position + 1) + "/" + questions.size());
            }
            });

        // The result is set at creation, so the caller receives code 13 with isFinish true however
        // this screen is left.
        Intent intent = new Intent(this, KnowledgePointActivity.class);
        intent.putExtra("isFinish", true);
        setResult(resultCode, intent);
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
    public boolean onCreateOptionsMenu(Menu menu) {

        // The item targets the question on the current page. currentQuestionId keeps the id from
        // the last build for use when the item is tapped.
        if (questions != null && questions.size() != 0) {
            MeasureQuestionModel question = questions.get(viewPager.getCurrentItem());
            if (question != null) {
                currentQuestionId = question.getId();

                // Ids are compared as strings. A reported question still gets the item, only
                // hidden, so the menu keeps the same shape.
                if (!Globals.reportedQuestionIds.contains(String.valueOf(currentQuestionId))) {
                    MenuItem menuItem = menu.add("这题不对？");
                    boolean isVisible = true;
                    android.support.v4.view.r.a(menuItem.setVisible(isVisible), 2);
                } else {
                    MenuItem menuItem = menu.add("这题不对？");
                    boolean isVisible = false;
                    android.support.v4.view.r.a(menuItem.setVisible(isVisible), 2);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // 触发菜单项后的回调
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            // Matched by title, so this text must stay identical to the one added in
            // onCreateOptionsMenu.
            if (item.getTitle().equals("这题不对？")) {
                DialogUtils.showQuestionErrorDialog(this, String.valueOf(currentQuestionId));
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
