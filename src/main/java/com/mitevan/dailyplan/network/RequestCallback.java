package com.mitevan.dailyplan.network;

import com.a.a.u;
import com.b.a.z;

/**
 * The screens' request callback: the lib_basic callback that {@link Request} takes, with the
 * error under this build's VolleyError name.
 */
public interface RequestCallback extends com.mitevan.lib_basic.volley.RequestCallback {

    void requestEndedWithError(z error, String identifier);

    @Override
    default void requestEndedWithError(u error, String identifier) {
        requestEndedWithError(new z(error), identifier);
    }
}
