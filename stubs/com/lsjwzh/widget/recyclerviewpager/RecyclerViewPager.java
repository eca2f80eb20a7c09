package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.util.AttributeSet;

/**
 * Stand-in for the RecyclerViewPager library view: a {@link RecyclerViewEx} that shows one item
 * at a time, with the neighbours peeking in the display padding at both sides.
 */
public class RecyclerViewPager extends RecyclerViewEx {

    private int mDisplayPadding;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    public void setDisplayPadding(int displayPadding) {
        mDisplayPadding = displayPadding;
        setPadding(displayPadding, getPaddingTop(), displayPadding, getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(mDisplayPadding, top, mDisplayPadding, bottom);
    }
}
