package com.evtetec.studios.android.cathoid.drm.widevineclassic;

/**
 * Receives the outcome of a Widevine classic initialization attempt.
 */
public interface WVCDrmOnInitializeListener {

    /**
     * called once widevine drm has attempted to initialize
     * @param isInitialized whether initialization succeeded
     */
    void onInitialize(boolean isInitialized);
}
