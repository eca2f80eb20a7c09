/*
 * Opens the Umeng share panel with one piece of content and records the outcome as an analytics
 * event. Callers fill a UMShareEntity through its chained setters. shareAction copies those four
 * fields into a content object for each of five platforms before opening the panel. The share
 * listener then shows a toast when sharing starts and logs a Share event when it completes.
 */
package com.mitevan.lib_basic;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

/**
 * 友盟分享
 */
public class UmengManager {

    /**
     * 分享内容：标题、正文、链接和图片
     */
    public static class UMShareEntity {
        /**
         * Fields are read directly by shareAction; any left unset are passed on to every platform
         * as null.
         */
        private String title;
        private String text;
        private String targetUrl;
        private UMImage umImage;

        /**
         * Each setter returns this so calls chain, as in new
         * UMShareEntity().setTitle(t).setText(s).
         */
        public UMShareEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        public UMShareEntity setText(String text) {
            this.text = text;
            return this;
        }

        public UMShareEntity setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public UMShareEntity setUmImage(UMImage umImage) {
            this.umImage = umImage;
            return this;
        }
    }

    /**
     * 打开分享面板
     *
     * @param from 分享来源
     */
    public static void shareAction(final Activity activity, UMShareEntity entity, final String from) {
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 微信、朋友圈、QQ、QQ空间、新浪微博的分享内容
        BaseShareContent[] contents = {new WeiXinShareContent(), new CircleShareContent(),
                new QQShareContent(), new QZoneShareContent(), new SinaShareContent()};
        for (BaseShareContent content : contents) {
            content.setTitle(entity.title);
            content.setShareContent(entity.text);
            content.setTargetUrl(entity.targetUrl);
            content.setShareImage(entity.umImage);
            // Every platform receives the identical title, text, link and image, and setShareMedia
            // is called once per platform content.
            controller.setShareMedia(content);
        }

        controller.openShare(activity, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                ToastManager.showToast(activity, "分享中……");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity responseEntity) {
                HashMap<String, String> data = new HashMap<>();
                data.put("From", from);
                // Only eCode 200 counts as success, giving Action "1", and any other code gives
                // "0"; From is the caller's source label and SNS is the platform's enum name.
                data.put("Action", eCode == 200 ? "1" : "0");
                data.put("SNS", platform.name());
                MobclickAgent.onEvent(activity, "Share", data);
            }
        });
    }
}
