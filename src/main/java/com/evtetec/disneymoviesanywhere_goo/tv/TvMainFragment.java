/*
 * Builds the TV home screen as a browse list of horizontal rows: recently watched titles, the
 * owned collection, discover clips, movie categories, server-chosen featured feeds and a settings
 * grid. For a logged-in session, loadRows creates the adapters and starts one asynchronous request
 * per row. Each request raises numberOfRows when it starts, and each callback, on success or
 * failure, raises numberOfLoadedRows; when the two match, onRowsLoaded hides the splash view. A
 * two-second timer counts as one more pending row, and later starts refresh entitlements and
 * recently watched.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Categories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Category;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Feed;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummaryList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Image;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OwnedMovies;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RecentlyWatched;
import com.evtetec.disneymoviesanywhere_goo.platform.model.RecentlyWatchedResponse;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.evtetec.disneymoviesanywhere_goo.platform.model.TvFeatured;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TvMainFragment extends BrowseFragment {
    private static final String TAG = TvMainFragment.class.getSimpleName();

    /**
     * Density names passed to the model prepare calls to choose box art, discover and category
     * images; they are read at each load, so a change affects only later loads.
     */
    public static String BOX_ART_DENSITY = "xhdpi";
    public static String DISCOVER_DENSITY = "hdpi";
    public static String CATEGORY_DENSITY = "hdpi";

    /**
     * Header ids for the fixed rows; the click listener reads a clicked row's header id to decide
     * which adapter gives the item's position, so these ids are not adapter indexes.
     */
    private static final int ROW_RECENTLY_WATCHED = 0;
    private static final int ROW_MY_COLLECTION = 1;
    private static final int ROW_DISCOVER = 2;
    private static final int ROW_MOVIES = 3;
    private static final int ROW_SETTINGS = 4;
    /**
     * Featured rows get header ids above this base, 101 for the first feed to arrive, 102 for the
     * second, and so on; POSITION_OF_FEATURED is the adapter index where each one is inserted.
     */
    private static final int ROW_FEATURED_BASE = 100;
    private static final int POSITION_OF_FEATURED = 3;

    /**
     * Default size in pixels for each settings tile built by GridItemPresenter.
     */
    private static final int GRID_ITEM_WIDTH = 240;
    private static final int GRID_ITEM_HEIGHT = 240;

    private static final String EMPTY_COLLECTION_BANNER_URI = "https://cdn-media.disneymoviesanywhere.com/dma/images/tv_empty_collection.png";
    private ArrayObjectAdapter mRowsAdapter;
    ArrayObjectAdapter recentlyWatchedAdapter;
    ArrayObjectAdapter myCollectionAdapter;
    ArrayObjectAdapter discoverAdapter;
    ArrayObjectAdapter categoryAdapter;
    ArrayObjectAdapter settingsAdapter;
    CardPresenter mDiscoverPresenter;
    CardPresenter mCategoryPresenter;
    CardPresenter mTitlePresenter;
    Entitlements mEntitlements;
    private View mSplashView;
    /**
     * numberOfRows counts load steps started and numberOfLoadedRows counts steps finished; neither
     * is ever reset, so they keep accumulating across repeated loadRows calls.
     */
    private int numberOfRows = 0;
    private int numberOfLoadedRows = 0;
    private boolean mIsFirstStart = true;
    /**
     * Tracks whether recentlyWatchedRow is currently in mRowsAdapter; the empty-collection click
     * uses it to work out where the Movies row sits.
     */
    boolean isShowingRecentlyWatched;
    private List<RecentlyWatched> mRecentlyWatchedList;
    ListRow recentlyWatchedRow;
    /**
     * Number of featured feeds that have arrived since the last featured response; it gives each
     * new featured row its header id.
     */
    int featureFeedsLoaded;
    /**
     * Maps a card guid to the model that can be played directly, filled for discover items and
     * non-feature recently watched items, and read when such a card is clicked.
     */
    private HashMap<String, Playable> mPlayableMap;
    private static final String PAGE_NAME = "pageid-TVMain";

    @Inject
    DMACatalogPlatform mCatalogPlatform;
    @Inject
    DMAConsumerPlatform mConsumerPlatform;
    @Inject
    DMAMarketingPlatform mMarketingPlatform;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    VideoPlayerUtils mVideoPlayerUtils;
    @Inject
    DMASession mSession;
    @Inject
    DMACache mCache;
    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * Set by the first onRowsLoaded so that the follow-up entitlement refresh runs only once.
     */
    private boolean mRowsLoaded = false;
    private DisplayMetrics mMetrics;

    public TvMainFragment() {
    }

    /**
     * The first start is skipped because onActivityCreated has already started the initial load;
     * on each later return to the screen, a logged-in user's entitlements and recently watched
     * list are fetched again.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mIsFirstStart) {
            mIsFirstStart = false;
        } else {
            if (mSession.isConfirmedLoggedIn()) {
                reloadEntitlements();
                reloadRecentlyWatched();
            }
        }
    }

    /**
     * Injection runs before anything else here, because mSession, mCache and the other injected
     * fields are read by the steps that follow.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        ((DMAApplication) getActivity().getApplication()).inject(this);

        super.onActivityCreated(savedInstanceState);

        setupUIElements();

        // Rows are built only for a confirmed login, seeded from cached entitlements so In
        // Collection flags can be set before the network copy arrives; without a login only the
        // timer below is pending.
        if (mSession.isConfirmedLoggedIn()) {
            mEntitlements = mCache.readEntitlements();
            loadRows();
        }

        setupEventListeners();
        // Counts the splash timer as a pending step. For a logged-in user with features enabled,
        // loadRows has already raised the count to 5 (collection, recently watched, discover,
        // categories, featured), so it becomes 6 here, and onRowsLoaded waits for all six.
        numberOfRows++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires two seconds later and does nothing if the fragment has been
                // detached from its activity by then.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            numberOfLoadedRows++;
                            if (numberOfLoadedRows == numberOfRows) {
                                onRowsLoaded();
                            }
                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * Runs once all counted steps are done. It hides the splash view and removes the Recently
     * Watched row when it ended up with no cards. On the first call it also fetches entitlements
     * from the network. Before the first call, only cached entitlements, or none at all, were
     * used.
     */
    private void onRowsLoaded() {
        mSplashView.setVisibility(View.GONE);
        // The null check covers the logged-out path, where loadRows never ran and no row adapters
        // exist.
        if (recentlyWatchedAdapter != null && recentlyWatchedAdapter.size() == 0) {
            isShowingRecentlyWatched = false;
            mRowsAdapter.remove(recentlyWatchedRow);
        }
        if (!mRowsLoaded) {
            reloadEntitlements();
        }

        mRowsLoaded = true;
    }

    /**
     * Fetches entitlements, caches them when non-null and rebuilds every row; unlike
     * reloadEntitlements, it rebuilds even when the count is unchanged.
     */
    private void loadAll() {
        mConsumerPlatform.getEntitlements(new Callback<Entitlements>() {
            @Override
            public void success(Entitlements entitlements, Response response) {
                if (isAdded()) {
                    mEntitlements = entitlements;
                    if (mEntitlements != null) {
                        mCache.writeEntitlements(mEntitlements);
                    }
                    loadRows();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Unable to load entitlements");
            }
        });
    }

    /**
     * Rebuilds the rows only when the fetched entitlement count differs from the current one; for
     * example, 5 known and 6 fetched rewrites the cache and calls loadRows, while equal counts
     * leave everything as is. The count is captured before the request, so it reflects
     * mEntitlements at call time.
     */
    private void reloadEntitlements() {
        final int numberOfCurrentEntitlements = mEntitlements != null ? mEntitlements.size() : 0;
        mConsumerPlatform.getEntitlements(new Callback<Entitlements>() {
            @Override
            public void success(Entitlements entitlements, Response response) {
                // isAdded guards every callback in this class, so a response that arrives after
                // the fragment is detached changes no state.
                if (isAdded()) {
                    if (entitlements != null && numberOfCurrentEntitlements != entitlements.size()) {
                        mCache.writeEntitlements(entitlements);
                        mEntitlements = entitlements;
                        loadRows();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Unable to load entitlements");
            }
        });
    }

    /**
     * Replaces the whole row list with fresh adapters in this order: Recently Watched, My
     * Collection, then Discover and Movies unless all features are disabled, then Settings. It
     * then starts one load per row. Cards are added later by the callbacks, so the rows first
     * appear empty.
     */
    private void loadRows() {

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // The AFTB model below KitKat gets its own box art card size resources; every other device
        // uses the standard size.
        if (Build.MODEL.equals("AFTB") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            mTitlePresenter = new CardPresenter(getResources().getInteger(R.integer.box_art_card_width_firetv_box), getResources().getInteger(R.integer.box_art_card_height_firetv_box));
        } else {
            mTitlePresenter = new CardPresenter(getResources().getInteger(R.integer.box_art_card_width), getResources().getInteger(R.integer.box_art_card_height));
        }
        mCategoryPresenter = new CardPresenter(getResources().getInteger(R.integer.category_card_width), getResources().getInteger(R.integer.category_card_height));
        mDiscoverPresenter = new CardPresenter(getResources().getInteger(R.integer.discover_card_width), getResources().getInteger(R.integer.discover_card_height));

        //- Recently Watched
        HeaderItem recentlyWatchedHeader = new HeaderItem(ROW_RECENTLY_WATCHED, "Recently Watched");
        recentlyWatchedAdapter = new ArrayObjectAdapter(mTitlePresenter);

        recentlyWatchedRow = new ListRow(recentlyWatchedHeader, recentlyWatchedAdapter);
        isShowingRecentlyWatched = true;
        mRowsAdapter.add(recentlyWatchedRow);

        //- My Collection
        HeaderItem myCollectionHeader = new HeaderItem(ROW_MY_COLLECTION, "My Collection");
        myCollectionAdapter = new ArrayObjectAdapter(mTitlePresenter);

        ListRow myCollectionRow = new ListRow(myCollectionHeader, myCollectionAdapter);
        mRowsAdapter.add(myCollectionRow);

        // When the features are disabled, the Discover and Movies rows are never created, and the
        // matching loads below are skipped as well, so discoverAdapter and categoryAdapter are
        // used only when they exist.
        if (!mSunsetFeatures.isAllFeaturesDisabled()) {
            //- Discover
            HeaderItem discoverHeader = new HeaderItem(ROW_DISCOVER, "Discover");
            discoverAdapter = new ArrayObjectAdapter(mDiscoverPresenter);

            mRowsAdapter.add(new ListRow(discoverHeader, discoverAdapter));

            //- Movies
            HeaderItem moviesHeader = new HeaderItem(ROW_MOVIES, "Movies");
            categoryAdapter = new ArrayObjectAdapter(mCategoryPresenter);

            mRowsAdapter.add(new ListRow(moviesHeader, categoryAdapter));
        }

        //- Settings
        HeaderItem settingsHeader = new HeaderItem(ROW_SETTINGS, "Settings");
        GridItemPresenter gridItemPresenter = new GridItemPresenter();
        settingsAdapter = new ArrayObjectAdapter(gridItemPresenter);

        mRowsAdapter.add(new ListRow(settingsHeader, settingsAdapter));

        setAdapter(mRowsAdapter);
        // The map is cleared on each rebuild, because the discover and recently watched loads
        // below refill it for the new cards.
        mPlayableMap = new HashMap<>();

        loadMyCollection();

        loadRecentlyWatched();
        if (!mSunsetFeatures.isAllFeaturesDisabled()) {
            loadDiscover();

            loadCategories();

            loadFeatured();
        }

        // Settings are local strings, so this step adds nothing to the pending count.
        loadSettings();
    }

    /**
     * Loads the list of featured feeds, then one request per feed. Every feed row that arrives is
     * inserted at POSITION_OF_FEATURED, so a later arrival lands above an earlier one.
     */
    private void loadFeatured() {
        numberOfRows++;

        mMarketingPlatform.getTvFeatured(new Callback<TvFeatured>() {
            @Override
            public void success(final TvFeatured featured, Response response) {

                L.i("Finished loading featured categories");
                if (isAdded()) {
                    featureFeedsLoaded = 0;
                    numberOfLoadedRows++;
                    // The pending total grows by the number of feeds only once the list arrives.
                    // For example, with a total of 6 and 3 feeds, it becomes 9, and each feed's
                    // success or failure adds one to the loaded count.
                    numberOfRows = numberOfRows + featured.getCategories().size();
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                    for (final Feed feed : featured.getCategories()) {
                        // Each feed is requested with a fixed item range and image filter; the
                        // feed's own callbacks report completion through the same counters.
                        mCatalogPlatform.getPaginatedFeedItemSummaries(feed.getCategory(), "1-12", "handset-xhdpi",
                                new Callback<List<PaginatedFeedItemSummaries>>() {
                                    @Override
                                    public void success(List<PaginatedFeedItemSummaries> paginatedFeedSummariesList, Response response) {
                                        if (isAdded()) {
                                            L.i("Finished loading items for feed: " + feed.getName());
                                            featureFeedsLoaded++;
                                            ArrayObjectAdapter featuredAdapter = new ArrayObjectAdapter(mTitlePresenter);

                                            // Only the first page in the response is used, and
                                            // prepare marks items whose ids appear in the
                                            // entitlement set, or none when no entitlements are
                                            // known.
                                            final PaginatedFeedItemSummaries paginatedFeedSummaries = paginatedFeedSummariesList.get(0);
                                            paginatedFeedSummaries.prepare(mEnvironment.isTablet(), BOX_ART_DENSITY,
                                                    mEnvironment.getScreenDensityOrderMap(), 0, null, null,
                                                    mEntitlements != null ? mEntitlements.asUmidSet() : null);
                                            FeedItemSummaryList feedItemSummaryList = paginatedFeedSummaries.getFeedItemSummaries();

                                            for (FeedItemSummary feedItem : feedItemSummaryList) {
                                                Thumbnail thumbnail = feedItem.getThumbnail();
                                                if (thumbnail != null) {
                                                    L.d("my collection: %s %sx%s", thumbnail.getUrl(), thumbnail.getWidth(), thumbnail.getHeight());
                                                }
                                                Card movie = new Card();
                                                movie.setTitle(feedItem.getTitle());
                                                movie.setCardImageUrl(thumbnail != null ? thumbnail.getUrl() : null);
                                                movie.setGuid(feedItem.getGuid());
                                                movie.setInCollection(feedItem.isInCollection());
                                                movie.setIsDetailRestricted(feedItem.isDetailRestricted());
                                                featuredAdapter.add(movie);
                                            }
                                            // featureFeedsLoaded was raised just above, so the
                                            // first row to arrive gets id 101; the click listener
                                            // matches featured rows with ids above 100.
                                            HeaderItem header = new HeaderItem(featureFeedsLoaded + ROW_FEATURED_BASE, feed.getTitle());
                                            // Index 3 follows the order loadRows built. With
                                            // Recently Watched, My Collection, Discover, Movies
                                            // and Settings present, feed A goes before Movies. A
                                            // later feed B then takes index 3 and pushes A to
                                            // index 4.
                                            mRowsAdapter.add(POSITION_OF_FEATURED, new ListRow(header, featuredAdapter));
                                            numberOfLoadedRows++;
                                            if (numberOfLoadedRows == numberOfRows) {
                                                onRowsLoaded();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (isAdded()) {

                                            L.e("Failed to load items for feed: " + feed.getName());
                                            numberOfLoadedRows++;
                                            if (numberOfLoadedRows == numberOfRows) {
                                                onRowsLoaded();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Failed to load featured categories");
                if (isAdded()) {
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }
        });
    }

    /**
     * The labels added here are also the keys that the click listener and GridItemPresenter
     * compare against, so renaming a string resource changes both routing and icons; the closed
     * captioning entry appears only when the utility allows it.
     */
    private void loadSettings() {
        settingsAdapter.add(getString(R.string.about_the_app));
        settingsAdapter.add(getString(R.string.access_controls));
        if (com.evtetec.common.utils.Utils.showCCDisplay()) {
            settingsAdapter.add(getString(R.string.closed_captioning));
        }
        settingsAdapter.add(getString(R.string.privacy_policy));
        settingsAdapter.add(getString(R.string.terms_and_conditions));
        settingsAdapter.add(getString(R.string.menu_signout));
    }

    /**
     * Loads the owned movies into My Collection, clearing the row first so a repeat call does not
     * duplicate cards.
     */
    private void loadMyCollection() {
        numberOfRows++;
        String imageFilter = Thumbnail.getImageFilter("handset", BOX_ART_DENSITY);
        mConsumerPlatform.getOwnedMovies(imageFilter, new Callback<OwnedMovies>() {
            @Override
            public void success(final OwnedMovies movies, Response response) {
                if (isAdded()) {
                    L.i("Finished loading my collection");
                    movies.prepare(mEnvironment.isTablet(), BOX_ART_DENSITY, mEnvironment.getScreenDensityOrderMap(), null, null);
                    myCollectionAdapter.clear();
                    // An empty collection shows a single placeholder card flagged as the
                    // empty-collection card, which the click listener treats as a jump to the
                    // Movies row.
                    if (movies.isEmpty()) {
                        Card card = new Card();
                        card.setCardImageUrl(EMPTY_COLLECTION_BANNER_URI);
                        card.setTitle("Get started by browsing your favorite movies");
                        card.setEmptyCollectionCard(true);
                        myCollectionAdapter.add(card);
                    } else {
                        // Sorts newest acquisition first: acquired dates 300, 100 and 200 come out
                        // as 300, 200, 100, and equal dates compare as 0.
                        Collections.sort(movies, new Comparator<Movie>() {
                            @Override
                            public int compare(Movie lhs, Movie rhs) {
                                if (lhs.getAcquiredDate() > rhs.getAcquiredDate()) {
                                    return -1;
                                } else if (lhs.getAcquiredDate() < rhs.getAcquiredDate()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        for (Movie movie : movies) {
                            Thumbnail thumbnail = movie.getThumbnail();
                            if (thumbnail != null) {
                                L.d("my collection: %s %sx%s", thumbnail.getUrl(), thumbnail.getWidth(), thumbnail.getHeight());
                            }
                            Card card = new Card();
                            card.setTitle(movie.getTitle());
                            card.setCardImageUrl(thumbnail != null ? thumbnail.getUrl() : null);
                            card.setGuid(movie.getGuid());
                            // Every card in this row is flagged as in the collection, because the
                            // data comes from the owned list.
                            card.setInCollection(true);
                            myCollectionAdapter.add(card);
                        }
                    }
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {

                    L.e("Failed to load my collection");
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }
        });
    }

    /**
     * Fills Recently Watched on first load; a null list leaves the row empty, and onRowsLoaded
     * then removes it.
     */
    private void loadRecentlyWatched() {
        numberOfRows++;
        mConsumerPlatform.getRecentlyWatched("true", null, null, null, null, null, true, new Callback<RecentlyWatchedResponse>() {
            @Override
            public void success(RecentlyWatchedResponse recentlyWatchedResponse, Response response) {
                if (isAdded()) {
                    L.i("Finished loading recently watched");
                    mRecentlyWatchedList = recentlyWatchedResponse.getRecentlyWatchedList();
                    if (mRecentlyWatchedList != null) {
                        populateRecentlyWatchedRow();
                    }
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    L.e("Failed to load recently watched");
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }
        });
    }

    /**
     * Treats the lists as changed when their sizes differ, or when any of the first
     * min(lengthToCompare, size) elements differ by equals. For example, two 10-item lists
     * compared on length 3 that differ only at index 5 count as unchanged. Both lists must be
     * non-null.
     */
    private <T> boolean listProbablyChanged(List<T> list1, List<T> list2, int lengthToCompare) {
        if (list1.size() != list2.size()) {
            L.d("RECENTLY WATCHED CHANGED");
            return true;
        }

        int listLength = Math.min(lengthToCompare, list1.size());
        for (int i = 0; i < listLength; i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                L.d("RECENTLY WATCHED CHANGED");
                return true;
            }
        }

        L.d("RECENTLY WATCHED DID NOT CHANGE");
        return false;
    }

    /**
     * Refetches recently watched on a later start and repopulates the row only when the new list
     * is non-null and either there was no earlier list or its first 3 items, or its size, changed.
     * The load counters are not touched here.
     */
    private void reloadRecentlyWatched() {
        mConsumerPlatform.getRecentlyWatched("true", null, null, null, null, null, true, new Callback<RecentlyWatchedResponse>() {
            @Override
            public void success(RecentlyWatchedResponse recentlyWatchedResponse, Response response) {
                if (isAdded()) {
                    L.i("Finished loading recently watched");
                    List<RecentlyWatched> newRecentlyWatchedList = recentlyWatchedResponse.getRecentlyWatchedList();
                    if (newRecentlyWatchedList != null && (mRecentlyWatchedList == null
                            || listProbablyChanged(mRecentlyWatchedList, newRecentlyWatchedList, 3))) {
                        mRecentlyWatchedList = newRecentlyWatchedList;
                        // The row may have been removed by onRowsLoaded for being empty; it is put
                        // back at index 0 so it appears first again.
                        if (mRowsAdapter.indexOf(recentlyWatchedRow) == -1) {
                            isShowingRecentlyWatched = true;
                            mRowsAdapter.add(0, recentlyWatchedRow);
                        }
                        populateRecentlyWatchedRow();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Failed to update recently watched");
            }
        });
    }

    /**
     * Rebuilds the Recently Watched cards from mRecentlyWatchedList, which must be non-null, and
     * reuses the entitlement set to mark items in the collection.
     */
    private void populateRecentlyWatchedRow() {
        recentlyWatchedAdapter.clear();
        for (RecentlyWatched item : mRecentlyWatchedList) {
            Movie movie = item.getMovie();
            // Trailers are skipped entirely; every other item gets a card.
            if (!movie.getContentType().equals("Trailer")) {
                movie.prepare(mEnvironment.isTablet(), BOX_ART_DENSITY, mEnvironment.getScreenDensityOrderMap(), null, null, null,
                        mEntitlements != null ? mEntitlements.asUmidSet() : null);
                Thumbnail thumbnail = movie.getThumbnail();
                if (thumbnail != null) {
                    L.d("recently watched: %s %sx%s", thumbnail.getUrl(), thumbnail.getWidth(), thumbnail.getHeight());
                }
                Card card = new Card();
                card.setTitle(movie.getTitle());
                card.setCardImageUrl(thumbnail != null ? thumbnail.getUrl() : null);
                card.setGuid(movie.getGuid());
                card.setInCollection(movie.isInCollection());
                // Any item that is not a Feature is flagged as discover content and stored in
                // mPlayableMap, so clicking it starts playback directly instead of opening
                // details.
                if (!movie.getContentType().equals("Feature")) {
                    card.setDiscoverContent(true);
                    mPlayableMap.put(card.getGuid(), movie);
                }
                recentlyWatchedAdapter.add(card);
            }
        }
    }

    /**
     * Loads the movie category tiles into the Movies row; each card carries its category key and
     * background image so the click listener can open that category.
     */
    private void loadCategories() {
        numberOfRows++;
        mMarketingPlatform.getCategories(new Callback<Categories>() {
            @Override
            public void success(final Categories categories, Response response) {
                L.i("Finished loading categories");
                if (isAdded()) {
                    categories.prepare(mEnvironment.isTablet(), CATEGORY_DENSITY, mEnvironment.getScreenDensityOrderMap());
                    categoryAdapter.clear();
                    for (Category category : categories.getCategories()) {
                        Image tile = category.getTile();
                        if (tile != null) {
                            L.d("categories: %s", tile.getLocation());
                        }
                        Card movie = new Card();
                        movie.setTitle(category.getTitle());
                        movie.setCardImageUrl(category.getTile() == null ? null : category.getTile().getLocation());
                        movie.setBackgroundImageUrl(category.getTVBg() == null ? null : category.getTVBg().getLocation());
                        movie.setCategory(category.getCategory());
                        movie.setIsCategory(true);
                        categoryAdapter.add(movie);
                    }
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    L.e("Failed to load categories");
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }
        });
    }

    /**
     * Loads the discover feed from the first page of the response and registers every item in
     * mPlayableMap by guid so a click can play it.
     */
    private void loadDiscover() {
        numberOfRows++;
        mCatalogPlatform.getDiscoverFeedItemSummaries(new Callback<List<PaginatedFeedItemSummaries>>() {
            @Override
            public void success(List<PaginatedFeedItemSummaries> paginatedFeedSummariesList, Response response) {
                if (isAdded()) {
                    L.i("Finished loading items for feed: discover");
                    final PaginatedFeedItemSummaries paginatedFeedSummaries = paginatedFeedSummariesList.get(0);

                    paginatedFeedSummaries.prepare(mEnvironment.isTablet(), DISCOVER_DENSITY, mEnvironment.getScreenDensityOrderMap(),
                            0, null, null, mEntitlements != null ? mEntitlements.asUmidSet() : null);
                    FeedItemSummaryList feedItemSummaryList = paginatedFeedSummaries.getFeedItemSummaries();
                    discoverAdapter.clear();
                    for (FeedItemSummary feedItem : feedItemSummaryList) {
                        // A NullPointerException from any single item skips only that item, so the
                        // rest of the row still loads and the step is still counted as done.
                        try {
                            Thumbnail thumbnail = feedItem.getThumbnail();
                            if (thumbnail != null) {
                                L.d("discover: %s %sx%s", thumbnail.getUrl(), thumbnail.getWidth(), thumbnail.getHeight());
                            }
                            Card movie = new Card();
                            movie.setTitle(feedItem.getTitle());
                            movie.setCardImageUrl(thumbnail != null ? thumbnail.getUrl() : null);
                            movie.setGuid(feedItem.getGuid());
                            movie.setDiscoverContent(true);
                            discoverAdapter.add(movie);
                            mPlayableMap.put(movie.getGuid(), feedItem);
                        } catch (NullPointerException e) {
                            L.w("Missing discover data. Skipping...");
                        }
                    }
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    L.e("Failed to load items for feed: discover");
                    numberOfLoadedRows++;
                    if (numberOfLoadedRows == numberOfRows) {
                        onRowsLoaded();
                    }
                }
            }
        });
    }

    private void setupUIElements() {
        // The splash view belongs to the activity layout, not to this fragment, and onRowsLoaded
        // hides it.
        mSplashView = getActivity().findViewById(R.id.splash);

        setBadgeDrawable(getActivity().getResources().getDrawable(R.drawable.tv_badge_main));
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.disney_blue));
        setSearchAffordanceColor(getResources().getColor(R.color.disney_blue_pressed));

        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.tv_main_bg);
    }

    private void setupEventListeners() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TvSearchActivity.class);
                startActivity(intent);
            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Routes clicks by item type. For Card items the flags are checked in this order: category,
     * discover content, empty-collection placeholder, detail restricted, and then the details
     * screen. String items are settings labels. Each analytics call is wrapped in its own try
     * block, so a tracking failure never stops the navigation that follows.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {

            if (item instanceof Card) {
                Card movie = (Card) item;
                if (movie.isCategory()) {
                    try {
                        mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                categoryAdapter.indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(), false,
                                false);
                    } catch (Exception e) {
                        L.e("Unable to track Element Click Event");
                    }

                    Intent intent = new Intent(getActivity(), TvCategoryActivity.class);
                    intent.putExtra("title", movie.getTitle());
                    intent.putExtra("category", movie.getCategory());
                    intent.putExtra("bg", movie.getBackgroundImageUrl());

                    startActivity(intent);
                } else if (movie.isDiscoverContent()) {
                    try {
                        // Discover-flagged cards can come from Recently Watched or from Discover,
                        // so the header id chooses which adapter supplies the position.
                        if (row.getHeaderItem().getId() == ROW_RECENTLY_WATCHED) {
                            mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                    recentlyWatchedAdapter.indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(),
                                    false, false);
                        } else {
                            mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                    discoverAdapter.indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(), false,
                                    false);
                        }
                    } catch (Exception e) {
                        L.e("Unable to track Element Click Event");
                    }

                    // Playback uses the model saved in mPlayableMap under the card's guid; without
                    // a confirmed login, the click only logs.
                    if (mSession.isConfirmedLoggedIn()) {
                        L.i("CONFIRMED LOGGED IN with Movie GUID: %s", movie.getGuid());
                        Playable playableItem = mPlayableMap.get(movie.getGuid());
                        mVideoPlayerUtils.play(mSession, getActivity(), null, mEnvironment, playableItem, "tv_discover", 0, true);
                    } else {
                        L.i("NOT LOGGED IN");
                    }
                } else if (movie.isEmptyCollectionCard()) {
                    // Selects row 3 when Recently Watched is shown and row 2 otherwise, which in
                    // the order loadRows builds, before featured rows are inserted, is the Movies
                    // row.
                    setSelectedPosition((isShowingRecentlyWatched ? 1 : 0) + 2);
                } else if (movie.isDetailRestricted()) {
                    try {
                        mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(), false,
                                false);
                    } catch (Exception e) {
                        L.e("Unable to track Element Click Event");
                    }

                    // Restricted titles do not open details; a long toast shows the restriction
                    // text from the app configuration.
                    String restrictionMessageBody = mEnvironment.getConfig().getFeatureOptions().getAppFeatures()
                            .getDetailRestrictionMessageBody();
                    Toast.makeText(getActivity(), restrictionMessageBody, Toast.LENGTH_LONG).show();
                } else {
                    L.d("Item: %s", item.toString());
                    try {
                        if (row.getHeaderItem().getId() == ROW_RECENTLY_WATCHED) {
                            mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                    recentlyWatchedAdapter.indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(),
                                    false, false);
                        } else if (row.getHeaderItem().getId() == ROW_MY_COLLECTION) {
                            mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                    myCollectionAdapter.indexOf(item), movie.getTitle(), movie.getTitle(), movie.getCategory(),
                                    false, false);
                        } else if (row.getHeaderItem().getId() > ROW_FEATURED_BASE) {
                            // The position comes from the clicked row's own adapter, since featured
                            // rows are inserted in arrival order and other rows may be removed.
                            mAnalytics.trackContentElementClick(PAGE_NAME, row.getHeaderItem().getName(),
                                    ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item),
                                    movie.getTitle(), movie.getTitle(), movie.getCategory(), false, false);
                        }
                    } catch (Exception e) {
                        L.e("Unable to track Element Click Event");
                    }

                    // The card's image is the shared element named hero, so the transition expects
                    // the clicked view to be a TVImageCardView, as the card presenter builds it.
                    Intent intent = new Intent(getActivity(), TvDetailsActivity.class);
                    intent.putExtra("guid", movie.getGuid());
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            ((TVImageCardView) itemViewHolder.view).getMainImageView(),
                            "hero").toBundle();
                    getActivity().startActivity(intent, bundle);
                }
            } else if (item instanceof String) {
                if (((String) item).equals(getString(R.string.menu_signout))) {
                    mAnalytics.trackSignOutStart(PAGE_NAME);
                    // Sign-out is handed to the hosting activity's caller through the result code
                    // and finishing the activity.
                    getActivity().setResult(TvInitialActivity.RESULT_SIGNED_OUT);
                    getActivity().finish();
                } else if (((String) item).equals(getString(R.string.access_controls))) {
                    Intent intent = new Intent(getActivity(), TvAccessControlsActivity.class);
                    startActivity(intent);
                } else if (((String) item).equals(getString(R.string.closed_captioning))) {
                    Intent intent = new Intent(getActivity(), TvClosedCaptioningActivity.class);
                    startActivity(intent);
                } else if (((String) item).equals(getString(R.string.about_the_app))) {
                    Intent intent = new Intent(getActivity(), TvMessageActivity.class);
                    intent.putExtra("message", "about");
                    startActivity(intent);
                } else {
                    // Privacy and terms-of-use labels map to their URL resources; any other label
                    // falls through to a fixed terms page address.
                    String url;
                    if (((String) item).equals(getString(R.string.privacy_policy))) {
                        url = getString(R.string.privacy_url);
                    } else if (((String) item).equals(getString(R.string.terms_of_use))) {
                        url = getString(R.string.terms_of_use_url);
                    } else {
                        url = "https://www.disneymoviesanywhere.com/terms-and-conditions-tv";
                    }
                    openWebView(((String) item), url);
                }
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                   Row row) {
            if (item instanceof Card) {
            }
        }
    }

    /**
     * Shows the page inside a dialog with a WebView and a Close button, without leaving the app.
     */
    private void openWebView(String title, String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(title);
        WebView wv = new WebView(getActivity());

        wv.loadUrl(url);
        // Returning true after loading the link in the same view keeps followed links inside the
        // dialog rather than handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Draws each settings label as a fixed-size tile with a text line and an optional icon.
     */
    private class GridItemPresenter extends Presenter {

        int mGridItemWidth = GRID_ITEM_WIDTH;
        int mGridItemHeight = GRID_ITEM_HEIGHT;

        public GridItemPresenter() {
            super();
        }

        public GridItemPresenter(int gridItemWidth, int gridItemHeight) {
            super();
            mGridItemWidth = gridItemWidth;
            mGridItemHeight = gridItemHeight;
        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            LinearLayout view =
                    (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tv_grid_item, null);
            // The fixed layout size gives every tile the same dimensions, and the focus flags let
            // D-pad navigation select it.
            view.setLayoutParams(new ViewGroup.LayoutParams(mGridItemWidth, mGridItemHeight));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            return new Presenter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (item instanceof String) {
                // -1 marks "no icon"; a label that matches none of the known strings keeps only
                // its text, and the icon view is left as inflated.
                int icon = -1;
                if (getString(R.string.about_the_app).equals(item)) {
                    icon = R.drawable.ic_tv_settings_about_us;
                } else if (getString(R.string.access_controls).equals(item)) {
                    icon = R.drawable.ic_tv_settings_parental_controls;
                } else if (getString(R.string.closed_captioning).equals(item)) {
                    icon = R.drawable.lb_ic_cc;
                } else if (getString(R.string.privacy_policy).equals(item)) {
                    icon = R.drawable.ic_tv_settings_privacy;
                } else if (getString(R.string.terms_and_conditions).equals(item)) {
                    icon = R.drawable.ic_tv_settings_conditions;
                } else if (getString(R.string.menu_signout).equals(item)) {
                    icon = R.drawable.ic_tv_settings_sign_out;
                }
                ((TextView) viewHolder.view.findViewById(R.id.text)).setText((String) item);
                if (icon != -1) {
                    ((ImageView) viewHolder.view.findViewById(R.id.icon))
                            .setImageDrawable(getResources().getDrawable(icon));
                }
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }
}
