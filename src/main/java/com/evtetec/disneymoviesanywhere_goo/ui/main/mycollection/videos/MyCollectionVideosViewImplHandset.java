/*
 * Handset form of the videos view, a single column the width of the screen with each cell padded
 * 10 dp on both sides. The width is measured from the display through the controller's activity
 * when the view is created.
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

public class MyCollectionVideosViewImplHandset extends MyCollectionVideosViewImpl {


    @Inject
    public MyCollectionVideosViewImplHandset(DMAEnvironment environment, Picasso picasso,
            DMAAnalytics analytics) {
        super(environment, picasso, analytics);
    }

    @Override
    protected void configureClipHolder(VideoClipFeedItemHolder holder, int position) {
        // Every position gets the same 10 dp horizontal padding and no vertical padding.
        int tendp = Utils.dpToPx(getActivity(), 10);
        holder.getContent().setPadding(tendp, 0, tendp, 0);
    }

    @Override
    protected int calculateColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getController().getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        float width;
        // In landscape the column is sized from heightPixels instead of widthPixels, so the single
        // column follows the display's height.
        if(getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            width = metrics.heightPixels;
        }
        else {
            width = metrics.widthPixels;
        }
        return (int) width;
    }
}
