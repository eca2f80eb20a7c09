/*
 * Gson target for promotion replies. Field names must match the JSON keys because nothing maps
 * them otherwise, so renaming a field breaks parsing.
 */
package com.mitevan.lib_course.promote;

/**
 * 推广数据：启动页的图片和首页的推广弹窗（没有时为 null）
 */
public class PromoteResp {

    /**
     * Stays 0 when the key is missing, which callers treat as failure since they require 1.
     */
    private int response_code;
    private ImageBean image;
    private ImageBean alert;

    public int getResponse_code() {
        return response_code;
    }

    public ImageBean getImage() {
        return image;
    }

    public ImageBean getAlert() {
        return alert;
    }

    public static class ImageBean {

        private String title;
        private String image_url;
        /** "url" 表示点击后打开 target 页面 */
        private String target_type;
        private String target;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTarget_type() {
            return target_type;
        }

        public String getTarget() {
            return target;
        }
    }
}
