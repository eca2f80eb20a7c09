/*
 * Sizes a ListView that sits inside a ScrollView so it shows every row instead of scrolling on its
 * own. Each adapter row is inflated and measured, and the heights are summed into the view's
 * layout params.
 */
package com.mitevan.dailyplan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * 让嵌在 ScrollView 里的 ListView 显示全部条目：高度设为各条目高度、分隔线与 extraHeight 之和.
     *
     * @param extraHeight 条目测量时还没有加载出来的高度（如图片）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extraHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;

        // Rows are measured against the screen width with AT_MOST and an UNSPECIFIED height, so
        // each reports its natural wrapped height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px, a 2 px divider and extraHeight 20 give 300 + 2 × 2 +
        // 20 = 324.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1) + extraHeight;
        listView.setLayoutParams(params);
    }
}
