/*
 * Checked exception with a fixed message; WVCHandler.getLicense catches it and reports failure
 * code 1.
 */
package com.evtetec.studios.android.cathoid.drm.widevineclassic;

public class WVCUnsupportedException extends Exception {

    public WVCUnsupportedException() {
        super("Device does not support Widevine Classic");
    }
}
