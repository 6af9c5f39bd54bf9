/*
 * Runs a TV search screen: typed or spoken queries become catalog searches, and the results fill a
 * single "Search Results" row of movie cards. Clicking a card opens the details screen. onCreate
 * must inject the fields and create the row adapter and debounce runnable before any query
 * arrives, because loadRows and queryByWords rely on them. On Amazon TV each query change calls
 * loadRows at once. Elsewhere, changes and submits pass through a 300 ms debounce on mHandler. A
 * successful response replaces the row adapter's contents; a failed one changes nothing.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.SpeechRecognitionCallback;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SearchList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.tv.extend.DisneySearchFragment;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TvSearchFragment extends DisneySearchFragment implements DisneySearchFragment.SearchResultProvider {

    private static final String TAG = "TvSearchFragment";
    /**
     * Request code for the recognizer activity; onActivityResult only acts on results carrying
     * this value.
     */
    private static final int REQUEST_SPEECH = 1;
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = false;
    private static final int SEARCH_DELAY_MS = 300;

    private ArrayObjectAdapter mRowsAdapter;
    private Handler mHandler = new Handler();
    private SearchRunnable mDelayedLoad;
    /**
     * Evaluated once, when the fragment is constructed, so the platform check never changes for
     * the fragment's lifetime.
     */
    private boolean isAmazonTv = (DMAPlatform.get() == DMAPlatform.AMAZON_TV);
    private String mQueryString;

    @Inject
    DMACache mCache;
    @Inject
    DMACatalogPlatform mCatalogPlatform;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    GooglePlayFunctionality mGooglePlay;
    @Inject
    DMASession mSession;
    @Inject
    VideoPlayerUtils mVideoPlayerUtils;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ((DMAApplication) getActivity().getApplication()).inject(this);
        super.onCreate(savedInstanceState);
        // The adapter has to exist before setSearchResultProvider registers this fragment, because
        // getResultsAdapter returns it directly.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        // The custom callback is installed only when RECORD_AUDIO is not granted. Its recognizer
        // result comes back through onActivityResult under REQUEST_SPEECH.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // SpeechRecognitionCallback is not required and if not provided recognition will be handled
            // using internal speech recognizer, in which case you must have RECORD_AUDIO permission
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    L.d("recognizeSpeech");
                    try {
                        // If no activity can handle the recognizer intent, the error is only
                        // logged and no search is made.
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        L.e("Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
        // A single runnable is reused, so removeCallbacks in queryByWords and onDestroy can cancel
        // the run that is pending.
        mDelayedLoad = new SearchRunnable();
    }

    @Override
    public void onDestroy() {
        // Removes a pending debounced search so it cannot fire after destruction. A request that
        // was already sent is handled instead by the isAdded check in loadRows.
        mHandler.removeCallbacks(mDelayedLoad);
        super.onDestroy();
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    public boolean hasResults() {
        // Counts rows, not movies. A successful search with zero movies still adds one empty row,
        // so this returns true afterwards.
        return mRowsAdapter.size() > 0;
    }

    /**
     * Clears the current results at once, then debounces. Each call cancels the pending run and
     * reposts it, so only the last query typed within 300 ms is searched. An empty or null query
     * leaves the list empty and sends no search. Only runs not yet fired are cancelled; a search
     * already sent still calls back and rebuilds the rows, unless the screen is gone by then.
     */
    private void queryByWords(String words) {
        mRowsAdapter.clear();
        if (!TextUtils.isEmpty(words)) {
            mDelayedLoad.setSearchQuery(words);
            mHandler.removeCallbacks(mDelayedLoad);
            mHandler.postDelayed(mDelayedLoad, SEARCH_DELAY_MS);
        }
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // On Amazon TV every change sends its own request immediately, empty text included, with
        // no debounce and no clearing. Whichever response arrives last sets the rows.
        if (isAmazonTv) {
            loadRows(newQuery);
        } else {
            mQueryString = newQuery;
            queryByWords(newQuery);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // On Amazon TV, submit does nothing because the last change already searched. Elsewhere it
        // clears the rows and restarts the 300 ms delay with the submitted text.
        if (!isAmazonTv) {
            queryByWords(query);
        }
        return true;
    }

    private class SearchRunnable implements Runnable {
        /**
         * The query is read when the run fires, so it is the last value set before that moment,
         * not the value present when the run was posted.
         */
        private volatile String searchQuery;

        public SearchRunnable() { }

        @Override
        public void run() {
            loadRows(searchQuery);
        }

        public void setSearchQuery(final String value) {
            searchQuery = value;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the speech request is handled, and only a RESULT_OK result is forwarded, so a
        // cancelled recognition leaves the query unchanged.
        switch (requestCode) {
            case REQUEST_SPEECH:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setSearchQuery(data, true);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private boolean hasPermission(final String permission) {
        // Relies on the fragment being attached; it is called only from onCreate, where
        // getActivity is available.
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED ==
                context.getPackageManager().checkPermission(
                        permission, context.getPackageName());
    }

    private void loadRows(final String query) {
        // Asks the catalog for 18 movies with the field list from Movie.getFields(); the result
        // arrives asynchronously through the callback.
        mCatalogPlatform.searchMovies(query, Movie.getFields(), 18, true, new Callback<SearchList>() {

            @Override
            public void success(SearchList searchList, Response response) {
                // Drops responses that arrive after the fragment is detached, because getResources
                // further down requires an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Clearing immediately before adding keeps the adapter at exactly one row, even
                // when several responses come back.
                mRowsAdapter.clear();
                // The UMID set from the cached entitlements, or null when nothing is cached, goes
                // into prepare before the cards read isInCollection.
                Entitlements entitlements = mCache.readEntitlements();
                searchList.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(),
                        mEnvironment.getScreenDensityOrderMap(), null, null,
                        entitlements != null ? entitlements.asUmidSet() : null);
                List<Movie> movies = searchList.getMovies();
                CardPresenter cp;
                // Only devices whose model string is "AFTB" and whose SDK is below 19 use the
                // firetv_box card dimensions; every other device uses the default box-art size.
                if (Build.MODEL.equals("AFTB") && Build.VERSION.SDK_INT < 19) {
                    cp = new CardPresenter(getResources().getInteger(R.integer.box_art_card_width_firetv_box),
                                           getResources().getInteger(R.integer.box_art_card_height_firetv_box));
                } else {
                    cp = new CardPresenter(getResources().getInteger(R.integer.box_art_card_width),
                                           getResources().getInteger(R.integer.box_art_card_height));
                }
                ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(cp);
                for (Movie movie : movies) {
                    Thumbnail t = movie.getThumbnail();
                    Card card = new Card();
                    card.setTitle(movie.getTitle());
                    // A movie without a thumbnail still gets a card, with a null image URL.
                    card.setCardImageUrl(t != null ? t.getUrl() : null);
                    card.setGuid(movie.getGuid());
                    card.setInCollection(movie.isInCollection());
                    arrayObjectAdapter.add(card);
                }

                // The header is hardcoded because the only thing displayed is the returned search list.
                HeaderItem headerItem = new HeaderItem(0, "Search Results");
                mRowsAdapter.add(new ListRow(headerItem, arrayObjectAdapter));
            }

            @Override
            public void failure(RetrofitError error) {
            }

        });
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Clicks on anything other than a Card are ignored.
            if (item instanceof Card) {
                Card movie = (Card) item;
                L.d("Item: " + item.toString());
                Activity activity = getActivity();
                Intent intent = new Intent(activity, TvDetailsActivity.class);
                intent.putExtra("guid", movie.getGuid());

                // The card's main image is the "hero" shared element for the transition. The cast
                // assumes the card presenter's view is a TVImageCardView.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        ((TVImageCardView) itemViewHolder.view).getMainImageView(),
                        "hero").toBundle();
                getActivity().startActivity(intent, bundle);
            }
        }
    }

}
