/*
 * Wraps VideoView so playback can start from a video id and a user id: setVideoSource builds an
 * .mp4 address under BASE_URL and hands it to setVideoURI, adding a query flag for the pad
 * variant.
 */
package com.quasator.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 继承VideoView，封装功能方法， 使用方式类似于VideoView
 */
public final class CCVideoView extends VideoView {

	/**
	 * Accepted values for the type argument of setVideoSource.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_PAD = 1;

	private static String BASE_URL = "http://union.bokecc.com/file/";
	private String videoUrl;

	public CCVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CCVideoView(Context context) {
		super(context);
	}

	/**
	 * 设置视频源
	 * 
	 * @param videoId
	 *            视频Id
	 * @param userId
	 *            用户Id
	 */
	public final void setVideoSource(String videoId, String userId) {
		setVideoSource(videoId, userId, TYPE_DEFAULT);
	}

	/**
	 * 设置视频源
	 * 
	 * @param videoId
	 *            视频Id
	 * @param userId
	 *            用户Id
	 * @param type
	 *            视频类型 TYPE_DEFAULT、 TYPE_PAD
	 */
	public final void setVideoSource(String videoId, String userId, int type) {
		// Example: videoId "v1" and userId "u2" give BASE_URL + "v1/u2.mp4"; any other type leaves
		// videoUrl at its previous value.
		if (type == TYPE_DEFAULT) {
			videoUrl = BASE_URL + videoId + "/" + userId + ".mp4";
		} else if (type == TYPE_PAD) {
			videoUrl = BASE_URL + videoId + "/" + userId + ".mp4" + "?shdtype=pad";
		}
		// Failures from setVideoURI are only printed, so callers get no error.
		try {
			this.setVideoURI(Uri.parse(videoUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
