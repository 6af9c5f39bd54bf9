/*
 * Tablet variant of the movie grid that sizes columns from screen density. It allows one column
 * per inch of the measured side, adds one more when the leftover exceeds half an inch, and splits
 * the side evenly among the columns. Both holder hooks are empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DomainMovieItemHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

public class MoviesChildViewImplTablet extends MoviesChildViewImpl {

	private Float mDpToPxFactor;

	public MoviesChildViewImplTablet(DMAAnalytics analytics,
                                     DMASession session,
                                     GooglePlayFunctionality googlePlay,
	                                 Picasso picasso,
                                     DMAEnvironment environment) {
		super(analytics, session, googlePlay, picasso, environment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		return super.onCreateView(inflater);
	}

	@Override
	protected void configureMovieHolder(DomainMovieItemHolder holder, int position) {
    }

	@Override
	protected void configureMovieHolder(DownloadableMovieHolder holder, int position) {
    }

    @Override
    protected int calculateColumnWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The factor is taken from a freshly created DisplayMetrics, before the display's metrics
		// are copied into it.
		float tempValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics);
		mDpToPxFactor = tempValue;
		Activity activity = getController().getActivity();
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		int orientation = getResources().getConfiguration().orientation;
		float currentWidth;
		// Portrait measures heightPixels and landscape measures widthPixels.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			currentWidth = (float)metrics.heightPixels;
		} else {
			currentWidth = (float)metrics.widthPixels;
		}

		int dpi = metrics.densityDpi; // gives pixels per inch.  1 inch = 160 dp.
		mNumberOfColumns = (int) (currentWidth / dpi);
		// For example, with a 1800-pixel side at 320 dpi: 5 columns with 200 pixels left over, and
		// 200 > 160 gives 6 columns of 300 pixels each. With a 1700-pixel side, the 100 pixels
		// left over keep 5 columns of 340 pixels.
		float remainderPixels = (currentWidth % dpi );
		if(remainderPixels > dpi/2)
			mNumberOfColumns += 1;

		// The returned width uses the whole measured side, so the columns absorb any leftover
		// pixels.
		return (int) (currentWidth / mNumberOfColumns);
    }

}
