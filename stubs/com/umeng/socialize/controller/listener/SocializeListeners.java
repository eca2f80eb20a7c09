package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.bean.o;

import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's listener interfaces (real name), as the app implements them.
 */
public class SocializeListeners {

    /** Third-party sign-in (doOauthVerify). */
    public interface UMAuthListener {
        void onStart(i platform);

        void onComplete(Bundle value, i platform);

        void onError(a_2 exception, i platform);

        void onCancel(i platform);
    }

    /** The signed-in user's profile (getPlatformInfo). */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** A share from the share panel (openShare). */
    public interface SnsPostListener {
        void onStart();

        void onComplete(i platform, int eCode, o entity);
    }
}
