/*
 * Logs in through the login screen reached from the plan's 去登录 label. It then changes the exam in
 * ExamChangeActivity and checks that the plan's label and LoginModel's stored exam code follow.
 * The same TodayActivity and label view are held across the whole flow, so later checks read the
 * screen that was open before login.
 */
package com.mitevan.dailyplan.model.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.MainActivity;
import com.mitevan.dailyplan.activity.TodayActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.lib_login.activity.ExamChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamChangeActivityTest {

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
    public void theChosenExamIsSavedAndShownOnToday() {
        host.start(MainActivity.class);
        host.tap("main_today");
        TodayActivity today = (TodayActivity) host.top();
        host.tap("去登录");
        host.type("login_et_username", "13800000001");
        host.type("login_et_pwd", "123456");
        host.tap("login_btn_login");
        // The label is looked up on today rather than host.top(), since today stays alive
        // underneath the other screens.
        TextView label = today.findViewById(R.id.today_examset);
        assertTrue(host.runUntil(10000, () -> label.getText().toString().equals("距离国家公务员考试还有 120 天")));

        host.tap("today_examset");
        assertTrue(host.top() instanceof ExamChangeActivity);
        assertTrue(host.runUntil(10000, () -> host.find("事业单位考试") != null));
        TextView current = (TextView) host.find("国家公务员考试");
        // The current exam is drawn in login_selected. Choosing another turns it login_unselected
        // before anything is saved.
        assertEquals(host.top().getColor(R.color.login_selected), current.getCurrentTextColor());
        host.tap("省公务员联考");
        assertEquals(host.top().getColor(R.color.login_unselected), current.getCurrentTextColor());
        host.tap("保存");
        // Saving returns to the same today. There the label names the new exam and the stored code
        // becomes "sk".
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        assertTrue(host.runUntil(5000, () -> label.getText().toString().equals("距离省公务员联考还有 95 天")));
        assertEquals("sk", LoginModel.getUserExamCode());
    }
}
