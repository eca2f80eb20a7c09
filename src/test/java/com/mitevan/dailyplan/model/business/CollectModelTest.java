/*
 * Tests collecting a finished web task with the star on its screen. With an account, each tap
 * toggles the state, confirmed by toast, by TaskDAO's is_collect and by the star's drawable. The
 * state must hold after leaving and reopening the task. Without an account a dialog asks for a
 * login and nothing changes. The star is identified by the drawable resource id Robolectric
 * recorded when the image was set.
 */
package com.mitevan.dailyplan.model.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.MainActivity;
import com.mitevan.dailyplan.activity.TaskCards;
import com.mitevan.dailyplan.db.dao.TaskDAO;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectModelTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Finishes the web task of today's plan and closes the reward alert. */
    private void finishWebTask() {
        // Ends on the task screen with the alert closed, where the star is shown.
        TaskCards.open(host, "开启你的每日计划");
        assertTrue(host.runUntil(2000, () -> host.find("webview_finish") != null));
        host.tap("webview_finish");
        assertTrue(host.runUntil(5000, () -> host.find("alertTitle") != null));
        host.back();
    }

    private int star() {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the result
        // compares directly with R.drawable ids.
        return shadowOf(((ImageView) host.find("common_collect")).getDrawable()).getCreatedFromResId();
    }

    private void reopen() {
        host.back();
        // a done card skips its introduction
        host.tap("开启你的每日计划");
        // Waits for the star so the new screen has read the collect state before star() is called.
        assertTrue(host.runUntil(5000, () -> host.find("common_collect") != null));
    }

    @Test
    public void theStarCollectsAndUncollectsAndHoldsAfterComingBack() {
        LoginResponseModel login = new Gson().fromJson("{response_code:1,user:{user_id:'u1',user_token:'t1'},"
                + "exam:{exam_id:1,code:'gk',name:'国家公务员考试',date:'2000-01-01'}}", LoginResponseModel.class);
        host.start(MainActivity.class);
        assertTrue(LoginModel.saveToLocal(login, host.top()));
        finishWebTask();
        assertEquals(R.drawable.common_uncollect, star());

        // The first tap must toast and write is_collect true at once. Reopening then shows the
        // collected star.
        host.tap("common_collect");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TaskDAO.findByTaskId(100).is_collect);
        reopen();
        assertEquals(R.drawable.common_collect, star());

        // The second tap reverses it. is_collect is checked only after reopening, together with
        // the star.
        host.tap("common_collect");
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        reopen();
        assertEquals(R.drawable.common_uncollect, star());
        assertFalse(TaskDAO.findByTaskId(100).is_collect);
    }

    @Test
    public void withNoAccountLoggedInItAsksToLogInAndNothingIsCollected() {
        // No account is saved here, so the tap must be refused.
        finishWebTask();
        host.tap("common_collect");
        assertEquals("登录后才能收藏任务", host.text("message"));
        assertFalse(TaskDAO.findByTaskId(100).is_collect);
        assertEquals(R.drawable.common_uncollect, star());
    }
}
