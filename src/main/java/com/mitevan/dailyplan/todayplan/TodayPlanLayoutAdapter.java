/*
 * RecyclerView adapter that draws the today-plan cards from TodayPlanModel's current task list.
 * Each entry of that list is a HashMap whose "model" key holds a LatestPlanTaskItemModel and whose
 * "status" key holds an int code. Binding picks the look from the task type and status, scales the
 * fragment's current card and its neighbours, and hands the progress views to the model's
 * countProgress. Cards with status 2 get a change button; it flips the card and, halfway through,
 * swaps in the other item from getAllTaskList at the same position. A tap records the position in
 * the fragment, then, by type, fetches an extra task, opens GradeActivity, or opens
 * TaskIntroActivity for a result.
 */
package com.mitevan.dailyplan.todayplan;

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
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.GradeActivity;
import com.mitevan.dailyplan.activity.TaskIntroActivity;
import com.mitevan.dailyplan.customui.Rotate3dAnimation;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.db.model.Task;
import com.mitevan.dailyplan.model.business.CommonModel;
import com.mitevan.dailyplan.model.entity.TodayCoverProgress;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskModel;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;

public class TodayPlanLayoutAdapter extends RecyclerViewEx.Adapter<TodayPlanLayoutAdapter.SimpleViewHolder> {
    /**
     * Source of both lists: getCurTaskList drives the cards, and getAllTaskList holds the
     * alternatives used by the swap.
     */
    private final TodayPlanModel mTodayPlanModel;
    private TodayPlanFragment mFragment;

