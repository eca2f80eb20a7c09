/*
 * Stands alone here rather than extending UMSsoHandler as in the SDK, so it can't be handed to
 * SocializeConfig.setSsoHandler.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/**
 * Stand-in for the Umeng social SDK's UMWXHandler: the WeChat platform is never added, as there
 * is nothing to share to.
 */
public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }

    public void setToCircle(boolean toCircle) {
    }
}
