/*
 * Checks that both share buttons, the reward alert's after the intro web task is finished and the
 * web page's own, end in a cancelled-share toast because no share platform is available, and that
 * the page still sets its share content. The content is read from WebViewActivity's private field
 * by reflection.
 */
package com.mitevan.dailyplan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.activity.TaskCards;
import com.mitevan.dailyplan.activity.WebViewActivity;
import com.mitevan.dailyplan.model.entity.umeng.UmengShareEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UmengManagerTest {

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
    public void theRewardAlertAndThePageShareThroughTheShareSdkWhichSharesNothing() throws Exception {
        TaskCards.open(host, "开启你的每日计划");
        // The finish button may take up to 2 s to appear on the intro page.
        assertTrue(host.runUntil(2000, () -> host.find("webview_finish") != null));
        host.tap("webview_finish");
        assertTrue(host.runUntil(5000, () -> host.find("reward_small_share") != null));
        host.tap("reward_small_share");
        assertEquals("分享已取消：没有可用的分享平台", ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts so the second check cannot pass on the first toast.
        ShadowToast.reset();
        host.tap("common_share");
        assertEquals("分享已取消：没有可用的分享平台", ShadowToast.getTextOfLatestToast());
        // mUmengShareEntity is private, so it is opened with setAccessible and read from the
        // WebViewActivity on top.
        Field field = WebViewActivity.class.getDeclaredField("mUmengShareEntity");
        field.setAccessible(true);
        UmengShareEntity share = (UmengShareEntity) field.get(host.top());
        assertEquals("千里之行，始于足下，今天开始备战公考了！", share.content);
        assertEquals("http://www.app.example", share.url);
    }
}
