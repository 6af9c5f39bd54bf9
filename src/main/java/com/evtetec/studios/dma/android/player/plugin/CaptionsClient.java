package com.evtetec.studios.dma.android.player.plugin;

import android.support.annotation.Nullable;

import com.evtetec.studios.dma.android.player.PlayerError;

/**
 * This class is used to add a custom caption.
 *
 */
public interface CaptionsClient {

    /**
     * Call back interface for cation callbacks.
     *
     */
    interface Callback {

        /**
         * method to call, if clossed captions loading fail.
         */
        void failure(final PlayerError error);

        /**
         * method to call, if clossed captions loading success.
         */
        void success();
    }

    /**
     * method to call, if they want to add closed captions
     *
     * @param captionsCallback options call back object will used to pass failure and success.
     */
    void fetchCaptionsData(@Nullable Callback captionsCallback);

}
