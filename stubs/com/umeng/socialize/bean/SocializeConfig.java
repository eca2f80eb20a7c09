package com.umeng.socialize.bean;

import com.umeng.socialize.sso.u;

/**
 * Stand-in for the Umeng social SDK's share configuration, the object UMSocialService.c() returns
 * (the app never names its class). Platforms and SSO handlers are taken and dropped: no sign-in
 * or share is ever started, so no handler waits for an activity result.
 */
public class SocializeConfig {

    /** getSsoHandler: there is never a handler waiting for this request code. */
    public u a(int requestCode) {
        return null;
    }

    /** removePlatform */
    public void b(i[] platforms) {
    }

    /** setSsoHandler */
    public void a(u ssoHandler) {
    }

    /** closeToast */
    public void a() {
    }
}
