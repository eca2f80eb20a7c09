/*
 * Checks TodayModel.getCurTasks, which turns the plan's tasks into card maps holding a "model" and
 * a "status", and addSelfTaskPage, which adds cards to a plan. states() writes each card as
 * "task_id:status", so a plan compares as one list. Status codes mean what TaskCards.status lists.
 * Plans hold only the fields the rules read: items, task_id, type and done.
 */
package com.mitevan.dailyplan.model.business;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanDetailModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The card states of the day's plan. */
@RunWith(RobolectricTestRunner.class)
public class TodayModelTest {

    private static List<String> states(String tasks) {
        LatestPlanDetailModel plan = new Gson().fromJson("{tasks:" + tasks + "}", LatestPlanDetailModel.class);
        List<String> states = new ArrayList<>();
        // An item with no task_id prints as 0, as the 自取任务 and 评价 cards below show.
        for (HashMap<String, Object> card : TodayModel.getCurTasks(plan.getTasks())) {
            states.add(((LatestPlanTaskItemModel) card.get("model")).getTask_id() + ":" + card.get("status"));
        }
        return states;
    }

    @Test
    public void aQuizIsLockedUntilTheCardBeforeItIsDone() {
        // A quiz after an undone card is locked (3). After a done card it opens (1), for 周测验 too.
        // A quiz that comes first is open.
        assertEquals(List.of("1:1", "2:3"), states("[{items:[{task_id:1,type:'新闻'}]},{items:[{task_id:2,type:'小测验'}]}]"));
        assertEquals(List.of("1:0", "2:1"), states("[{items:[{task_id:1,type:'新闻',done:true}]},{items:[{task_id:2,type:'周测验'}]}]"));
        assertEquals(List.of("2:1"), states("[{items:[{task_id:2,type:'小测验'}]}]"));
    }

    @Test
    public void selfPickIsLockedUntilTheCardBeforeItIsDoneAndTheRateCardCountsAsDone() {
        // Self-pick is locked even alone. A 评价 card reads done (0), so a quiz after it opens.
        assertEquals(List.of("0:3"), states("[{items:[{type:'自取任务'}]}]"));
        assertEquals(List.of("1:1", "0:3"), states("[{items:[{task_id:1,type:'新闻'}]},{items:[{type:'自取任务'}]}]"));
        assertEquals(List.of("0:1", "2:1"), states("[{items:[{type:'评价'}]},{items:[{task_id:2,type:'小测验'}]}]"));
    }

    @Test
    public void aSwappableCardShowsItsDoneItemAsDone() {
        // Two items make a swappable card (2) showing the first item. If either item is done, the
        // card shows that item as done (0).
        assertEquals(List.of("3:2"), states("[{items:[{task_id:3,type:'新闻'},{task_id:4,type:'时政热点'}]}]"));
        assertEquals(List.of("4:0"), states("[{items:[{task_id:3,type:'新闻'},{task_id:4,type:'时政热点',done:true}]}]"));
    }

    @Test
    public void theRateCardGoesSecondAndTheSelfPickCardLast() {
        LatestPlanDetailModel plan = new Gson().fromJson(
                "{tasks:[{items:[{task_id:1,type:'新闻'}]},{items:[{task_id:2,type:'小测验'}]}]}", LatestPlanDetailModel.class);
        List<String> types = new ArrayList<>();
        // Going through addSelfTaskPage, 评价 must land second and 自取任务 last.
        for (HashMap<String, Object> card : TodayModel.getCurTasks(TodayModel.addSelfTaskPage(plan))) {
            types.add(((LatestPlanTaskItemModel) card.get("model")).getType());
        }
        assertEquals(List.of("新闻", "评价", "小测验", "自取任务"), types);
    }
}
