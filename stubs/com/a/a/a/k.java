package com.a.a.a;

import android.graphics.Bitmap;

import com.a.a.u;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Stand-in name for Volley's ImageLoader (obfuscated com.a.a.a.k): its ImageListener (d_2) and
 * ImageContainer (c_2) hand on to the served Volley's classes.
 */
public class k {

    /** ImageContainer: carries the served one; b() is getBitmap. */
    public static class c_2 {
        private final ImageLoader.ImageContainer mContainer;

        public c_2(ImageLoader.ImageContainer container) {
            mContainer = container;
        }

        public Bitmap b() {
            return mContainer.getBitmap();
        }
    }

    /** ImageListener: a served Volley ImageListener whose calls arrive under these names. */
    public static abstract class d_2 implements ImageLoader.ImageListener {

        public abstract void onResponse(c_2 response, boolean isImmediate);

        public abstract void onErrorResponse(u error);

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            onResponse(new c_2(response), isImmediate);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onErrorResponse(error instanceof u ? (u) error : new u(error));
        }
    }
}
