/*
 * Holds one page of feed item summaries and the server's total count. The start offset is not read
 * from JSON but supplied to prepare. The summaries are exposed only after prepare, as whatever
 * list FeedItemSummaryList.prepare returns; before that, getStart and getFeedItemSummaries both
 * return null.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;

public class PaginatedFeedItemSummaries {

    public static final String ENTRIES = "entries";
    public static final String TOTAL_RESULTS = "totalResults";

    @SerializedName(ENTRIES)
    private FeedItemSummaryList feedItemSummaries;

    @SerializedName(TOTAL_RESULTS)
    private Integer totalResults;

    private transient Integer mPreparedStart;
    private transient FeedItemSummaryList mPreparedFeedItemSummaries;


    public Integer getStart() {
        return mPreparedStart;
    }

    public FeedItemSummaryList getFeedItemSummaries() {
        return mPreparedFeedItemSummaries;
    }

    public Integer getTotalResults() {
        return totalResults;
    }

    public void prepare(boolean isTablet,
                        String screenDensity,
                        Map<String, Integer> WidthOrderMap,
                        int start,
                        Map<String, Badge> badges,
                        Set<String> favoriteUMID,
                        Set<String> UMIDEdition) {

        mPreparedStart = start;

        // With no entries key the prepared list stays null, while the start offset is still
        // recorded.
        if (feedItemSummaries != null) {
            mPreparedFeedItemSummaries = feedItemSummaries.prepare(isTablet,
                    screenDensity,
                    WidthOrderMap,
                    badges,
                    favoriteUMID,
                    UMIDEdition);
        }
    }

}
