package com.evtetec.disneymoviesanywhere_goo.platform.play;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MovieList;
import com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A wrapper for retrieving information about what movies are purchased on Google Play, and what offline downloads are available & triggering any
 * actions that causes reactions in various Google Play APIs.
 * <p/>
 */
public class GooglePlayFunctionality
{
    // ERROR is something wrong occurred.
    public static final int PINSTATUS_ERROR = 3;

    /**
     * Status values match the ints in the provider's download_status column. Downloading counts as
     * an active download, so polling switches to the 15-second rate.
     */
    public static final int PINSTATUS_DOWNLOADING = 1;

    /**
     * A finished download is kept in the offline set but does not keep fast polling on.
     */
    public static final int PINSTATUS_DOWNLOADED = 2;

    /**
     * Queued is treated like downloading: it marks an active download and joins the offline set.
     */
    public static final int PINSTATUS_QUEUED = 4;

    private static final String TAG = "DMA.GooglePlayFunctionality";

    /**
     * The Google id is appended to this as it stands. refresh() queries the result for the eidr
     * and download_status columns.
     */
    private static final String URI_BASE = "content://com.google.android.videos.api/movies/downloads?authAccount=";

    /**
     * Taken by startRefreshing and stopRefreshing, so switching between slow and fast executors
     * happens as one step.
     */
    private final Object mRefreshExecutionSyncObject = new Object();

    private final DMACatalogPlatform mPlatform;

    private final Picasso mPicasso;

    private ScheduledThreadPoolExecutor mSlowExecutor = null;

    private ScheduledThreadPoolExecutor mFastExecutor = null;

    private final Set<OnPinStatusChangedListener> mListeners = new HashSet<OnPinStatusChangedListener>();

    private final ContentResolver mContentResolver;

    private final OfflineStore mOfflineStore;

    private final DMAEnvironment mEnvironment;

    // The current connectivity status.
    private boolean mConnected = true;

    // The current login status.
    private boolean mLoggedIn = false;

    // The current logged in user whose information is being pulled (if any, else null).
    private String mCurrentGoogleId = null;

    /**
     * Guards writes to mPinStatusMap and mOfflineCachedDownloadedSet, and the logout reset.
     */
    private final Object mInternalStateLock = new Object();

    // UMID/Edition movie to the status int returned by Google.
    private Map<String, Integer> mPinStatusMap = new HashMap<String, Integer>();

    /**
     * The eidrs whose details were last written to the offline store while connected. A refresh
     * compares the new set to this one to decide whether to fetch details again.
     */
    private final Set<String> mOfflineCachedDownloadedSet = new HashSet<String>();

    /**
     * Set by a refresh that saw a downloading or queued movie. startRefreshing uses it to choose
     * fast or slow polling.
     */
    private boolean mActiveDownloads = false;

    private boolean mApplicationActive = false;

    /**
     * Reset whenever a polling executor starts, so a null cursor is logged once per polling run
     * instead of every tick.
     */
    private boolean mFirstTimeBadCursor = true;

    /**
     * Constructor.
     *
     * @param context The context to use for accessing the Google Play data provider.
     */
    public GooglePlayFunctionality(final Context context, final DMAEnvironment environment, final DMACatalogPlatform platform,
            final OfflineStore offlineStore, final Picasso picasso)
    {
        mOfflineStore = offlineStore;
        mEnvironment = environment;
        mPlatform = platform;
        mPicasso = picasso;
        mContentResolver = context.getContentResolver();

        // Trigger a background refresh if a user is signed in, to give the app a headstart on pulling data.
        if (mCurrentGoogleId != null)
        {
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(final Void... params)
                {
                    refresh();

                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
        }
    }

    /**
     * Call this to register a listener for the offline downloaded movie status.
     *
     * @param listener The listener.
     */
    public void registerOnPinStatusChangedListener(final OnPinStatusChangedListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.add(listener);

            // Only the first listener starts polling. Later registrations share the running
            // executor.
            if (mListeners.size() == 1)
            {
                startRefreshing();
            }
        }
    }

