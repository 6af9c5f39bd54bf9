/*
 * Mutable holder for media metadata and lock fields; WVCDrmSettings reads updateLockInterval as
 * the heartbeat period.
 */
package com.evtetec.studios.dma.android.player.model;

import java.util.ArrayList;

public class MediaInfo {
    public String title;
    public String errorMessage = "";
    /**
     * Final, so clear() empties this same list instead of replacing it.
     */
    public final ArrayList<MediaSrc> mediaSrcList;
    public String lock;
    public String lockId;
    public String updateLockInterval;
    public String lockSequenceToken;
    public String concurrencyServiceUrl;

    public MediaInfo() {
        mediaSrcList = new ArrayList<>();
    }

    /**
     * Resets only errorMessage and the source list; title and all lock fields keep their values.
     */
    public void clear() {
        errorMessage = "";
        mediaSrcList.clear();
    }
}
