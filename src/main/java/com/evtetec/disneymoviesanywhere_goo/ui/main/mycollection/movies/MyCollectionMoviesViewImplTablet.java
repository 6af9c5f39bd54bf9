/*
 * Tablet version of the collection movie grid, whose column width is derived from the screen size
 * and density so that each column is roughly one inch wide.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

public class MyCollectionMoviesViewImplTablet extends MyCollectionMoviesViewImpl {

    /**
     * Set as a side effect of calculateColumnWidth.
     */
    private int mNumberOfColumns;

    public MyCollectionMoviesViewImplTablet(DMASession session, Picasso picasso, DMAAnalytics analytics, DMAEnvironment environment) {
        super(session, picasso, analytics, environment);

    }

    @Override
    protected void configureMovieHolder(DownloadableMovieHolder holder, int position) {

    }

    @Override
    protected int calculateColumnWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float displayWidth;
        // Uses the display height in portrait and the width otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayWidth = metrics.heightPixels;
        } else {
            displayWidth = metrics.widthPixels;
        }

        // densityDpi is the number of pixels per inch, so the division counts whole inches, and a
        // remainder above half an inch adds a column. For example, 1800 px at 320 dpi gives 5
        // columns with 200 px left over; since 200 exceeds 160, this becomes 6 columns of 300 px.
        int one_inch = metrics.densityDpi;

        mNumberOfColumns = (int) (displayWidth / one_inch);

        if (displayWidth % one_inch > one_inch / 2) {
            mNumberOfColumns++;
        }

        return (int) (displayWidth / mNumberOfColumns);
    }

}
