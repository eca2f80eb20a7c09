/*
 * Scroll listener that scales the height of each visible pager child by its distance from the
 * centred slot, on every scroll event.
 */
package com.mitevan.dailyplan.todayplan;

import android.support.v7.widget.RecyclerViewEx;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * On each scroll, every child gets a value from 0.9 to 1.0 passed to ViewHelper.setScaleY. The
 * value is 1.0 at the centred slot.
 */
class TodayPlanScrollListener implements RecyclerViewEx.OnScrollListener {

    final TodayPlanFragment fragment;

    TodayPlanScrollListener(TodayPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
        int childCount = fragment.mViewPager.getChildCount();
        // The first child's width is taken as every item's width, so at least one child must
        // exist. The padding is the gap on each side of a centred item. For example, a 1000-wide
        // pager with 600-wide items gives a padding of 200.
        int itemWidth = fragment.mViewPager.getChildAt(0).getWidth();
        int padding = (fragment.mViewPager.getWidth() - itemWidth) / 2;

        for (int j = 0; j < childCount; j++) {
            View view = fragment.mViewPager.getChildAt(j);

            if (view.getLeft() > padding) { // 位于中间位置右侧
                if (view.getLeft() <= fragment.mViewPager.getWidth() - padding) { // 左边缘未超出右侧边界
                    // In the same example, a left edge at 500 gives f = (800 - 500) / 600 = 0.5,
                    // so the scale is 0.95.
                    float f = (float) (fragment.mViewPager.getWidth() - padding - view.getLeft()) / view.getWidth();
                    ViewHelper.setScaleY(view, 0.9f + f * 0.1f);
                } else { // 左边缘超出右侧边界
                    ViewHelper.setScaleY(view, 0.9f);
                }

            } else {
                // 位于中间位置或其左侧
                float f = 1f;
                // With padding 200 and width 600, a left edge at -100 gives f = 0.5 and a scale of
                // 0.95. A left edge at 200 gives 1.0, and a left edge below -400 keeps f at 1,
                // giving 0.9.
                if (view.getLeft() >= padding - view.getWidth()) { // 偏离中间位置不足一个条目宽度
                    f = (float) (padding - view.getLeft()) / view.getWidth();
                }

                ViewHelper.setScaleY(view, 1f - f * 0.1f);
            }
        }
    }

}
