/*
 * Lists the system notices in an XListView. onCreate shows the progress dialog and asks for the
 * first page using mOffset and mCount. Every answer then comes back to requestCompleted or
 * requestEndedWithError, keyed by the uri "notifications". SystemNoticeModel unpacks the reply
 * into mNotices. This class only refreshes the adapter that sits under the list's header wrapper,
 * then closes the dialog and stops both pull indicators. mCurRedPoint holds the red dot of the
 * notice opened last; it is hidden when that detail screen returns with the NOTICE_READ request
 * code.
 */
package com.mitevan.dailyplan.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.customui.XListView;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.network.RequestCallback;
import com.mitevan.lib_basic.ProgressDialogManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 「系统消息」: the notices in pages of mCount (pull to refresh, load more); SystemNoticeModel
 * fills the list and opens a tapped notice, whose red point goes when its detail screen returns.
 */
public class SystemNoticeActivity extends AppCompatActivity implements RequestCallback {

    ArrayList<NoticeM> mNotices = new ArrayList<>();
    XListView listView;
    /**
     * The start index passed to getNotifications; onCreate always asks from 0.
     */
    int mOffset = 0;
    /**
     * Page size: each request asks for 20 notices.
     */
    int mCount = 20;
    Request mRequest;
    /**
     * The red dot of the notice being viewed. It stays null until it is set, which
     * onActivityResult checks before hiding it.
     */
    ImageView mCurRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        CommonModel.setActionBar(this);

        listView = (XListView) findViewById(R.id.notice_listview);
        // Turns on the load-more footer, so that the listener can ask for the next page.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new SystemNoticeListViewListener(this));

        mRequest = new Request(this, this);
        ProgressDialogManager.showProgressDialog(this);
        mRequest.getNotifications(mOffset, mCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so returning with the back button also
        // hides the dot.
        if (requestCode == SystemNoticeModel.NOTICE_READ && mCurRedPoint != null) {
            mCurRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestCompleted(JSONObject response, String uri) {
        if ("notifications".equals(uri)) {
            SystemNoticeModel.dealNotificationsResp(this, response);
            // A later page is appended to mNotices under the same adapter, which must hear of it.
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Any other adapter type is left alone; a null adapter fails both instanceof tests and
            // is skipped.
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            onLoadFinish();
        }
    }

    /**
     * This screen does not use array replies.
     */
    @Override
    public void requestCompleted(JSONArray response, String uri) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String uri) {
        // On failure only the loading UI is reset; mNotices keeps what it already had.
        if ("notifications".equals(uri)) {
            onLoadFinish();
        }
    }

    /** Only the list's answers close the dialog: read_notification's comes while the notice's own shows. */
    private void onLoadFinish() {
        ProgressDialogManager.closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the pull header with the current time, in the form yyyy-MM-dd HH:mm:ss.
        listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }
}
