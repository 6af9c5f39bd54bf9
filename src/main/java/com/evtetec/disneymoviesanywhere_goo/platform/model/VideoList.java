/*
 * Holds the raw entries and, after prepare, a list of those same entries, each prepared for the
 * device and the favourites. getVideos exposes only the prepared list, while isEmpty looks at the
 * raw entries. The header title is transient, so the app sets it and it is never read from JSON.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Videos (extras, clips) of a media response, read from "entries". getVideos returns null until
 * prepare runs.
 */
public class VideoList {

    public static final String ENTRIES = "entries";

    @SerializedName(ENTRIES)
    private List<FeedItemSummary> entries;

    private transient List<FeedItemSummary> mPreparedVideos;
    private transient String mHeaderTitle;

    public static VideoList createDummy() {
        VideoList videoList = new VideoList();
        videoList.entries = new ArrayList<>();
        // Uses the empty entries list as the prepared list too, so getVideos returns an empty list
        // without a call to prepare.
        videoList.mPreparedVideos = videoList.entries;
        return videoList;
    }

    public boolean isEmpty() {
        return entries == null || entries.isEmpty();
    }

    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap) {
        prepare(isTablet, screenDensity, screenDensityOrderMap, null);
    }

    public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, Set<String> favorites) {
        // Null entries leave any earlier prepared list in place; otherwise the list is rebuilt, so
        // a second prepare does not double it.
        if (entries != null) {
            mPreparedVideos = new ArrayList<>();
            for (FeedItemSummary video : entries) {
                video.prepare(isTablet, screenDensity, screenDensityOrderMap, null, favorites, null);
                mPreparedVideos.add(video);
            }
        }
    }

    public List<FeedItemSummary> getVideos() {
        return mPreparedVideos;
    }

    /**
     * The list must be non-empty, or get(0) throws.
     */
    public FeedItemSummary getSingleVideo() {
        // Before prepare, this falls back to the raw first entry.
        return mPreparedVideos != null ? mPreparedVideos.get(0) : entries.get(0);
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
    }
}
