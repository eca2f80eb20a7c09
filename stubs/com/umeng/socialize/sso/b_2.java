package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's QZoneSsoHandler (obfuscated com.umeng.socialize.sso.b_2): the
 * platform is never added, as there is nothing to share to.
 */
public class b_2 {

    public b_2(Activity activity, String appId, String appKey) {
    }

    /** addToSocialSDK */
    public void i() {
    }
}
