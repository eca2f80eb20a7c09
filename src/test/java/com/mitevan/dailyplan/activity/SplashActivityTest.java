/*
 * Covers the launch path through the splash screen. A promotional image counts down to
 * MainActivity, or opens a course web page when tapped. With the server stopped, launch goes
 * straight home. A seeded newest version skips the image and shows a toast. The update check
 * stores the server's version under app_update. setUp stores is_first_start as false before each
 * host.launch(). screens() lists the activity classes host still holds, showing which screens
 * remain once the splash is done.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.lib_course.CourseWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Globals.sharedPreferences.edit().putBoolean("is_first_start", false).commit();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Keeps host's order. None of the expected lists include the splash, so it must have finished.
     */
    private List<Class<?>> screens() {
        List<Class<?>> screens = new ArrayList<>();
        for (Activity activity : host.activities()) {
            screens.add(activity.getClass());
        }
        return screens;
    }

    @Test
    public void promoteImageCountsDownAndATapOpensItsPage() {
        host.launch();
        TextView count = host.top().findViewById(R.id.splash_countdown);
        // The countdown must first appear showing 3, then change to 2 within 3000 ms.
        assertTrue(host.runUntil(10000, () -> count.getVisibility() == View.VISIBLE));
        assertEquals("3", count.getText().toString());
        assertTrue(host.runUntil(3000, () -> "2".contentEquals(count.getText())));

        host.tap("splash_image");
        // After the tap only MainActivity and the course page remain open.
        assertEquals(List.of(MainActivity.class, CourseWebViewActivity.class), screens());
        String url = ((WebView) host.top().findViewById(R.id.course_webview)).getUrl();
        // The url is passed as the assertion message so a failure prints the actual address.
        assertTrue(url, url.startsWith("https://api.service.example/course/detail?terminal_type=android_phone&app_type=dailyplan&app_version=2.2.4"));
        assertTrue(url, url.endsWith("&course_id=1"));
    }

    @Test
    public void countdownEndsOnTheHome() {
        host.launch();
        TextView count = host.top().findViewById(R.id.splash_countdown);
        // The countdown reaching 1 is followed within 3 s by the home screen, with nothing else
        // left open.
        assertTrue(host.runUntil(10000, () -> "1".contentEquals(count.getText())));
        assertTrue(host.runUntil(3000, () -> host.top() instanceof MainActivity));
        assertEquals(List.of(MainActivity.class), screens());
    }

    @Test
    public void withoutTheServerItGoesStraightHome() {
        // With the server stopped the image stays GONE. The wait is longer here to leave room for
        // the failed request.
        host.server.stop();
        host.launch();
        View image = host.top().findViewById(R.id.splash_image);
        assertTrue(host.runUntil(15000, () -> host.top() instanceof MainActivity));
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(List.of(MainActivity.class), screens());
    }

    @Test
    public void aNewerVersionSkipsTheImageAndSaysSo() {
        // Seeds app_update with newest_version 2.10 before launch. The test expects the image
        // hidden and a toast naming that version.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_update", Context.MODE_PRIVATE)
                .edit().putString("newest_version", "2.10").commit();
        host.launch();
        View image = host.top().findViewById(R.id.splash_image);
        assertTrue(host.runUntil(10000, () -> host.top() instanceof MainActivity));
        assertEquals(View.GONE, image.getVisibility());
        assertEquals("发现新版本 2.10，请到应用商店更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckKeepsTheVersionTheServerReports() {
        host.launch();
        // Polls for the key because the check finishes after launch. The stored 2.2.4 matches the
        // app_version in the course URL.
        assertTrue(host.runUntil(10000, () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_update", Context.MODE_PRIVATE).contains("newest_version")));
        assertEquals("2.2.4", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_update", Context.MODE_PRIVATE).getString("newest_version", ""));
    }
}
