package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's UMQQSsoHandler (obfuscated com.umeng.socialize.sso.k): the
 * platform is never added, as there is nothing to share to.
 */
public class k {

    public k(Activity activity, String appId, String appKey) {
    }

    /** addToSocialSDK */
    public void i() {
    }
}
