/*
 * Handset search screen with two columns: the column width is half the display width, and each
 * cell's padding gives the outer edges the full 10 dp while the gap between the two columns adds
 * up to 10 dp. After the base view is created, the application injects into this instance.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

public class SearchViewImplHandset extends SearchViewImpl
{

    public SearchViewImplHandset( Picasso picasso, DMAEnvironment environment, DMASession session,
                                  DMAAnalytics analytics ) {

        super( picasso, environment, session, analytics );
    }

    @Override
    public View onCreateView(LayoutInflater inflater)
    {
        return super.onCreateView(inflater);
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
        final int padding = Utils.dpToPx( getActivity(), 10 );
        final boolean even = position % 2 == 0;

        // Even positions form the left column, with 10 dp on the left and 5 dp on the right, and
        // odd positions the reverse; positions 0 and 1, the top row, also get top padding. With 10
        // dp as 20 px, position 0 gets (20, 20, 10, 20) and position 3 gets (10, 0, 20, 20).
        holder.getContent().setPadding( even ? padding : padding / 2, position < 2 ? padding : 0, even ? padding / 2 : padding, padding );
    }

    @Override
    protected int calculateColumnWidth()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );
        // A 1080 px wide display gives 540 px columns.
        return metrics.widthPixels/2;
    }
}
