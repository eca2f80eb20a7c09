/*
 * Stands alone here rather than extending UMSsoHandler as in the SDK, so it can't be handed to
 * SocializeConfig.setSsoHandler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's UMQQSsoHandler: the platform is never added, as there is nothing to
 * share to.
 */
public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
