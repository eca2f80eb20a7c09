/*
 * A ListView that takes the height of all its rows instead of scrolling internally, by measuring
 * against a near-unbounded AT_MOST height; touch interception is left to ListView.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 展开全部高度的ListView
 */
public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *  比较大的一个数进行测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by 2 to fit
        // the remaining bits. AT_MOST with this size lets the list grow to its full content
        // height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every action reaches the default branch, so interception behaves exactly as in ListView.
        int action = ev.getAction();
        switch (action) {
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
