package org.apmem.tools.layouts;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the apmem layouts library's FlowLayout: a ViewGroup on framework classes that
 * lays its children out left to right and wraps them onto a new line when the width is used up;
 * a child wider than the line is given the line's width.
 */
public class FlowLayout extends ViewGroup {

    private int mGravity = Gravity.TOP;

    /**
     * Unlike the library's FlowLayout, there is no (Context, AttributeSet) constructor, so this
     * stub can't be inflated from XML.
     */
    public FlowLayout(Context context) {
        super(context);
    }

    /** Vertical gravity of the children within their line (top, centre or bottom). */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Child layout params and margins are ignored here, unlike the library, which measures
            // and places children by them.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, mode == MeasureSpec.UNSPECIFIED
                            ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int start = 0;
        int top = getPaddingTop();
        while (start < getChildCount()) {
            // Find the children of this line and its height, then place them.
            int end = start, lineWidth = 0, lineHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                    break;
                }
                lineWidth += child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                // Horizontal gravity is ignored: every line starts at the left padding, unlike the
                // library.
                int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
                int offset = vertical == Gravity.CENTER_VERTICAL ? (lineHeight - h) / 2
                        : vertical == Gravity.BOTTOM ? lineHeight - h : 0;
                child.layout(left, top + offset, left + w, top + offset + h);
                left += w;
            }
            top += lineHeight;
            start = end;
        }
    }
}
