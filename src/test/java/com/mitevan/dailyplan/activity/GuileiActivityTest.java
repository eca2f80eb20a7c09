/*
 * Checks that a lesson opened once while the server answers can be opened again from stored data
 * after the server is stopped.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitevan.dailyplan.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuileiActivityTest {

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
    public void aLessonSeenOnceShowsFromTheDatabaseWhenTheServerFails() {
        TaskCards.open(host, "数字推理");
        assertTrue(host.runUntil(5000, () -> host.find("等差数列及其变式") != null));
        host.tap("等差数列及其变式");
        assertTrue(host.runUntil(5000, () -> host.find("概述") != null));
        ViewGroup end = (ViewGroup) host.find("endImgContainer");
        // Waits for the end image to load before leaving, so the first visit has stored it.
        assertTrue(host.runUntil(5000, () -> ((ImageView) end.getChildAt(0)).getDrawable() != null));
        host.back();

        host.server.stop();
        host.tap("等差数列及其变式");
        assertTrue(host.top() instanceof GuileiActivity);
        assertTrue(host.runUntil(5000, () -> host.find("概述") != null));
        assertNotNull(host.find("例题"));
        // Offline, the stored copy still gives the headings and exactly one end image.
        assertEquals(1, ((ViewGroup) host.find("endImgContainer")).getChildCount());
    }
}
