/*
 * A ScrollView that calls a registered listener whenever a scroll change leaves its last child's
 * bottom edge exactly at the bottom of the visible area. The listener is optional and can be
 * replaced or cleared through its setter.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑动到底部时通知监听的ScrollView
 */
public class InteractiveScrollView extends ScrollView {

    OnBottomReachedListener mListener;

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    /**
     * ScrollView滑动监听
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Requires at least one child; with none, view is null and getBottom throws. The distance
        // is the child's bottom minus (view height + scroll offset), so a bottom of 2000, a height
        // of 800 and a scrollY of 1200 give 0 and the listener fires. Only an exact 0 counts, and
        // every further scroll change while at the bottom fires again.
        View view = getChildAt(getChildCount() - 1);
        int distanceToBottom = view.getBottom();
        distanceToBottom -= (getHeight() + getScrollY());
        if (distanceToBottom == 0) {
            if (mListener != null) {
                mListener.onBottomReached();
            }
        }
        super.onScrollChanged(x, y, oldX, oldY);
    }

    /**
     * ScrollView滑动到底部
     */
    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.mListener = listener;
    }

}
