/*
 * Pages a fixed list of guide views in a ViewPager and reports one extra, empty page after them.
 */
package com.mitevan.dailyplan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 欢迎页面适配器
 */
public class AppGuideAdapter extends PagerAdapter {
    private List<View> mViewList;

    public AppGuideAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // The extra position gets no view: instantiateItem returns null for it and destroyItem
        // skips it. With three views, positions 0 to 2 show views and position 3 shows nothing.
        return mViewList.size() + 1;        //多加一页
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = null;
        if(position < mViewList.size()) {
            container.addView(mViewList.get(position));
            object = mViewList.get(position);
        }

        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(position < mViewList.size()) {
            container.removeView(mViewList.get(position));
        }
    }
}
