/*
 * ListView whose header grows with the finger when the list is at its top, and whose footer hint
 * loads more. onTouchEvent tracks raw Y positions. Moves at the top grow the header by deltaY /
 * 1.8, and releasing it past mHeaderHeight sets mRefreshing and calls onRefresh. A release more
 * than 50 pixels above a down point that began at the bottom calls startLoadMore, and so does a
 * tap on the footer. mRefreshing and mPullLoading block repeats until stopRefresh and stopLoadMore
 * clear them.
 */
package com.mitevan.dailyplan.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.dailyplan.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表：头部随下拉展开，松开超过阈值时刷新；
 * 底部“查看更多”点击或在列表底部上拉时加载更多。刷新与加载由 stopRefresh/stopLoadMore 结束。
 */
public class XListView extends ListView {

    /** 刷新与加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Resistance: the header grows one pixel for every 1.8 pixels of finger travel.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Minimum upward finger travel in pixels, measured from the down point, for a drag to load
     * more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListener;
    private final View mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Both the release threshold and the resting header height during a refresh.
     */
    private final int mHeaderHeight;
    private final TextView mFooterHint;
    private boolean mPullLoading;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    /**
     * -1 means no gesture is being tracked; it is reset whenever a gesture ends.
     */
    private float mLastY = -1;
    private float mDownY;
    /**
     * Set once a move has changed the header, so the release can decide whether to refresh and can
     * cancel the row tap.
     */
    private boolean mPulled;
    /**
     * Taken at the down event, so only a drag that began with the list at its bottom loads more.
     */
    private boolean mDownAtBottom;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // The header starts collapsed, and addHeaderView with isSelectable false keeps it from
        // being clicked as a row.
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Load-more stays off, and its footer hint hidden, until a caller enables it.
        setPullLoadEnable(false);
        // in a ScrollView: the page leaves a drag that starts on the list to the list
        setNestedScrollingEnabled(true);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        // Any enable or disable also clears a load that is in progress.
        mPullLoading = false;
    }

    public void stopRefresh() {
        // Does nothing when no refresh is running; otherwise it collapses the header and restores
        // the normal hint.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, and a height of 0 makes the content invisible.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
        mHeaderContent.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void startLoadMore() {
        // Ignored when load-more is disabled, already loading, or a refresh is running, so a
        // footer tap and a pull together start at most one load.
        if (!mEnablePullLoad || mPullLoading || mRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.xlistview_header_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /** 第一行之上只有（空的）头部：列表在顶端 */
    private boolean atTop() {
        // At the top when the first visible position is no later than the first data row and the
        // first child's top is not above the list. With no children laid out, the list is never at
        // the top.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && getChildCount() > 0
                && getChildAt(0).getTop() >= 0;
    }

    /** 最后一行已显示，外层页面（如 ScrollView）也已到底 */
    private boolean atBottom() {
        // While any ancestor can still scroll down, the page is not at its bottom, whatever the
        // list itself shows.
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).canScrollVertically(1)) {
                return false;
            }
        }
        // getCount includes the header and footer, so the footer row has to be visible.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownY = mLastY;
                mDownAtBottom = atBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts tracking here, so its first delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mRefreshing && atTop()
                        && (mHeaderContent.getLayoutParams().height > 0 || deltaY > 0)) {
                    // For example, a closed header with a 36-pixel downward move becomes 20 pixels
                    // tall, and the hint switches to ready once the height passes mHeaderHeight.
                    setHeaderHeight(mHeaderContent.getLayoutParams().height + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderContent.getLayoutParams().height > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    mPulled = true;
                    // Consumes the move so the list does not scroll as well.
                    return true;
                }
                break;
            // Up, cancel and every other action count as the end of a gesture.
            default:
                // Measures upward distance from the down point. For example, a down at 800 and a
                // release at 700 give 100, which is over 50, so a load starts if the down began at
                // the bottom.
                if (mLastY != -1 && mDownAtBottom && mDownY - ev.getRawY() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                mLastY = -1;
                // Released past the threshold, the header snaps to mHeaderHeight and a refresh
                // starts. Otherwise it collapses, unless a refresh is already running.
                if (mPulled && !mRefreshing && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderHeight);
                    mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    setHeaderHeight(0);
                }
                if (mPulled) {
                    // a pull is no tap on a row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                mPulled = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 放在 ScrollView 里（高度不限）时展开全部行 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unbounded height becomes a very large AT_MOST limit, so ListView measures every
            // row. Shifting right by 2 keeps the value inside MeasureSpec's size bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
