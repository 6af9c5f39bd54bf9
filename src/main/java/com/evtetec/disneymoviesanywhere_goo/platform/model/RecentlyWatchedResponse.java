/*
 * Gson result for the recently watched request; it exposes the list under the bookmarks key, which
 * is null when the key is absent and is returned as the same parsed list.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentlyWatchedResponse {
    public static final String BOOKMARKS = "bookmarks";
    public static final String RESUME_POINT_BY_GUID = "resumePointByGuid";

    @SerializedName(BOOKMARKS)
    private List<RecentlyWatched> recentlyWatchedList;

    @SerializedName(RESUME_POINT_BY_GUID)
    private JsonObject resumePointByGuid;

    public List<RecentlyWatched> getRecentlyWatchedList() {
        return recentlyWatchedList;
    }
}
