/*
 * Drives a task's favourite toggle. setCollect shows the collect row and paints it from the
 * locally stored Task, and the click listener sends a collect or uncollect request based on that
 * stored flag. Replies come back through the RequestCallback methods, which tell the two requests
 * apart by the url string. Reply codes 1, 2001 and 2003 update the local flag, the row's icon and
 * text, an optional external button, and show a toast. The loading indicator shown before each
 * request is dismissed at the end of every callback, including errors and array replies.
 */
package com.mitevan.dailyplan.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.b.TaskDatabase;
import com.mitevan.dailyplan.c.RequestParams;
import com.mitevan.dailyplan.c.RequestCallback;
import com.mitevan.dailyplan.c.TaskCollectRequest;
import com.mitevan.dailyplan.model.db.Task;
import com.mitevan.dailyplan.model.login.model.netdata.CommonResponseModel;
import com.mitevan.dailyplan.utils.DialogUtils;
import com.mitevan.dailyplan.utils.CommonUtils;
import com.mitevan.dailyplan.utils.LoadingIndicator;
import com.mitevan.dailyplan.utils.ToastUtils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RequestCallback so that the TaskCollectRequest built in the constructor reports its
 * results back to this instance.
 */
public class CollectModel implements RequestCallback {

    // -- 收藏
    public Button mBtnCollect; // 点击收藏按钮
    private RelativeLayout mRlCollect; // 收藏按钮
    private TextView mTvCollect; // 收藏内容

    Activity mActivity;
    TaskCollectRequest mRequest;
    private Gson mGson;
    /**
     * Key for every TaskDatabase lookup and update here; it is also sent to the server as a
     * string.
     */
    int mTask_id;

    public CollectModel(Activity activity, int task_id){
        mActivity = activity;
        // Passing this as the callback routes results to requestCompleted or requestEndedWithError
        // below.
        mRequest = new TaskCollectRequest(mActivity, this);
        mGson = new Gson();
        mTask_id = task_id;

        // -- init collect
        mRlCollect = (RelativeLayout) mActivity.findViewById(R.id.common_collect);
        // findViewById searches the activity's current content view, so this object must be built
        // after the layout holding common_collect is set; otherwise both fields are null and
        // setCollect fails.
        mTvCollect = (TextView) mActivity.findViewById(R.id.common_collect_tv);
    }

    /**
     * Call once after construction: it makes the row visible, syncs it with the stored flag, then
     * wires the click listener.
     */
    public void setCollect(){
        mRlCollect.setVisibility(View.VISIBLE);
        checkIsCollect();
        mRlCollect.setOnClickListener(collectBtnOnClick);
    }

    // 已收藏时显示已收藏状态
    private void checkIsCollect() {
        // With no stored Task the state counts as not collected; only the collected state changes
        // the views, so the uncollected look comes from the layout's defaults.
        boolean isCollected = false;
        Task task = TaskDatabase.getTask(mTask_id);
        if (task != null)
            isCollected = task.is_collect;

        if (isCollected) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.knowledge_store);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvCollect.setCompoundDrawables(drawable, null, null, null);
            mTvCollect.setText(mActivity.getString(R.string.collect_already));
        }
    }

    // 点击收藏按钮
    public View.OnClickListener collectBtnOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Guests get the login dialog and no request is sent.
            if (CommonUtils.isGuest()) {
                DialogUtils.showLoginDialog(mActivity);
            } else {
                Task task = TaskDatabase.getTask(mTask_id);
                // A task missing from the local database makes the click do nothing.
                if (task != null) {
                    // The stored flag, not the visible label, chooses the request: a collected
                    // task is uncollected, anything else is collected.
                    if (task.is_collect) {
                        // Shown before the request; whichever callback fires dismisses it.
                        LoadingIndicator.show(mActivity);
                        mRequest.deleteCollectedTask(RequestParams.getTaskParams(String.valueOf(mTask_id)));
                    } else {
                        LoadingIndicator.show(mActivity);
                        mRequest.collectTask(RequestParams.getTaskParams(String.valueOf(mTask_id)));
                    }
                }
            }
        }
    };

    // 取消收藏后的UI变化
    private void deleteCollectedTask() {
        // The local flag is written first, so a later click or checkIsCollect sees the new state.
        TaskDatabase.updateCollect(mTask_id, false);

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.knowledge_unstore);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvCollect.setCompoundDrawables(drawable, null, null, null);
        mTvCollect.setText(mActivity.getString(R.string.collect));

        // mBtnCollect is public and set only by callers that have such a button; when it is unset,
        // only the row changes.
        if (mBtnCollect != null)
            mBtnCollect.setText(R.string.reward_small_collect);

        ToastUtils.showToast(mActivity, "取消收藏");
    }

    // 收藏后的UI变化
    private void collectTask() {
        TaskDatabase.updateCollect(mTask_id, true);

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.knowledge_store);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvCollect.setCompoundDrawables(drawable, null, null, null);
        mTvCollect.setText(mActivity.getString(R.string.collect_already));

        if (mBtnCollect != null)
            mBtnCollect.setText(R.string.reward_small_collected);

        ToastUtils.showToast(mActivity, "收藏成功");
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String url) {
        if (jsonObject != null) {
            // The url names which request answered; any other value skips both branches and only
            // dismisses the indicator.
            if (url.equals("delete_collected_task")) {
                CommonResponseModel commonResponseModel = mGson.fromJson(
                        NBSJSONObjectInstrumentation.toString(jsonObject), CommonResponseModel.class);
                // Reply code 1 and code 2003 both lead to the uncollected state; any other code
                // leaves the flag and views as they were.
                if (commonResponseModel != null && commonResponseModel.getResponse_code() == 1)
                    deleteCollectedTask();
                else if (commonResponseModel != null && commonResponseModel.getResponse_code() ==
                        2003)
                    deleteCollectedTask();
            }
            if (url.equals("collect_task")) {
                CommonResponseModel commonResponseModel = mGson.fromJson(
                        NBSJSONObjectInstrumentation.toString(jsonObject), CommonResponseModel.class);
                // Same pattern for collecting: code 1 or 2001 applies the collected state, any
                // other code changes nothing.
                if (commonResponseModel != null && commonResponseModel.getResponse_code() == 1)
                    collectTask();
                else if (commonResponseModel != null && commonResponseModel.getResponse_code() ==
                        2001)
                    collectTask();
            }
        }
        // Also runs when jsonObject is null.
        LoadingIndicator.dismiss();
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String url) {
        // Array replies carry no collect result here; they only clear the indicator.
        LoadingIndicator.dismiss();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        // On a network error the stored flag and the views stay unchanged.
        LoadingIndicator.dismiss();
    }
}
