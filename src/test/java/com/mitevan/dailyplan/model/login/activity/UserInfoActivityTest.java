/*
 * Covers the account screen reached from Settings: the reader's details, the avatar saved to a
 * file and reused, logging out, and binding a mobile through the code and password screens.
 * openAccount logs the reader in from the account row, which returns to Settings, then taps the
 * row again to reach UserInfoActivity, so every test starts there. Checks read LoginModel, the
 * app's shared preferences and the view tree through the AppHost.
 */
package com.mitevan.dailyplan.model.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mitevan.dailyplan.AppHost;
import com.mitevan.dailyplan.Globals;
import com.mitevan.dailyplan.activity.MainActivity;
import com.mitevan.dailyplan.activity.SettingActivity;
import com.mitevan.dailyplan.model.login.model.LoginModel;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.activity.BindingSmsCodeActivity;
import com.mitevan.lib_login.activity.SetpwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Settings' account row: logged out it asks for a login (the reader's), then it opens the account. */
    private void openAccount() {
        host.start(MainActivity.class);
        host.tap("main_setting");
        host.tap("setting_usersetting");
        assertTrue(host.runUntil(5000, () -> host.top() instanceof LoginActivity));
        host.type("login_et_username", "reader@mail.example");
        host.type("login_et_pwd", "123456");
        host.tap("login_btn_login");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof SettingActivity));
        host.tap("setting_usersetting");
        assertTrue(host.top() instanceof UserInfoActivity);
    }

    @Test
    public void accountShowsItsDetailsAndDownloadsTheAvatarOnce() {
        openAccount();
        // The path holds the user id, so it is built only after login has set getUserId.
        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), LoginModel.getUserId() + "/avatar.png");
        // The avatar only counts as shown once the ImageView holds a bitmap, not a placeholder of
        // another drawable type.
        assertTrue(host.runUntil(10000, () -> shownAvatar() instanceof BitmapDrawable));
        assertTrue(avatar.exists());
        assertNotNull(host.find("昵称：读者"));
        assertNotNull(host.find("邮箱：reader@mail.example"));
        // the second time it is read from the file: without the server it stays
        host.server.stop();
        host.back();
        host.tap("setting_usersetting");
        // Spends one second so the reopened screen can load before the avatar is checked.
        host.runUntil(1000, () -> false);
        assertTrue(avatar.exists());
        assertTrue(shownAvatar() instanceof BitmapDrawable);
    }

    private Drawable shownAvatar() {
        // Callers use this only while the account screen is up; if find gives null or another view
        // type, this throws.
        return ((ImageView) host.find("userinfo_avatar")).getDrawable();
    }

    @Test
    public void logoutClearsTheLocalAccountAndGoesToLogin() {
        openAccount();
        host.tap("退出登录");
        host.tap("退出");
        // Logout needs a confirmation in the dialog and then ends on the login screen.
        assertTrue(host.runUntil(10000, () -> host.top() instanceof LoginActivity));
        assertFalse(LoginModel.isLogin());
        assertEquals("", LoginModel.getUserId());
        // The token is empty or missing afterwards; the default "" makes both cases equal.
        assertEquals("", Globals.sharedPreferences.getString("user_token", ""));
    }

    @Test
    public void bindAMobileWithItsCodeAndAPassword() {
        openAccount();
        host.tap("绑定手机号");
        assertTrue(host.top() instanceof BindingMobileActivity);
        host.tap("mobile_btn_next");
        // An empty number is refused without a server call, so the toast is checked at once.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        host.type("mobile_et_mobile", "13800000001");
        host.tap("mobile_btn_next");
        // 13800000001 is an account that already exists on the test server; the refusal comes
        // after a reply, hence the wait.
        assertTrue(host.runUntil(10000, () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        host.type("mobile_et_mobile", "13900000005");
        host.tap("mobile_btn_next");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof BindingSmsCodeActivity
                && host.server.smsCode("13900000005") != null));
        host.type("smscode_et_code", host.server.smsCode("13900000005"));
        host.tap("smscode_btn_next");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof SetpwdActivity));
        host.type("setpwd_et_pwd", "123456");
        host.tap("setpwd_btn_confirm");
        assertTrue(host.runUntil(10000, () -> host.top() instanceof UserInfoActivity));
        assertNotNull(host.find("手机号：13900000005"));
        // Once a mobile is bound, the bind entry is gone and a mobile line shows instead.
        assertNull(host.find("绑定手机号"));
        assertEquals("13900000005", LoginModel.getUserMobile());
    }
}
