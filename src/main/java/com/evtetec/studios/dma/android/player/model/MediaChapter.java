/*
 * Plain holder for one chapter: time range, title and thumbnail URL.
 */
package com.evtetec.studios.dma.android.player.model;

public class MediaChapter {
    public int startTime;
    public int endTime;
    public String title;
    public String thumbnailUrl;
}
