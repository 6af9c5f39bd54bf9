/*
 * Checked exception with a fixed message; WVCHandler maps it to failure code 1.
 */
package com.evtetec.studios.dma.android.player.drm.widevineclassic;

public class WVCUnsupportedException extends Exception {
    public WVCUnsupportedException() {
        super("Device does not support Widevine Classic");
    }
}
