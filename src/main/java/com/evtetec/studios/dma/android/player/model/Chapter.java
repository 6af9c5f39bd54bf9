package com.evtetec.studios.dma.android.player.model;

// Structure storing the chapter position

public class Chapter {
    /**
     * startTime is compared against seconds in Chapters.getIndexFromTime.
     */
    public String title;
    public int startTime; // Time from the beginning of video in which the chapter starts
    public int endTime; // Time from the beginning of the video in which the chapter ends
    public String thumbnailUrl; // URL for chapter's thumbnail
}
