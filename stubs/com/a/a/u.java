package com.a.a;

import com.android.volley.VolleyError;

/**
 * Stand-in name for Volley's VolleyError (obfuscated com.a.a.u); carries the served Volley's
 * error.
 */
public class u extends VolleyError {

    public u(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }
}
