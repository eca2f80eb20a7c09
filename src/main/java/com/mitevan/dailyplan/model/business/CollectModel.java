/*
 * Drives one collect (favourite) toggle for one task. The icon with id common_collect shows the
 * state stored in the local task table. When the user is logged in, each click sends the matching
 * server request. It then flips the stored flag, the icon, the optional button label and a toast
 * right away. The local change does not wait on any response, because the request callbacks are
 * empty. Call setCollect once after construction to draw the icon and attach the click listener.
 */
package com.mitevan.dailyplan.model.business;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.dailyplan.utils.AlertManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectModel implements RequestCallback {
    private Activity mActivity;
    private Request mRequest;
    private int mTask_id;
    /**
     * Optional button whose label follows the collect state; it may stay null, and each update
     * checks for that before setting text.
     */
    public Button mBtnCollect;

    private ImageView mIvCollect;

    public CollectModel(Activity activity, int task_id) {
        this.mActivity = activity;
        mRequest = new Request(this.mActivity);
        this.mTask_id = task_id;

        // findViewById returns null when the current layout has no common_collect view, so build
        // this after the activity's content view is set, or setCollect will fail on the null icon.
        mIvCollect = (ImageView) mActivity.findViewById(R.id.common_collect);
    }

    public void setCollect() {

        if (isCollect()) {
            mIvCollect.setImageResource(R.drawable.common_collect);
        } else {
            mIvCollect.setImageResource(R.drawable.common_uncollect);
        }
        mIvCollect.setVisibility(View.VISIBLE);
        mIvCollect.setOnClickListener(collectBtnOnClick);
    }

    /**
     * Reads the flag fresh from the database on every call, so a task with no stored row counts as
     * not collected.
     */
    private boolean isCollect() {
        Task task = TaskDAO.findByTaskId(mTask_id);
         return task != null && task.is_collect;
    }

    public static boolean isCollect(int task_id) {
        Task task = TaskDAO.findByTaskId(task_id);
        return task != null && task.is_collect;
    }
    /**
     * 点击不再收藏按钮的背景，变为 “收藏”
     */
    private void deleteCollectedTask() {
        TaskDAO.updateTaskCollect(mTask_id, false);
        mIvCollect.setImageResource(R.drawable.common_uncollect);
        if (mBtnCollect != null)
            mBtnCollect.setText(R.string.reward_small_collect);
        ToastManager.showToast(mActivity, "取消收藏");
    }

    /**
     * 点击收藏按钮，变为 “不再收藏”
     */
    private void collectTask() {
        TaskDAO.updateTaskCollect(mTask_id, true);
        mIvCollect.setImageResource(R.drawable.common_collect);
        if (mBtnCollect != null)
            mBtnCollect.setText(R.string.reward_small_collected);
        ToastManager.showToast(mActivity, "收藏成功");
    }

    public View.OnClickListener collectBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Guests only get the login prompt, and nothing is sent or stored. Otherwise the
            // branch reads the current stored state, so each click moves it to the opposite value.
            if (!LoginModel.isLogin()) {
                AlertManager.showCollectLoginAlert(mActivity);
            } else if (isCollect()) {
                mRequest.deleteCollectedTask(ParamBuilder.collectTask(
                        String.valueOf(mTask_id)));
                deleteCollectedTask();
            } else {
                mRequest.collectTask(ParamBuilder.collectTask(
                        String.valueOf(mTask_id)));
                collectTask();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    @Override
    public void requestCompleted(JSONArray response, String type) {

    }

    @Override
    public void requestCompleted(JSONObject response, String type) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String type) {

    }
}
