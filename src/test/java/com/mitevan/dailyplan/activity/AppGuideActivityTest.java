/*
 * Checks that the first launch opens the guide, that swiping moves through its three pages with
 * one dot marking the page, and that swiping past the last page ends the guide on the home screen.
 * It also checks that the first-start flag is cleared.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGuideActivityTest {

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
     * Returns the index of the single selected dot, or -1 when none is; a second selected dot
     * fails the assertion.
     */
    private int selectedDot(LinearLayout dots) {
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void firstStartShowsTheGuideAndSwipingPastItsLastPageClosesItToTheHome() {
        host.launch();
        assertTrue(host.runUntil(10000, () -> host.top() instanceof AppGuideActivity));
        AppGuideActivity guide = (AppGuideActivity) host.top();
        LinearLayout dots = guide.findViewById(R.id.guide_dots);
        assertEquals(0, selectedDot(dots));
        assertEquals("每日计划：每天为你安排好几项学习任务", ((TextView) guide.findViewById(R.id.guide_page_text)).getText().toString());

        // Swiping left moves one page forward and swiping right moves one page back.
        host.swipe("left");
        assertEquals(1, selectedDot(dots));
        host.swipe("right");
        assertEquals(0, selectedDot(dots));
        host.swipe("left");
        host.swipe("left");
        assertEquals(2, selectedDot(dots));
        assertEquals("考试倒计时：离目标考试还有几天一目了然", ((TextView) guide.findViewById(R.id.guide_page_text)).getText().toString());

        // A left swipe on the last page, index 2, finishes the guide. It leaves MainActivity as
        // the only activity and sets is_first_start to false.
        host.swipe("left");
        assertTrue(guide.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(1, host.activities().size());
        assertFalse(Globals.sharedPreferences.getBoolean("is_first_start", true));
    }
}
