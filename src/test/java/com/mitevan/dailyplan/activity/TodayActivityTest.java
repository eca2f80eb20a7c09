/*
 * Checks today's plan screen against the plan the server serves. It covers card order and states,
 * and the self-pick card that adds extra tasks until none are left. It also covers the intro
 * screen with its don't-show-again box, the rate card's store timing, the flip icon that swaps a
 * card's item, and the exam countdown label. cards() renders each card as "type:status", so a
 * whole plan compares as one list. Every test reaches the plan through TaskCards.today on a fresh
 * AppHost.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.db.dao.GradeDAO;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static List<String> cards(TodayActivity today) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < today.mCurTaskList.size(); i++) {
            LatestPlanTaskItemModel model = (LatestPlanTaskItemModel) today.mCurTaskList.get(i).get("model");
            cards.add(model.getType() + ":" + today.mCurTaskList.get(i).get("status"));
        }
        return cards;
    }

    @Test
    public void todayShowsTheServersPlanAsCards() {
        TodayActivity today = TaskCards.today(host);
        // Locked quiz and self-pick cards read 3 and the swappable 时政热点 card reads 2. The first
        // card is selected, the label reads 去登录 with no account, and task 105 is already in
        // TaskDAO.
        assertEquals(List.of("开启计划:1", "评价:1", "知识点学习:1", "时政热点:2", "知识点复习:1", "小测验:3", "自取任务:3"),
                cards(today));
        assertEquals(0, today.mCurPosition);
        assertEquals("去登录", ((TextView) today.findViewById(R.id.today_examset)).getText().toString());
        assertNotNull(host.find("开启你的每日计划"));
        assertNotNull(TaskDAO.findByTaskId(105));
    }

    @Test
    public void selfPickAddsTheNextExtraTaskUntilNoneIsLeft() {
        TodayActivity today = TaskCards.today(host);
        // Finishing the quiz at position 5 unlocks the self-pick card at 6 from 3 to 1.
        TaskCards.finish(today, 5);
        assertEquals("自取任务:1", cards(today).get(6));
        // Each round clicks the last card. The list grows by one and self-pick stays last but
        // locked, and finishing the new card at size - 2 unlocks it again. For example, the first
        // round goes from size 7 to 8, with the new task at 6 and self-pick at 7.
        for (int taken = 1; taken <= 3; taken++) {
            int self = today.mCurTaskList.size() - 1;
            today.mViewPager.getChildAt(self).performClick();
            int size = 7 + taken;
            assertTrue(host.runUntil(10000, () -> today.mCurTaskList.size() == size));
            assertEquals("自取任务:3", cards(today).get(size - 1));
            TaskCards.finish(today, size - 2);
        }
        // A fourth click only shows the toast, and the list stays at 10 cards.
        today.mViewPager.getChildAt(today.mCurTaskList.size() - 1).performClick();
        assertTrue(host.runUntil(10000, () -> "今天的任务取完了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, today.mCurTaskList.size());
    }

    @Test
    public void introStartsTheTaskAndDontShowAgainHolds() {
        TodayActivity today = TaskCards.today(host);
        host.tap("开启你的每日计划");
        assertTrue(host.top() instanceof TaskIntroActivity);
        // Checking the box before 开始 stores true under the card's type 开启计划. The second tap on the
        // card then opens WebViewActivity directly.
        host.tap("taskintro_hidden_checkbox");
        host.tap("开始");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof WebViewActivity));
        assertTrue(Globals.sharedPreferences.getBoolean("开启计划", false));

        host.back();
        assertTrue(host.runUntil(5000, () -> host.top() == today));
        host.tap("开启你的每日计划");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof WebViewActivity));
    }

    @Test
    public void rateCardCountsMoreThanTenSecondsInTheStoreAsRated() {
        TaskCards.today(host);
        host.tap("评价腰果");
        assertTrue(host.top() instanceof GradeActivity);
        // grade_right leaves the app, recorded by host.outside(). Coming back without the store
        // visit shows the not-yet-rated text.
        host.tap("grade_right");
        assertNotNull(host.outside());
        host.back();
        assertEquals("好像还没有评价哦", host.text("grade_text"));

        // grade_left records when the store opened. That time is then moved back so that, on
        // return, more than ten seconds have passed and isGrade reads 1.
        host.tap("grade_left");
        // the store was opened 11 s ago
        GradeDAO.saveGradeTimestamp(Globals.appVersion, System.currentTimeMillis() - 11000);
        host.back();
        assertEquals("感谢你的评价！", host.text("grade_text"));
        assertEquals(1, GradeDAO.isGrade(Globals.appVersion));
    }

    @Test
    public void theFlipIconSwapsACardToItsOtherItem() {
        TodayActivity today = TaskCards.today(host);
        assertNotNull(host.find("乡村振兴与县域经济"));
        // Card 3 is the swappable one. Its flip icon shows the other item, task 104.
        today.mViewPager.getChildAt(3).findViewById(R.id.today_item_change).performClick();
        assertTrue(host.runUntil(5000, () -> host.find("全国多地启动冬季清洁取暖改造") != null));
        assertEquals(104, ((LatestPlanTaskItemModel) today.mCurTaskList.get(3).get("model")).getTask_id());

        // a finished card shows the cards afresh: the flip again turns to the item not shown
        TaskCards.finish(today, 0);
        assertNotNull(host.find("乡村振兴与县域经济"));
        host.tap("today_item_change");
        assertTrue(host.runUntil(5000, () -> host.find("全国多地启动冬季清洁取暖改造") != null));
    }

    @Test
    public void theExamLabelCountsTheDaysToTheUsersExamFromTheServer() {
        LoginResponseModel login = new Gson().fromJson("{response_code:1,user:{user_id:'u1',user_token:'t1'},"
                + "exam:{exam_id:1,code:'gk',name:'国家公务员考试',date:'2000-01-01'}}", LoginResponseModel.class);
        host.start(MainActivity.class);
        // The login is saved before TaskCards.today opens the plan, so the label reflects this
        // account. It is polled because it changes after the plan screen appears.
        assertTrue(LoginModel.saveToLocal(login, host.top()));
        TodayActivity today = TaskCards.today(host);
        TextView label = today.findViewById(R.id.today_examset);
        assertTrue(host.runUntil(10000, () -> label.getText().toString().equals("距离国家公务员考试还有 120 天")));
    }
}
