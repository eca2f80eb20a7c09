/*
 * Exercises the settings screen opened from MainActivity. It covers the version and student-number
 * rows, copying the number to the clipboard, and the account row for users and for guests. It also
 * covers the voice and push switches kept in Globals.sharedPreferences, feedback from both
 * settings and the rate card, and the FAQ and about pages loaded into web views. Logged-in state
 * comes from saving a parsed LoginResponseModel through LoginModel.saveToLocal, not from the login
 * screen. setUp starts MainActivity so that host.top() can serve as the Context for those saves.
 */
package com.mitevan.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.model.login.activity.LoginActivity;
import com.mitevan.dailyplan.model.login.activity.UserInfoActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.login.model.netdata.GuestInfoModel;
import com.mitevan.dailyplan.model.login.model.netdata.LoginResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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

    /**
     * Gson reads this unquoted, single-quoted JSON. sno is a number here but must show as the
     * string "20160818" in the rows and in the feedback details.
     */
    private void logIn() {
        LoginResponseModel login = new Gson().fromJson("{response_code:1,user:{user_id:'u1',user_token:'t1',"
                + "nickname:'小林',mobile_num:'13800000000',sno:20160818},exam:{exam_id:1,code:'gk',name:'国家公务员考试'}}",
                LoginResponseModel.class);
        assertTrue(LoginModel.saveToLocal(login, host.top()));
    }

    /**
     * Casts the top activity right after the tap, so it relies on the tap having brought
     * SettingActivity to the top; otherwise the cast throws.
     */
    private SettingActivity openSettings() {
        host.tap("main_setting");
        return (SettingActivity) host.top();
    }

    /** What the feedback stand-in was opened with while run ran. */
    private static String feedback(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush sends every print during run straight into the buffer. The finally restores
        // the real System.out even when run throws an assertion error.
        System.setOut(new PrintStream(seen, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* cross newlines, so the greedy match drops everything up to the last marker
        // and returns only what follows it. If the marker never appears, the whole output comes
        // back and the caller's equality check fails.
        return seen.toString().replaceAll("(?s).*\\[feedback] opened with ", "").trim();
    }

    @Test
    public void rowsShowTheVersionCopyTheNumberAndOpenTheAccount() {
        logIn();
        openSettings();
        assertEquals(Globals.appVersion, host.text("setting_version_value"));
        assertEquals("20160818", host.text("setting_sno_value"));
        // The tap copies the number and opens a dialog whose message is checked. Tapping 好哒
        // dismisses it, which is why host.dialog() is null afterwards.
        host.tap("setting_sno");
        assertEquals("20160818", ((ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您的学号(20160818)已经复制到剪切板~", host.text("message"));
        host.tap("好哒");
        assertNull(host.dialog());

        host.tap("setting_usersetting");
        assertTrue(host.top() instanceof UserInfoActivity);
        // The first back leaves UserInfoActivity and the second leaves settings. Only after that
        // is Globals.umeng_quiz_lastevent expected to read "Setting".
        host.back();
        host.back();
        assertEquals("Setting", Globals.umeng_quiz_lastevent);
    }

    @Test
    public void aGuestsAccountRowOpensTheLogin() {
        // A guest is saved with no user, and its account row must open LoginActivity, tagged with
        // from=setting, instead of UserInfoActivity.
        GuestInfoModel guest = new Gson().fromJson("{guest_id:7,token:'g7'}", GuestInfoModel.class);
        assertTrue(LoginModel.saveToLocal(guest, null, host.top()));
        openSettings();
        host.tap("setting_usersetting");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("setting", host.top().getIntent().getStringExtra("from"));
    }

    @Test
    public void theSwitchesKeepTheirStateInThePreferences() {
        SettingActivity settings = openSettings();
        // Voice starts checked with nothing stored. After both taps the reads pass the default
        // true, so they fail if either key was never written.
        assertTrue(((CheckBox) host.find("setting_voice_checkbox")).isChecked());
        host.tap("setting_voice_checkbox");
        host.tap("setting_push");
        assertFalse(Globals.sharedPreferences.getBoolean("is_audio_open", true));
        assertFalse(Globals.sharedPreferences.getBoolean("isPushOpen", true));
        assertEquals("1", settings.mUmengMap.get("Remind"));
        host.back();

        // A new SettingActivity must read the stored values back. Turning push on again must leave
        // voice off; the default false on isPushOpen proves the write happened.
        openSettings();
        assertEquals("声音已关闭", host.text("setting_voice_tv"));
        assertFalse(((CheckBox) host.find("setting_voice_checkbox")).isChecked());
        assertFalse(((CheckBox) host.find("setting_push")).isChecked());
        host.tap("setting_push");
        assertTrue(Globals.sharedPreferences.getBoolean("isPushOpen", false));
        assertFalse(Globals.sharedPreferences.getBoolean("is_audio_open", true));
    }

    @Test
    public void feedbackOpensWithTheUsersDetailsFromSettingsAndTheRateCard() {
        logIn();
        // Both entry points must hand over exactly this string, field order included, because it
        // is compared as text.
        String details = "{\"userId\":\"u1\",\"sno\":\"20160818\",\"userMobile\":\"13800000000\",\"userName\":\"小林\"}";
        openSettings();
        assertEquals(details, feedback(() -> host.tap("setting_feedback")));
        host.back();

        host.tap("main_today");
        // The rate card exists only after the plan has loaded, hence the wait before tapping it.
        assertTrue(host.runUntil(10000, () -> host.find("评价腰果") != null));
        host.tap("评价腰果");
        assertTrue(host.top() instanceof GradeActivity);
        assertEquals(details, feedback(() -> host.tap("grade_left")));
    }

    /**
     * Returns the HTML the row's web view received through loadDataWithBaseURL. setting_qa maps to
     * qa_webview and any other row to about_us_webview. No dialog may remain once the page has
     * loaded.
     */
    private String page(String row) {
        openSettings();
        host.tap(row);
        WebView web = host.top().findViewById(row.equals("setting_qa") ? R.id.qa_webview : R.id.about_us_webview);
        assertTrue(host.runUntil(10000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertNull(host.dialog());
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void faqShowsTheServersQaPage() {
        assertTrue(page("setting_qa").contains("<p><b>每天的计划什么时候更新？</b>"));
    }

    @Test
    public void aboutUsShowsTheServersAnnouncement() {
        assertTrue(page("setting_aboutus").contains("<h3>关于我们</h3><p>每日计划是一款"));
    }
}
