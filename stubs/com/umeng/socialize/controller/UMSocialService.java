package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;

/**
 * Stand-in for the Umeng social SDK's UMSocialService (real name): the share and sign-in
 * controller. Made by {@link a_2#a(String)}.
 */
public interface UMSocialService {

    /** getConfig */
    SocializeConfig c();

    /** setShareMedia */
    void a(ShareContent content);

    /** openShare */
    void a(Activity activity, SocializeListeners.SnsPostListener listener);

    /** doOauthVerify */
    void a(Context context, i platform, SocializeListeners.UMAuthListener listener);

    /** getPlatformInfo */
    void a(Context context, i platform, SocializeListeners.UMDataListener listener);
}
