package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's BaseShareContent, the common base of the per-platform share
 * contents: what the app sets is dropped, as no platform ever receives it.
 */
public abstract class BaseShareContent {

    public void setShareContent(String text) {
    }

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
    }

    public void setTitle(String title) {
    }
}
