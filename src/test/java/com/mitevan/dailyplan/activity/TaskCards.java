/*
 * Helpers that tests share to reach today's plan. today() opens the plan and waits for its cards,
 * and start() taps a card and then 开始 on its introduction. finish() delivers the result a task
 * screen hands back, and status() reads a card's state by task id. All of them work on
 * TodayActivity.mCurTaskList, whose maps hold each card's "model" and "status".
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;

/** Opens a task screen as the user does: home, today's plan, the card, 开始 on its introduction. */
public final class TaskCards {

    private TaskCards() {
    }

    public static TodayActivity today(AppHost host) {
        host.start(MainActivity.class);
        host.tap("main_today");
        TodayActivity today = (TodayActivity) host.top();
        // Waits for a non-null, non-empty mCurTaskList so callers can index cards straight away.
        assertTrue(host.runUntil(10000, () -> today.mCurTaskList != null && !today.mCurTaskList.isEmpty()));
        return today;
    }

    public static TodayActivity open(AppHost host, String card) {
        return start(host, today(host), card);
    }

    public static TodayActivity start(AppHost host, TodayActivity today, String card) {
        // The card may not be drawn yet, hence the first wait. Afterwards the top must be neither
        // today nor TaskIntroActivity, which is when the task screen itself is showing.
        assertTrue(host.runUntil(5000, () -> host.find(card) != null));
        host.tap(card);
        host.tap("开始");
        assertTrue(host.runUntil(5000, () -> host.top() != today && !(host.top() instanceof TaskIntroActivity)));
        return today;
    }

    /** What a task screen hands back to today's plan when the card at this position is done. */
    public static void finish(TodayActivity today, int position) {
        // The intent carries only isFinish, so mCurPosition is set first to tie the result to a
        // card. Request and result codes are both 10.
        today.mCurPosition = position;
        shadowOf(today).callOnActivityResult(10, 10, new Intent().putExtra("isFinish", true));
    }

    /** The card's state on today's plan: 0 done, 1 open, 2 swappable, 3 locked. */
    public static Object status(TodayActivity today, int taskId) {
        // Linear scan where the first card with the id wins. It returns null when none matches, so
        // an int comparison fails instead of throwing.
        for (int i = 0; i < today.mCurTaskList.size(); i++) {
            LatestPlanTaskItemModel model = (LatestPlanTaskItemModel) today.mCurTaskList.get(i).get("model");
            if (model.getTask_id() == taskId) {
                return today.mCurTaskList.get(i).get("status");
            }
        }
        return null;
    }
}
