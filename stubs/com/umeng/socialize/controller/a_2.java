package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;

/**
 * Stand-in for the Umeng social SDK's UMServiceFactory (obfuscated
 * com.umeng.socialize.controller.a_2). The controller it makes has no platforms to reach: a share
 * says it was cancelled and shares nothing, and a third-party sign-in reports that it was
 * cancelled. Nothing is ever reported as done.
 */
public class a_2 {

    /** getUMSocialService */
    public static UMSocialService a(String descriptor) {
        return new Controller();
    }

    private static class Controller implements UMSocialService {

        private final SocializeConfig mConfig = new SocializeConfig();

        @Override
        public SocializeConfig c() {
            return mConfig;
        }

        @Override
        public void a(ShareContent content) {
        }

        /**
         * No share panel can open, so no platform is picked and the listener, which only hears of
         * a share to a picked platform, is not called.
         */
        @Override
        public void a(Activity activity, SocializeListeners.SnsPostListener listener) {
            Toast.makeText(activity, "分享已取消：没有可用的分享平台", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(Context context, i platform, SocializeListeners.UMAuthListener listener) {
            listener.onCancel(platform);
        }

        /** There is no signed-in platform user: the answer is a failure without data. */
        @Override
        public void a(Context context, i platform, SocializeListeners.UMDataListener listener) {
            listener.onStart();
            listener.onComplete(-1, null);
        }
    }
}