    /**
     * Call this to unregister the offline download data listener that was previously registered.
     *
     * @param listener The listener to unregister.
     */
    public void unregisterOnPinStatusChangedListener(final OnPinStatusChangedListener listener)
    {
        synchronized (mListeners)
        {
            // When the last listener leaves, polling stops.
            if (mListeners.size() == 1)
            {
                stopRefreshing();
            }

            mListeners.remove(listener);
        }
    }

    /**
     * Returns the live map, which refresh clears and refills, so callers see later updates.
     */
    public Map<String, Integer> getCurrentPinStatus()
    {
        return mPinStatusMap;
    }

    public Integer getCurrentMoviePinStatus(final String umidEdition)
    {
        return mPinStatusMap.get(umidEdition);
    }

    /**
     * Call this with true if there is data connectivity, and false otherwise. This should be called depending on the current network status
     * so the
     * wrapper can avoid making data calls without a connection. If data connectivity is currently false, then the functionality will default
     * to showing
     * results from the DMA offline store.
     *
     * @param connected True for connected, and false for no connection.
     */
    public void setConnected(final boolean connected)
    {
        mConnected = connected;
    }

    /**
     * Call this with true if there is a user signed in, and false otherwise.
     *
     * @param loggedIn True for signed in, and false for signed out.
     */
    public void setLoggedIn(final boolean loggedIn)
    {
        // Login alone starts no polling. It only lets refresh() run, since refresh() does nothing
        // while mLoggedIn is false.
        if (loggedIn)
        {
            mLoggedIn = true;
        }
        else
        {
            // We treat logout as going completely back to before login
            clearUserInfo();
        }
    }

