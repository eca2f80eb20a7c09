/*
 * Nothing is recycled in this stub: every item keeps its own holder and child view for as long as
 * it exists, and there is no fling or animated scroll, both of which RecyclerView has.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView as the RecyclerViewPager library renames it
 * (RecyclerViewEx), built on a framework ViewGroup: a horizontal row of the adapter's item views,
 * each as wide as the view less its padding, moved by dragging and settling on one item.
 */
public class RecyclerViewEx extends ViewGroup {

    private Adapter mAdapter;
    private LinearLayoutManagerEx mLayoutManager;
    private OnScrollListener mScrollListener;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private int mOffset;
    private int mPendingPosition = -1;
    private int mPendingOffset;
    private float mLastX;
    private float mDownX;
    private boolean mDragging;
    private final int mTouchSlop;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LinearLayoutManagerEx layoutManager) {
        mLayoutManager = layoutManager;
        layoutManager.mRecyclerView = this;
    }

    public LinearLayoutManagerEx getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Ignored here; RecyclerView uses it to skip a full relayout when only item contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        mHolders.clear();
        removeAllViews();
        bindAll();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @SuppressWarnings("unchecked")
    void bindAll() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == mHolders.size()) {
                // The view type is always 0 here, where RecyclerView passes what the adapter's
                // getItemViewType returns.
                ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
                mHolders.add(holder);
                addView(holder.itemView);
            }
            mAdapter.onBindViewHolder(mHolders.get(i), i);
        }
        requestLayout();
    }

    private int itemWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int maxOffset() {
        return Math.max(0, (getChildCount() - 1) * itemWidth());
    }

    void scrollToPositionWithOffset(int position, int offset) {
        if (getWidth() == 0) {
            mPendingPosition = position;
            mPendingOffset = offset;
            return;
        }
        scrollByOffset(getPaddingLeft() + position * itemWidth() - offset - mOffset);
    }

    private void scrollByOffset(int dx) {
        int target = Math.max(0, Math.min(maxOffset(), mOffset + dx));
        dx = target - mOffset;
        if (dx == 0) {
            return;
        }
        mOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = itemWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + i * width - mOffset;
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
        }
        mOffset = Math.min(mOffset, maxOffset());
        if (mPendingPosition >= 0 && getWidth() > 0) {
            int position = mPendingPosition;
            mPendingPosition = -1;
            scrollToPositionWithOffset(position, mPendingOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollByOffset((int) (mLastX - ev.getX()));
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int width = Math.max(1, itemWidth());
                int page = Math.round(mOffset / (float) width);
                if (ev.getX() < mDownX - mTouchSlop && page * width <= mOffset) {
                    page++;
                } else if (ev.getX() > mDownX + mTouchSlop && page * width >= mOffset) {
                    page--;
                }
                scrollByOffset(page * width - mOffset);
                if (mScrollListener != null) {
                    // Only state 0, idle, is reported, and only after release; RecyclerView also
                    // reports the dragging and settling states.
                    mScrollListener.onScrollStateChanged(this, 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerViewEx mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebinds every position at once; RecyclerView only marks its items invalid and rebinds
         * the visible ones on its next layout.
         */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
        }

        public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {
        }
    }
}
