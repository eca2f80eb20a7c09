/*
 * A news detail reply: response code, type, title, publish time as text, content and a timer in
 * whole seconds. Unlike the other detail replies here, it also carries an audio address next to
 * the text.
 */
package com.mitevan.dailyplan.model.netdata.news;

public class NewsDetailModel {

    private int response_code;
    private String type;
    private String title;
    private String publish_time;
    private String content;
    private int timer_seconds;
    private String audio_url;

    public int getResponse_code() {
        return response_code;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public int getTimer_seconds() {
        return timer_seconds;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
