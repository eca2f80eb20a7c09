/*
 * Feeds a list of task records into list rows, each showing an icon picked from the task's type
 * string, the title, and the date with hyphens turned into slashes. The adapter reads the caller's
 * list directly on each call, not a copy of it. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag.
 */
package com.mitevan.dailyplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.record.model.netdata.MineTaskItemModel;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MineTaskItemModel> mTasks;

    public TaskListAdapter(Context context, List<MineTaskItemModel> model) {
        mContext = context;
        mTasks = model;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mTasks == null ? 0 : mTasks.size();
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
        // Only a freshly inflated row looks up its child views. A recycled row gets them back from
        // the tag set below, which avoids repeated findViewById calls while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_tasklist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.item_tasklist_logo);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_tasklist_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.item_tasklist_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MineTaskItemModel model = mTasks.get(position);
        if (model != null) {
            String typeString = model.getType();
            String titleString = model.getTitle();

            // Each known type string selects its own icon. A null or unmatched type falls through
            // to the generic icon, so every bound row sets an icon and a recycled row never keeps
            // the previous one.
            if (typeString != null && typeString.equals("开启计划")) { // 开启计划
                viewHolder.ivLogo.setImageResource(R.drawable.mine_planintro);
            } else if (typeString != null && typeString.equals("知识点学习")) { // 知识点学习
                viewHolder.ivLogo.setImageResource(R.drawable.mine_knowledge);
            } else if (typeString != null && typeString.equals("知识点复习")) { // 知识点复习
                viewHolder.ivLogo.setImageResource(R.drawable.mine_knowledge_review);
            } else if (typeString != null && typeString.equals("时政热点")) { // 时政热点
                viewHolder.ivLogo.setImageResource(R.drawable.mine_hotpoint);
            } else if (typeString != null && typeString.equals("小测验")) { // 小测验
                viewHolder.ivLogo.setImageResource(R.drawable.mine_dailytest);
            } else if (typeString != null && typeString.equals("周测验")) { // 周测验
                viewHolder.ivLogo.setImageResource(R.drawable.mine_weektest);
            } else if (typeString != null && typeString.equals("新闻")) {  // 新闻
                viewHolder.ivLogo.setImageResource(R.drawable.mine_news);
            } else {
                viewHolder.ivLogo.setImageResource(R.drawable.mine_other);
            }

            viewHolder.tvTitle.setText(titleString);

            String timeString = model.getDate();
            // Every '-' becomes '/'. A null date throws inside the try and the text is cleared
            // instead, which also removes any time left over from a recycled row.
            try {
                viewHolder.tvTime.setText(timeString.replaceAll("-","/"));
            } catch (Exception e) {
                viewHolder.tvTime.setText("");
            }

        }

        return convertView;
    }

    /**
     * Caches the row's three child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvTime;
    }
}
