/*
 * Phone version of the collection movie grid. It passes scroll changes and sorting toggles on to
 * the controller and lets the controller decide whether sorting is enabled. Its column width is
 * half of one screen dimension.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

public class MyCollectionMoviesViewImplHandset extends MyCollectionMoviesViewImpl {
    /**
     * Keeps its own reference to the environment given to the constructor, the same object the
     * parent stores in its private field.
     */
    DMAEnvironment mEnvironment;
    public MyCollectionMoviesViewImplHandset(DMASession session, Picasso picasso, DMAAnalytics analytics, DMAEnvironment environment) {
        super(session, picasso, analytics, environment);
        mEnvironment = environment;
    }

    @Override
    public void onGridScroll(int scrollYDelta) {
        super.onGridScroll(scrollYDelta);
        getController().onGridScroll(scrollYDelta);
    }

    @Override
    public void enableSorting(boolean enable) {
        super.enableSorting(enable);
        getController().enableSorting(enable);
    }

    @Override
    public boolean isSortingEnabled() {
      return getController().isSortingEnabled();
    }


    @Override
    protected void configureMovieHolder(DownloadableMovieHolder holder, int position) {

    }

    @Override
    protected int calculateColumnWidth() {
        // Uses the display height in landscape and the width otherwise, then halves it; for
        // example, a width of 1080 px in portrait gives 540.
        final DisplayMetrics metrics = new DisplayMetrics();
        getController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float displayWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayWidth = metrics.heightPixels;
        } else {
            displayWidth = metrics.widthPixels;
        }
        return (int) (displayWidth / 2);
    }
}
