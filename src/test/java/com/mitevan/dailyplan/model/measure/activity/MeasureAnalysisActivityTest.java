/*
 * Checks the analysis screen from two ways in. From a result's analysis button, it shows each
 * question's correct and given answer, and each question can be reported once. From the 数字推理 card,
 * the review step opens the analysis and the new-question step runs a paper whose figure opens
 * full size, then scores 2 of 3.
 */
package com.mitevan.dailyplan.model.measure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitevan.dailyplan.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeasureAnalysisActivityTest {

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
    public void theResultsAnalysisShowsEachAnswerAndAQuestionIsReportedOnce() {
        Papers.openCard(host, "中心理解题", "热身测验");
        Papers.openPaper(host, "热身测验");
        // Only the first question is answered, so the sheet asks for confirmation and 交卷 hands it
        // in.
        Papers.answer(host, "B");
        host.tap("measure_menu_sheet");
        host.tap("answer_sheet_submit");
        host.tap("交卷");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureResultActivity));
        host.tap("mr_analysis");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        assertEquals("正确答案：B　你的答案：B", host.text("analysis_answer"));

        host.tap("这题不对？");
        host.tap("题目有误");
        host.tap("提交");
        assertTrue(host.runUntil(5000, () -> "反馈成功，谢谢".equals(ShadowToast.getTextOfLatestToast())));
        // After one report, this question's report button is gone.
        assertNull(host.find("这题不对？"));
        host.swipe("left");
        // An unanswered question shows 未作答 as its answer.
        assertEquals("正确答案：B　你的答案：未作答", host.text("analysis_answer"));
        assertNotNull(host.find("这题不对？"));
        host.swipe("right");
        // Swiping back shows the report stays used for the first question while the second still
        // offers it.
        assertNull(host.find("这题不对？"));
    }

    @Test
    public void theReviewsWrongQuestionsAndNewQuestionsStepsAdvance() {
        Papers.openCard(host, "数字推理", "原错题");
        Papers.readGuilei(host, "等差数列及其变式");
        host.tap("原错题");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureAnalysisActivity));
        host.back();

        Papers.openPaper(host, "开始做新题");
        Papers.answer(host, "B", "C");
        // the third question's figure opens full size, and a tap closes it
        ViewGroup line = (ViewGroup) ((ViewGroup) host.find("measure_question")).getChildAt(0);
        for (int i = 0; i < line.getChildCount(); i++) {
            if (line.getChildAt(i) instanceof ImageView) {
                line.getChildAt(i).performClick();
            }
        }
        assertTrue(host.runUntil(5000, () -> host.top() instanceof ScaleImageActivity));
        // Tapping the full-size image closes it and returns to the paper.
        host.tap("scale_image");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof MeasureActivity));
        Papers.answer(host, "A");
        Papers.submit(host);
        assertEquals("做新题完成了", host.text("mr_title"));
        host.tap("mr_back");
        assertTrue(host.runUntil(5000, () -> host.find("新题解析") != null));
        // The one wrong answer out of three gives 66.7%.
        assertEquals("66.7%", host.text("knowledge_your_accuracy"));
    }
}
