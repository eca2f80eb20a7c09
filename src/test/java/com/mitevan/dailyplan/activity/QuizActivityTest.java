/*
 * Drives the quiz card of today's plan from start to finish through AppHost. It finishes the card
 * before the quiz so the quiz unlocks, opens the quiz screen, and answers and submits a
 * five-question paper. It then checks the result screen and the analysis screen. Back on today's
 * plan the quiz card must read done. Opening it again must show the accuracy kept from the first
 * run. Each test gets a fresh AppHost in setUp, which tearDown closes.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.model.measure.activity.MeasureAnalysisActivity;
import com.mitevan.dailyplan.model.measure.activity.Papers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Opens the analysis from the quiz screen and checks its answer line, where the correct answer
     * is fixed at B and the caller passes the answer expected as the user's. It leaves with back,
     * so the caller ends on the quiz screen again.
     */
    private void openAnalysis(String yourAnswer) {
        host.tap("quiz_btn");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        assertEquals("正确答案：B　你的答案：" + yourAnswer, host.text("analysis_answer"));
        host.back();
    }

    @Test
    public void aQuizFromItsCardIsAnsweredAndThenOpensItsAnalysis() {
        TodayActivity today = TaskCards.today(host);
        // the quiz opens once the task before it is done
        TaskCards.finish(today, 4);
        host.tap("今日小测验");
        host.tap("开始");
        // Waits until the quiz screen has set mQuiz, so the amount and time labels below are
        // checked against loaded data.
        assertTrue(host.runUntil(10000, () -> host.top() instanceof QuizActivity && ((QuizActivity) host.top()).mQuiz != null));
        assertEquals("题量\n5道", host.text("quiz_amount"));
        assertEquals("建议用时\n5分钟", host.text("quiz_time"));

        Papers.openPaper(host, "quiz_btn");
        // With five questions, the 80.0% checked next means four of these answers count as correct
        // (4 / 5 = 0.8).
        Papers.answer(host, "B", "B", "B", "C", "A");
        Papers.submit(host);
        assertEquals("小测验完成了", host.text("mr_title"));
        assertEquals("正确率\n80.0%", host.text("mr_accuracy"));
        host.tap("mr_back");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof QuizActivity));
        assertEquals("正确率\n80.0%", host.text("quiz_your_accuracy_tv"));
        host.tap("继续");
        openAnalysis("B");
        // One back leaves the analysis's parent quiz screen, returning to the same TodayActivity.
        // Status 0 at position 5 then marks the quiz card as done.
        host.back();
        assertTrue(host.runUntil(5000, () -> host.top() == today));
        assertEquals(0, today.mCurTaskList.get(5).get("status"));

        // opened again, the done quiz shows what the server kept
        host.tap("今日小测验");
        // Polls for the done-state text rather than the start button, since the screen fills from
        // the server's reply.
        assertTrue(host.runUntil(10000, () -> host.find("小测验完成啦") != null));
        assertEquals("正确率\n80.0%", host.text("quiz_your_accuracy_tv"));
        openAnalysis("B");
    }
}
