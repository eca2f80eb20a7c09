package com.mitevan.dailyplan.network;

/**
 * The screens' request callback: the lib_basic callback that {@link Request} takes.
 */
public interface RequestCallback extends com.mitevan.lib_basic.volley.RequestCallback {
}
