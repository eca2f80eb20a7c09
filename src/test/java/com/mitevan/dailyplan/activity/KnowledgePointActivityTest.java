/*
 * Checks that a knowledge point's review steps go strictly in order, with the current step's row
 * coloured green. Opening the category step's lesson and coming back moves on to the next step.
 * The step is kept in Globals.knowledgePointProgress and is still there when the point is opened
 * again.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnowledgePointActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The colour of a step's row: green for the current step. */
    private static int background(View step) {
        // Reads the row's colour from the step's parent; a background other than a ColorDrawable
        // throws here.
        return ((ColorDrawable) ((View) step.getParent()).getBackground()).getColor();
    }

    @Test
    public void reviewStepsGoInOrderAndTheCategoryLessonAdvancesThem() {
        TaskCards.open(host, "数字推理");
        KnowledgePointActivity point = (KnowledgePointActivity) host.top();
        assertTrue(host.runUntil(5000, () -> host.find("原错题") != null));
        // Rates are shown with one decimal and a percent sign.
        assertEquals("8.0%", ((TextView) point.findViewById(R.id.knowledge_rate)).getText().toString());
        assertEquals("55.0%", ((TextView) point.findViewById(R.id.knowledge_average_accuracy)).getText().toString());
        int current = point.getResources().getColor(R.color.green);
        assertEquals(current, background(host.find("等差数列及其变式")));

        // a later step is refused
        host.tap("做新题");
        assertEquals("学习要一步一步，循序渐进哦", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == point);

        // the category step opens its lesson; coming back moves on to the next step
        host.tap("等差数列及其变式");
        assertTrue(host.top() instanceof GuileiActivity);
        assertTrue(host.runUntil(5000, () -> host.find("概述") != null));
        assertNotNull(host.find("2, 5, 10, 17, 26, ( )：差为3, 5, 7, 9，下一个差为11，答案是37。"));
        host.back();
        assertTrue(host.top() == point);
        // Progress for point "102" goes from 0 to 1 once the lesson has been opened and left.
        assertEquals(1, Globals.knowledgePointProgress.getInt("102", 0));
        assertEquals(current, background(host.find("原错题")));
        host.tap("做新题");
        assertEquals("学习要一步一步，循序渐进哦", ShadowToast.getTextOfLatestToast());

        // the progress holds when the point is opened again
        host.back();
        host.tap("数字推理");
        host.tap("开始");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof KnowledgePointActivity && host.find("原错题") != null));
        assertEquals(current, background(host.find("原错题")));
    }
}
