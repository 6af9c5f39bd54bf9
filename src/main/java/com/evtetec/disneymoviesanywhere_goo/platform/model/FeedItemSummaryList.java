/*
 * Holds a feed's summaries as a list and adds two operations. prepare() runs each item's own
 * preparation with a badge chosen by its category, and the static sort() orders the list in place
 * by sort title or by release date. Sorting reads only raw JSON fields, so it can run before or
 * after prepare().
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class FeedItemSummaryList extends ArrayList<FeedItemSummary> {
    public static final String SORT_BY_TITLE = "title";
    public static final String SORT_BY_RELEASE_DATE = "DSAA$theatrical_release_date";
    /**
     * Compares sort titles with String.compareTo and treats null as the empty string, so untitled
     * items come first and the order is case-sensitive: "Zoo" sorts before "apple".
     */
    private static final Comparator<FeedItemSummary> TITLE_ASC_COMPARATOR = new Comparator<FeedItemSummary>() {
        @Override
        public int compare(final FeedItemSummary lhs, final FeedItemSummary rhs) {
            String rhsval = rhs.getSortTitle() == null ? "" : rhs.getSortTitle();
            String lhsval = lhs.getSortTitle() == null ? "" : lhs.getSortTitle();
            return lhsval.compareTo(rhsval);
        }
    };
    private static final Comparator<FeedItemSummary> TITLE_DESC_COMPARATOR = new Comparator<FeedItemSummary>() {
        @Override
        public int compare(final FeedItemSummary lhs, final FeedItemSummary rhs) {
            return TITLE_ASC_COMPARATOR.compare(rhs, lhs);
        }
    };
    /**
     * Uses the theatrical date, else the home date, compared as strings, which matches date order
     * for yyyy-MM-dd text. An undated item goes after every dated one, and two undated items fall
     * back to their titles. The descending comparator swaps the arguments, so there undated items
     * come first.
     */
    private static final Comparator<FeedItemSummary> RELEASE_ASC_COMPARATOR = new Comparator<FeedItemSummary>() {
        @Override
        public int compare(final FeedItemSummary lhs, final FeedItemSummary rhs) {
            String rhsval = rhs.getTheatricalReleaseDate() != null ? rhs.getTheatricalReleaseDate() : rhs.getHomeReleaseDate();
            String lhsval = lhs.getTheatricalReleaseDate() != null ? lhs.getTheatricalReleaseDate() : lhs.getHomeReleaseDate();
            return (rhsval != null && lhsval != null) ? lhsval.compareTo(rhsval) :
                    ((lhsval == null && rhsval == null) ? lhs.getTitle().compareTo(rhs.getTitle()) :
                            ((lhsval == null) ? 1 : -1));
        }
    };
    private static final Comparator<FeedItemSummary> RELEASE_DESC_COMPARATOR = new Comparator<FeedItemSummary>() {
        @Override
        public int compare(final FeedItemSummary lhs, final FeedItemSummary rhs) {
            return RELEASE_ASC_COMPARATOR.compare(rhs, lhs);
        }
    };
    public FeedItemSummaryList() {
        super();
    }

    public FeedItemSummaryList prepare(final boolean isTablet,
                                       final String screenDensity,
                                       final Map<String, Integer> screenOrderDensityMap,
                                       final Map<String, Badge> badgesByCategory,
                                       final Set<String> favorites,
                                       final Set<String> entitlements) {
        // A null badge map gives every item a null badge; the list itself is returned for
        // chaining.
        for (FeedItemSummary feedItemSummary : this) {
            feedItemSummary.prepare(isTablet,
                    screenDensity,
                    screenOrderDensityMap,
                    (badgesByCategory != null) ? badgesByCategory.get(feedItemSummary.getBadgeCategory()) : null,
                    favorites,
                    entitlements);
        }

        return this;
    }

    public static FeedItemSummaryList sort(FeedItemSummaryList itemList,
                                           String sortBy,
                                           boolean sortAsc) {
        Comparator<FeedItemSummary> comparator;
        // Any sortBy other than the title key falls through default to release-date order; a null
        // sortBy throws NullPointerException from the String switch.
        switch (sortBy) {
            default:
            case SORT_BY_RELEASE_DATE:
                comparator = sortAsc ? RELEASE_ASC_COMPARATOR : RELEASE_DESC_COMPARATOR;
                break;
            case SORT_BY_TITLE:
                comparator = sortAsc ? TITLE_ASC_COMPARATOR : TITLE_DESC_COMPARATOR;
                break;
        }

        // Collections.sort is stable, so items that compare equal keep their earlier relative
        // order; a null list is returned as null.
        if (itemList != null && comparator != null) {
            Collections.sort(itemList, comparator);
        }

        return itemList;
    }
}
