/*
 * Builds the app's alert dialogs. An instance bound to an activity and a task id shows the
 * per-task reward, whose collect button is wired through a CollectModel for that task, and the
 * daily reward. Static helpers show the read-before-finishing reminders and the login prompts.
 * Each group shares one builder method and differs only in its message.
 */
package com.mitevan.dailyplan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.business.CollectModel;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;
import com.mitevan.dailyplan.model.login.activity.LoginActivity;

/**
 * 弹窗：任务完成的奖励、未读完的提示、游客登录提示
 */
public class AlertManager {

    private final Activity mActivity;
    private final int mTaskId;

    public AlertManager(Activity activity, int taskId) {
        mActivity = activity;
        mTaskId = taskId;
    }

    /**
     * 完成一个任务：可收藏、分享
     */
    public void showRewardSmall(String type, final UmengShareEntity shareEntity) {
        // Inflated with a null parent, because the dialog, not a layout, hosts this view.
        View view = mActivity.getLayoutInflater().inflate(R.layout.alert_reward_small, null);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle((type == null ? "" : type) + "任务完成")
                .setView(view)
                .setNegativeButton("继续", null)
                .show();

        // The model gets the button through its mBtnCollect field before the click listener is
        // attached. The label shows whether mTaskId is already collected.
        CollectModel collectModel = new CollectModel(mActivity, mTaskId);
        collectModel.mBtnCollect = (Button) view.findViewById(R.id.reward_small_collect);
        collectModel.mBtnCollect.setText(CollectModel.isCollect(mTaskId)
                ? R.string.reward_small_collected : R.string.reward_small_collect);
        collectModel.mBtnCollect.setOnClickListener(collectModel.collectBtnOnClick);

        view.findViewById(R.id.reward_small_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the reward dialog before the share screen opens, so the dialog is gone
                // on return.
                dialog.dismiss();
                CommonModel.openShare(shareEntity);
            }
        });
    }

    /**
     * 今天的基础任务全部完成
     */
    public void showRewardDaily() {
        new AlertDialog.Builder(mActivity)
                .setTitle("太棒了")
                .setMessage("今天的基础任务全部完成！")
                .setPositiveButton("好的", null)
                .show();
    }

    public static void showHotpointAlert(Activity activity) {
        showReadAlert(activity, "认真读完热点和评论，才能完成任务哦");
    }

    public static void showNewsAlert(Activity activity) {
        showReadAlert(activity, "认真读完新闻，才能完成任务哦");
    }

    /**
     * Only the message and a single button that just closes the dialog.
     */
    private static void showReadAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("好的", null)
                .show();
    }

    /**
     * 游客完成第一个任务：提示注册登录
     */
    public static void showFirstTaskFinishAlert(Activity activity) {
        showLoginAlert(activity, "完成了第一个任务！登录后可保存学习记录");
    }

    public static void showCollectLoginAlert(Activity activity) {
        showLoginAlert(activity, "登录后才能收藏任务");
    }

    /**
     * Cancel closes the dialog. Confirm opens LoginActivity with "from" set to "collect" for every
     * caller, the first-task prompt included.
     */
    private static void showLoginAlert(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("from", "collect");
                        // The current activity is not finished here and stays in the back stack.
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
