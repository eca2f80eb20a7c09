package com.mitevan.dailyplan.activity;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Keeps the dot indicator in step with the selected page.
 */
class AppGuideActivityPageListener implements ViewPager.OnPageChangeListener {

    final AppGuideActivity activity;

    AppGuideActivityPageListener(AppGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
        for (int i = 0; i < activity.mLlDots.getChildCount(); i++) {
            if (i == arg0)
                activity.mLlDots.getChildAt(i).setSelected(true);
            else
                activity.mLlDots.getChildAt(i).setSelected(false);
        }
        // With 3 dots, pages 0 to 2 select a dot; page 3 selects none and closes the guide.
        if (arg0 == activity.mLlDots.getChildCount()) {
            activity.finish();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
