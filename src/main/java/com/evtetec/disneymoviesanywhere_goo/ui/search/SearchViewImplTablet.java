/*
 * Tablet search screen whose column count follows the display width in units of densityDpi pixels,
 * roughly one column per inch, rounded to the nearest whole count and then split evenly. Cells
 * keep the holder's own padding, and the application injects into this instance once the base view
 * is created.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

@SuppressWarnings("unused")
public class SearchViewImplTablet extends SearchViewImpl {
    private Integer mNumberOfColumns;
    private Float mDpToPxFactor;


    public SearchViewImplTablet( Picasso picasso, DMAEnvironment environment, DMASession session,
                                 DMAAnalytics analytics ) {
        super( picasso, environment, session, analytics );
    }



    @Override
    protected void onViewCreated( View root )
    {
        super.onViewCreated( root );

        ( (DMAApplication) getActivity().getApplication() ).inject( this );
    }

    @Override
    protected void configureMovieHolder( DownloadableMovieHolder holder, int position )
    {

    }

    @Override
    protected int calculateColumnWidth()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );

        int screenWidth     = metrics.widthPixels;
        mDpToPxFactor       = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, metrics );
        // One column needs at least densityDpi pixels, about an inch at the reported density.
        int minSize         = metrics.densityDpi;
        mNumberOfColumns    = screenWidth / minSize;

        int remainder       = screenWidth % minSize;

        if ( remainder > minSize / 2 ) // only add an extra column if the remainder is over half an inch
        {
            mNumberOfColumns++;
        }

        // At 320 dpi, a 1600 px display gives 5 columns of 320 px; at 1800 px, 5 columns leave 200
        // px, which is over 160, so there are 6 columns of 300 px.
        return screenWidth / mNumberOfColumns;
    }

    @Override
    public View onCreateView(LayoutInflater inflater)
    {
        return super.onCreateView(inflater);
    }
}
