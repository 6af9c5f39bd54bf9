/*
 * Combines an OnResultListener for T with a command that takes P and reports through a Retrofit
 * Callback.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.common.request.OnResultListener;

import retrofit.Callback;

public interface PlatformCommand<P, T> extends OnResultListener<T> {
    void command(P param, Callback<T> inCallback);
}
