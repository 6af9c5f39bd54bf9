/*
 * Shows a grid of movies in the user's collection, with a progress indicator while they load, for
 * a MyCollectionMoviesController. onCreateView builds the grid and its adapter. refresh then asks
 * the controller to fetch movies, and the callback replaces or empties the adapter and hides the
 * progress view. Taps on grid items, scroll changes and download-button clicks on each
 * DownloadableMovieHolder are routed back to the controller. Subclasses supply per-holder setup
 * and a column width.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtetec.common.adapters.HolderListAdapter;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.Holder;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.views.ScrollReportingGridView;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.DownloadableMovieHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class MyCollectionMoviesViewImpl extends DMAView<MyCollectionMoviesController> implements MyCollectionMoviesView {

    private final float COLUMN_ASPECT_RATIO = 1.5f;

    private ScrollReportingGridView mGrid;
    private MovieAdapter mGridAdapter;
    private final DMASession mSession;
    private final Picasso mPicasso;
    private int mColumnWidth;
    private DMAEnvironment mEnvironment;

    private View mProgress;

    public MyCollectionMoviesViewImpl(DMASession session, Picasso picasso, DMAAnalytics analytics, DMAEnvironment environment) {
        super(analytics);
        mEnvironment = environment;
        mSession = session;
        mPicasso = picasso;
    }

    @Override
    public boolean install(IsController controller, int contentAreaId, boolean immediate) {
        // Loading state is reported only after a successful install. mGridAdapter is used here
        // without a null check, so onCreateView must already have run.
        final boolean success = super.install(controller, contentAreaId, immediate);
        if (success) {
            // The controller receives true when the adapter is empty, and the progress view
            // follows the same test, so a grid that already holds movies reappears without a
            // spinner.
            getController().onLoading(mGridAdapter.isEmpty());
            mProgress.setVisibility(mGridAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return success;
    }

    @Override
    public void reload() {
        // Clearing first empties the adapter, so refresh sees an empty grid, shows the progress
        // view and reports loading with true.
        clear();
        refresh();
    }

    public void refreshAndScrollToTop() {
        // The grid is scrolled before the fetch is started.
        mGrid.scrollToTop();
        refresh();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.view_mycollection_movies, null);

        mProgress = view.findViewById(R.id.movies_progress);

        final TypedValue tv = new TypedValue();
        // When the theme defines an action bar size, the progress view's bottom margin becomes
        // three action bar heights; for example, 56 px gives 168 px. The cast assumes the progress
        // view's layout params are margin params.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            final int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            ((ViewGroup.MarginLayoutParams) mProgress.getLayoutParams()).bottomMargin = actionBarHeight * 3;
        }

        mGrid = (ScrollReportingGridView) view.findViewById(R.id.grid);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only Movie items open details, and any other adapter item is ignored.
                final Object item = mGrid.getAdapter().getItem(position);
                if (item instanceof Movie) {
                    final Movie movie = (Movie) item;
                    getController().onMovieSelected(movie);
                }
            }
        });
        mGrid.addOnScrollChangedListener(new ScrollReportingGridView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollReportingGridView v, int scrollYDelta) {
                // Forwards to the overridable onGridScroll hook, which does nothing here and which
                // the handset subclass passes on to the controller.
                onGridScroll(scrollYDelta);
            }
        });

        mGridAdapter = new MovieAdapter();
        mGrid.setAdapter(mGridAdapter);

        return view;
    }

    public void onGridScroll(int scrollYDelta) {

    }

    public void enableSorting(boolean enabled) {

    }

    public boolean isSortingEnabled() {
        return true;
    }

    public void clear() {
        // If this is called before onCreateView has created the adapter, the null check makes it
        // do nothing.
        if (mGridAdapter != null) {
            mGridAdapter.clear();
        }
    }


    public void refresh() {
        final View v = getView();
        // The fetch is skipped while no view exists. The spinner shows only if the grid is empty,
        // so a refresh over existing movies keeps them visible until the result arrives.
        if (v != null) {
            getController().onLoading(mGridAdapter.isEmpty());

            mProgress.setVisibility(mGridAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            getController().fetchMovies(
                    new OnResultListener<List<Movie>>() {

                        @Override
                        public void onSuccess(List<Movie> movies) {
                            // A null or empty result empties the grid instead of keeping the old
                            // movies, and onError does the same. Both paths hide the spinner and
                            // report loading as finished with false.
                            if (movies != null && !movies.isEmpty()) {
                                mGridAdapter.replaceData(movies);
                            } else {
                                mGridAdapter.clear();
                            }
                            mProgress.setVisibility(View.GONE);
                            getController().onLoading(false);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mGridAdapter.clear();
                            mProgress.setVisibility(View.GONE);
                            getController().onLoading(false);
                        }
                    });

        }
    }


    protected void onMovieDownloadClick(Movie movie) {
        getController().onPinMovieClick(movie);
    }

    /**
     * Clicks on a downloading movie and unpin requests from the holder both end here and unpin the
     * movie.
     */
    protected void onMovieDownloadingClick(Movie movie) {
        getController().onUnpinMovieClick(movie);
    }

    /**
     * A click on a movie in the error state is handled like a first download click and pins the
     * movie.
     */
    protected void onMovieDownloadErrorClick(Movie movie) {
        getController().onPinMovieClick(movie);
    }


    protected abstract void configureMovieHolder(DownloadableMovieHolder holder, int position);

    protected abstract int calculateColumnWidth();

    private class MovieAdapter extends HolderListAdapter<Movie> {
        public MovieAdapter() {
            super(new ArrayList<Movie>());
        }

        public MovieAdapter(List<Movie> movies) {
            super(movies);
        }

        @Override
        protected Holder<Movie> createNewHolder() {
            // Every holder gets the featured thumbnail width and height in pixels, and its
            // configureHolder defers to the subclass's configureMovieHolder with the data
            // position.
            return new DownloadableMovieHolder(getActivity(), mSession, mEnvironment, mPicasso, getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_width), getResources().getDimensionPixelSize(R.dimen.featured_thumbnail_height)) {
                @Override
                protected void configureHolder(int dataPosition) {
                    configureMovieHolder(this, dataPosition);
                }

                @Override
                protected void onDownloadClick(int position, Movie movie) {
                    onMovieDownloadClick(movie);
                }

                @Override
                protected void onDownloadingClick(int position, Movie movie) {
                    onMovieDownloadingClick(movie);
                }

                @Override
                protected void onDownloadErrorClick(int position, Movie movie) {
                    onMovieDownloadErrorClick(movie);
                }

                @Override
                protected void onUnpin(int position, Movie movie) {
                    onMovieDownloadingClick(movie);
                }
            };
        }
    }
}
