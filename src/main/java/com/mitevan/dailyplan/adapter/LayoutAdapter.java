/*
 * Binds the today screen's task cards in a RecyclerViewEx, reading each card from the given
 * TodayActivity and writing state back into it. Each entry of mCurTaskList is a map holding the
 * shown item under "model" and a status code under "status"; mAllTaskList holds, per position, the
 * items a card can switch between. Binding sets icons, background and progress by status and type,
 * and the switch button flips a card with Rotate3dAnimation while swapping its model halfway
 * through. Clicking a card stores its position in mCurPosition, then opens the screen for its type
 * or shows a toast.
 */
package com.mitevan.dailyplan.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerViewEx;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.GradeActivity;
import com.mitevan.dailyplan.activity.TaskIntroActivity;
import com.mitevan.dailyplan.activity.TodayActivity;
import com.mitevan.dailyplan.customui.Rotate3dAnimation;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.business.TodayModel;
import com.mitevan.dailyplan.model.entity.TodayCoverProgress;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 布局适配器
 */
public class LayoutAdapter extends RecyclerViewEx.Adapter<LayoutAdapter.SimpleViewHolder> {

    /**
     * The owning activity. The adapter reads and mutates its public task lists, current position,
     * switch counter and request object directly.
     */
    private final TodayActivity mActivity;

    public LayoutAdapter(TodayActivity activity) {
        mActivity = activity;
        // Both lists are created only when absent, so getItemCount and the switch logic never see
        // null. An existing list is kept, so the adapter and activity share the same list objects.
        if(mActivity.mCurTaskList == null) {
            mActivity.mCurTaskList = new ArrayList<>();
        }

        if(mActivity.mAllTaskList == null) {
            mActivity.mAllTaskList = new ArrayList<>();
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // API level 10 and below get a separate layout; SimpleViewHolder leaves progressBar null
        // there.
        if (Build.VERSION.SDK_INT <= 10) {
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.today_item_api10, parent, false);
        } else {
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.today_item, parent, false);
        }

        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        View itemView = holder.itemView;
        ImageView ivStatus = holder.ivStatus;
        ImageView ivCollect = holder.ivCollect;
        final ImageView ivLogo = holder.ivLogo;
        final ImageView ivChange = holder.ivChange;
        final RelativeLayout rlItem = holder.rlItem;
        RelativeLayout rlProgress = holder.rlProgress;
        RoundCornerProgressBar progressBar = holder.progressBar;
        TextView tvTotalCount = holder.tvTotalCount;
        TextView tvCurCount = holder.tvCurCount;
        final TextView tvTitle = holder.tvTitle;

        // Cards next to mCurPosition are shrunk vertically to 0.9 and the current card is drawn at
        // full scale. For example, with mCurPosition 3, positions 2 and 4 get 0.9 and position 3
        // gets 1.
        if(position == (mActivity.mCurPosition - 1) || position == (mActivity.mCurPosition + 1)) {
            ViewHelper.setScaleY(itemView, 0.9f);
        } else if(position == mActivity.mCurPosition) {
            ViewHelper.setScaleY(itemView, 1);
        }

        // 小屏调整
        if(CommonModel.getScreenWidth(mActivity) <= 480) {
            // Screens 480 pixels wide or narrower get a 200-pixel logo height and a 20 sp title.
            ViewGroup.LayoutParams layoutParams = ivLogo.getLayoutParams();
            layoutParams.height = 200;
            ivLogo.setLayoutParams(layoutParams);
            tvTitle.setTextSize(20);
        }

