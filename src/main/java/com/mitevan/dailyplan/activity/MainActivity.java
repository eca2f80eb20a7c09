package com.mitevan.dailyplan.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mitevan.dailyplan.R;
import com.mitevan.lib_course.promote.PromoteModel;

/**
 * 首页
 */
public class MainActivity extends Activity {

    PromoteModel mPromoteModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPromoteModel = new PromoteModel(this);
        mPromoteModel.getPromoteData(new MainActivityPromoteListener(this));
    }
}
