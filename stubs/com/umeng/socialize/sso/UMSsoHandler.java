package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler: no sign-in is ever started, so a result
 * handed to it is dropped.
 */
public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {
    }
}
