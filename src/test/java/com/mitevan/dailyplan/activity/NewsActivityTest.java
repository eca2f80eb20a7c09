/*
 * Checks the news task: the finish button counts down and refuses an early tap with a message. The
 * play button starts and pauses the audio and changes its label. Finishing after the countdown
 * marks task 104 done and resets its card on the today screen.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.db.dao.TaskDAO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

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
    public void newsPlaysItsAudioAndIsFinishedAfterTheCountdown() {
        TodayActivity today = TaskCards.today(host);
        // Changes the day's news card, which brings the news this test opens.
        host.tap("today_item_change");
        TaskCards.start(host, today, "全国多地启动冬季清洁取暖改造");
        NewsActivity news = (NewsActivity) host.top();
        // While counting down, the button shows a one-digit second count.
        assertTrue(host.runUntil(5000, () -> host.text("news_finish").matches("完成阅读（\\d秒）")));
        assertEquals("08:00", host.text("news_date"));

        // finishing before the countdown ends is refused
        host.tap("news_finish");
        assertEquals("认真读完新闻，才能完成任务哦", host.text("message"));
        // Back closes the refusal message and leaves the news open.
        host.back();

        host.tap("news_play");
        assertEquals("播放中", host.text("news_play_tv"));
        // Playback is only checked after waiting, since it starts some time after the tap.
        assertTrue(host.runUntil(2000, () -> news.mMedia.mPlayer.isPlaying()));
        host.tap("news_play");
        assertEquals("已暂停", host.text("news_play_tv"));
        assertFalse(news.mMedia.mPlayer.isPlaying());

        assertTrue(host.runUntil(6000, () -> host.text("news_finish").equals("完成阅读")));
        host.tap("news_finish");
        assertTrue(host.runUntil(5000, () -> host.find("alertTitle") != null));
        assertEquals("新闻任务完成", host.text("alertTitle"));
        assertTrue(TaskDAO.findByTaskId(104).is_finish);
        // The first back closes the completion alert, the second closes the news and returns to
        // the same TodayActivity.
        host.back();
        host.back();
        assertTrue(host.top() == today);
        assertEquals(0, TaskCards.status(today, 104));
    }
}
