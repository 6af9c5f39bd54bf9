package com.evtetec.studios.dma.android.player.drm.widevineclassic;

/**
 * Listener for DRM unregister event.
 */
public interface WVCDrmOnUnregisterListener {

	/**
	 * Callback method for {@link WVCDrmHandler#setOnUnregisterListener(WVCDrmOnUnregisterListener)}
	 * @see WVCDrmHandler#setOnUnregisterListener(WVCDrmOnUnregisterListener)
	 */
	void onUnregister();

}
