/*
 * Checks the notices list reached from the main screen: a notice's read state after opening it,
 * paging with load more, pull to refresh, and a refresh that fails offline. Tests read
 * SystemNoticeActivity's mNotices, mOffset and listView fields directly, along with each row's
 * title and red point. A page holds 20 notices and the test server holds 23.
 */
package com.mitevan.dailyplan.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.start(MainActivity.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private SystemNoticeActivity openNotices() {
        host.tap("main_notice");
        SystemNoticeActivity notices = (SystemNoticeActivity) host.top();
        // Waiting for no dialog as well means the loading has ended, not just the first rows.
        assertTrue(host.runUntil(10000, () -> notices.mNotices.size() > 0 && host.dialog() == null));
        return notices;
    }

    /** The titles of the rows on screen, "*" marking the unread ones. */
    private static List<String> rows(SystemNoticeActivity notices) {
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are read, so only those on screen; rows without
        // notice_item_tv, such as a header or footer, are skipped.
        for (int i = 0; i < notices.listView.getChildCount(); i++) {
            View row = notices.listView.getChildAt(i);
            TextView title = row.findViewById(R.id.notice_item_tv);
            if (title != null) {
                // A visible red point marks the row unread and adds the "*".
                boolean unread = row.findViewById(R.id.notice_item_redpoint).getVisibility() == View.VISIBLE;
                rows.add((unread ? "*" : "") + title.getText());
            }
        }
        return rows;
    }

    @Test
    public void aTappedNoticeOpensAndShowsAsReadAfterwards() {
        SystemNoticeActivity notices = openNotices();
        assertEquals(20, notices.mNotices.size());
        // The preference defaults to 0 when missing, so 23 shows the first load wrote it.
        assertEquals(23, Globals.sharedPreferences.getInt("notice_id", 0));
        assertEquals(List.of("*每日计划 2.2 版本更新说明", "*国考报名时间提醒", "*本周学习计划已更新"), rows(notices).subList(0, 3));

        host.tap("国考报名时间提醒");
        assertTrue(host.top() instanceof NoticeDetailActivity);
        WebView web = host.top().findViewById(R.id.notice_detail_webview);
        // shadowOf gives the HTML last passed to loadDataWithBaseURL, so the check is on that
        // data, not on the rendered page.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("国家公务员考试网上报名"));
        assertNull(host.dialog());
        host.back();
        assertEquals(List.of("*每日计划 2.2 版本更新说明", "国考报名时间提醒", "*本周学习计划已更新"), rows(notices).subList(0, 3));

        host.back();
        // Reopening loads the list again, yet the tapped notice stays read.
        notices = openNotices();
        assertEquals(List.of("*每日计划 2.2 版本更新说明", "国考报名时间提醒", "*本周学习计划已更新"), rows(notices).subList(0, 3));
    }

    /** Scrolls to the list's end and taps its footer. */
    private void loadMore() {
        host.swipe("up");
        // The footer is only looked for after the swipe, since it must scroll into view.
        assertTrue(host.runUntil(3000, () -> host.find("查看更多") != null));
        host.tap("查看更多");
    }

    @Test
    public void loadMoreAppendsPagesUntilNoneAndRefreshStartsOver() {
        SystemNoticeActivity notices = openNotices();
        loadMore();
        // 20 + 3 = 23; the extra page adds the three remaining notices.
        assertTrue(host.runUntil(10000, () -> notices.mNotices.size() == 23));
        assertEquals("欢迎使用每日计划", notices.mNotices.get(22).getTitle());
        // past the end: an empty page keeps the list
        loadMore();
        // Each load more moves the offset by 20, 0 → 20 → 40, even though the second page was
        // empty; the list stays at 23 and the footer returns to its idle text.
        assertTrue(host.runUntil(10000, () -> notices.mOffset == 40 && "查看更多".equals(
                ((TextView) notices.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString())));
        assertEquals(23, notices.mNotices.size());

        // back at the top, a pull refreshes
        for (int i = 0; i < 5 && notices.listView.getFirstVisiblePosition() != 0; i++) {
            host.swipe("down");
            host.runUntil(1000, () -> false);
        }
        host.swipe("down");
        // A refresh replaces the list with the first 20 and resets the offset to 0.
        assertTrue(host.runUntil(10000, () -> notices.mNotices.size() == 20));
        assertEquals(0, notices.mOffset);

        // offline: a failed refresh ends and keeps the list
        host.server.stop();
        TextView time = notices.findViewById(R.id.xlistview_header_time);
        // The header time is cleared so that any new text shows the refresh has ended, even though
        // it failed.
        time.setText("");
        host.swipe("down");
        assertTrue(host.runUntil(10000, () -> time.length() > 0));
        assertTrue(notices.findViewById(R.id.xlistview_header_content).getVisibility() != View.VISIBLE);
        assertEquals(20, notices.mNotices.size());
    }
}
