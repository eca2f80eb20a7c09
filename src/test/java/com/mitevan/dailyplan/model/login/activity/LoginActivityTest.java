/*
 * Drives the login, registration, guest, password-reset and account-switch flows end to end under
 * Robolectric through an AppHost, which starts screens, taps views by id name or text, types into
 * fields and exposes a test server that hands out SMS codes. Each test starts logged out on Today
 * through openLogin, then acts with typeAndLogin and checks the outcome with runUntil, shown or
 * toast. Server replies arrive later, so every check on a new screen, toast or label is a bounded
 * wait rather than an immediate assertion. Assertions read LoginModel's static session state as
 * well as the top screen, so the order of steps inside a test matters.
 */
package com.mitevan.dailyplan.model.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.R;
import com.mitevan.dailyplan.activity.MainActivity;
import com.mitevan.dailyplan.activity.SettingActivity;
import com.mitevan.dailyplan.activity.TodayActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.dailyplan.model.netdata.today.LatestPlanTaskItemModel;
import com.mitevan.dailyplan.network.ParamBuilder;
import com.mitevan.dailyplan.network.Request;
import com.mitevan.lib_login.activity.MobileResetPwdActivity;
import com.mitevan.lib_login.activity.RegisterSmsCodeActivity;
import com.mitevan.lib_login.activity.SetpwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host per test; every test assumes it starts logged out, since openLogin needs
        // Today's login label.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test's assertion throws, so the host is always closed.
        host.close();
    }

    /** Today, logged out: its exam label opens the login screen. */
    private TodayActivity openLogin() {
        host.start(MainActivity.class);
        host.tap("main_today");
        TodayActivity today = (TodayActivity) host.top();
        // The label is only tapped once Today has filled mCurTaskList, which can take up to 10 s.
        assertTrue(host.runUntil(10000, () -> today.mCurTaskList != null));
        host.tap("去登录");
        // Checked without waiting: the tap is expected to open the login screen at once, with no
        // server call in between.
        assertTrue(host.top() instanceof LoginActivity);
        // Today is returned so callers can check that a finished login comes back to this same
        // instance rather than to a new one.
        return today;
    }

    private void typeAndLogin(String user, String pwd) {
        host.type("login_et_username", user);
        host.type("login_et_pwd", pwd);
        host.tap("login_btn_login");
    }

    /**
     * isInstance also accepts subclasses of the expected screen; a screen opened after a server
     * reply becomes top only later, hence the wait.
     */
    private boolean shown(Class<?> screen) {
        return host.runUntil(10000, () -> screen.isInstance(host.top()));
    }

    private boolean toast(String text) {
        // Only the latest toast is compared, so if a later toast replaces the expected one before
        // the check runs, this returns false.
        return host.runUntil(10000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithMailAndPasswordShowsTheAccountsExamOnToday() {
        TodayActivity today = openLogin();
        typeAndLogin("reader@mail.example", "123456");
        // Compared with == rather than instanceof: login must return to the Today that opened it.
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        assertTrue(LoginModel.isLogin());
        assertEquals("读者", LoginModel.getNickName());
        TextView label = today.findViewById(R.id.today_examset);
        // The label changes after the return to Today, so its text is polled instead of read once.
        assertTrue(host.runUntil(5000, () -> label.getText().toString().equals("距离国家公务员考试还有 120 天")));
    }

    @Test
    public void anUnknownMobileIsOfferedRegistrationWithTheCodeFromTheServer() {
        TodayActivity today = openLogin();
        // "12345" has 5 characters, one below the 6 minimum, yet the registration offer still
        // appears; the length rule only fires when that offer is tapped, and the login screen
        // stays.
        typeAndLogin("13900000002", "12345");
        assertTrue(host.runUntil(10000, () -> host.find("去注册") != null));
        host.tap("去注册");
        assertTrue(toast("密码长度为6-16位"));
        assertTrue(host.top() instanceof LoginActivity);

        typeAndLogin("13900000002", "123456");
        assertTrue(host.runUntil(10000, () -> host.find("去注册") != null));
        host.tap("去注册");
        assertTrue(shown(RegisterSmsCodeActivity.class));
        // The code is taken from the test server rather than typed as a fixed value, and this
        // waits until the server has one for this number.
        assertTrue(host.runUntil(10000, () -> host.server.smsCode("13900000002") != null));
        host.type("smscode_et_code", host.server.smsCode("13900000002"));
        host.tap("smscode_btn_next");
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        // Registering also logs the new mobile in, as LoginModel shows.
        assertEquals("13900000002", LoginModel.getUserMobile());
        assertTrue(host.runUntil(5000, () -> host.find("距离国家公务员考试还有 120 天") != null));
    }

    @Test
    public void aGuestGetsAnIdAndTokenAndCanRegister() {
        TodayActivity today = openLogin();
        host.tap("游客体验");
        host.tap("继续以游客身份使用");
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        assertTrue(LoginModel.isGuest());
        assertTrue(LoginModel.isLogin());
        // The guest counts as logged in while its user id stays empty.
        assertEquals("", LoginModel.getUserId());
        assertTrue(host.runUntil(5000, () -> host.find("距离国家公务员考试还有 120 天") != null));

        // the guest registers from Settings' account row
        host.back();
        host.tap("main_setting");
        host.tap("setting_usersetting");
        // For a guest, the account row opens the login screen rather than the account page.
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("注册");
        host.type("mobile_et_mobile", "13900000006");
        host.tap("mobile_btn_next");
        assertTrue(shown(RegisterSmsCodeActivity.class));
        host.type("smscode_et_code", host.server.smsCode("13900000006"));
        host.tap("smscode_btn_next");
        assertTrue(shown(SetpwdActivity.class));
        host.type("setpwd_et_pwd", "123456");
        host.tap("setpwd_btn_confirm");
        // This flow ends back on Settings, where it started, not on Today.
        assertTrue(shown(SettingActivity.class));
        assertTrue(!LoginModel.isGuest());
        assertEquals("13900000006", LoginModel.getUserMobile());
    }

    @Test
    public void weixinAndWeiboAreCancelledAndTheScreenStays() {
        openLogin();
        LoginActivity login = (LoginActivity) host.top();
        host.tap("微信登录");
        host.tap("微博登录");
        // A condition that is never true only lets 500 ms pass, so any work queued by the two taps
        // runs before the checks.
        host.runUntil(500, () -> false);
        assertTrue(host.top() == login);
        // Neither button may leave a dialog open or log anyone in.
        assertEquals(null, host.dialog());
        assertTrue(!LoginModel.isLogin());
    }

    @Test
    public void registerWithMobileCodeAndPassword() {
        TodayActivity today = openLogin();
        host.tap("注册");
        assertTrue(host.top() instanceof MobileRegisterActivity);
        host.type("mobile_et_mobile", "13900000003");
        host.tap("mobile_btn_next");
        assertTrue(shown(RegisterSmsCodeActivity.class));
        // The resend countdown must already read 58 seconds within 3 s of the code screen
        // appearing.
        assertTrue(host.runUntil(3000, () -> host.find("58秒后可重新发送") != null));
        host.type("smscode_et_code", host.server.smsCode("13900000003"));
        host.tap("smscode_btn_next");
        assertTrue(shown(SetpwdActivity.class));
        // 17 characters, one over the 16 maximum, so it gives the length toast; the next value has
        // exactly 16 and is accepted.
        host.type("setpwd_et_pwd", "12345678901234567");
        host.tap("setpwd_btn_confirm");
        assertTrue(toast("密码长度为6-16位"));
        host.type("setpwd_et_pwd", "1234567890123456");
        host.tap("setpwd_btn_confirm");
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        assertEquals("13900000003", LoginModel.getUserMobile());
    }

    @Test
    public void aWrongPasswordTwiceOffersAResetByCode() {
        openLogin();
        // The first wrong password only gives a toast; the same wrong password a second time
        // brings up the reset offer.
        typeAndLogin("13800000001", "000000");
        assertTrue(toast("密码不正确"));
        typeAndLogin("13800000001", "000000");
        assertTrue(host.runUntil(10000, () -> host.find("找回密码") != null));
        host.tap("找回密码");
        assertTrue(shown(MobileResetPwdActivity.class));
        host.tap("smscode_tv_cannot");
        assertTrue(host.top() instanceof CannotGetSmsActivity);
        assertNotNull(host.find("如果仍然无法收到短信验证码，请联系客服QQ:\n800000000"));
        // Back returns to the reset screen, which holds the code field filled below.
        host.back();
        assertTrue(host.runUntil(10000, () -> host.server.smsCode("13800000001") != null));
        host.type("smscode_et_code", host.server.smsCode("13800000001"));
        host.tap("smscode_btn_next");
        assertTrue(shown(SetpwdActivity.class));
        host.type("setpwd_et_pwd", "654321");
        host.tap("setpwd_btn_confirm");
        // A reset ends on the login screen, still logged out, where the new password 654321 must
        // then work.
        assertTrue(shown(LoginActivity.class));
        typeAndLogin("13800000001", "654321");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof TodayActivity));
    }

    @Test
    public void resetByMailAndItsHelpScreen() {
        openLogin();
        // Only the account field is filled: the reset confirmation shows the mail address taken
        // from it.
        host.type("login_et_username", "reader@mail.example");
        host.tap("忘记密码");
        host.tap("找回密码");
        assertTrue(host.top() instanceof EmailResetPwdActivity);
        assertNotNull(host.find("重置密码的邮件已发送到 reader@mail.example，请按邮件提示设置新密码"));
        host.tap("收不到邮件？");
        assertTrue(host.top() instanceof CannotGetEmailActivity);
    }

    @Test
    public void emptyFieldsAreRefused() {
        openLogin();
        // The checks come in order: account first, then password, then mobile number, then code,
        // and "000000" is rejected as a wrong code.
        host.tap("login_btn_login");
        assertTrue(toast("账号不能为空"));
        host.type("login_et_username", "reader@mail.example");
        host.tap("login_btn_login");
        assertTrue(toast("密码为空"));
        host.tap("注册");
        host.tap("mobile_btn_next");
        assertTrue(toast("手机号不能为空"));
        host.type("mobile_et_mobile", "13900000004");
        host.tap("mobile_btn_next");
        assertTrue(shown(RegisterSmsCodeActivity.class));
        host.tap("smscode_btn_next");
        assertTrue(toast("验证码不能为空"));
        host.type("smscode_et_code", "000000");
        host.tap("smscode_btn_next");
        assertTrue(toast("验证码不正确"));
    }

    @Test
    public void afterASwitchTodayShowsTheNewAccountsProgress() {
        TodayActivity today = openLogin();
        typeAndLogin("13800000001", "123456");
        assertTrue(host.runUntil(10000, () -> host.top() == today));
        // the account finishes its first card, as a task screen does
        int first = ((LatestPlanTaskItemModel) today.mCurTaskList.get(0).get("model")).getTask_id();
        new Request(today, today).submitTaskFinish(ParamBuilder.submitTaskFinish(String.valueOf(first), ""));
        // An open dialog marks the request as still running, so its disappearance is the sign that
        // it finished.
        assertTrue(host.runUntil(10000, () -> host.dialog() == null));
        host.back();
        host.tap("main_today");
        // A new Today is opened so that the list is loaded again for the same account.
        TodayActivity again = (TodayActivity) host.top();
        assertTrue(host.runUntil(10000, () -> status(again) == 0 && host.dialog() == null));

        host.back();
        host.tap("main_setting");
        host.tap("setting_usersetting");
        host.tap("退出登录");
        host.tap("退出");
        assertTrue(shown(LoginActivity.class));
        // After a logout and a login as the reader, the first card's status must read 1, where the
        // previous account's read 0, so the card state follows the logged-in account.
        typeAndLogin("reader@mail.example", "123456");
        assertTrue(host.runUntil(10000, () -> !(host.top() instanceof LoginActivity) && host.dialog() == null));
        host.back();
        host.tap("main_today");
        TodayActivity readers = (TodayActivity) host.top();
        assertTrue(host.runUntil(10000, () -> status(readers) == 1));
    }

    private static int status(TodayActivity today) {
        // Returns -1 until the list has loaded, so waits against 0 or 1 keep polling instead of
        // throwing on null; the cast fails if "status" is not an Integer.
        return today.mCurTaskList == null ? -1 : (int) today.mCurTaskList.get(0).get("status");
    }
}
