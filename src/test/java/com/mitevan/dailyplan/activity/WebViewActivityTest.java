/*
 * Follows the web task from its card. Opening it through the intro shows task 100's page. The
 * finish button appears after a moment, and tapping it shows the reward alert and marks the task
 * finished in TaskDAO. Back on today's plan, the card must read done.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.db.dao.TaskDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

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
    public void theWebTaskShowsItsPageAndFinishes() {
        TodayActivity today = TaskCards.open(host, "开启你的每日计划");
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals("http://api.service.example/pages/100.html",
                ((WebView) host.find("webview_webview")).getUrl());
        // The finish button is not there at first, so it is polled for up to 2 s.
        assertTrue(host.runUntil(2000, () -> host.find("webview_finish") != null));

        host.tap("webview_finish");
        assertTrue(host.runUntil(5000, () -> host.find("alertTitle") != null));
        assertEquals("开启计划任务完成", host.text("alertTitle"));
        // The task is already stored as finished while the alert is still open.
        assertTrue(TaskDAO.findByTaskId(100).is_finish);
        host.back();
        // Once the alert closes, the finish button is gone and the share button shows. The next
        // back returns to the same TodayActivity, where task 100 reads 0.
        assertNull(host.find("webview_finish"));
        assertEquals(View.VISIBLE, host.find("common_share").getVisibility());
        host.back();
        assertTrue(host.top() == today);
        assertEquals(0, TaskCards.status(today, 100));
    }
}
