/*
 * Drives the search screen: it forwards menu events and the query to the injected SearchView, asks
 * the catalog platform for matching movies, and decorates them with cached favorites, cached
 * entitlements and the current pin status before handing them to a listener. Selecting a movie
 * records an analytics event, then either opens the movie detail screen or shows a dialog that can
 * open an outside link. A pin-status listener is active only between onResume and onPause, and a
 * host must call attachSystemFunctionality before back, pin or unpin are used.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FavoriteMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SearchList;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;

public class SearchController extends DMAController {
    /**
     * Host-provided actions: up navigation, and pinning or unpinning a movie.
     */
    public interface SystemFunctionality {
        void onUpSelected();
        void pin(Movie movie);
        void unpin(Movie movie);
    }

    /**
     * Set by injectMembers after the constructor returns, so they are still null inside the
     * constructor.
     */
    @Inject SearchView mView;
    @Inject GooglePlayFunctionality mGooglePlay;
    @Inject DMACatalogPlatform mCatalogPlatform;
    @Inject DMASunsetFeatures mSunsetFeatures;

    /**
     * Null until attachSystemFunctionality is called; onBackPressed, onPinClicked and
     * onUnpinClicked dereference it.
     */
    private SystemFunctionality mSystemFunctionality;

    @Inject
    public SearchController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so pin changes reach this controller only while
        // it is resumed.
        mGooglePlay.registerOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mGooglePlay.unregisterOnPinStatusChangedListener(mPinStatusChangedListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        mView.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mView.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        mView.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same way as up navigation, by the host.
        mSystemFunctionality.onUpSelected();
    }

    public void attachSystemFunctionality(SystemFunctionality systemFunctionality) {
        mSystemFunctionality = systemFunctionality;
    }

    public void setSearchQuery(String query) {
        mView.setSearchQuery(query);
    }

    public void getSearchResults(final String searchTerm, final OnResultListener<List<Movie>> listener) {
        // Favorites and entitlements are read from the cache once, before the request. If either
        // is absent, its set stays null and is passed to prepare as null.
        Set<String> favoriteGuids = null;
        FavoriteMovies favorites = getCache().readFavorites();
        if (favorites != null) {
            favoriteGuids = favorites.getFavoriteGuids();
        }

        Set<String> entitlementUmids = null;
        Entitlements entitlements = getCache().readEntitlements();
        if (entitlements != null) {
            entitlementUmids = entitlements.asUmidSet();
        }
        // Final copies let the anonymous command below capture these values, since the originals
        // are reassigned above.
        final Set<String> finalFavoriteGuids = favoriteGuids;
        final Set<String> finalEntitlementUmids = entitlementUmids;

        // The command name embeds the search term, so searching owl yields movieSearch:owl.
        sendCommand(mCatalogPlatform, "movieSearch:" + searchTerm, new PlatformCommand<DMACatalogPlatform, SearchList>() {
            @Override
            public void command(DMACatalogPlatform platform, Callback<SearchList> callback) {
                platform.searchMovies(searchTerm, Movie.getFields(), 18, true, callback);
            }

            @Override
            public void onSuccess(SearchList movieList) {
                // Pin status is read when the response arrives, while favorites and entitlements
                // are the snapshot taken when the search started.
                movieList.prepare(
                        getEnvironment().isTablet(),
                        getEnvironment().getScreenDensity(),
                        getEnvironment().getScreenDensityOrderMap(),
                        mGooglePlay.getCurrentPinStatus(),
                        finalFavoriteGuids,
                        finalEntitlementUmids);
                listener.onSuccess(movieList.getMovies());
            }

            @Override
            public void onError(Throwable error) {
                // Failures are passed to the caller unchanged, and no partial list is delivered.
                listener.onError(error);
            }
        });
    }

    @Override
    public String getPageName() {
        return "dma:search";
    }

    /**
     * Tracks the click first. A movie already in the collection always opens the detail screen; an
     * unowned movie gets a dialog instead once all sunset features are disabled.
     */
    public void onMovieSelected(Movie movie, Integer numOfResults, String searchTerm) {
        trackMovieClick(movie, numOfResults, searchTerm);

        String heroUrl = null;
        if (movie.getHero() != null) {
            heroUrl = movie.getHero().getUrl();
        }

        // Prefer the title and text from the config
        if (!movie.isInCollection() && mSunsetFeatures.isAllFeaturesDisabled()) {
            // A new Throwable makes this log entry carry the current stack trace.
            Log.e("INTERSTATIAL", "", new Throwable());


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            String title;
            String message;

            // A null anywhere in the config chain throws here, and the catch replaces both title
            // and message together, so the dialog never mixes configured and bundled text.
            try {
                title = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getSunsetForwardingTitle();
                message = getEnvironment().getConfig().getFeatureOptions().getAppFeatures().getSunsetForwardingText();
            } catch (NullPointerException npe){
                // Fall back to the bundled strings
                title = getActivity().getString(R.string.sunset_exiting_app_title);
                message = getActivity().getString(R.string.sunset_exiting_app_body);
            }

            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(R.string.continue_choice, new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    // Without a config there is no URL, so Continue just lets the dialog close.
                    if (getEnvironment().getConfig() == null) {
                        return;
                    }
                    String url = getEnvironment().getConfig().getSunsetBannerModel().getUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with the parsed URL lets the system choose an app to open it.
                    i.setData(Uri.parse(url));
                    getActivity().startActivity(i);
                }
            });
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel, null);

            AlertDialog interstitial = builder.create();
            interstitial.show();
        } else {
            // heroUrl is null when the movie has no hero image.
            MovieDetailActivity.start(getActivity(),
                    movie.getGuid(), movie.getTitle(), heroUrl, getEnvironment().isTablet());
        }
    }

    public void onPinClicked(Movie movie) {
        mSystemFunctionality.pin(movie);
    }

    public void onUnpinClicked(Movie movie) {
        mSystemFunctionality.unpin(movie);
    }

    private GooglePlayFunctionality.OnPinStatusChangedListener mPinStatusChangedListener =
            new GooglePlayFunctionality.OnPinStatusChangedListener() {
        @Override
        public void onPinStatusChanged(boolean success) {
            // Refreshes only while the controller is installed, and does so whatever the success
            // flag says.
            if (isInstalled()) {
                onMoviePinStatusChanged();
            }
        }
    };

    /**
     * Builds a flat string map for the analytics tracker. searchCount must be non-null because
     * toString is called on it. For an owned movie that is not a favorite, owned maps to "owned"
     * and favorite to "not favorite".
     */
    private void trackMovieClick(Movie movie, Integer searchCount, String searchTerm) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_name", "content_element_click");
        eventMap.put("search_term", searchTerm);
        eventMap.put("number_of_search_results", searchCount.toString());
        eventMap.put("movie_title", movie.getTitle());
        eventMap.put("guid", movie.getGuid());
        eventMap.put("genre", movie.getCategory());
        eventMap.put("owned", movie.isInCollection() ? "owned" : "not owned");
        eventMap.put("favorite", movie.isFavorite() ? "favorite" : "not favorite");
        eventMap.put("umid", movie.getUmid());

        getAnalytics().trackTealiumEvent(eventMap);
    }

    /**
     * Records one search event with the term and the result count; the count must be non-null.
     */
    public void trackSearch(String searchTerm, Integer numOfResults) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("event_name", "internal_search");
        eventMap.put("search_term", searchTerm);
        eventMap.put("number_of_search_results", numOfResults.toString());
        getAnalytics().trackTealiumEvent(eventMap);
    }

    public void onMoviePinStatusChanged() {
        mView.refresh();
    }

    /**
     * Both login and logout redraw the results after the base class has handled the change.
     */
    @Override
    protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        mView.refresh();
    }

    @Override
    protected void onDisneyIDLoggedOut() {
        super.onDisneyIDLoggedOut();
        mView.refresh();
    }



}
