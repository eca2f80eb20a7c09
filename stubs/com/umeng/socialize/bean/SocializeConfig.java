package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's share configuration, the object UMSocialService.getConfig()
 * returns. Platforms and SSO handlers are taken and dropped: no sign-in or share is ever started,
 * so no handler waits for an activity result.
 */
public class SocializeConfig {

    /** There is never a handler waiting for this request code. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler ssoHandler) {
    }

    public void closeToast() {
    }
}
