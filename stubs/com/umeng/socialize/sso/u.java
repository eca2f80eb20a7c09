package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler (obfuscated com.umeng.socialize.sso.u): no
 * sign-in is ever started, so a result handed to it is dropped.
 */
public class u {

    /** authorizeCallBack */
    public void a(int requestCode, int resultCode, android.content.Intent data) {
    }
}