    public TodayPlanLayoutAdapter(TodayPlanModel todayPlanModel, TodayPlanFragment fragment) {
        mTodayPlanModel = todayPlanModel;
        mFragment = fragment;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // API 10 and below inflate a separate layout. SimpleViewHolder leaves progressBar null on
        // those versions, and that null is passed on to countProgress.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.today_item_api10, parent, false);
        } else {
            view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.today_item, parent, false);
        }

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {

        View view = holder.itemView;
        final ImageView statusIv = holder.ivStatus;
        ImageView collectIv = holder.ivCollect;
        final ImageView logoIv = holder.ivLogo;
        ImageView changeIv = holder.ivChange;
        final RelativeLayout rlItem = holder.rlItem;
        RelativeLayout rlProgress = holder.rlProgress;
        RoundCornerProgressBar progressBar = holder.progressBar;
        TextView progressTotal = holder.tvTotalCount;
        TextView progressCur = holder.tvCurCount;
        final TextView titleTv = holder.tvTitle;

        // Cards right next to the current position are squashed to 0.9 height and the current card
        // is reset to 1.0. For example, with current position 4, positions 3 and 5 get 0.9 and 4
        // gets 1.0. Any other position keeps whatever scale its recycled view already had.
        if (position == mFragment.getCurPosition() - 1 || position == mFragment.getCurPosition() + 1) {
            ViewHelper.setScaleY(view, 0.9f);
        } else if (position == mFragment.getCurPosition()) {
            ViewHelper.setScaleY(view, 1.0f);
        }

        // On screens 480 px wide or less, the logo is forced to 200 px high and the title to 20
        // sp.
        if (CommonModel.getScreenWidth(mFragment.getActivity()) <= 480) {
            //中间图标尺寸适配
            ViewGroup.LayoutParams lp = logoIv.getLayoutParams();
            lp.height = 200;
            logoIv.setLayoutParams(lp);
            //中间图标下字体适配
            titleTv.setTextSize(20);
        }

        final LatestPlanTaskItemModel taskModel = (LatestPlanTaskItemModel) mTodayPlanModel.getCurTaskList().get(position).get("model");
        // A null model leaves the card without any binding or click handling.
        if (taskModel == null) {
            return;
        }
        // Unboxed from the map, so each entry needs an Integer under "status". The switch below
        // handles 0 (finished), 3 (locked) and 2 (swappable), and any other value falls to the
        // default.
        final int status = (int) mTodayPlanModel.getCurTaskList().get(position).get("status");
        final String type = taskModel.getType();

        // Cards of this type hide every inner view and show only their own background. Their
        // status is used only when the card is tapped, and no progress is counted for them.
        if ("自取任务".equals(type)) {
            //自取任务的布局
            statusIv.setVisibility(View.GONE);
            logoIv.setVisibility(View.GONE);
            collectIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);
            progressCur.setVisibility(View.GONE);
            rlProgress.setVisibility(View.GONE);
            changeIv.setVisibility(View.GONE);

            rlItem.setBackgroundResource(R.drawable.today_self);

        } else {
            //常规任务的布局
            logoIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);

            rlItem.setBackgroundResource(R.drawable.today_bg);

            // INVISIBLE on the collect icon keeps its space in the layout, while GONE on the
            // status and change icons frees it.
            switch (status) {
                case 0:
                    //完成
                    statusIv.setVisibility(View.VISIBLE);
                    statusIv.setBackgroundResource(R.drawable.today_finish);

                    // The star shows only when a local DB row exists for this task id and is
                    // marked collected.
                    Task taskLocal = TaskDAO.findByTaskId(taskModel.getTask_id());
                    if (taskLocal != null && taskLocal.is_collect) {
                        collectIv.setVisibility(View.VISIBLE);
                    } else {
                        collectIv.setVisibility(View.INVISIBLE);
                    }

                    changeIv.setVisibility(View.GONE);

                    break;

                case 3:
                    //锁住
                    statusIv.setVisibility(View.VISIBLE);
                    statusIv.setBackgroundResource(R.drawable.today_lock);
                    collectIv.setVisibility(View.INVISIBLE);
                    changeIv.setVisibility(View.GONE);

                    break;

                case 2:

                    //刷新
                    statusIv.setVisibility(View.GONE);
                    collectIv.setVisibility(View.INVISIBLE);
                    changeIv.setVisibility(View.VISIBLE);
                    // Only status-2 cards get this listener.
                    changeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);

                            // The rotation pivots on the card's centre.
                            float centerX = rlItem.getWidth() / 2.0f;
                            float centerY = rlItem.getHeight() / 2.0f;

                            // One full turn, from 0 to 360 degrees, over 1500 ms, speeding up
                            // toward the end. setFillAfter keeps the final frame applied after the
                            // animation ends.
                            final Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(mFragment.getActivity(), 0.0f, 360.0f, centerX, centerY, 1.0f, true);
                            rotate3dAnimation.setDuration(1500);
                            rotate3dAnimation.setFillAfter(true);
                            rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
                            rlItem.startAnimation(rotate3dAnimation);

                            // Called with each frame's interpolated time. The model swap and the
                            // fade both hang off this callback.
                            rotate3dAnimation.setInterpolatedTimeListener(new Rotate3dAnimation.InterpolatedTimeListener() {
                                // Arms exactly one model swap per click. It is cleared on the
                                // first frame past halfway.
                                private boolean mEnableRefresh = true;

                                @Override
                                public void interpolatedTime(float interpolatedTime) {

                                    if (mEnableRefresh && interpolatedTime > 0.5f) {
                                        // topItem is the card's item it does not show now, so
                                        // getItems() for this position needs at least two entries.
                                        int topItem = mTodayPlanModel.getAllTaskList().get(position).getItems()
                                                .indexOf(mTodayPlanModel.getCurTaskList().get(position).get("model")) == 0 ? 1 : 0;

                                        // Worked case: if the shown model sits at index 0, topItem
                                        // is 1. If it sits at index 1, or is not found (indexOf
                                        // gives -1), topItem is 0.
                                        LatestPlanTaskItemModel newTaskModel = mTodayPlanModel.getAllTaskList().get(position).getItems().get(topItem);
                                        // The same HashMap is changed in place and put back at the
                                        // same index. The tap handler rereads it, so a tap opens
                                        // the swapped-in task, and status is left untouched.
                                        HashMap<String, Object> newStatusAndModel = mTodayPlanModel.getCurTaskList().get(position);
                                        newStatusAndModel.put("model", newTaskModel);
                                        mTodayPlanModel.getCurTaskList().set(position, newStatusAndModel);

                                        // Logo and title are written straight onto the views,
                                        // without notifying the adapter.
                                        if (newTaskModel != null) {
                                            String type = newTaskModel.getType();
                                            setBackground(type, logoIv);

                                            String title = newTaskModel.getTitle();
                                            titleTv.setText(title);
                                        }

                                        mEnableRefresh = false;
                                    }

                                    // Fades the card out in the first half and back in during the
                                    // second half: t=0.25 gives alpha 0.5, t=0.5 gives 0, t=0.75
                                    // gives 0.5 again. View.setAlpha needs API 11, hence the
                                    // version check.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                        if (interpolatedTime > 0.5f) {
                                            rlItem.setAlpha((interpolatedTime - 0.5f) * 2);
                                        } else {
                                            rlItem.setAlpha(1 - interpolatedTime * 2);
                                        }

                                    }
                                }
                            });
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;

                default:

                    //默认不显示
                    statusIv.setVisibility(View.GONE);
                    collectIv.setVisibility(View.INVISIBLE);
                    changeIv.setVisibility(View.GONE);
                    break;
            }

            // logo
            setBackground(type, logoIv);

            //进度条
            TodayCoverProgress coverProgress = new TodayCoverProgress();
            // Progress drawing is left to TodayPlanModel.countProgress, which receives the
            // position, the type and the progress views. On API 10 and below, progressBar is null.
            coverProgress.position = position;
            coverProgress.progressBar = progressBar;
            coverProgress.rlProgress = rlProgress;
            coverProgress.tvCurCount = progressCur;
            coverProgress.tvTotalCount = progressTotal;
            coverProgress.type = type;
            mTodayPlanModel.countProgress(coverProgress);

            //title
            titleTv.setText(taskModel.getTitle());

        }

        /**
         * 点击跳转处理
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // Runs before any check, so a tap on a locked or empty card still moves the
                // fragment's current position.
                mFragment.setCurPosition(position);

                // The model is reread so that a swapped task opens, with its own type. status is
                // still the value captured at bind time.
                LatestPlanTaskItemModel taskModel = (LatestPlanTaskItemModel)mTodayPlanModel.getCurTaskList().get(position).get("model");
                String type = taskModel == null ? null : taskModel.getType();
                if (taskModel == null || type == null || "".equals(type)) {
                    // Each early return calls onClickEventExit, so every onClickEventEnter is
                    // paired with an exit.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Locked cards only show a toast. The self-pick type gets its own message, and
                // every other type gets the general one.
                if (status == 3) {
                    if (type.equals("自取任务")) {
                        ToastManager.showToast(mFragment.getContext(), "请先完成已取任务");
                    } else {
                        ToastManager.showToast(mFragment.getContext(), "前面的还没做完，后面的不能做");
                    }
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Shows a progress dialog before asking the model for an extra task.
                if ("自取任务".equals(type)) {
                    //自取任务点击那个事件
                    ProgressDialogManager.showProgressDialog(mFragment.getContext());
                    mTodayPlanModel.getExtraTask();
                } else if ("评价".equals(type)) {
                    //评价的时候直接打开评价页面
                    Intent intent = new Intent(mFragment.getActivity(), GradeActivity.class);
                    mFragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(mFragment.getActivity(), TaskIntroActivity.class);
                    // The task travels as a Gson JSON string under "content". The fragment
                    // receives the result under request code 11.
                    intent.putExtra("content", GsonManager.modelToString(taskModel));
                    mFragment.startActivityForResult(intent, 11);

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero cards.
        return mTodayPlanModel.getCurTaskList() == null ? 0 : mTodayPlanModel.getCurTaskList().size();
    }

    /**
     * Maps a task type to its logo drawable. A null or unknown type falls through to today_other,
     * because each comparison is called on the constant.
     */
    private void setBackground(String type, ImageView ivLogo) {

        if ("知识点学习".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_knowledgepoint);
        } else if ("时政热点".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_hotpoint);
        } else if ("小测验".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_dailytest);
        } else if ("自取任务".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_self);
        } else if ("开启计划".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_planintro);
        } else if ("知识点复习".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_knowledgepoint_review);
        } else if ("新闻".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_news);
        } else if ("周测验".equals(type)) {
            ivLogo.setBackgroundResource(R.drawable.today_weeklytest);
        } else {
            ivLogo.setBackgroundResource(R.drawable.today_other);
        }

    }

    /**
     * Caches the card's child views once per inflated view. progressBar follows the same API 10
     * split as onCreateViewHolder, so it is null on the older layout.
     */
    public static class SimpleViewHolder extends RecyclerViewEx.ViewHolder {
        public final RelativeLayout rlItem;
        public final TextView tvTitle;
        public final ImageView ivStatus;
        public final RelativeLayout rlProgress;
        public final RoundCornerProgressBar progressBar;
        public final TextView tvCurCount;
        public final TextView tvTotalCount;
        public final ImageView ivCollect;
        public final ImageView ivLogo;
        public final ImageView ivChange;


        public SimpleViewHolder(View view) {
            super(view);

            rlItem = (RelativeLayout) view.findViewById(R.id.today_item_rl);
            tvTitle = (TextView) view.findViewById(R.id.today_item_title);
            ivStatus = (ImageView) view.findViewById(R.id.today_item_status);
            rlProgress = (RelativeLayout) view.findViewById(R.id.today_item_progress);
            tvCurCount = (TextView) view.findViewById(R.id.today_item_progress_cur_tv);
            tvTotalCount = (TextView) view.findViewById(R.id.today_item_progress_total_tv);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                progressBar = null;
            } else {
                progressBar = (RoundCornerProgressBar) view.findViewById(R.id.today_rprogress);
            }
            ivCollect = (ImageView) view.findViewById(R.id.today_item_collect);
            ivLogo = (ImageView) view.findViewById(R.id.today_item_logo);
            ivChange = (ImageView) view.findViewById(R.id.today_item_change);

        }
    }

}