        // The entry at this position exists because getItemCount returns the list size. A null
        // model skips all binding, including the click listener.
        LatestPlanTaskItemModel item = (LatestPlanTaskItemModel) mActivity.mCurTaskList.get(position).get("model");
        if(item != null) {

            // Once a model exists, status must be present as an Integer, because unboxing a
            // missing value throws a NullPointerException.
            final int status = (Integer) mActivity.mCurTaskList.get(position).get("status");
            final String type = item.getType();
            // The type that setBackground maps to today_self gets a bare card: every overlay and
            // the progress area are hidden, and the whole item takes that drawable.
            if("\u81ea\u53d6\u4efb\u52a1".equals(type)) {
                ivStatus.setVisibility(View.GONE);
                ivLogo.setVisibility(View.GONE);
                ivCollect.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvCurCount.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);
                ivChange.setVisibility(View.GONE);
                rlItem.setBackgroundResource(R.drawable.today_self);
            } else {
                // Any other type shows the logo and title again, since a recycled holder may have
                // had them hidden by the branch above.
                ivLogo.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                rlItem.setBackgroundResource(R.drawable.today_bg);
                switch (status) {
                    case 0: // 已完成
                        ivStatus.setVisibility(View.VISIBLE);
                        ivStatus.setBackgroundResource(R.drawable.today_finish);
                        // For a finished task, the collect marker comes from the local Task
                        // record. INVISIBLE rather than GONE keeps the marker's space in the
                        // layout.
                        Task task = TaskDAO.findByTaskId(item.getTask_id());
                        if(task != null && task.is_collect) {
                            ivCollect.setVisibility(View.VISIBLE);
                        } else {
                            ivCollect.setVisibility(View.INVISIBLE);
                        }
                        ivChange.setVisibility(View.GONE);
                        break;
                    case 2: // 可更换
                        ivStatus.setVisibility(View.GONE);
                        ivCollect.setVisibility(View.INVISIBLE);
                        ivChange.setVisibility(View.VISIBLE);
                        // A new listener is set on every bind in this case. The other cases hide
                        // the button, so a listener left on a recycled holder cannot be tapped.
                        ivChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                // x and y are half the card's width and height and are passed with
                                // the 0 and 360 bounds to Rotate3dAnimation. The animation runs
                                // for 1500 ms with an accelerating interpolator and keeps its last
                                // frame through setFillAfter.
                                float x = rlItem.getWidth() / 2.0f;
                                float y = rlItem.getHeight() / 2.0f;

                                Rotate3dAnimation animation = new Rotate3dAnimation(mActivity, 0, 360, x, y, 1f, true);
                                animation.setDuration(1500);
                                animation.setFillAfter(true);
                                animation.setInterpolator(new AccelerateInterpolator());

                                rlItem.startAnimation(animation);

                                animation.setInterpolatedTimeListener(new Rotate3dAnimation.InterpolatedTimeListener() {
                                    // This flag lets the swap below run once per animation, on the
                                    // first frame past the halfway point.
                                    private boolean mEnableRefresh = true;

                                    @Override
                                    public void interpolatedTime(float interpolatedTime) {
                                        if(mEnableRefresh && interpolatedTime > 0.5f) {
                                            // topItem is the row's item it does not show now, so
                                            // every entry of mAllTaskList used here needs at least
                                            // two items.
                                            int topItem = mActivity.mAllTaskList.get(position).getItems()
                                                    .indexOf(mActivity.mCurTaskList.get(position).get("model")) == 0 ? 1 : 0;

                                            // Example: if the card shows items[0], topItem is 1
                                            // and items[1] replaces it; a second switch finds
                                            // items[1] at index 1 and picks 0 again. A model
                                            // missing from the list (index -1) also picks 0.
                                            LatestPlanTaskItemModel item = (LatestPlanTaskItemModel) mActivity.mAllTaskList.get(position).getItems().get(topItem);
                                            HashMap<String, Object> map = mActivity.mCurTaskList.get(position);
                                            map.put("model", item);
                                            // The same map object is written back at its index, so
                                            // the change is already visible through mCurTaskList.
                                            // setBackground and setText then show the new item
                                            // without a rebind.
                                            mActivity.mCurTaskList.set(position, map);
                                            if(item != null) {
                                                String type = item.getType();
                                                setBackground(type, ivLogo);

                                                String title = item.getTitle();
                                                tvTitle.setText(title);
                                            }

                                            // mSwitchCount counts swaps since the last reported
                                            // switch event; it is reset when an unfinished task is
                                            // opened.
                                            mActivity.mSwitchCount++;
                                            mEnableRefresh = false;
                                        }

                                        // View.setAlpha needs API 11, hence the version check.
                                        // Alpha fades from 1 to 0 over the first half and back to
                                        // 1 over the second: at 0.25 it is 1 - 0.5 = 0.5, at 0.75
                                        // it is (0.75 - 0.5) * 2 = 0.5, and at 1.0 it is 1.
                                        if (Build.VERSION.SDK_INT > 10) {
                                            if(interpolatedTime > 0.5f) {
                                                rlItem.setAlpha((interpolatedTime - 0.5f) * 2);
                                            } else {
                                                rlItem.setAlpha(1.0f - interpolatedTime * 2);
                                            }
                                        }
                                    }
                                });
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        break;
                    case 3: // 未解锁
                        ivStatus.setVisibility(View.VISIBLE);
                        ivStatus.setBackgroundResource(R.drawable.today_lock);
                        ivCollect.setVisibility(View.INVISIBLE);
                        ivChange.setVisibility(View.GONE);
                        break;
                    // Any status other than 0, 2 and 3 shows no status icon and no switch button.
                    default:
                        ivStatus.setVisibility(View.GONE);
                        ivCollect.setVisibility(View.INVISIBLE);
                        ivChange.setVisibility(View.GONE);
                        break;
                }

                // Sets the logo for every status of a non-self-pick card, after the status switch
                // has run.
                setBackground(type, ivLogo);

                // The views and position are bundled into a TodayCoverProgress for
                // TodayModel.countProgress. On API 10 and below, the progressBar in this bundle is
                // null.
                TodayCoverProgress componentProgress = new TodayCoverProgress();
                componentProgress.activity = mActivity;
                componentProgress.position = position;
                componentProgress.progressBar = progressBar;
                componentProgress.rlProgress = rlProgress;
                componentProgress.tvCurCount = tvCurCount;
                componentProgress.tvTotalCount = tvTotalCount;
                componentProgress.type = type;

                TodayModel.countProgress(componentProgress);

                String title = item.getTitle();
                tvTitle.setText(title);
            }


