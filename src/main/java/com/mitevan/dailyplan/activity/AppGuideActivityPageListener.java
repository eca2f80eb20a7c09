/*
 * Page-change listener for the app guide pager. On each page selection it marks the matching dot
 * as selected and clears every other dot, and it closes the guide once the page index reaches past
 * the last dot. The selection work runs between the trace engine's enter and exit calls.
 */
package com.mitevan.dailyplan.activity;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AppGuideActivityPageListener implements ViewPager.OnPageChangeListener {

    final AppGuideActivity activity;

    AppGuideActivityPageListener(AppGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        for (int i = 0; i < activity.mLlDots.getChildCount(); i++) {
            if (i == position)
                activity.mLlDots.getChildAt(i).setSelected(true);
            else
                activity.mLlDots.getChildAt(i).setSelected(false);
        }
        // This fires only when the index equals the dot count. With 3 dots (indices 0 to 2),
        // selecting page 3 finishes the activity.
        if (position == activity.mLlDots.getChildCount()) {
            activity.finish();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
