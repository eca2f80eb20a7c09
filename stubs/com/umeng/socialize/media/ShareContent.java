package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng social SDK's common base of the per-platform share contents: what the app
 * sets is dropped, as no platform ever receives it.
 */
public abstract class ShareContent {

    /** setShareContent */
    public void d(String text) {
    }

    /** setShareImage */
    public void a(v image) {
    }

    /** setTargetUrl */
    public void b(String url) {
    }

    /** setTitle */
    public void a(String title) {
    }
}
