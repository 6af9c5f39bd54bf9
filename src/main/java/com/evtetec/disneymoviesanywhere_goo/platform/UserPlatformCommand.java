package com.evtetec.disneymoviesanywhere_goo.platform;

import com.evtetec.common.request.OnResultListener;

import retrofit.Callback;

/**
 * Interface for defining a platform command.
 */
public interface UserPlatformCommand<T> extends OnResultListener<T> {

    /**
     * Execute a DMAUserPlatform command.
     */
    void command(DMAUserPlatform platform, Callback<T> cb);

}
