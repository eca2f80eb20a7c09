package com.b.a;

import com.android.volley.VolleyError;

/**
 * Stand-in name for Volley's VolleyError under another build's name (obfuscated com.b.a.z);
 * the same error as {@link com.a.a.u}.
 */
public class z extends com.a.a.u {

    public z(VolleyError error) {
        super(error);
    }
}
