/*
 * Checks that the home screen shows the server's promotion alert, and that its button opens the
 * course page for course 2 in the course web view. With the server stopped, no alert appears and
 * the home screen stays on top.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.R;
import com.mitevan.lib_course.CourseWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
    public void homeShowsThePromoteAlertThatOpensItsPage() {
        host.start(MainActivity.class);
        assertTrue(host.runUntil(10000, () -> host.dialog() != null));
        assertEquals("申论写作训练营开课了", host.text("alertTitle"));

        host.tap("查看");
        assertTrue(host.top() instanceof CourseWebViewActivity);
        String url = ((WebView) host.top().findViewById(R.id.course_webview)).getUrl();
        assertTrue(url, url.startsWith("https://api.service.example/course/detail?terminal_type=android_phone"));
        assertTrue(url, url.endsWith("&course_id=2"));
    }

    @Test
    public void noServerNoAlert() {
        host.server.stop();
        host.start(MainActivity.class);
        // A predicate that is never true makes runUntil simply run the app for the full 3 s.
        host.runUntil(3000, () -> false);
        assertNull(host.dialog());
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
