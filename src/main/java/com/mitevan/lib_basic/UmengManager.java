package com.mitevan.lib_basic;

import android.app.Activity;

import com.umeng.socialize.media.h;

/**
 * 友盟分享（新版分享接口）。本版本不含分享平台：shareAction 只告知分享已取消，什么也不分享。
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
    public static void shareAction(Activity activity, UMShareEntity entity, String from) {
        ToastManager.showToast(activity, "分享已取消：没有可用的分享平台");
    }
}
