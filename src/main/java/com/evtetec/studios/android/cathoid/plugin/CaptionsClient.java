package com.evtetec.studios.android.cathoid.plugin;

import android.support.annotation.Nullable;

import com.evtetec.studios.android.cathoid.PlayerError;

/**
 * A client to fetch caption data from some source
 */
public interface CaptionsClient {

    /**
     * Callback for the fetch caption data request.
     */
    interface Callback {
        /**
         * Support for caption data was found, caption file loading will begin.
         */
        void success();

        /**
         * Support for caption data was NOT found or some other error occurred.
         *
         * @param error the {@link PlayerError} that caused caption data to fail to be fetched.
         */
        void failure(PlayerError error);
    }

    /**
     * Fetch caption data for a video.
     *
     * @param callback {@link Callback} to receive caption data results
     */
    void fetchCaptionsData(@Nullable Callback callback);

}
