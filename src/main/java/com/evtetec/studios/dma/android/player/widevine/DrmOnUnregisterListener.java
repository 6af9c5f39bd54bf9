/*
 * Callback with no arguments, fired by DrmHandler.sendUnregisteredEvent when a listener is set.
 */
package com.evtetec.studios.dma.android.player.widevine;

public interface DrmOnUnregisterListener
{
    public void onUnregister();
}
