/*
 * Pull-to-refresh and load-more listener for the system notice list. It pages through
 * notifications by the activity's shared offset and count.
 */
package com.mitevan.dailyplan.setting;

import com.mitevan.dailyplan.customui.XListView;

class SystemNoticeListViewListener implements XListView.IXListViewListener {

    final SystemNoticeActivity activity;

    SystemNoticeListViewListener(SystemNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.mOffset = 0;
        activity.mRequest.getNotifications(activity.mOffset, activity.mCount);
    }

    @Override
    public void onLoadMore() {
        // With a count of 20, successive loads request offsets 20, 40, 60, and so on. A refresh
        // resets the offset to 0.
        activity.mOffset = activity.mOffset + activity.mCount;
        activity.mRequest.getNotifications(activity.mOffset, activity.mCount);
    }

}
