/*
 * Feeds the notice list of SystemNoticeActivity. It reads the activity's mNotices directly instead
 * of keeping a copy, so rows show whatever that list holds when the list view asks. Each row shows
 * a title and a red dot for an unread notice.
 */
package com.mitevan.dailyplan.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.dailyplan.R;

public class NoticeListAdapter extends BaseAdapter {

    private SystemNoticeActivity mActivity;

    public NoticeListAdapter(SystemNoticeActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {

        return mActivity.mNotices.size();
    }

    @Override
    public Object getItem(int position) {

        // Both getItem and getItemId return the position itself, not the notice object.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Rows are recycled. A new view is inflated only when none is offered, and its ViewHolder
        // is stored as the tag so that reuse skips the findViewById lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(mActivity).inflate(R.layout.notice_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.tvNotice = (TextView) convertView.findViewById(R.id.notice_item_tv);
            viewHolder.ivRedPoint = (ImageView) convertView.findViewById(R.id.notice_item_redpoint);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position < mActivity.mNotices.size()) {
            NoticeM notice = mActivity.mNotices.get(position);
            if (notice != null) {
                String title = notice.getTitle();
                String status = notice.getStatus();

                viewHolder.tvNotice.setText(title);
                // Only the exact status "done" hides the dot; null or any other status shows it.
                if ("done".equals(status)) {
                    viewHolder.ivRedPoint.setVisibility(View.GONE);
                } else {
                    viewHolder.ivRedPoint.setVisibility(View.VISIBLE);
                }
            }

        }

        return convertView;
    }

    private class ViewHolder {
        ImageView ivRedPoint;
        TextView tvNotice;
    }
}
