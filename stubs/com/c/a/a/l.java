package com.c.a.a;

import com.android.volley.toolbox.ImageLoader;

/**
 * Stand-in name for Volley's ImageLoader (obfuscated com.c.a.a.l); b_2 is its ImageCache, the
 * served Volley's interface.
 */
public class l {

    public interface b_2 extends ImageLoader.ImageCache {
    }
}
