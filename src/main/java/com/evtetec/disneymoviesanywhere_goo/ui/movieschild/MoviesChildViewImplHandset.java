/*
 * Phone variant of the movie grid. It fits as many fixed-width columns as the measured screen side
 * allows and spreads the leftover pixels evenly across them. The holder and parallax hooks are
 * empty, and the sort override only delegates.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DomainMovieItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

public class MoviesChildViewImplHandset extends MoviesChildViewImpl {

	public MoviesChildViewImplHandset(DMAAnalytics analytics,
                                      DMASession session,
                                      GooglePlayFunctionality googlePlay,
	                                  Picasso picasso,
                                      DMAEnvironment environment) {
		super(analytics, session, googlePlay, picasso, environment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		View mainView = super.onCreateView(inflater);
		// This Space is sized to zero and is not added to the returned view.
		Space space = new Space(getActivity());
		space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

		return mainView;
	}

	@Override
	protected void onParallaxScrollOffsetChanged(int totalOffset) {
	}

	@Override
	protected void configureMovieHolder(DomainMovieItemHolder holder, int position) {
	}

	@Override
	protected void configureMovieHolder(DownloadableMovieHolder holder, int position) {
	}

    @Override
    protected int calculateColumnWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape measures heightPixels and every other orientation measures widthPixels.
        float screenSize =  getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE ? dm.heightPixels : dm.widthPixels ;
        int columnsForSize = getActivity().getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_column_width);
        // For example, a 1080-pixel side with a 300-pixel column dimension gives floor(3.6) = 3
        // columns, and 1080 / 3 = 360 pixels per column.
        mNumberOfColumns = (int)Math.floor(screenSize / columnsForSize);
        return (int)(screenSize / mNumberOfColumns);
    }

	@Override
	protected void setSortCriterion(String sort) {
        super.setSortCriterion(sort);
	}
	
}
