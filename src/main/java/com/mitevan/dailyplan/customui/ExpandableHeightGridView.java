/*
 * A GridView that reports the full height of all its rows instead of a scrolled window, using a
 * very large AT_MOST height spec when measuring.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度可知的GridView
 */

public class ExpandableHeightGridView extends GridView {

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size that fits the spec's size bits, and AT_MOST lets the grid take
        // only the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
