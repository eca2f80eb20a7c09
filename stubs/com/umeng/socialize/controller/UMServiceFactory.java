package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the Umeng social SDK's UMServiceFactory. The controller it makes has no platforms
 * to reach: a share says it was cancelled and shares nothing, and a third-party sign-in reports
 * that it was cancelled. Nothing is ever reported as done.
 */
public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new Controller();
    }

    private static class Controller implements UMSocialService {

        private final SocializeConfig mConfig = new SocializeConfig();

        @Override
        public SocializeConfig getConfig() {
            return mConfig;
        }

        @Override
        public void setShareMedia(BaseShareContent content) {
        }

        /**
         * No share panel can open, so no platform is picked and the listener, which only hears of
         * a share to a picked platform, is not called.
         */
        @Override
        public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
            Toast.makeText(activity, "分享已取消：没有可用的分享平台", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
            // The listener hears onCancel at once, before this method returns and with no onStart
            // first, unlike the SDK, which calls onStart and answers only after the platform's
            // sign-in comes back.
            listener.onCancel(platform);
        }

        /** There is no signed-in platform user: the answer is a failure without data. */
        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
            listener.onStart();
            listener.onComplete(-1, null);
        }
    }
}
