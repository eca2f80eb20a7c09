package com.c.a;

import com.android.volley.VolleyError;

/**
 * Stand-in name for Volley's VolleyError under another build's name (obfuscated com.c.a.w);
 * the same error as {@link com.a.a.u}.
 */
public class w extends com.a.a.u {

    public w(VolleyError error) {
        super(error);
    }
}
