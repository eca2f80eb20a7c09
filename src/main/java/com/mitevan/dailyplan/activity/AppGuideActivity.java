/*
 * Shows the first-launch guide, with one TextView page for each string in the app_guide_pages
 * array. A ViewPager holds the pages, AppGuideActivityPageListener receives page changes, and
 * guide_dots holds the dot row. Opening the guide clears is_first_start, so
 * SplashActivity.isFirstStart returns false on later launches.
 */
package com.mitevan.dailyplan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.adapter.AppGuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时的引导页，划过最后一页后关闭
 */
public class AppGuideActivity extends Activity {

    LinearLayout mLlDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
        // getChildAt(0) is called further down, so the guide_dots layout must hold at least one
        // dot.
        mLlDots = (LinearLayout) findViewById(R.id.guide_dots);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);

        List<View> views = new ArrayList<>();
        for (String page : getResources().getStringArray(R.array.app_guide_pages)) {
            // Inflated with the pager as parent but not attached to it, so the view gets the
            // pager's layout params and AppGuideAdapter can add it itself.
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_app_guide, viewPager, false);
            view.setText(page);
            views.add(view);
        }
        viewPager.setAdapter(new AppGuideAdapter(views));
        viewPager.setOnPageChangeListener(new AppGuideActivityPageListener(this));
        mLlDots.getChildAt(0).setSelected(true);

        // The flag is written as soon as the guide opens, not when the last page is passed;
        // apply() saves it asynchronously.
        Globals.sharedPreferences.edit().putBoolean("is_first_start", false).apply();
    }
}
