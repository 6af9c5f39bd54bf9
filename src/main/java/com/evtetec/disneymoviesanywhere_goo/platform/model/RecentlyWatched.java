/*
 * One bookmark entry as parsed by Gson: the guid, resume point, content type and watched date kept
 * as raw strings, plus the movie under the media key. Two entries count as equal when their guids
 * match, whatever their other fields hold.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class RecentlyWatched {
    public static final String GUID = "guid";
    public static final String RESUME_POINT = "resumePoint";
    public static final String CONTENT_TYPE = "contentType";
    public static final String WATCHED_DATE = "watchedDate";
    public static final String MEDIA = "media";

    @SerializedName(GUID)
    private String guid;

    @SerializedName(RESUME_POINT)
    private String resumePoint;

    @SerializedName(CONTENT_TYPE)
    private String contentType;

    @SerializedName(WATCHED_DATE)
    private String watchedDate;

    @SerializedName(MEDIA)
    private Movie movie;


    public String getGuid() {
        return guid;
    }

    public String getResumePoint() {
        return resumePoint;
    }

    public String getContentType() {
        return contentType;
    }

    public String getWatchedDate() {
        return watchedDate;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public boolean equals(Object anObject) {
        if (anObject instanceof RecentlyWatched) {
            RecentlyWatched other = (RecentlyWatched) anObject;
            // Calls equals on the other entry's guid, so that guid must be non-null; a null guid
            // on this side just makes the result false.
            return other.getGuid().equals(guid);
        }

        return false;
    }
}
