/*
 * ArrayList of DomainSliderItem with a static sort that picks one of four comparators and sorts
 * the given list in place. Items can be ordered by title or by sort date, ascending or descending.
 * Each descending comparator calls its ascending one with the arguments swapped, so its null
 * handling is mirrored too.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortableMovieList extends ArrayList<DomainSliderItem> {

    public static final String SORT_BY_TITLE = "title";
    public static final String SORT_BY_RELEASE_DATE = "sortDate";

    private static final Comparator<DomainSliderItem> TITLE_ASC_COMPARATOR = new Comparator<DomainSliderItem>() {
        @Override
        public int compare(DomainSliderItem lhs, DomainSliderItem rhs) {
            // A null sort title counts as the empty string, so untitled items come before all
            // titled ones when ascending.
            String rhsval = rhs.getSortTitle() == null ? "" : rhs.getSortTitle();
            String lhsval = lhs.getSortTitle() == null ? "" : lhs.getSortTitle();

            return lhsval.compareTo(rhsval);
        }
    };

    private static final Comparator<DomainSliderItem> TITLE_DESC_COMPARATOR = new Comparator<DomainSliderItem>() {
        @Override
        public int compare(DomainSliderItem lhs, DomainSliderItem rhs) {
            return TITLE_ASC_COMPARATOR.compare(rhs, lhs);
        }
    };

    private static final Comparator<DomainSliderItem> RELEASE_ASC_COMPARATOR = new Comparator<DomainSliderItem>() {
        @Override
        public int compare(DomainSliderItem lhs, DomainSliderItem rhs) {
            String rhsval = rhs.getSortDate();
            String lhsval = lhs.getSortDate();

            // Items without a sort date go after dated ones when ascending; when both lack one,
            // the display title decides instead.
            if (rhsval == null || lhsval == null) {
                if (lhsval == null && rhsval == null) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                } else if (lhsval == null) {
                    return 1;
                } else {
                    return -1;
                }
            }

            return lhsval.compareTo(rhsval);
        }
    };

    private static final Comparator<DomainSliderItem> RELEASE_DESC_COMPARATOR = new Comparator<DomainSliderItem>() {
        @Override
        public int compare(DomainSliderItem lhs, DomainSliderItem rhs) {
            return RELEASE_ASC_COMPARATOR.compare(rhs, lhs);
        }
    };

    public static SortableMovieList sort(SortableMovieList itemList, String criterion, boolean isAscending) {
        Comparator<DomainSliderItem> comp = null;

        // Any criterion other than "title", unknown ones included, falls through to release-date
        // order; a null criterion throws in the string switch.
        switch (criterion) {
            case SORT_BY_TITLE:
                comp = isAscending ? TITLE_ASC_COMPARATOR : TITLE_DESC_COMPARATOR;
                break;
            case SORT_BY_RELEASE_DATE:
            default:
                comp = isAscending ? RELEASE_ASC_COMPARATOR : RELEASE_DESC_COMPARATOR;
        }

        // Sorting happens in place, so the returned list is the same object passed in; a null list
        // comes back as null.
        if (itemList != null && comp != null)
            Collections.sort(itemList, comp);
        return itemList;
    }
}
