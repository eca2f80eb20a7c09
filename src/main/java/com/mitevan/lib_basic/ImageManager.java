/*
 * Loads an image URL into an ImageView through the global Universal Image Loader instance. The
 * loader is set up with its default configuration on the first call. An optional LoadingListener
 * receives the loader's four loading events unchanged, through an adapter created for each call.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（Universal Image Loader）
 */
public class ImageManager {

    /**
     * Mirrors the loader's ImageLoadingListener callbacks one for one; displayImage forwards every
     * argument unchanged.
     */
    public interface LoadingListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingCancelled(String imageUri, View view);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView, null);
    }

    public static void displayImage(Context context, String url, ImageView imageView, final LoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialising on first use means callers need no setup step; the application context is
        // used so the global loader's configuration is not tied to one Activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // A null listener is passed straight through as null, so the loader runs with no listener
        // and no adapter is created.
        loader.displayImage(url, imageView, listener == null ? null : new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }
}
