/*
 * Turns a notice-list JSON reply into state on SystemNoticeActivity. The reply is parsed into
 * NoticeResp, and only a reply with code 1 and a non-empty list goes further. The first page
 * (mOffset 0) replaces mNotices, installs a fresh adapter and saves the first notice's id. Later
 * pages are appended to the list the adapter reads. Tapping a row marks that notice read and opens
 * its detail screen for a result.
 */
package com.mitevan.dailyplan.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mitevan.dailyplan.ActivitySkipConstants;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.lib_basic.gson.GsonManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class SystemNoticeModel {

    public static final int NOTICE_READ = ActivitySkipConstants.NOTICE_READ;

    public static void dealNotificationsResp(final SystemNoticeActivity activity,
                                             JSONObject response) {
        if (response == null) return;

        String json = NBSJSONObjectInstrumentation.toString(response);
        NoticeResp resp = GsonManager.getModel(json, NoticeResp.class);

        if (resp == null || resp.getResponse_code() != 1) return;

        final ArrayList<NoticeM> notices = resp.getList();

        // An empty page returns early and leaves the current list, adapter and click listener as
        // they were.
        if (notices == null || notices.size() == 0) return;

        final NoticeListAdapter adapter;

        if (activity.mOffset == 0) {
            activity.mNotices = notices;
            adapter = new NoticeListAdapter(activity);
            activity.listView.setAdapter(adapter);
            NoticeM notice = notices.get(0);
            if (notice != null) {
                SharedPreferences.Editor editor = Globals.sharedPreferences.edit();
                // The id of the first notice on the first page is saved under "notice_id" with a
                // synchronous commit.
                editor.putInt("notice_id", notice.getId());
                editor.commit();
            }
        } else {
            activity.mNotices.addAll(notices);
        }

        // Every non-empty page replaces the listener. It reads activity.mNotices at tap time, so
        // appended notices can be reached.
        activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (activity.mNotices == null || activity.mNotices.size() == 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // 列表位置比数据下标多 1
                if (position - 1 >= 0 && position -1< activity.mNotices.size()) {
                    // Position 3 selects mNotices index 2; position 0 fails the check and only
                    // closes the trace.
                    NoticeM notice = activity.mNotices.get(position - 1);
                    if (notice == null) {
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    // The tapped row's dot view is kept on the activity, then the read request is
                    // sent and the detail screen opens with request code NOTICE_READ.
                    activity.mCurRedPoint = (ImageView) view.findViewById(R.id.notice_item_redpoint);
                    activity.mRequest.readNotification(ParamBuilder.readNotification(String.valueOf(notice.getId())));
                    Intent intent = new Intent(activity, NoticeDetailActivity.class);
                    intent.putExtra("type", notice.getType());
                    intent.putExtra("content", notice.getContent());
                    activity.startActivityForResult(intent, NOTICE_READ);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
}
