/*
 * Tablet form of the videos view, which fits as many columns of at least two inches as the display
 * width allows and pads each cell according to its place in the grid. calculateColumnWidth stores
 * the column count in mNumberOfColumns, and configureClipHolder then reads it to decide top, left
 * and right padding. It runs during view creation, before any holder is configured.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.VideoClipFeedItemHolder;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class MyCollectionVideosViewImplTablet extends MyCollectionVideosViewImpl {

    //--------------------------------------------------------------------------
    //region Members
    //--------------------------------------------------------------------------

    private int mNumberOfColumns;

    //endregion

    //--------------------------------------------------------------------------
    //region Initialization
    //--------------------------------------------------------------------------

    @Inject
    public MyCollectionVideosViewImplTablet(DMAEnvironment environment, Picasso picasso,
            DMAAnalytics analytics) {
        super(environment, picasso, analytics);
    }

    //endregion

    //--------------------------------------------------------------------------
    //region Helpers
    //--------------------------------------------------------------------------

    @Override
    protected void configureClipHolder(VideoClipFeedItemHolder holder, int position) {
        int padding = Utils.dpToPx(getActivity(), 10);
        // Only the first row gets top padding, while every row gets bottom padding, so each gap
        // between rows is one padding.
        int topPadding = position < mNumberOfColumns ? padding : 0;
        int bottomPadding = padding;
        // Outer edges get full padding and inner edges half, so two neighbours add up to one
        // padding; with 3 columns, position 4 sits in the middle column and gets half on both
        // sides.
        int leftPadding = position % mNumberOfColumns == 0 ? padding : (padding / 2);
        int rightPadding = position % mNumberOfColumns == mNumberOfColumns - 1 ? padding :
                (padding / 2);
        holder.getContent().setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    protected int calculateColumnWidth() {
        int minWidth = 2;
        // Pixels per dp, used to turn the 10 dp padding into pixels.
        float dpToPxFactor = Utils.dpToPx(getActivity(), 1);
        // assumes 2 inch minimum column width
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Two inches at the display's dpi, e.g. 320 dpi gives a 640 px minimum column.
        int minColumnWidthPixels = metrics.densityDpi * minWidth;
        int padding = 10; //in DP
        float width;
        getController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The display width, as reported for the current orientation, is split into columns.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            width = metrics.widthPixels;
        }
        else {
            width = metrics.widthPixels;
        }
        // Removes 10 dp from each outer edge; each column slot is the minimum width plus one
        // padding, e.g. 1600 px at 2 px/dp leaves 1560 px and a 660 px slot.
        float availablePixels = width - 2 * padding * dpToPxFactor;
        int numItems = (int) (availablePixels / (minColumnWidthPixels + padding * dpToPxFactor));
        // Rounds up when the leftover is more than half a slot; with 1560 px and 660 px slots, 2
        // columns fit, the 240 px remainder is below 330, and the count stays 2.
        if (availablePixels % (minColumnWidthPixels + padding * dpToPxFactor)
                > (minColumnWidthPixels + padding * dpToPxFactor) / 2) {
            numItems++;
        }

        mNumberOfColumns = numItems;


        // Divides the full display width, not the padded width, so the example gives 1600 / 2 =
        // 800 px per column.
        return (int) (width / numItems);

    }

    //endregion
}
