/*
 * Checks the hot-point task: a countdown in the comment label must run out before the comments
 * open. Finishing after that marks task 103 done and resets its card. Once the countdown has been
 * seen, it is skipped on a later visit.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.db.dao.TaskDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotpointActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aHotPointIsFinishedAfterItsCountdownAndComments() {
        TodayActivity today = TaskCards.open(host, "乡村振兴与县域经济");
        assertTrue(host.top() instanceof HotpointActivity);
        // The label carries a one-digit second count, such as "(5s)", while the countdown runs.
        assertTrue(host.runUntil(5000, () -> host.text("hotpoint_comment_tv").matches("点评\\(\\ds\\)")));
        assertEquals("乡村振兴与县域经济", host.text("hotpoint_title"));

        // before the countdown ends the comments are refused
        ViewGroup page = (ViewGroup) host.find("hotpoint_sv");
        // Waits until the content is taller than the scroll view, so the two up swipes really
        // scroll down to the comments button.
        assertTrue(host.runUntil(2000, () -> page.getChildAt(0).getHeight() > page.getHeight()));
        host.swipe("up");
        host.swipe("up");
        host.tap("看点评");
        // An early tap shows a dialog message instead of the comments; back closes it and the
        // comments stay hidden.
        assertEquals("认真读完热点和评论，才能完成任务哦", host.text("message"));
        host.back();
        assertNull(host.find("核心观点"));

        assertTrue(host.runUntil(6000, () -> host.text("hotpoint_comment_tv").equals("点评")));
        host.tap("hotpoint_comment_iv");
        assertNotNull(host.find("核心观点"));
        host.swipe("up");
        host.tap("完成热点");
        assertTrue(host.runUntil(5000, () -> host.find("alertTitle") != null));
        assertEquals("时政热点任务完成", host.text("alertTitle"));
        assertTrue(TaskDAO.findByTaskId(103).is_finish);
        // The first back closes the completion alert, the second closes the hot point and returns
        // to the same TodayActivity.
        host.back();
        host.back();
        assertTrue(host.top() == today);
        assertEquals(0, TaskCards.status(today, 103));
    }

    @Test
    public void aHotPointReadOnceOpensItsCommentsAtOnce() {
        TodayActivity today = TaskCards.open(host, "乡村振兴与县域经济");
        assertTrue(host.runUntil(5000, () -> host.text("hotpoint_comment_tv").matches("点评\\(\\ds\\)")));
        assertTrue(host.runUntil(8000, () -> host.text("hotpoint_comment_tv").equals("点评")));
        host.back();
        TaskCards.start(host, today, "乡村振兴与县域经济");
        assertTrue(host.runUntil(5000, () -> host.find("乡村振兴与县域经济") != null));
        // Runs half a second more so a countdown, if one started again, would have changed the
        // label before the check.
        host.runUntil(500, () -> false);
        assertEquals("点评", host.text("hotpoint_comment_tv"));
        host.tap("hotpoint_comment_iv");
        assertNotNull(host.find("核心观点"));
    }
}
