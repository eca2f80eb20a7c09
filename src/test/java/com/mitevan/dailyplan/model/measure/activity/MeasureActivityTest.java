/*
 * Runs the paper flow of one knowledge point: answering in MeasureActivity, the answer sheet, the
 * result screen and the analysis, checking both the screens and what TaskDAO and PaperDAO store
 * for task 101. setUp opens the 中心理解题 card until its warm-up step shows, and the Papers helpers do
 * the taps and waits. The warm-up answers are kept on the phone while the task stays unfinished;
 * only handing in the pass test, after both lessons are read, marks the task finished. A paper
 * left half done keeps its position, answers and time per question.
 */
package com.mitevan.dailyplan.model.measure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.activity.KnowledgePointActivity;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.measure.db.PaperDAO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test starts on the knowledge point screen of this card.
        Papers.openCard(host, "中心理解题", "热身测验");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void warmUpAndPassTestGoThroughTheSheetToTheResultAndTheServer() {
        Papers.openPaper(host, "热身测验");
        // The analysis below gives B, B and C as correct, so B, B, A scores 2 of 3, shown as 66.7%
        // with one decimal.
        Papers.answer(host, "B", "B", "A");
        assertEquals("已答 3 题，共 3 题", host.text("answer_sheet_count"));
        Papers.submit(host);
        assertEquals("热身测验完成了", host.text("mr_title"));
        assertEquals("正确率\n66.7%", host.text("mr_accuracy"));
        host.tap("mr_back");
        // the warm-up is kept on the phone only, and the step now opens its analysis
        assertTrue(host.runUntil(5000, () -> host.find("热身解析") != null));
        // The warm-up answers are stored as JSON starting with the "xq" key, and the task stays
        // unfinished.
        assertTrue(TaskDAO.findByTaskId(101).post_data.startsWith("{\"xq\""));
        assertFalse(TaskDAO.findByTaskId(101).is_finish);
        host.tap("热身解析");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        assertEquals("正确答案：B　你的答案：B", host.text("analysis_answer"));
        host.back();

        Papers.readGuilei(host, "主旨句的位置");
        Papers.readGuilei(host, "转折关联词");
        Papers.openPaper(host, "开始通关测验");
        // B, B, C against this paper's key also gives 2 of 3, so 66.7% again.
        Papers.answer(host, "B", "B", "C");
        Papers.submit(host);
        assertEquals("正确率\n66.7%", host.text("mr_accuracy"));
        host.tap("mr_back");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof KnowledgePointActivity && host.find("通关解析") != null));
        assertEquals("66.7%", host.text("knowledge_your_accuracy"));
        assertTrue(TaskDAO.findByTaskId(101).is_finish);
        host.tap("继续");

        // the server kept both papers' answers: the warm-up's analysis comes back with them
        host.tap("热身解析");
        assertTrue(host.runUntil(5000, () -> host.find("analysis_answer") != null));
        // Two left swipes go from the first question to the third, where the warm-up's A differs
        // from the correct C.
        host.swipe("left");
        host.swipe("left");
        assertEquals("正确答案：C　你的答案：A", host.text("analysis_answer"));
    }

    @Test
    public void leavingAPaperHalfDoneAndComingBackRestoresIt() throws Exception {
        Papers.openPaper(host, "热身测验");
        Papers.answer(host, "B");
        // 1.1 s rather than exactly 1 s, so at least one full second is counted on question 2.
        host.runUntil(1100, () -> false); // a second on the second question
        host.back();
        assertTrue(host.runUntil(5000, () -> host.top() instanceof KnowledgePointActivity));
        // Position 1 is the second question, counted from 0.
        assertEquals(1, PaperDAO.getLastPosition(101));
        // the time on the question left is kept with the answers
        assertTrue(new JSONObject(PaperDAO.getUserAnswer(101)).getJSONArray("xueqian").getJSONObject(1).getInt("duration") >= 1);

        MeasureActivity paper = Papers.openPaper(host, "热身测验");
        assertEquals(1, paper.mViewPager.getCurrentItem());
        assertEquals("B", paper.mMeasureEntity.user_answer_list.get(0).get("answer"));
        // A question not yet answered holds an empty string, not null.
        assertEquals("", paper.mMeasureEntity.user_answer_list.get(1).get("answer"));

        // once it is handed in, the task's next paper starts at its first question
        Papers.answer(host, "B", "C");
        Papers.submit(host);
        host.tap("mr_back");
        Papers.readGuilei(host, "主旨句的位置");
        Papers.readGuilei(host, "转折关联词");
        // The new paper starts at index 0, not at the 1 saved for the warm-up.
        assertEquals(0, Papers.openPaper(host, "开始通关测验").mViewPager.getCurrentItem());
    }

    @Test
    public void submittingWithBlankAnswersAsksFirstAndCountsThemWrong() {
        Papers.openPaper(host, "热身测验");
        Papers.answer(host, "B");
        host.tap("measure_menu_sheet");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof AnswerSheetActivity));
        assertEquals("已答 1 题，共 3 题", host.text("answer_sheet_count"));

        host.tap("answer_sheet_submit");
        // With a blank left, submitting asks for confirmation instead of handing in.
        assertEquals("还有题目没有作答，确定交卷吗？", host.text("message"));
        host.tap("继续作答");
        assertNull(host.dialog());
        assertTrue(host.top() instanceof AnswerSheetActivity);

        host.tap("answer_sheet_submit");
        host.tap("交卷");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureResultActivity));
        // Blanks count as wrong: 1 right out of 3 gives 33.3%.
        assertEquals("正确率\n33.3%", host.text("mr_accuracy"));
    }
}