    /**
     * Call this when movies should reflect the current user's Google account.
     *
     * @param googleId The user's Google id, or null if not linked.
     */
    public void setGoogleId(final String googleId)
    {
        if (googleId != null)
        {
            // The same id again does nothing, which avoids a needless restart and refetch.
            if (!googleId.equals(mCurrentGoogleId))
            {
                // Polling restarts only if someone was listening. The restart waits until the
                // forced refresh for the new account succeeds. On error, polling stays stopped.
                final boolean restart = !mListeners.isEmpty();

                if (restart)
                {
                    stopRefreshing();
                }

                mCurrentGoogleId = googleId;

                forceBackgroundRefresh(new SimpleOnResultListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        if (restart)
                        {
                            startRefreshing();
                        }
                    }

                    @Override
                    public void onError(final Throwable error)
                    {
                        Log.e(TAG, "onAccountLinkChanged refresh error: ", error);
                    }
                });
            }
        }
        else
        {
            // Unlinking stops polling but keeps the pin status map. Logout through clearUserInfo
            // also clears it.
            stopRefreshing();

            mCurrentGoogleId = null;
        }
    }

    public void purchase(final Activity context, final String googleId, final String umidEdition, final int requestCode)
    {
        try
        {
            // The movie is identified by the eidr query parameter, which carries umidEdition.
            // purchase, pin, unpin and play all build this same URI.
            final Uri baseUri = Uri.parse("http://play.google.com/movies/api");
            final Uri movieUri = baseUri.buildUpon().appendQueryParameter("eidr", umidEdition).build();
            final Intent intent = new Intent("com.google.android.videos.intent.action.PURCHASE");
            // The intent is limited to the Play Movies package. If that app is missing or cannot
            // handle the action, ActivityNotFoundException leads to the update prompt.
            intent.setPackage("com.google.android.videos");
            intent.setData(movieUri);
            intent.putExtra("authAccount", googleId);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(0, 0); // So that the Play buy activity doesn't briefly show an empty screen.
        }
        catch (final ActivityNotFoundException e)
        {
            // Offers to open the Play Store listing so the user can install or update Play Movies.
            updatePlay(context);
        }
    }

    public void pin(final Activity context, final String googleId, final String umidEdition, final int requestCode)
    {
        try
        {
            final Uri baseUri = Uri.parse("http://play.google.com/movies/api");
            final Uri movieUri = baseUri.buildUpon().appendQueryParameter("eidr", umidEdition).build();
            final Intent intent = new Intent("com.google.android.videos.intent.action.PIN");
            intent.setPackage("com.google.android.videos");
            intent.putExtra("authAccount", googleId);
            intent.setData(movieUri);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(0, 0); // So that the Play pin activity doesn't briefly show an empty screen.
        }
        catch (final ActivityNotFoundException e)
        {
            updatePlay(context);
        }
    }

    public void unpin(final Activity context, final String googleId, final String umidEdition, final int requestCode)
    {
        try
        {
            final Uri baseUri = Uri.parse("http://play.google.com/movies/api");
            final Uri movieUri = baseUri.buildUpon().appendQueryParameter("eidr", umidEdition).build();
            final Intent intent = new Intent("com.google.android.videos.intent.action.UNPIN");
            intent.setPackage("com.google.android.videos");
            intent.setData(movieUri);
            intent.putExtra("authAccount", googleId);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(0, 0); // So that the Play unpin activity doesn't briefly show an empty screen.
        }
        catch (final ActivityNotFoundException e)
        {
            updatePlay(context);
        }
    }

    /**
     * Plays a pinned movie with the given umidEdition.
     *
     * @param context The activity that started the play.
     */
    public void play(final Activity context, final String googleId, final String umidEdition, final int requestCode)
    {
        try
        {
            final Uri baseUri = Uri.parse("http://play.google.com/movies/api");
            final Uri movieUri = baseUri.buildUpon().appendQueryParameter("eidr", umidEdition).build();
            final Intent intent = new Intent("com.google.android.videos.intent.action.PLAY");
            intent.setPackage("com.google.android.videos");
            intent.setData(movieUri);
            intent.putExtra("authAccount", googleId);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(0, 0); // So that the Play activity doesn't briefly show an empty screen.
        }
        catch (final ActivityNotFoundException e)
        {
            updatePlay(context);
        }
    }

    /**
     * Runs refresh() off the main thread and posts the callbacks to the main looper. The listener
     * may be null. refresh() catches its own errors, so onSuccess is posted even after a refresh
     * that only logged an error.
     */
    public void forceBackgroundRefresh(final SimpleOnResultListener listener)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(final Void... arg0)
            {
                try
                {
                    refresh();

                    if (listener != null)
                    {
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onSuccess();
                            }
                        });
                    }
                }
                catch (final Throwable e)
                {
                    if (listener != null)
                    {
                        new Handler(Looper.getMainLooper()).post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onError(e);
                            }
                        });
                    }
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
    }

    /**
     * Asynchronously calls back with the set of movies that are currently offline downloaded.
     *
     * @param listener The listener to notify when a successful callback result is received.
     */
    public void fetchOfflineMovies(final OnResultListener<OfflineMovies> listener)
    {
        // Refreshes first, then reconciles the offline store with the current pin statuses. The
        // listener must not be null, because both callbacks are called on it without a check.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(final Void... params)
            {
                try
                {
                    refresh();
                }
                catch (final Throwable e)
                {
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onError(e);
                        }
                    });

                    return null;
                }

                // Get the list of moves that were kept around since last offline access.
                final OfflineMovies movieList = new OfflineMovies();

                // Failure is returned rather than thrown. The list may then be empty, and pinned
                // movies fall back to placeholders below.
                final Throwable error = mOfflineStore.getDownloadedMovies(movieList);

                if (error != null)
                {
                    Log.e(TAG, "Error fetching offline list of downloaded movies", error);
                }

                // Create a map of umidEdition to movie to make this easier.
                final Map<String, Movie> offlineCachedMoviesMap = new HashMap<String, Movie>(movieList.size());

                // If two movies share an umidEdition, the later one replaces the earlier.
                for (final Movie movie : movieList)
                {
                    offlineCachedMoviesMap.put(movie.getUmidEdition(), movie);
                }

                // Now comes the separated list. The Movie list could be a superset of the actual list if outside changes happened. So we use the
                // key set from the map, since that is authoritative, with defaults for anything not in the db
                final List<Movie> separatedMoviesList = new ArrayList<Movie>(movieList.size());

                // Held while iterating so a concurrent refresh cannot clear and refill the map
                // mid-loop.
                synchronized (mInternalStateLock)
                {
                    for (final Map.Entry<String, Integer> entry : mPinStatusMap.entrySet())
                    {
                        final Integer pinStatus = entry.getValue();

                        // Only downloaded, downloading and queued count. A movie with the error
                        // status is left out, and its cached entry is deleted below.
                        if (pinStatus.equals(PINSTATUS_DOWNLOADED) || pinStatus.equals(PINSTATUS_DOWNLOADING) || pinStatus
                                .equals(PINSTATUS_QUEUED))
                        {
                            final String umidEdition = entry.getKey();

                            if (offlineCachedMoviesMap.containsKey(umidEdition))
                            {
                                // Move from cached movies list to separated movies list
                                separatedMoviesList.add(offlineCachedMoviesMap.remove(umidEdition));
                            }
                            else
                            {
                                // The pinned movie is not in the offline cache, so fall back to a placeholder entry with empty fields.
                                separatedMoviesList.add(Movie.createDummy(umidEdition, "(title temporarily unavailable)"));
                            }
                        }
                    }
                }

                // Anything left in the map is no longer pinned, so remove it from the offline store.
                if (!offlineCachedMoviesMap.isEmpty())
                {
                    // Removes store entries that no longer have a downloaded, downloading or
                    // queued status.
                    mOfflineStore.deleteMovies(new ArrayList<Movie>(offlineCachedMoviesMap.values()));
                }

                // The same list object is reused, so the listener gets only the reconciled
                // entries, in the map's iteration order.
                movieList.clear();
                movieList.addAll(separatedMoviesList);

                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onSuccess(movieList);
                    }
                });

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
    }

    private void updatePlay(final Activity context)
    {
        final DialogUtils.StyledDialogDataHolder data = new DialogUtils.StyledDialogDataHolder();
        data.message(context.getString(R.string.error_play_movies_needed));
        data.positiveText(context.getString(R.string.continue_choice));
        data.negativeText(context.getString(R.string.cancel_choice));
        data.positiveListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.google.android.videos"));
                context.startActivity(intent);
            }
        });

        DialogUtils.showStyledDialog(context, data);
    }

    /**
     * Resets to the state before login. After this, refresh() does nothing until
     * setLoggedIn(true).
     */
    private void clearUserInfo()
    {
        synchronized (mInternalStateLock)
        {
            stopRefreshing();

            mPinStatusMap.clear();
            mOfflineCachedDownloadedSet.clear();
            mActiveDownloads = false;
            mCurrentGoogleId = null;
            mLoggedIn = false;
        }
    }

    public void onApplicationBackgrounded()
    {
        mApplicationActive = false;
        // Backgrounding stops polling. Foregrounding restarts it only when a Google id is set and
        // listeners exist.
        stopRefreshing();
    }

    public void onApplicationForegrounded()
    {
        mApplicationActive = true;

        if (mCurrentGoogleId != null)
        {
            if (!mListeners.isEmpty())
            {
                startRefreshing();
            }
        }
    }

    private void startRefreshing()
    {
        synchronized (mRefreshExecutionSyncObject)
        {
            // Only one rate runs at a time. Starting one rate stops the other executor first.
            if (mActiveDownloads)
            {
                startFastRefreshing();
            }
            else
            {
                startSlowRefreshing();
            }
        }
    }

    private void startSlowRefreshing()
    {
        // Already running at this rate, so the existing schedule is kept.
        if (mSlowExecutor != null)
        {
            return;
        }

        // If we have fast instance, stop it first
        stopFastRefresh();

        Log.d(TAG, "Starting slow recurring refresh");

        mFirstTimeBadCursor = true;
        // A single thread means this executor's refreshes never overlap. The initial delay of 0
        // runs a refresh at once, then every 15 minutes.
        mSlowExecutor = new ScheduledThreadPoolExecutor(1);
        mSlowExecutor.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        }, 0L, 15L, TimeUnit.MINUTES);
    }

    private void startFastRefreshing()
    {
        if (mFastExecutor != null)
        {
            return;
        }

        // If we have slow instance, stop it first
        stopSlowRefresh();

        Log.d(TAG, "Starting fast recurring refresh");

        mFirstTimeBadCursor = true;
        // Same as the slow executor, but it repeats every 15 seconds while downloads are active.
        mFastExecutor = new ScheduledThreadPoolExecutor(1);
        mFastExecutor.scheduleAtFixedRate(new Runnable()
        {
            @Override
            public void run()
            {
                refresh();
            }
        }, 0L, 15L, TimeUnit.SECONDS);
    }

    private void stopRefreshing()
    {
        synchronized (mRefreshExecutionSyncObject)
        {
            stopSlowRefresh();
            stopFastRefresh();
        }
    }

    private void stopSlowRefresh()
    {
        if (mSlowExecutor != null)
        {
            Log.d(TAG, "Stopping slow recurring refresh");
            // shutdown() lets a refresh already in progress finish but starts no further periodic
            // runs.
            mSlowExecutor.shutdown();
            mSlowExecutor = null;
        }
    }

    private void stopFastRefresh()
    {
        if (mFastExecutor != null)
        {
            Log.d(TAG, "Stopping fast recurring refresh");
            mFastExecutor.shutdown();
            mFastExecutor = null;
        }
    }

    /**
     * Does nothing unless logged in with a Google id. It reads the Play provider, updates pin
     * statuses and, when connected and the downloaded set changed, refetches movie details into
     * the offline store. Listeners are then notified.
     */
    private void refresh()
    {
        if (mLoggedIn)
        {
            final String googleId = mCurrentGoogleId;

            try
            {
                if (googleId != null)
                {
                    // Only two columns are requested. Their indexes are looked up by name below.
                    final Cursor cursor = mContentResolver
                            .query(Uri.parse(URI_BASE + mCurrentGoogleId), new String[]{"eidr", "download_status"}, null, null, null);

                    // A null cursor can indicate an error.
                    if (cursor == null)
                    {
                        if (mFirstTimeBadCursor)
                        {
                            Log.e(TAG, "unable to refresh downloads list.  Possible outdated play movies version?");
                            mFirstTimeBadCursor = false;
                        }

                        // Clear the pin status and notify listeners that the downloads changed
                        synchronized (mInternalStateLock)
                        {
                            // Clears and notifies only when there was something to clear, so
                            // repeated null cursors do not keep notifying listeners.
                            if (!mPinStatusMap.isEmpty())
                            {
                                mPinStatusMap.clear();
                                mOfflineStore.updateDownloadedMovies(null);
                                notifyPinStatusChanged(false);
                            }
                        }
                    }
                    else
                    {
                        final int eidr_index = cursor.getColumnIndex("eidr");
                        final int status_index = cursor.getColumnIndex("download_status");
                        // We also have a list of those items that are downloaded to use later.
                        boolean active_downloads = false;

                        final Map<String, Integer> pinStatus = new HashMap<String, Integer>();
                        final Set<String> offlineDownloaded = new HashSet<String>();
                        try
                        {
                            while (cursor.moveToNext())
                            {
                                String eidr = cursor.getString(eidr_index);
                                Integer downloadStatus = cursor.getInt(status_index);

                                // If the provider returns an eidr twice, the last row wins.
                                pinStatus.put(eidr, downloadStatus);

                                if (downloadStatus.equals(PINSTATUS_DOWNLOADING) || downloadStatus.equals(PINSTATUS_QUEUED))
                                {
                                    active_downloads = true;
                                    offlineDownloaded.add(eidr);
                                }
                                else if (downloadStatus.equals(PINSTATUS_DOWNLOADED))
                                {
                                    offlineDownloaded.add(eidr);
                                }
                            }
                        }
                        finally
                        {
                            cursor.close();
                        }

                        // We always update pin status because it could have changed. For the list of entitlements, check to see if the
                        // map is the same.
                        if (!pinStatus.equals(mPinStatusMap) || (mConnected && !offlineDownloaded.equals(mOfflineCachedDownloadedSet)))
                        {
                            synchronized (mInternalStateLock)
                            {
                                mPinStatusMap.clear();
                                mPinStatusMap.putAll(pinStatus);
                            }

                            // Chooses fast or slow polling for the next startRefreshing call.
                            mActiveDownloads = active_downloads;
                            startRefreshing();

                            // It's important to only save this if we have a connection, or this could clear out a good entitlement list.
                            if (mConnected)
                            {
                                // Get the list of movies to update, in chunks of at most 20 ids per request.
                                final List<Movie> downloadedMoviesList = new ArrayList<Movie>(offlineDownloaded.size());
                                final List<String> downloadedSetList = new ArrayList<String>(offlineDownloaded);
                                // Ids are sent in batches of at most 20. For example, 45 ids
                                // become requests of 20, 20 and 5.
                                final List<String> umidSubList = new ArrayList<String>(20);

                                while (!downloadedSetList.isEmpty())
                                {
                                    umidSubList.clear();
                                    final int listSize = downloadedSetList.size();

                                    for (int listIndex = 0; listIndex < 20 && listIndex < listSize; listIndex++)
                                    {
                                        // remove(0) checks for out of bounds based on the list's size().
                                        umidSubList.add(downloadedSetList.remove(0));
                                    }

                                    // Each batch is sent as one comma-separated umidEdition
                                    // parameter.
                                    final String umidEditionString = TextUtils.join(",", umidSubList);
                                    Log.d(TAG, "Retrieving offline data for movies " + umidEditionString);
                                    final MovieList list = mPlatform.getMovieDetailsWithUmidEditionSync(umidEditionString);
                                    if (list != null)
                                    {
                                        list.prepare(mEnvironment.isTablet(), mEnvironment.getScreenDensity(), mEnvironment
                                                .getScreenDensityOrderMap(), null, null, null);
                                    }

                                    if (list == null || list.getMovies() == null)
                                    {
                                        // Error is a Throwable, so the catch below handles it. The
                                        // whole refresh is abandoned: the offline store and cached
                                        // set keep their old contents and listeners get false.
                                        throw new Error("getMovieDetailsWithUMID returned empty list");
                                    }

                                    // Force fetch images, we will want their local URIs to be present
                                    for (final Movie movie : list.getMovies())
                                    {
                                        if (movie.getThumbnail() != null)
                                        {
                                            if (movie.getThumbnail().getUrl() != null && !movie.getThumbnail().getUrl().isEmpty())
                                            {
                                                // fetch() only warms Picasso's cache. No image is
                                                // shown here.
                                                mPicasso.load(Uri.parse(movie.getThumbnail().getUrl())).fetch();
                                            }
                                        }
                                    }
                                    downloadedMoviesList.addAll(list.getMovies());
                                }

                                // Update offline store
                                mOfflineStore.updateDownloadedMovies(downloadedMoviesList);

                                synchronized (mInternalStateLock)
                                {
                                    // Saved only after the store update succeeds. If a batch
                                    // failed earlier, the old set remains and the next refresh
                                    // retries.
                                    mOfflineCachedDownloadedSet.clear();
                                    mOfflineCachedDownloadedSet.addAll(offlineDownloaded);
                                }
                            }

                            // Notifies even when offline, so pin status changes still reach the
                            // UI.
                            notifyPinStatusChanged(true);
                        }
                    }
                }
            }
            catch (final Throwable e)
            {
                // Any failure, including the Error thrown above, is reported to listeners as
                // false.
                Log.e(TAG, "Refresh error: ", e);
                notifyPinStatusChanged(false);
            }
        }
    }

    private void notifyPinStatusChanged(final boolean success)
    {
        // Notify listeners of current state that the downloads changed.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                for (final OnPinStatusChangedListener listener : mListeners)
                {
                    listener.onPinStatusChanged(success);
                }
            }
        });
    }

    /**
     * success is false when the provider returned no cursor or a refresh failed.
     */
    public interface OnPinStatusChangedListener
    {
        public void onPinStatusChanged(boolean success);
    }
}
