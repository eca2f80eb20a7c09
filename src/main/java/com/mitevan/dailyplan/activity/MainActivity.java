/*
 * Home screen. It requests promotion data through PromoteModel, which hands the result to
 * MainActivityPromoteListener. All four entry buttons share one click listener that opens the
 * matching screen.
 */
package com.mitevan.dailyplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.setting.SystemNoticeActivity;
import com.mitevan.lib_course.promote.PromoteModel;

/**
 * 首页
 */
public class MainActivity extends Activity {

    /**
     * Held for the lifetime of the activity, while the listener it was given gets this activity.
     */
    PromoteModel mPromoteModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPromoteModel = new PromoteModel(this);
        mPromoteModel.getPromoteData(new MainActivityPromoteListener(this));

        View.OnClickListener entries = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The target is chosen from the clicked view's id, and any id other than today,
                // mine or notice (here only main_setting) falls through to SettingActivity. For
                // example, tapping main_mine opens MineActivity.
                Class<?> screen = id == R.id.main_today ? TodayActivity.class
                        : id == R.id.main_mine ? MineActivity.class
                        : id == R.id.main_notice ? SystemNoticeActivity.class : SettingActivity.class;
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
        findViewById(R.id.main_today).setOnClickListener(entries);
        findViewById(R.id.main_mine).setOnClickListener(entries);
        findViewById(R.id.main_setting).setOnClickListener(entries);
        findViewById(R.id.main_notice).setOnClickListener(entries);
    }
}
