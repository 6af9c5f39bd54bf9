/*
 * Displays the leanback details screen for the movie named by the activity's "guid" intent extra.
 * onCreate injects dependencies, sets up the presenters and actions, and then fetches the movie. A
 * successful fetch prepares the movie and starts DetailRowBuilderTask, which loads the poster and
 * chooses the actions in the background, then replaces the rows on the main thread and starts the
 * bonus-content and "You Might Also Like" loads. Entitlements are mirrored from the cache into a
 * level map that the main thread and the purchase-verification thread both use. The bookmark
 * check, the entitlement refresh and the purchase flow update the resume action and the owned
 * state, and onStart chooses which of them to run.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.app.DetailsFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.DetailsOverviewRow;
import android.support.v17.leanback.widget.DetailsOverviewRowPresenter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.GuidRequest;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AncillaryCategory;
import com.evtetec.disneymoviesanywhere_goo.platform.model.BonusContent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlement;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Entitlements;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LinkedAccount;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Thumbnail;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TvDetailsFragment extends DetailsFragment {
    private static final String TAG = TvDetailsFragment.class.getSimpleName();

    /**
     * Action ids that ActionClickListener compares to decide what a click does, so each value must
     * stay distinct.
     */
    private static final int ACTION_WATCH_TRAILER = 1;
    private static final int ACTION_RENT = 2;
    private static final int ACTION_BUY = 3;
    private static final int ACTION_PLAY = 4;
    private static final int ACTION_RESUME = 5;
    private static final int ACTION_SIGN_IN = 6;

    /**
     * Poster size in dp; the builder task converts both values to pixels before asking Picasso to
     * resize.
     */
    private static final int DETAIL_THUMB_WIDTH = 320;
    private static final int DETAIL_THUMB_HEIGHT = 480;

    private static final int NUM_COLS = 10;

    /**
     * Bookmarks shorter than this many milliseconds count as no progress, so the resume action
     * appears only at or above one second.
     */
    public static final int BOOKMARK_MINIMUM_MS = 1000;

    /**
     * With the 500 ms sleep after each attempt, verifyPurchase polls for at most about 20 × 0.5 =
     * 10 seconds.
     */
    private static final int VERIFY_PURCHASE_RETRY_COUNT = 20;

    private Movie mMovie;
    /**
     * Maps umid to entitlement level. Access is synchronized on the map itself because
     * verifyPurchase rebuilds it on its own thread while the main thread reads it.
     */
    private final Map<String, Integer> mHDEntitlementMap = new HashMap<String, Integer>();

    /**
     * The overview row currently in mRowAdapter; it stays null until the first builder task posts
     * its result.
     */
    private DetailsOverviewRow mDetailsOverviewRow;
    private ArrayObjectAdapter mRowAdapter;

    /**
     * Each action object is created once and reused by every rebuild, so a label set on it (for
     * example the preorder label on mBuyAction) carries over into later rows.
     */
    Action mPreviewAction;
    Action mPlayAction;
    Action mResumeAction;
    Action mBuyAction;
    Action mSignInAction;

    private DisplayMetrics mMetrics;
    /**
     * The most recent builder task; the bookmark callback checks its status to learn whether the
     * overview row is ready.
     */
    private DetailRowBuilderTask mDetailRowBuilderTask;
    private Target mBackgroundTarget;
    private Drawable mDefaultBackground;

    /**
     * Bookmark position in milliseconds. It decides whether the resume action appears and is the
     * start position passed to the player on resume.
     */
    private int mBookmarkTime = 0;
    /**
     * Lets the first onStart skip the bookmark check, because loadMovieDetails performs that check
     * once the movie arrives.
     */
    boolean mIsFirstStart = true;

    // Movies shown as cards, keyed by their guid
    HashMap<String, Movie> mMovieMap = new HashMap<String, Movie>();

    /**
     * The host activity, captured in onAttach and told when the movie details have arrived.
     */
    private LoadCompleted mCompletedListener;

    private static final String PAGE_NAME = "pageid-TvDetails";

    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    public interface LoadCompleted {
        public void onLoadCompleted();
    }

    /**
     * The injected fields are package-visible so the inject adapter can assign them; they are
     * filled by the inject call at the top of onCreate.
     */
    @Inject
    DMAEnvironment mEnvironment;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    DMACatalogPlatform mCatalogPlatform;

    @Inject
    DMACache mCache;

    @Inject
    VideoPlayerUtils mVideoPlayerUtils;

    @Inject
    GooglePlayFunctionality mGooglePlay;

    @Inject
    DMASession mSession;

    @Inject
    DMAAnalytics mAnalytics;

    @Inject
    DMASunsetFeatures mSunsetFeatures;

    /**
     * Injection happens first, so every injected field is set before the rest of onCreate and the
     * movie load use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.i("onCreate DetailsFragment");
        ((DMAApplication) getActivity().getApplication()).inject(this);

        super.onCreate(savedInstanceState);

        // Attaching the background manager to the window lets updateBackground change the screen
        // background through mBackgroundTarget.
        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        mBackgroundTarget = new PicassoBackgroundManagerTarget(backgroundManager);
        mDefaultBackground = getResources().getDrawable(R.drawable.tv_main_bg);
        getActivity().getWindow().setBackgroundDrawable(mDefaultBackground);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        // The overview row is drawn by this presenter and list rows by ListRowPresenter; the
        // ClassPresenterSelector picks between them by row class. The "hero" shared-element name
        // matches the one used when a card opens another details screen.
        mDorPresenter = new DetailsOverviewRowPresenter(new DetailsDescriptionPresenter());
        mDorPresenter.setBackgroundColor(getResources().getColor(R.color.disney_blue));
        mDorPresenter.setStyleLarge(true);
        mDorPresenter.setOnActionClickedListener(new ActionClickListener());
        mDorPresenter.setSharedElementEnterTransition(getActivity(), "hero");

        ClassPresenterSelector ps = new ClassPresenterSelector();
        ps.addClassPresenter(DetailsOverviewRow.class, mDorPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowAdapter = new ArrayObjectAdapter(ps);

        setAdapter(mRowAdapter);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        // Must run before any builder task, because the task adds these action objects to the row.
        setupActions();

        // A missing extra yields null, which is passed unchanged to the catalog request.
        String guid = getActivity().getIntent().getStringExtra("guid");

        loadMovieDetails(guid);
    }

    private DetailsOverviewRowPresenter mDorPresenter;

    /**
     * The cast is checked here so that a host without LoadCompleted fails at attach time with a
     * clear message instead of later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCompletedListener = (LoadCompleted) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onLoadCompleted");
        }
    }

    /**
     * Fetches the movie by guid. On success it records the movie, rebuilds the HD map from cached
     * entitlements, prepares the movie, builds the row and, for a signed-in user, checks the
     * bookmark or refreshes entitlements. On failure it shows a toast and closes the activity.
     */
    private void loadMovieDetails(String guid) {
        mCatalogPlatform.getMovieDetails(guid, new Callback<MovieList>() {
            @Override
            public void success(MovieList movies, Response response) {
                // The callback can arrive after the fragment has been detached, so it stops when
                // no activity is present or the fragment is not added.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                if (mCompletedListener != null) {
                    mCompletedListener.onLoadCompleted();
                }

                mMovie = movies.getSingleMovie();

                // Cached entitlements feed the HD lookup passed to prepare; with no cache the map
                // stays as it is and the last prepare argument comes from whatever the map holds.
                Entitlements entitlements = mCache.readEntitlements();
                if (entitlements != null) {
                    rebuildEntitlementsMap(entitlements);
                }

                mMovie.prepare(mEnvironment.isTablet(),
                                mEnvironment.getScreenDensity(),
                                mEnvironment.getScreenDensityOrderMap(),
                                null,
                                mEnvironment.isExclusiveRetailerEnabled(),
                                null,
                                entitlements != null ? entitlements.asUmidSet() : null,
                                movieHasHDEntitlement(mMovie.getUmid()));

                // Runs on the thread pool executor, so this build does not wait behind other
                // AsyncTasks in the default serial queue.
                mDetailRowBuilderTask = (DetailRowBuilderTask) new DetailRowBuilderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMovie);

                // A signed-in user who owns the movie gets a bookmark check. Otherwise the
                // entitlements are refreshed, and that refresh may mark the movie owned and then
                // check the bookmark itself.
                if (mSession.isConfirmedLoggedIn()) {
                    if (mMovie.isInCollection()) {
                        checkForBookmark();
                    } else {
                        refreshEntitlements();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                Toast.makeText(getActivity(), "Unable to load movie details. Please try again.", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        });
    }

    /**
     * Returns true only when the stored level equals 6. An unknown umid gives null, and comparing
     * through Integer.valueOf(6).equals returns false instead of failing on unboxing.
     */
    public boolean movieHasHDEntitlement(String umid) {
        synchronized (mHDEntitlementMap) {
            return Integer.valueOf(6).equals(mHDEntitlementMap.get(umid));
        }
    }

    /**
     * Clears the map and refills it under one lock, so readers never see a half-built map. If a
     * umid appears twice, the later entitlement's level wins.
     */
    private void rebuildEntitlementsMap(Entitlements entitlements) {
        synchronized (mHDEntitlementMap) {
            mHDEntitlementMap.clear();

            for (Entitlement entitlement : entitlements) {
                mHDEntitlementMap.put(entitlement.getUmid(), entitlement.getEntitlementLevel());
            }
        }
    }

    /**
     * Fetches entitlements from the server and acts only when their count differs from the cached
     * count. For example, a cache of 12 and a response of 13 proceeds, while a response of 12
     * returns early. When the movie turns out to be owned, the row is rebuilt and the bookmark
     * checked; otherwise a pending buy-after-sign-in is resumed.
     */
    private void refreshEntitlements() {
        L.d();

        // The count is captured before the request, and an empty cache counts as 0.
        final int numberOfCurrentEntitlements = mCache.readEntitlements() != null ? mCache.readEntitlements().size() : 0;
        mConsumerPlatform.getEntitlements(new Callback<Entitlements>() {
            @Override
            public void success(Entitlements entitlements, Response response) {
                if (!isAdded()) {
                    return;
                }

                L.d();

                // Only proceed if something has changed
                if (entitlements == null || entitlements.size() == numberOfCurrentEntitlements) {
                    return;
                }

                L.d();

                // The cache is written before the map is rebuilt, so later cache reads and HD
                // lookups agree.
                mCache.writeEntitlements(entitlements);
                rebuildEntitlementsMap(entitlements);

                if (entitlements.contains(mMovie.getUmid())) {
                    mMovie.setIsInCollection(true);
                    // The media content is refreshed with the new HD flag so that playback
                    // selection matches the new ownership.
                    mMovie.updateMediaContent(DMAEnvironment.isWidevineModularSupported(),
                                                DMAEnvironment.isEncryptedHDPlaybackSupported(),
                                                movieHasHDEntitlement(mMovie.getUmid()));

                    // The movie is now in the collection, so rebuild the detail row
                    mDetailRowBuilderTask = (DetailRowBuilderTask) new DetailRowBuilderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMovie);
                    checkForBookmark();
                } else {
                    // Continue a purchase that was started before signing in
                    Bundle extras = getActivity().getIntent().getExtras();
                    // The "buyAfterSignIn" extra is set by onBuyAction when it sends a signed-out
                    // user to sign in; the purchase resumes only when the flag is true and the
                    // movie is still not owned.
                    if ((extras != null) && extras.containsKey("buyAfterSignIn")) {
                        if (extras.getBoolean("buyAfterSignIn", false)) {
                            onBuyAction();
                        }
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
     * Asks the server for the saved position. Whichever of this callback and onPostExecute runs
     * later shows the resume action: here the builder task must have FINISHED, and onPostExecute
     * checks mBookmarkTime itself.
     */
    private void checkForBookmark() {
        L.d();

        ServerCommunication.getBookmark(mMovie.getGuid(), true, new DisneyRunnable() {
            @Override
            public void run(Object object) {
                synchronized (this) {
                    // The callback's object is cast to Integer and auto-unboxed, so it must be a
                    // non-null Integer holding milliseconds.
                    mBookmarkTime = (Integer) object;
                    if (mBookmarkTime >= BOOKMARK_MINIMUM_MS && AsyncTask.Status.FINISHED.equals(mDetailRowBuilderTask.getStatus())) {
                        showResumeAction();
                    }
                }
            }
        });
    }

    /**
     * Relabels play and resume, and then puts resume first. For example, a bookmark of 3,725,000
     * ms becomes 3725 s and "Resume From 1hr 2min".
     */
    private void showResumeAction() {
        mPlayAction.setLabel1("Play From Beginning");
        mResumeAction.setLabel1("Resume From " + getDisplayTime(mBookmarkTime / 1000));

        // The contains check keeps repeated bookmark checks, for example on each onStart, from
        // adding resume twice.
        if (mDetailsOverviewRow != null && !mDetailsOverviewRow.getActions().contains(mResumeAction)) {
            mDetailsOverviewRow.addAction(0, mResumeAction);
        }

        // Refresh the overview row
        mRowAdapter.notifyArrayItemRangeChanged(0, 1);
    }

    /**
     * Called from outside this class after a purchase succeeds. Preorders are skipped entirely;
     * other purchases mark the movie owned and rebuild the row right away while verifyPurchase
     * polls in the background.
     */
    public void onPurchaseMovieSuccess() {
        L.d("onPurchaseMovieSuccess");

        // Preorders are not verified or added to the collection yet
        if (!mMovie.isPreorderAvailable()) {
            verifyPurchase(mMovie.getUmid());

            mMovie.setIsInCollection(true);
            L.d("Recreating DetailRow");
            mDetailRowBuilderTask = (DetailRowBuilderTask) new DetailRowBuilderTask().execute(mMovie);
        }
    }

    /**
     * Polls entitlements on a new thread until the purchased umid appears or 20 attempts pass, and
     * then caches the last non-null response even if the umid never appeared. The loop runs at
     * least once, so the initial cache read is always replaced by a server response.
     */
    private void verifyPurchase(final String purchasedUmid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Entitlements entitlements = mCache.readEntitlements();

                // Poll the entitlements until the purchased movie shows up
                int currentRetry = 0;
                while (currentRetry < VERIFY_PURCHASE_RETRY_COUNT) {
                    entitlements = mConsumerPlatform.getEntitlementsSync();
                    if (entitlements != null) {
                        Set<String> umids = entitlements.asUmidSet();
                        if (umids.contains(purchasedUmid)) {
                            break;
                        }
                    }
                    ++currentRetry;
                    try {
                        // An interrupt only prints the stack trace, and the loop keeps polling.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (entitlements != null) {
                    mCache.writeEntitlements(entitlements);
                    rebuildEntitlementsMap(entitlements);
                }
            }
        }).start();
    }

    /**
     * Set just before Google Play takes over, so that the next onStart, when the user comes back,
     * refreshes entitlements instead of checking the bookmark.
     */
    private boolean mLaunchedGooglePurchase = false;

    /**
     * The three branches are exclusive: returning from a purchase refreshes entitlements, the
     * first start does nothing extra, and any later start re-checks the bookmark.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mLaunchedGooglePurchase) {
            mLaunchedGooglePurchase = false;
            refreshEntitlements();
        } else if (mIsFirstStart) {
            mIsFirstStart = false;
        } else {
            checkForBookmark();
        }
    }

    @Override
    public void onStop() {
        // cancel(true) also interrupts the background work; a cancelled AsyncTask skips
        // onPostExecute, so the rows are not replaced.
        if (mDetailRowBuilderTask != null) {
            mDetailRowBuilderTask.cancel(true);
        }

        super.onStop();
    }

    /**
     * Labels are initial values: the builder task may switch the buy label to preorder, and
     * showResumeAction relabels play and resume.
     */
    private void setupActions() {
        mPreviewAction = new Action(ACTION_WATCH_TRAILER, getString(R.string.movie_details_preview));
        mPlayAction = new Action(ACTION_PLAY, getString(R.string.movie_details_play));
        mResumeAction = new Action(ACTION_RESUME, "Resume Watching");
        mBuyAction = new Action(ACTION_BUY, "Buy on Google Play");
        mSignInAction = new Action(ACTION_SIGN_IN, getString(R.string.menu_signin));
    }

    /**
     * Records every click with the action's label, and then dispatches on the action id. Preview,
     * play and resume check access controls first, buy goes through onBuyAction, and sign-in opens
     * the sign-in screen.
     */
    private final class ActionClickListener implements OnActionClickedListener {
        @Override
        public void onActionClicked(Action action) {
            mAnalytics.trackCTAButtonClick(action.getLabel1().toString());

            if (action.getId() == ACTION_WATCH_TRAILER) {
                mAnalytics.trackVideoPreviewStart(
                            mMovie.getTitle(),
                            mMovie.getGuid(),
                            mMovie.getCategory(),
                            mMovie.getContentType(),
                            mMovie.isInCollection(),
                            mMovie.isFavorite(),
                            mMovie.getUmid());

                if (!isMovieRestricted()) {
                    // Only the first trailer id is used; the builder adds the preview action only
                    // when that list is non-empty.
                    final String trailerGuid = mMovie.getTrailerIds().get(0);

                    mCatalogPlatform.getMovieTrailer(trailerGuid, new Callback<MovieList>() {
                        @Override
                        public void success(MovieList movies, Response response) {
                            if (!isAdded()) {
                                return;
                            }

                            movies.prepare(mEnvironment.isTablet(),
                                    mEnvironment.getScreenDensity(),
                                    mEnvironment.getScreenDensityOrderMap(),
                                    null,
                                    null,
                                    null);

                            final Movie movie = movies.getSingleMovie();
                            if (movie != null) {
                                // Copies the feature's data from mMovie onto the trailer before
                                // playback starts at position 0.
                                movie.copyFeatureData(mMovie);
                                mVideoPlayerUtils.play(mSession,
                                        getActivity(),
                                        null,
                                        mEnvironment,
                                        movie,
                                        "tv_details",
                                        0,
                                        true);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isAdded()) {
                                return;
                            }

                            Toast.makeText(getActivity(), "Unable to play trailer. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    showAccessControlsDialog();
                }
            } else if (action.getId() == ACTION_BUY ) {
                mAnalytics.trackBuyMovie(
                        PAGE_NAME,
                            mMovie.getTitle(),
                            mMovie.getGuid(),
                            mMovie.getCategory(),
                            mMovie.getContentType(),
                            mMovie.isInCollection(),
                            mMovie.isFavorite(),
                            mMovie.getUmid());

                onBuyAction();
            } else if (action.getId() == ACTION_PLAY) {
                if (!isMovieRestricted()) {
                    mVideoPlayerUtils.play(mSession,
                            getActivity(),
                            null,
                            mEnvironment,
                            mMovie,
                            "tv_details",
                            0,
                            true);
                } else {
                    showAccessControlsDialog();
                }
            } else if (action.getId() == ACTION_RESUME) {
                if (!isMovieRestricted()) {
                    // Resume is the only path that starts playback from mBookmarkTime instead of
                    // 0.
                    mVideoPlayerUtils.play(mSession,
                            getActivity(),
                            null,
                            mEnvironment,
                            mMovie,
                            "tv_details",
                            mBookmarkTime,
                            true);
                } else {
                    showAccessControlsDialog();
                }
            } else if (action.getId() == ACTION_SIGN_IN) {
                // Opens sign-in with this movie's guid and request code 500, the same code
                // onBuyAction uses.
                Intent i = new Intent(getActivity(), TvInitialActivity.class);
                i.putExtra("guid", mMovie.getGuid());

                startActivityForResult(i, 500);
            } else {
                // Unknown action ids only produce a debug toast.
                if (Util.isInDebugMode(getActivity())) {
                    Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Adds one "Bonus: " row per category of the first "entries" item. Categories are walked from
     * last to first and each is inserted at index 1, so the final order matches the source: A then
     * B gives B at 1, then A at 1, which is [overview, A, B]. A category made only of trailers is
     * skipped, while a mixed one keeps its trailers. Its cards are marked as discover content, so
     * a click plays them in place.
     */
    private void loadBonusContent(final ArrayObjectAdapter adapter) {
        mCatalogPlatform.getBonusContent(mMovie.getGuid(), new Callback<Map<String, List<BonusContent>>>() {
            @Override
            public void success(Map<String, List<BonusContent>> contentListMap, Response response) {
                if (!isAdded()) {
                    return;
                }

                final BonusContent bonusContent = contentListMap.get("entries").get(0);
                bonusContent.prepare(mEnvironment.isTablet(),
                                    mEnvironment.getScreenDensity(),
                                    mEnvironment.getScreenDensityOrderMap(),
                                    null,
                                    null,
                                    null);

                for (int c = bonusContent.getAncillaryCategories().size() - 1; c >= 0; c--) {
                    AncillaryCategory category = bonusContent.getAncillaryCategories().get(c);
                    ArrayList<Movie> trailerEntriesToRemove = new ArrayList<>();

                    for (Movie movie : category.getEntries()) {
                        if (movie.getContentType().equals("Trailer")) {
                            trailerEntriesToRemove.add(movie);
                        }
                    }

                    // Skip categories that contain only trailers
                    if (trailerEntriesToRemove.size() != category.getEntries().size()) {
                        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(
                                new CardPresenter(getResources().getInteger(R.integer.bonus_video_card_width),
                                        getResources().getInteger(R.integer.bonus_video_card_height)));
                        HeaderItem header = new HeaderItem(0, "Bonus: " + category.getName());
                        for (int i = 0; i < category.getEntries().size(); i++) {
                            Movie movie = category.getEntries().get(i);
                            Thumbnail thumb = movie.getThumbnail();
                            Card card = new Card();
                            card.setTitle(movie.getTitle());
                            card.setCardImageUrl(thumb != null ? thumb.getUrl() : null);
                            card.setGuid(movie.getGuid());
                            card.setDiscoverContent(true);
                            mMovieMap.put(card.getGuid(), movie);
                            listRowAdapter.add(card);
                        }
                        adapter.add(1, new ListRow(header, listRowAdapter));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Error loading bonus content");
            }
        });
    }

    /**
     * Appends one "You Might Also Like..." row after any other rows, using cached entitlements so
     * that owned movies are flagged on their cards. Its cards are not discover content, so a click
     * opens another details screen. Failures are ignored.
     */
    private void loadMoreLikeThis(final ArrayObjectAdapter adapter) {
        mCatalogPlatform.getMoreLikeThis(new GuidRequest(mMovie.getGuid()), new Callback<MovieList>() {
            @Override
            public void success(MovieList movies, Response response) {
                if (!isAdded()) {
                    return;
                }

                Entitlements entitlements = mCache.readEntitlements();
                movies.prepare(mEnvironment.isTablet(),
                        mEnvironment.getScreenDensity(),
                        mEnvironment.getScreenDensityOrderMap(),
                        null,
                        null,
                        entitlements != null ? entitlements.asUmidSet() : null,
                        12);

                ArrayObjectAdapter listRowAdapter;

                // Fire TV box on older Android versions uses its own card size
                if (Build.MODEL.equals("AFTB") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    listRowAdapter = new ArrayObjectAdapter(
                            new CardPresenter(getResources().getInteger(R.integer.box_art_card_width_firetv_box),
                                    getResources().getInteger(R.integer.box_art_card_height_firetv_box)));
                } else {
                    listRowAdapter = new ArrayObjectAdapter(
                            new CardPresenter(getResources().getInteger(R.integer.box_art_card_width),
                                    getResources().getInteger(R.integer.box_art_card_height)));
                }

                for (Movie movie: movies.getMovies()) {
                    Thumbnail thumb = movie.getThumbnail();
                    Card card = new Card();
                    card.setTitle(movie.getTitle());
                    card.setCardImageUrl(thumb != null ? thumb.getUrl() : null);
                    card.setGuid(movie.getGuid());
                    card.setDiscoverContent(false);
                    card.setInCollection(movie.isInCollection());
                    mMovieMap.put(card.getGuid(), movie);
                    listRowAdapter.add(card);
                }
                HeaderItem header = new HeaderItem(0, "You Might Also Like...");

                adapter.add(new ListRow(header, listRowAdapter));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * A signed-out user is sent to sign in with "buyAfterSignIn", which refreshEntitlements acts
     * on later. A signed-in user with access controls on sees the settings dialog. Otherwise the
     * purchase is recorded and Google Play is opened, or the linked account is looked up first
     * when no Google id is stored.
     */
    private void onBuyAction() {
        if (mSession.isConfirmedLoggedIn()) {
            if (!isAccessControlsOn()) {
                L.d("ACTION_BUY: %s - %s", mSession.getLinkedGoogleId(), mMovie.getUmidEdition());
                recordPurchaseActivity(mMovie.getGuid(), "Google", mMovie.isPreorderAvailable(), mMovie.getUmidEdition());

                if (mSession.getLinkedGoogleId() == null || mSession.getLinkedGoogleId().isEmpty()) {
                    checkForLinkedAccount();
                } else {
                    mLaunchedGooglePurchase = true;
                    mGooglePlay.purchase(getActivity(), mSession.getLinkedGoogleId(), mMovie.getUmidEdition(), 1);
                }
            } else {
                showAccessControlsDialog();
            }
        } else {
            Intent i = new Intent(getActivity(), TvInitialActivity.class);
            i.putExtra("guid", mMovie.getGuid());
            i.putExtra("buyAfterSignIn", true);

            startActivityForResult(i, 500);
        }
    }

    /**
     * Searches the linked accounts for the one named "Google"; if there are several, the last one
     * wins. The result is stored in the session, and then a purchase starts or the link-to-Google
     * message screen opens. A failed lookup also opens that message screen after a toast.
     */
    protected void checkForLinkedAccount() {
        mConsumerPlatform.getLinkedAccounts(new Callback<List<LinkedAccount>>() {
            @Override
            public void success(List<LinkedAccount> linkedAccounts, Response response) {
                if (!isAdded()) {
                    return;
                }

                String googleEmail = null;

                for (LinkedAccount account : linkedAccounts) {
                    String name = account.getName();
                    if ("Google".equals(name)) {
                        googleEmail = account.getEmail();
                    }
                }

                mSession.setGoogleLinked(googleEmail != null, googleEmail, null);
                mSession.notifyLinkedAccountsChanged();

                if (googleEmail == null) {
                    Intent i = new Intent(getActivity(), TvMessageActivity.class);
                    i.putExtra("message", "linkToGoogle");
                    startActivity(i);
                } else {
                    mLaunchedGooglePurchase = true;
                    // The id is read back from mSession after setGoogleLinked has stored
                    // googleEmail.
                    mGooglePlay.purchase(getActivity(),
                            mSession.getLinkedGoogleId(),
                            mMovie.getUmidEdition(),
                            1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }

                L.e(error.getMessage());
                Toast.makeText(getActivity(), "Unable to sync providers. Please try again later.", Toast.LENGTH_LONG).show();

                Intent i = new Intent(getActivity(), TvMessageActivity.class);
                i.putExtra("message", "linkToGoogle");
                startActivity(i);
            }
        });
    }

    /**
     * Both checks delegate to mEnvironment; this one always tests the current details movie.
     */
    public boolean isMovieRestricted() {
        return mEnvironment.isRestricted(mMovie);
    }

    public boolean isAccessControlsOn() {
        return mEnvironment.isAccessControlsOn();
    }

    /**
     * Only the positive button has a listener, and it opens the access-controls settings screen.
     */
    private void showAccessControlsDialog() {
        DialogUtils.StyledDialogDataHolder dialogDataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(getActivity().getString(R.string.movie_details_access_controls_on_title))
                .message(getActivity().getString(R.string.movie_details_access_controls_on_message))
                .positiveText(getActivity().getString(R.string.movie_details_settings_choice))
                .negativeText(getActivity().getString(R.string.cancel_choice))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), TvAccessControlsActivity.class));
                    }
                });

        DialogUtils.showStyledDialog(getActivity(), dialogDataHolder);
    }

    /**
     * A discover card (bonus content) plays in place for a signed-in user and only logs otherwise.
     * Any other card is tracked and opens a new details activity, animating the card image as the
     * "hero" shared element. The cast to TVImageCardView depends on the cards being drawn by
     * CardPresenter.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof Card) {
                Card movie = (Card) item;

                if (movie.isDiscoverContent()) {
                    if (mSession.isConfirmedLoggedIn()) {
                        L.i("CONFIRMED LOGGED IN with GUID: %s", movie.getGuid());
                        L.d("PLAYABLE ITEM IS: %s", mMovieMap.get(movie.getGuid()));
                        Movie playableItem = mMovieMap.get(movie.getGuid());

                        if (!isMovieRestricted()) {
                            mVideoPlayerUtils.play(mSession,
                                getActivity(),
                                null,
                                mEnvironment,
                                playableItem,
                                "tv_bonus",
                                0,
                                true);
                        } else {
                            showAccessControlsDialog();
                        }
                    } else {
                        L.i("NOT LOGGED IN");
                    }
                } else {
                    // Analytics uses -1 as the position and the card title for both title
                    // arguments.
                    mAnalytics.trackContentElementClick(
                            PAGE_NAME,
                            row.getHeaderItem().getName(),
                            -1,
                            movie.getTitle(),
                            movie.getTitle(),
                            movie.getCategory(),
                            false,
                            false);

                    L.d("Item: " + item.toString());
                    Intent intent = new Intent(getActivity(), TvDetailsActivity.class);
                    intent.putExtra("guid", movie.getGuid());
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            ((TVImageCardView) itemViewHolder.view).getMainImageView(),
                            "hero").toBundle();
                    getActivity().startActivity(intent, bundle);
                }
            }
        }
    }

    /**
     * Builds the overview row from mMovie; the task's parameter is not read. The background step
     * loads the poster and chooses the actions, and onPostExecute swaps the row in and starts the
     * secondary loads. For example, a REGULAR movie with a umid, sold on Google on the TV
     * platform, not sunset, with the user signed out gets [Preview, Buy on Google Play, Sign In].
     */
    private class DetailRowBuilderTask extends AsyncTask<Movie, Integer, DetailsOverviewRow> {
        @Override
        protected DetailsOverviewRow doInBackground(Movie... movies) {
            DetailsOverviewRow row = new DetailsOverviewRow(mMovie);

            try {
                if (mMovie.getThumbnail() != null) {
                    // Picasso's get() loads synchronously, which works only off the main thread;
                    // an IOException leaves the row without a poster.
                    Bitmap poster = Picasso.with(getActivity())
                        .load(mMovie.getThumbnail().getUrl())
                        .resize(Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_WIDTH),
                                Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_HEIGHT))
                        .centerCrop()
                        .get();
                    row.setImageBitmap(getActivity(), poster);
                }
            } catch (IOException e) {
            }

            boolean hasTrailer = mMovie != null && mMovie.getTrailerIds() != null && !mMovie.getTrailerIds().isEmpty();
            if (hasTrailer) {
                row.addAction(mPreviewAction);
            }

            if (mMovie.isInCollection() && mSession.isConfirmedLoggedIn()) {
                // Play is inserted at position 0 so that it comes before Preview; showResumeAction
                // later inserts Resume in front of both.
                row.addAction(0, mPlayAction);
            } else {
                Movie.DAMovieTitleRestriction restriction = mMovie.getTitleRestriction();

                boolean showBuy = false;
                boolean showPreorder = false;
                boolean hasUmid = mMovie.getUmid() != null && !mMovie.getUmid().isEmpty();

                if (restriction != null) {
                    switch (restriction) {
                        case REGULAR:
                        case RETURNING_TO_VAULT:
                            showBuy = hasUmid;
                            // REGULAR and RETURNING_TO_VAULT offer a plain purchase when a umid
                            // exists. VAULT, COMING_SOON_TO_HOME and IN_THEATERS offer a preorder
                            // only when one is available. The label is set either way but is seen
                            // only if mBuyAction is added.
                            mBuyAction.setLabel1("Buy on Google Play");
                            break;
                        case VAULT:
                        case COMING_SOON_TO_HOME:
                        case IN_THEATERS:
                            showPreorder = mMovie.isPreorderAvailable() && hasUmid;
                            mBuyAction.setLabel1(getString(R.string.movie_details_preorder));
                            break;
                    }
                }

                // On TV the movie must be sold on Google; on Amazon TV it must be sold on Amazon
                // and purchase must be enabled in the session. Any other platform never gets a buy
                // action.
                boolean isPurchaseAvailable =
                        (DMAPlatform.get() == DMAPlatform.TV && mMovie.isAvailableForPurchaseOn("Google")) ||
                        (DMAPlatform.get() == DMAPlatform.AMAZON_TV &&
                                mMovie.isAvailableForPurchaseOn("Amazon") &&
                                mSession.isAmazonTvPurchaseEnabled());

                // Buy needs an allowed offer type, availability on this platform and sunset
                // features not fully disabled; a null restriction leaves both flags false, so no
                // buy action is added.
                if ((showBuy || showPreorder) && isPurchaseAvailable && !mSunsetFeatures.isAllFeaturesDisabled()) {
                    row.addAction(mBuyAction);
                }

                boolean isLoggedIntoDisneyId = mSession.isConfirmedLoggedIn();
                if (!isLoggedIntoDisneyId) {
                    row.addAction(mSignInAction);
                }
            }

            return row;
        }

        @Override
        protected void onPostExecute(DetailsOverviewRow detailRow) {
            // Clearing the adapter drops any bonus and recommendation rows from an earlier build,
            // and the calls below load them again.
            synchronized (this) {
                mDetailsOverviewRow = detailRow;
                mRowAdapter.clear();
                mRowAdapter.add(detailRow);

                // Covers the case where the bookmark arrived before this row existed; the bookmark
                // callback covers the opposite order.
                if (mMovie.isInCollection() && mSession.isConfirmedLoggedIn()) {
                    if (mBookmarkTime >= BOOKMARK_MINIMUM_MS) {
                        showResumeAction();
                    }
                }

                L.d("mMovie.isInCollection() = %s", mMovie.isInCollection());
                L.d("mSession.isConfirmedLoggedIn() = %s", mSession.isConfirmedLoggedIn());

                if (mMovie.isInCollection() && mSession.isConfirmedLoggedIn()) {
                    loadBonusContent(mRowAdapter);
                }

                if (!mSunsetFeatures.isAllFeaturesDisabled()) {
                    loadMoreLikeThis(mRowAdapter);
                }
            }
        }
    }

    public void recordPurchaseActivity(String guid, String providerName, Boolean isPreOrder, String umidEdition) {
        mConsumerPlatform.recordPurchaseActivity(guid, providerName, isPreOrder, umidEdition, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                L.d("Purchase tracked: " + guid + " - " + providerName);
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Error tracking purchase: " + guid + " - " + providerName);
            }
        });
    }

    /**
     * The image is resized to the screen's pixel size from mMetrics, and mDefaultBackground is
     * shown on error. mBackgroundTarget is kept as a field because Picasso holds targets only
     * weakly.
     */
    protected void updateBackground(String uri) {
        Picasso.with(getActivity())
            .load(uri)
            .resize(mMetrics.widthPixels, mMetrics.heightPixels)
            .centerCrop()
            .error(mDefaultBackground)
            .into(mBackgroundTarget);
    }

    /**
     * Turns seconds into a short label, dropping the smaller units once a larger one is present:
     * 3725 gives "1hr 2min", 125 gives "2min", 45 gives "45sec" and 0 gives "0sec".
     */
    @SuppressLint("DefaultLocale")
    private String getDisplayTime(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int secondsLeft = totalSeconds - (hours * 3600);
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - (minutes * 60);

        if (hours > 0) {
            return String.format("%dhr %dmin", hours, minutes);
        } else if (minutes > 0) {
            return String.format("%dmin", minutes);
        }

        return String.format("%dsec", seconds);
    }
}
