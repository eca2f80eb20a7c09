/*
 * Plays audio from mUri with one MediaPlayer, created on first use. The first onPlayUrl prepares
 * the player asynchronously and starts it when ready. Taps during loading flip whether it will
 * start, and later taps pause or resume. release frees the player and sets it to null, so the next
 * onPlayUrl begins again from loading.
 */
package com.mitevan.dailyplan.utils;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * 音频播放：mUri 为音频地址，onPlayUrl 依次开始、暂停、继续播放
 */
public class MediaRecorderManager {

    private Activity mActivity;
    /**
     * Must be set before the first onPlayUrl, because it is read only when the player is created.
     */
    public String mUri;
    public MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;

    public MediaRecorderManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * 第一次调用时加载 mUri 并在加载完后播放；之后每次调用在播放和暂停之间切换.
     */
    public void onPlayUrl() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPrepared = false;
            mStartWhenPrepared = true;
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mStartWhenPrepared)
                        mp.start();
                }
            });
            try {
                mPlayer.setDataSource(mUri);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                // A bad address or player state drops the player, so the next tap retries from the
                // beginning.
                release();
                ToastManager.showToast(mActivity, "音频无法播放");
            }
        } else if (!mPrepared) {
            // 还在加载：切换加载完后是否播放
            mStartWhenPrepared = !mStartWhenPrepared;
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
