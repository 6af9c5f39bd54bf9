/*
 * Callback that receives whether DRM initialization succeeded; it is fired by
 * DrmHandler.sendInitializedEvent.
 */
package com.evtetec.studios.dma.android.player.widevine;

public interface DrmOnInitializeListener
{
    public void onInitialize(boolean initialized);
}