            // Attached to every row with a model, including the self-pick type. status is captured
            // at bind time; type is read from the row's model at the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The position is recorded before the checks below, so even a click on a card
                    // without a type, or on a locked card, makes it the current card.
                    mActivity.mCurPosition = position;

                    LatestPlanTaskItemModel item = (LatestPlanTaskItemModel) mActivity.mCurTaskList.get(position).get("model");
                    String type = item == null ? null : item.getType();
                    if(item == null || type == null || "".equals(type)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // Status 3 only shows a toast, whose text depends on whether the card is the
                    // self-pick type.
                    if(status == 3) {
                        if(type.equals("\u81ea\u53d6\u4efb\u52a1")) {
                            ToastManager.showToast(mActivity, "\u8bf7\u5148\u5b8c\u6210\u5df2\u53d6\u4efb\u52a1");
                        } else {
                            ToastManager.showToast(mActivity, "\u524d\u9762\u7684\u8fd8\u6ca1\u505a\u5b8c\uff0c\u540e\u9762\u7684\u4e0d\u80fd\u505a");
                        }
                    } else {
                        // The self-pick type shows a progress dialog and asks the activity's
                        // request object for an extra task.
                        if("\u81ea\u53d6\u4efb\u52a1".equals(type)) {
                            ProgressDialogManager.showProgressDialog(mActivity);
                            mActivity.mRequest.getExtraTask();
                        } else if("\u8bc4\u4ef7".equals(type)) {
                            Intent intent = new Intent(mActivity, GradeActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            // Other types open TaskIntroActivity with the item serialised to a
                            // string through GsonManager. The result comes back to the activity
                            // under request code 11.
                            Intent intent = new Intent(mActivity, TaskIntroActivity.class);
                            intent.putExtra("content", GsonManager.modelToString(item));
                            mActivity.startActivityForResult(intent, 11);

                            // When the opened task exists locally and is unfinished, the swaps
                            // counted since the last report are sent as the Count attribute of a
                            // Switch analytics event and recorded as the last quiz event. The
                            // counter then restarts at 0; for example, three swaps send Count 3.
                            Task task = TaskDAO.findByTaskId(item.getTask_id());
                            if(task != null && !task.is_finish) {
                                Map<String, String> map = new HashMap<>();
                                map.put("Count", String.valueOf(mActivity.mSwitchCount));
                                MobclickAgent.onEvent(mActivity, "Switch", map);
                                Globals.umeng_quiz_lastevent = "Switch";
                                mActivity.mSwitchCount = 0;
                            }
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The card count follows mCurTaskList only. mAllTaskList is read by position during swaps,
        // so it must hold at least as many entries.
        return mActivity.mCurTaskList.size();
    }

    /**
     * Maps each known type string to its logo drawable by exact comparison; null or any unmatched
     * type falls back to today_other.
     */
    private void setBackground(String type, ImageView ivLogo) {
        if("\u77e5\u8bc6\u70b9\u5b66\u4e60".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_knowledgepoint);
        } else if("\u65f6\u653f\u70ed\u70b9".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_hotpoint);
        } else if("\u5c0f\u6d4b\u9a8c".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_dailytest);
        } else if("\u81ea\u53d6\u4efb\u52a1".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_self);
        } else if("\u5f00\u542f\u8ba1\u5212".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_planintro);
        } else if("\u77e5\u8bc6\u70b9\u590d\u4e60".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_knowledgepoint_review);
        } else if("\u65b0\u95fb".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_news);
        } else if("\u5468\u6d4b\u9a8c".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_weeklytest);
        } else {
            ivLogo.setBackgroundResource(R.drawable.today_other);
        }
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding does no lookups.
     */
    public static class SimpleViewHolder extends RecyclerViewEx.ViewHolder {
        public final RelativeLayout rlItem;
        public final TextView tvTitle, tvCurCount, tvTotalCount;
        public final ImageView ivStatus, ivCollect, ivLogo, ivChange;
        public final RelativeLayout rlProgress;
        public final RoundCornerProgressBar progressBar;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.today_item_rl);
            tvTitle = (TextView) itemView.findViewById(R.id.today_item_title);
            ivStatus = (ImageView) itemView.findViewById(R.id.today_item_status);
            rlProgress = (RelativeLayout) itemView.findViewById(R.id.today_item_progress);
            tvCurCount = (TextView) itemView.findViewById(R.id.today_item_progress_cur_tv);
            tvTotalCount = (TextView) itemView.findViewById(R.id.today_item_progress_total_tv);

            // The rounded progress bar is looked up only above API 10, matching the layout choice
            // in onCreateViewHolder; at API 10 and below the field is null.
            if (Build.VERSION.SDK_INT > 10) {
                progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.today_rprogress);
            } else {
                progressBar = null;
            }

            ivCollect = (ImageView) itemView.findViewById(R.id.today_item_collect);
            ivLogo = (ImageView) itemView.findViewById(R.id.today_item_logo);
            ivChange = (ImageView) itemView.findViewById(R.id.today_item_change);
        }
    }
}
