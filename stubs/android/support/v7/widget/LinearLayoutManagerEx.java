/*
 * In this stub the calling list is always laid out horizontally and in order.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager as the RecyclerViewPager library renames
 * it (LinearLayoutManagerEx): positions the items of the {@link RecyclerViewEx} it is set on.
 * Only the horizontal, not reversed, layout of the callers is done.
 */
public class LinearLayoutManagerEx {

    public static final int HORIZONTAL = 0;

    RecyclerViewEx mRecyclerView;

    /**
     * Orientation and reverseLayout are ignored here, unlike LinearLayoutManager, which lays out
     * by them.
     */
    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
    }

    /** The item's left edge at offset from the start. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }
}
