/*
 * Plain holder for one chapter's title, thumbnail and start and end times.
 */
package com.evtetec.studios.android.cathoid.model;

public class Chapter {
    public String title;
    public String thumbnailUrl;
    public int startTime;
    public int endTime;
}
