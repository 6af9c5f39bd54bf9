/*
 * Gson model of favorite videos. prepare() turns the favorites key into a guid set for
 * isFavorite() and prepares the VideoList found under the movieList key. Both prepared values stay
 * null until prepare() runs, and only a present key fills them.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteVideos {

    public static final String FAVORITES = "favorites";
    public static final String MOVIE_LIST = "movieList";

    @SerializedName(FAVORITES)
    private List<Guid> favoriteGuidList;
    private transient Set<String> mPreparedFavoriteGuidSet;
    private transient VideoList mPreparedVideoList;

    @SerializedName(MOVIE_LIST)
    private VideoList videoList;

    /**
     * Every video in the prepared list is marked favorite without checking it against the guid
     * set.
     */
    public void prepare(boolean isTablet, String deviceSystem, Map<String, Integer> densityRankMap) {
        if (favoriteGuidList != null) {
            mPreparedFavoriteGuidSet = new HashSet() ;
            for (Guid favoriteGuid : favoriteGuidList) {
                mPreparedFavoriteGuidSet.add(favoriteGuid.getGuid());
            }
        }
        if (videoList != null) {
            videoList.prepare(isTablet, deviceSystem, densityRankMap);
            mPreparedVideoList = videoList;
            for (FeedItemSummary video : mPreparedVideoList.getVideos()) {
                video.setFavorite(true);
            }
        }
    }

    public boolean isEmpty() {
        return videoList == null || videoList.isEmpty();
    }

    public Set<String> getFavoriteGuids() {
        return mPreparedFavoriteGuidSet;
    }

    /**
     * Returns false before prepare() or when the favorites key was absent, rather than failing on
     * the null set.
     */
    public boolean isFavorite(String guid) {
        return mPreparedFavoriteGuidSet != null && mPreparedFavoriteGuidSet.contains(guid);
    }

    public VideoList getVideoList() {
		return mPreparedVideoList;
    }

}
