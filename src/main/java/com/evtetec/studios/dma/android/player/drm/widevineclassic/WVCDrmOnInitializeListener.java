package com.evtetec.studios.dma.android.player.drm.widevineclassic;

/**
 * Listener for DRM initialization event.
 */
public interface WVCDrmOnInitializeListener {

    /**
     * Callback method for {@link com.evtetec.studios.dma.android.player.drm.widevineclassic.WVCDrmHandler#setOnDrmInitializeListener(WVCDrmOnInitializeListener)}
     * @param isInitalized Status of DRM initialize operation
     * @see com.evtetec.studios.dma.android.player.drm.widevineclassic.WVCDrmHandler#setOnDrmInitializeListener(WVCDrmOnInitializeListener)
     */
    void onInitialize(boolean isInitalized);

}
