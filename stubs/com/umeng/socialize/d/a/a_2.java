package com.umeng.socialize.d.a;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's UMWXHandler (obfuscated com.umeng.socialize.d.a.a_2): the
 * WeChat platform is never added, as there is nothing to share to.
 */
public class a_2 {

    public a_2(Context context, String appId, String appSecret) {
    }

    /** addToSocialSDK */
    public void i() {
    }

    /** setToCircle */
    public void d(boolean toCircle) {
    }
}
