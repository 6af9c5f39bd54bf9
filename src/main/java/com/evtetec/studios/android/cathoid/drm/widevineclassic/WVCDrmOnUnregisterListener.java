/*
 * Callback interface whose single method, onUnregister, takes no arguments.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

public interface WVCDrmOnUnregisterListener {

    void onUnregister();
}
