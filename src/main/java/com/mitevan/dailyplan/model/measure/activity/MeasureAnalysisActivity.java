package com.mitevan.dailyplan.model.measure.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.KnowledgePointActivity;
import com.mitevan.dailyplan.adapter.AnalysisMeasurePageAdapter;
import com.mitevan.dailyplan.model.measure.business.MeasureModel;
import com.mitevan.dailyplan.model.measure.entity.MeasureEntity;
import com.mitevan.dailyplan.model.measure.netdata.AnswerM;
import com.mitevan.dailyplan.model.measure.netdata.MeasureRespModel;
import com.mitevan.dailyplan.model.measure.netdata.QuestionM;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.dailyplan.utils.DialogUtils;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测评闯关页面解析Activity
 */
public class MeasureAnalysisActivity extends AppCompatActivity implements RequestCallback {

    private ViewPager viewPager;
    String from;
    /**
     * Sent back to the caller with an "isFinish" extra.
     */
    private final int resultCode = ActivitySkipConstants.NOTE_ERROR;
    List<QuestionM> questions;
    private int currentQuestionId;
    private MeasureEntity mMeasureEntity;
    public long mUmengTimestamp;
    public String mUmengEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_analysis);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.login_bg)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.measure_viewpager);

        from = getIntent().getStringExtra("from");
        mUmengEntry = getIntent().getStringExtra("umeng_entry_review");
        mUmengTimestamp = System.currentTimeMillis();
        mMeasureEntity = (MeasureEntity) getIntent().getSerializableExtra("measure_entity");

        List<String> userAnswer = new ArrayList<>();
        if (mMeasureEntity != null) {
            if (mMeasureEntity.name != null) {
                getSupportActionBar().setTitle(mMeasureEntity.name);
            }
            // Without questions (a finished warm-up or pass test opened by name) they are fetched
            // with the user's answers.
            if (mMeasureEntity.questions == null && mMeasureEntity.task_id != 0) {
                ProgressDialogManager.showProgressDialog(this, true);
                if ("xueqian".equals(mMeasureEntity.type)) {
                    new Request(this, this).getXueqianDetail(String.valueOf(mMeasureEntity.task_id));
                } else {
                    new Request(this, this).getXuehouDetail(String.valueOf(mMeasureEntity.task_id));
                }
            } else {
                showQuestions(mMeasureEntity.questions, mMeasureEntity.answers != null
                        ? mMeasureEntity.answers : MeasureModel.getAnswers(mMeasureEntity.user_answer_list));
            }
        } else {
            // Both extras must be present. Entry i of "user_answer" pairs with question i, and
            // each entry's "user_answer" key holds the chosen option.
            List<HashMap<String, String>> userAnswerMaps = (List<HashMap<String, String>>) getIntent()
                    .getSerializableExtra("user_answer");
            questions = (List<QuestionM>) getIntent()
                    .getSerializableExtra("questions");

            for (int i = 0; i < userAnswerMaps.size(); i++) {
                userAnswer.add(userAnswerMaps.get(i).get("user_answer"));
            }
            showQuestions(userAnswer);
        }

        // The result is set at creation, so the caller receives code 1010 with isFinish true however
        // this screen is left; the knowledge point's wrong-question step advances on it.
        Intent intent = new Intent(this, KnowledgePointActivity.class);
        intent.putExtra("isFinish", true);
        setResult(resultCode, intent);
    }

    private void showQuestions(List<QuestionM> questionList, List<AnswerM> answers) {
        questions = questionList == null ? new ArrayList<QuestionM>() : questionList;
        List<String> userAnswer = new ArrayList<>();
        for (int i = 0; answers != null && i < answers.size(); i++) {
            userAnswer.add(answers.get(i) == null ? null : answers.get(i).getAnswer());
        }
        showQuestions(userAnswer);
    }

    private void showQuestions(List<String> userAnswer) {
        // 页面集合
        AnalysisMeasurePageAdapter pagerAdapter = new AnalysisMeasurePageAdapter(
                this,
                questions,
                userAnswer);

        pagerAdapter.setViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        getSupportActionBar().setTitle(1 + "/" + questions.size());

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getSupportActionBar().setTitle((position + 1) + "/" + questions.size());
                // The report item follows the question on the page.
                invalidateOptionsMenu();
            }
            });
        invalidateOptionsMenu();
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
        menu.clear();
        if (questions != null && questions.size() != 0) {
            QuestionM question = questions.get(viewPager.getCurrentItem());
            if (question != null) {
                currentQuestionId = question.getId();

                // Ids are compared as strings, as DialogUtils keeps them. A reported question
                // still gets the item, only hidden, so the menu keeps the same shape.
                if (!Globals.reportErrorQuestions.contains(String.valueOf(currentQuestionId))) {
                    MenuItem menuItem = menu.add("这题不对？");
                    MenuItemCompat.setShowAsAction(menuItem.setVisible(true),
                            MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
                } else {
                    MenuItem menuItem = menu.add("这题不对？");
                    MenuItemCompat.setShowAsAction(menuItem.setVisible(false),
                            MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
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

    @Override
    public void requestCompleted(JSONObject response, String flag) {
        ProgressDialogManager.closeProgressDialog();
        MeasureRespModel model = response == null ? null
                : GsonManager.getModel(response.toString(), MeasureRespModel.class);
        if (model != null && model.getResponse_code() == 1) {
            showQuestions(model.getQuestions(), model.getAnswers());
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String flag) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String flag) {
        ProgressDialogManager.closeProgressDialog();
    }
}
