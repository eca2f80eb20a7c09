package com.mitevan.lib_basic;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.bean.o;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.d.b.c;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.g;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.n;

import java.util.HashMap;

/**
 * 友盟分享
 */
public class UmengManager {

    /**
     * 分享内容：标题、正文、链接和图片
     */
    public static class UMShareEntity {
        private String title;
        private String text;
        private String targetUrl;
        private h umImage;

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

        public UMShareEntity setUmImage(h umImage) {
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
        UMSocialService controller = a_2.a("com.umeng.share");
        // 微信、朋友圈、QQ、QQ空间、新浪微博的分享内容
        ShareContent[] contents = {new c(), new com.umeng.socialize.d.b.a_2(), new g(),
                new com.umeng.socialize.media.i(), new n()};
        for (ShareContent content : contents) {
            content.a(entity.title);
            content.d(entity.text);
            content.b(entity.targetUrl);
            content.a(entity.umImage);
            controller.a(content);
        }

        controller.a(activity, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                ToastManager.showToast(activity, "分享中……");
            }

            @Override
            public void onComplete(i platform, int eCode, o responseEntity) {
                HashMap<String, String> data = new HashMap<>();
                data.put("From", from);
                data.put("Action", eCode == 200 ? "1" : "0");
                data.put("SNS", platform.name());
                MobclickAgent.onEvent(activity, "Share", data);
            }
        });
    }
}
