/*
 * Shows an intro page for one plan task passed as JSON in the "content" extra. If that task is
 * already done, or the user earlier chose to hide intros for its type, the screen returns the same
 * JSON at once with result code 11 and closes. Otherwise it shows the type as title, with the
 * logo, the intro text and a start button that returns the same way. The type string is used as
 * the title and also as the preference key for hiding.
 */
package com.mitevan.dailyplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.KnowledgePointModel;
import com.mitevan.dailyplan.model.business.TaskIntroModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.utils.gson.GsonManager;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class TaskIntroActivity extends AppCompatActivity {

    private TextView mTvTitle;
    private TextView mTvIntro;
    private TextView mTvStart;
    private ImageView mIvLogo;
    private View mLeftLine;
    private View mRightLine;
    CheckBox mCbHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_intro);
        CommonModel.setActionBar(this);
        mTvTitle = (TextView) findViewById(R.id.taskintro_title);
        mTvIntro = (TextView) findViewById(R.id.taskintro_intro);
        mTvStart = (TextView) findViewById(R.id.taskintro_start);
        mIvLogo = (ImageView) findViewById(R.id.taskintro_logo);
        mLeftLine = findViewById(R.id.taskintro_line_left);
        mRightLine = findViewById(R.id.taskintro_line_right);
        mCbHidden = (CheckBox) findViewById(R.id.taskintro_hidden_checkbox);

        RelativeLayout main = (RelativeLayout) findViewById(R.id.taskintro_main);
        // Only screens 480 pixels wide or less get 30 pixels of top padding; for example 480 gets
        // it, 720 keeps the layout default.
        int width = CommonModel.getScreenWidth(this);
        if (width <= 480)
            main.setPadding(0, 30, 0, 0);

        setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);TCAgent.onPause(this);
    }

    // back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    // 跳转到Today页
    final void skipToTodayActivity(String content) {

        // The unchanged JSON goes back to whoever started this screen for a result, under code 11;
        // TodayActivity is only named as the intent's component.
        Intent intent = new Intent(TaskIntroActivity.this, TodayActivity.class);
        intent.putExtra("content", content);
        setResult(11, intent);
        finish();
    }

    // 设置数据
    private void setContent() {

        // 获取数据
        final String content = getIntent().getStringExtra("content");
        Gson gson = GsonManager.getGson();
        final LatestPlanTaskItemModel data = gson.fromJson(content, LatestPlanTaskItemModel.class);
        // Gson yields null for a missing extra, and the screen then stays with its layout defaults
        // and no start handler.
        if (null == data) {
            return;
        }

        final String type = data.getType();
        // An empty type would serve as both title and preference key, so the screen is left
        // unfilled instead.
        if (null == type || 0 == type.length()) {
            return;
        }

        boolean isDone = data.isDone();
        // For example, with the flag for this type already true, or data.isDone() true, it returns
        // at once and no intro is drawn.
        if (Globals.sharedPreferences.getBoolean(type, false) || isDone) {
            skipToTodayActivity(content);
            return;
        }

        getSupportActionBar().setTitle(type);
        mTvTitle.setText(type);
        TaskIntroModel.setTaskLogo(type, mIvLogo, mLeftLine, mRightLine);
        mTvIntro.setText(data.getIntro());
        KnowledgePointModel.setTextOnClick(mTvIntro);

        // 开始
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {

                // The flag is stored only when the box is checked, so later visits for this type
                // skip straight back; leaving it unchecked never clears an earlier true.
                if (mCbHidden.isChecked()) {
                    SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
                    editor.putBoolean(type, true);
                    editor.commit();
                }

                skipToTodayActivity(content);
            }
        });
    }
}
