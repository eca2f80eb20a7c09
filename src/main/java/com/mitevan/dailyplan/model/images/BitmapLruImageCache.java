/*
 * In-memory bitmap cache for Volley's ImageLoader, bounded by total bitmap bytes, that can enlarge
 * narrow images before storing them.
 */
package com.mitevan.dailyplan.model.images;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@SuppressLint("NewApi")
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public int minWidth;    // 宽度最小值
    /**
     * Only the constructor sets this to true, so after one cache miss it stays false.
     */
    public boolean success;

    public BitmapLruImageCache(int maxSize) {
        super(maxSize);

        minWidth = 0;// 默认0，表示不改变图片大小
        success = true;// 是否取到可用缓存
    }

    public void setMinWidth(int width) {
        minWidth = width;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Entries are sized in bytes, so maxSize is a byte budget.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        if (get(url) == null)
            success = false;

        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (minWidth > 0 && bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Narrower bitmaps are scaled up evenly to minWidth; for example, minWidth 400 and a
            // 200×150 image give sx 2 and a 400×300 result.
            if (w < minWidth) {
                // 计算缩放比例
                float sx = (float) minWidth / w;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sx);

                // 得到新的图片
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
        }

        put(url, bitmap);
    }

}
