/*
 * Shows wrong-question records as rows of a date and a count. Each row is inflated once, its two
 * text views are cached in a ViewHolder kept in the tag, and it is rebound on every getView call.
 */
package com.mitevan.dailyplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.record.model.netdata.WrongQuestionsModel;

import java.util.List;

public class WrongTaskListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WrongQuestionsModel> mWrongTasks;

    public WrongTaskListAdapter(Context context, List<WrongQuestionsModel> model) {
        mContext = context;
        mWrongTasks = model;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mWrongTasks == null ? 0 : mWrongTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_wrongtasks_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.item_wrongtasks_date);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.item_wrongtasks_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The date is shown with slashes in place of hyphens, and a null date is caught and shown
        // as empty. The count is converted with String.valueOf because setText given an int treats
        // it as a resource id.
        WrongQuestionsModel model = mWrongTasks.get(position);
        if (model != null) {
            String dateString = model.getDate();
            int tasksCount = model.getCount();
            try {
                viewHolder.tvDate.setText(dateString.replaceAll("-","/"));
            } catch (Exception e) {
                viewHolder.tvDate.setText("");
            }
            viewHolder.tvCount.setText(String.valueOf(tasksCount));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvDate;
        TextView tvCount;
    }
}
