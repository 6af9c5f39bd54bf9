/*
 * Plays one title in an embedded player fragment, chosen by the launching Intent's extras. A movie
 * URL without a release pid is played at once from the start. Otherwise the code runs a chain:
 * request a playback token, fetch SMIL content for an asset URL, rewrite wvm URLs, initialize DRM,
 * then acquire rights, and play from the bookmark once mPlayVideoRunnable receives the URL.
 * Network loss, DRM failures and SMIL failures each show a PlayerDialog that finishes the activity
 * on any result and send a Kibana log entry. Every finish() clears the static connectivity
 * listener and the shared DataCache state; CastHelper is told of each lifecycle step.
 */
package com.evtetec.studios.dma.android.player.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.analytics.ConvivaManager;
import com.evtetec.studios.dma.android.player.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.studios.android.cathoid.ui.PlayerDialog;
import com.evtetec.studios.dma.android.player.logging.KibanaLogger;
import com.evtetec.studios.dma.android.player.logging.KibanaMessage;
import com.evtetec.studios.dma.android.player.receiver.NetworkConnectivityReceiver;
import com.evtetec.studios.dma.android.player.support.ActivitySupport;
import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.dma.android.player.support.ServerCommunication;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.evtetec.studios.dma.android.player.view.DisneyMoviePlayerFragment;
import com.evtetec.studios.dma.android.player.widevine.DrmHandler;
import com.evtetec.studios.dma.android.player.widevine.DrmOnInitializeListener;
import com.evtetec.studios.dma.android.player.widevine.DrmSettings;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;

public class DisneyMoviePlayerActivity extends ActionBarActivity
{
    /**
     * Keys for the launching Intent's extras. onCreate reads the movie URL, release pid and
     * bookmark time whenever extras exist, and reads the protection id, SMIL URL, GUID and
     * thumbnail URL only on the DRM path. KEY_CC_SETTING_DIALOG is used in onPause as a
     * shared-preference key, not as an extra.
     */
    public static final String KEY_GUID = "guid";
    public static final String KEY_RELEASE_PID = "releasePid";
    public static final String KEY_SMIL_FILE_URL = "smilFileUrl";
    public static final String KEY_THUMBNAIL_URL = "thumbnailUrl";
    public static final String KEY_BOOKMARK_TIME = "bookmarkTime";
    public static final String KEY_REMAINING_TIME_SETTING = "remainingTimeSetting";
    public static final String KEY_CC_SETTING_DIALOG = "ccSettingDialog";
    public static final String KEY_MOVIE_URL = "movieUrl";
    public static final String KEY_PROTECTION_ID = "protectionid";
    /**
     * Found by id in the inflated layout during onCreate. onKeyDown, onBackPressed and doCleanUp
     * check it for null; the playback paths call it directly.
     */
    protected DisneyMoviePlayerFragment mPlayerFrag;
    public static final String tag = DisneyMoviePlayerActivity.class.getSimpleName();
    private String mReleasePid;
    private String mThumbnailFileUrl;
    private String mSmilFileUrl;
    private String mGuid;
    private String mUrlToPlay;
    private PlayerDialog mNetworkErrorDialog;
    private String mProtectionId;
    private CastHelper mCastHelper;
    private CastMovie mCastMovie;
    /**
     * Start position handed to play() by mPlayVideoRunnable. extras.getInt gives 0 when the key is
     * absent. The trailer path ignores this value and starts at 0.
     */
    private int mBookmarkTime = 0;
    /**
     * True only on the trailer path; onPause then skips saving a bookmark.
     */
    private boolean isTrailer;

    /**
     * When a cast session connects, the passed-in CastMovie is sent to CastHelper with the local
     * player's current position. The URL and release pid come from mCastMovie, not from this
     * activity's fields. Without a castMovie extra, connecting does nothing here.
     */
    private VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl()
    {
        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched)
        {
            L.d();
            if (mCastMovie != null)
            {
                mCastHelper.castDRMVideo(DisneyMoviePlayerActivity.this,mCastMovie, mPlayerFrag.getPlaybackTime(), true, mGuid, mCastMovie.getUrl(), mCastMovie.getReleasePid());
            }
        }

    };

    private DisneyRunnable mPlayVideoRunnable = new DisneyRunnable()
    {
        @Override
        public void run(Object message)
        {
            // The success message must be the String URL to play; any other type fails this cast.
            String urlToPlay = (String)message;
            mPlayerFrag.play(urlToPlay,mBookmarkTime);
        }
    };

    /**
     * DRM failure callback. It shows dialog type 1, and the activity finishes when the user
     * answers it. The Kibana entry is sent even when the activity is gone and no dialog is shown;
     * here the error code is the string "1".
     */
    private DisneyRunnable mDrmErrorRunnable = new DisneyRunnable()
    {
        @Override
        public void run(Object errorStr)
        {
            L.e("Error: %s", errorStr);
            final PlayerDialog disneyDialogFragment = new PlayerDialog();
            disneyDialogFragment.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener()
            {
                public void onResult(int dialogType, int result)
                {
                    DisneyMoviePlayerActivity.this.finish();

                }
            });
            Bundle args = new Bundle();
            args.putInt("dialog_type", 1);
            disneyDialogFragment.setArguments(args);
            if (ActivitySupport.isActivityAlive(DisneyMoviePlayerActivity.this) && !disneyDialogFragment.isAdded())
            {
                disneyDialogFragment.show(getFragmentManager(), null);
            }

            // Title and message are read back from the dialog so the log records the text meant
            // for the user.
            KibanaMessage.Builder kibanaMsgBuilder = new KibanaMessage.Builder();
            kibanaMsgBuilder.setDeveloperMessage("VideoPlayer: DRM Error")
                    .setDisplayedTitle(disneyDialogFragment.getTitle())
                    .setDisplayedMessage(disneyDialogFragment.getMessage())
                    .setError("1")
                    .setGuid(mGuid);

            KibanaLogger.log(kibanaMsgBuilder.create());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keep the screen on during Video Playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_disney_movie_player);
        FragmentManager fm                  = getSupportFragmentManager();
        mPlayerFrag                         = (DisneyMoviePlayerFragment)fm.findFragmentById(R.id.movie_player_fragment);
        Bundle extras                       = getIntent().getExtras();
        // castMovie is optional; only casting depends on it.
        if(extras!=null && extras.containsKey("castMovie"))
        {
            mCastMovie                  = extras.getParcelable("castMovie");
        }
        else
        {
            L.e("Error: Will not be able to cast from the player. Did not load CastMovie properly");
        }
        // Set up before the extras check so that onResume, onPause and onDestroy can use
        // mCastHelper even when the activity finishes right away.
        mCastHelper                         = new CastHelper();
        mCastHelper.onCreate(this);
        mCastHelper.setActivityCastConsumer(mCastConsumer);
        DeviceUtils.updateDeviceProperties();
        // With no extras there is nothing to play. The listener is cleared before finish(), and
        // finish() also runs doCleanUp.
        if(extras==null)
        {
            NetworkConnectivityReceiver.setNetworkConnectivityChangeListener(null);
            finish();
        }
        else
        {
            mUrlToPlay = extras.getString(KEY_MOVIE_URL);
            mReleasePid = extras.getString(KEY_RELEASE_PID);
            mBookmarkTime = extras.getInt(KEY_BOOKMARK_TIME);
            // The receiver holds a single static listener; doCleanUp sets it back to null. Only
            // disconnection is handled here; a reconnect does nothing.
            NetworkConnectivityReceiver.setNetworkConnectivityChangeListener(new NetworkConnectivityReceiver.NetworkConnectivityChangeListener()
            {
                @Override
                public void onNetworkConnectivityChange(boolean isconnected)
                {
                    if(!isconnected)
                    {
                        // The network dialog is built and logged once, then reused. Later
                        // disconnections show it again unless it is already added.
                        if(mNetworkErrorDialog==null)
                        {
                            mNetworkErrorDialog = new PlayerDialog();
                            mNetworkErrorDialog.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener()
                            {
                                public void onResult(int dialogType, int result)
                                {
                                    DisneyMoviePlayerActivity.this.finish();
                                }
                            });
                            Bundle args = new Bundle();
                            args.putInt("dialog_type", 2);
                            mNetworkErrorDialog.setArguments(args);
                            KibanaMessage.Builder kibanaMsgBuilder = new KibanaMessage.Builder();
                            kibanaMsgBuilder.setDeveloperMessage("VideoPlayer: Network Error")
                                    .setDisplayedTitle(mNetworkErrorDialog.getTitle())
                                    .setDisplayedMessage(mNetworkErrorDialog.getMessage())
                                    .setError(2)
                                    .setGuid(mGuid);

                            KibanaLogger.log(kibanaMsgBuilder.create());
                        }
                        // Playback is paused before the dialog is shown, and both happen only
                        // while the activity is alive.
                        if (ActivitySupport.isActivityAlive(DisneyMoviePlayerActivity.this) && !mNetworkErrorDialog.isAdded())
                        {
                            if(mPlayerFrag!=null)
                            {
                                mPlayerFrag.pausePlayback();
                            }
                            mNetworkErrorDialog.show(getFragmentManager(), null);
                        }
                    }
                }
            });

            // Example: movieUrl present and releasePid absent leads to the trailer path, with no
            // DRM, token or thumbnails. If both are present, or movieUrl is absent, the DRM path
            // runs; there mUrlToPlay is used only in the log line and as the Conviva fallback.
            if(mUrlToPlay!=null && mReleasePid==null)
            {
                mPlayerFrag.disableSeekbarThumbnail();
                mPlayerFrag.play(mUrlToPlay, 0);
                isTrailer = true;
            }
            else
            {
                mProtectionId = extras.getString(KEY_PROTECTION_ID);
                mSmilFileUrl = extras.getString(KEY_SMIL_FILE_URL);
                mGuid = extras.getString(KEY_GUID);
                mPlayerFrag.setGuid(mGuid);
                // The listener is registered before initializeStreamingPlayback starts the chain
                // that ends in initializeDrm. If initialization fails, nothing further happens
                // here.
                DrmHandler.getInstance().setOnDrmInitializeListener(new DrmOnInitializeListener()
                {
                    @Override
                    public void onInitialize(boolean wasInitialized)
                    {
                        if(wasInitialized)
                        {
                            DrmHandler.getInstance().acquireContentRights(mPlayVideoRunnable, mDrmErrorRunnable);
                        }
                    }
                });
                // Without a network at launch, the token chain is not started from this method.
                if(NetworkUtils.isNetworkAvailable(this))
                {
                    initializeStreamingPlayback();
                }
                // Read later, inside the playback-token callback, to decide between fetching
                // thumbnails and disabling the seekbar thumbnail.
                mThumbnailFileUrl = extras.getString(KEY_THUMBNAIL_URL);

                // Clears thumbnail files kept for this GUID on a background thread. This is
                // skipped when the GUID extra is missing.
                ThreadUtils.executeAsync(new DisneyRunnable()
                {

                    @Override
                    public void run()
                    {
                        if (mGuid != null)
                        {
                            DataCache.getThumbnailSupport().deleteOldThumbnailFiles(mGuid);
                        }
                    }
                });
            }

            LogUtils.d(tag, "Guid: " + mGuid + ", SMIL: " + mSmilFileUrl
                    + ", ReleasePid: " + mReleasePid + ", ProtectionKey: " + mProtectionId
                    + ", ThumbnailUrl: " + mThumbnailFileUrl
                    + " mUrlToPlay: " + mUrlToPlay );
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        L.d();
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.player_menu, menu);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The custom view is inflated without a parent and attached to the action bar with full
        // width and wrap-content height.
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.actionbar_volume_cast, null);
        getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_player));
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
        getActionBar().setCustomView(view, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        // The method's result comes from CastHelper, which gets the inflated player menu.
        return mCastHelper.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        // CastHelper is notified before the superclass in both onResume and onPause.
        mCastHelper.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        mCastHelper.onPause(this);
        super.onPause();
        // A bookmark is saved only for non-trailer titles whose video has started, so a title that
        // never began playing keeps its earlier bookmark.
        if(!isTrailer && mPlayerFrag.hasVideoStartedPlaying())
        {
            ServerCommunication.saveBookmark(mGuid, mPlayerFrag.getPlaybackTime());
        }
        // Leaving the screen ends playback unless the stored preference is true. The default is
        // false, so a missing entry also finishes.
        if(!SharedPrefUtils.getBool(KEY_CC_SETTING_DIALOG, false))
        {
           finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Both volume keys go to the player fragment and report the key as handled. Every other
        // key, and every key when the fragment is missing, falls through to the superclass.
        boolean wasKeyHandled = true;
        if(mPlayerFrag!=null) // if fragment is available, volume is usually being controlled via player
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mPlayerFrag.increaseDeviceVolume();
                    break;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mPlayerFrag.reduceDeviceVolume();
                    break;

                default:
                    wasKeyHandled = super.onKeyDown(keyCode, event);
                    break;

            }
        }
        else
        {
            wasKeyHandled = super.onKeyDown(keyCode, event);
        }
        return wasKeyHandled;
    }

    @Override
    public void onBackPressed()
    {
        // Let the player consume the back key first
        if(mPlayerFrag==null || !mPlayerFrag.handleBackKeyEvent())
        {
            // handleBackKeyEvent returning true means the player used the key, so the activity
            // stays.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        mCastHelper.onDestroy(this);
        super.onDestroy();
        // The session token is deleted after the superclass has finished destroying the activity.
        ServerCommunication.deletePreviousSessionToken();
    }


    @Override
    public void finish()
    {
        // Every finish path runs cleanup first: dialog answers, onPause, and missing extras.
        doCleanUp();
        super.finish();
        DeviceUtils.logAvailableMemory("after video onFinish() ");
    }

    public void initConviva()
    {
        // Not called from this class. The session uses the SMIL URL unless it is empty; for
        // example, on a trailer the SMIL URL is null, so the movie URL is used.
        if(NetworkUtils.isNetworkAvailable(this))
        {
            ConvivaManager.getInstance().createSession(mPlayerFrag.getVideoView(),
                    TextUtils.isEmpty(mSmilFileUrl) ? mUrlToPlay : mSmilFileUrl);
        }
    }

    private void doCleanUp()
    {
        // Resets static, shared state so the next title starts without this one's captions,
        // subtitles, media info, thumbnails or chapters.
        if(mPlayerFrag!=null)
        {
            mPlayerFrag.doCleanUp();
        }
        NetworkConnectivityReceiver.setNetworkConnectivityChangeListener(null);
        ConvivaManager.getInstance().cleanUpSession();
        DataCache.getThumbnailSupport().doCleanUp();
        DataCache.getChapterSupport().doCleanUp();
        DataCache.updateCCData(null);
        DataCache.updateCCUrl(null);
        DataCache.updateSubtitles(null);
        DataCache.updateMediaInfo(null);
    }

    private void initializeStreamingPlayback()
    {
        // The pre-roll starts while the token is being requested, and any earlier session token is
        // deleted first.
        mPlayerFrag.playPreRollVideo();
        ServerCommunication.deletePreviousSessionToken();
        ServerCommunication.requestPlaybackToken(new DisneyRunnable()
        {
            @Override
            public void run(Object message)
            {
                Boolean wasPlaybackTokenReceived = (Boolean)message;
                LogUtils.drm("received playbacktoken");
                // The message is a Boolean. On false, nothing further runs: no SMIL fetch, no DRM
                // and no thumbnails.
                if(wasPlaybackTokenReceived)
                {
                    fetchSmilContent();
                    if (!TextUtils.isEmpty(mThumbnailFileUrl))
                    {
                        fetchThumbnailFile();
                    }
                    else
                    {
                        mPlayerFrag.disableSeekbarThumbnail();
                    }
                }
            }
        });
    }

    private void fetchThumbnailFile()
    {
        // A non-null path means the thumbnail file is already stored for this GUID, so frames are
        // extracted without a download.
        String filePath = DataCache.getThumbnailSupport().getThumbnailFileDownloadedPath(mGuid);
        LogUtils.d(DisneyMoviePlayerActivity.tag, "Thumbnail Local Path: " + filePath);
        if (filePath != null)
        {
            DataCache.getThumbnailSupport().extractFrames(mGuid);
        }
        else
        {
            // Otherwise the server turns mThumbnailFileUrl into the actual file URL, and the
            // download is started from that result.
            ServerCommunication.fetchThumbnailUrl(mThumbnailFileUrl, new DisneyRunnable()
            {
                @Override
                public void run(Object message)
                {
                    String thumbnailFileURL = (String)message;
                    LogUtils.d(DisneyMoviePlayerActivity.tag, "received thumbnail file url " + thumbnailFileURL);
                    DataCache.getThumbnailSupport().downloadThumbnailFile(mGuid, thumbnailFileURL);
                }
            });
        }
    }

    /**
     * Fetches the smil content
     */
    protected void fetchSmilContent()
    {
        // The success callback receives the asset URL; the failure callback receives an error
        // message.
        ServerCommunication.fetchSmilContent(mSmilFileUrl,mReleasePid, new DisneyRunnable()
        {
            @Override
            public void run(Object p)
            {
                String assetUrl = (String) p;
                LogUtils.drm("received smil content " + assetUrl);
                // A null asset URL ends the chain silently. A non-null one is rewritten, used to
                // initialize streaming DRM (whose listener from onCreate then acquires rights),
                // and followed by a text-stream data request for this GUID.
                if (StringUtils.areNotNull(assetUrl))
                {
                    assetUrl = massageWidevineAsset(assetUrl);
                    DrmHandler.getInstance().initializeDrm(DrmSettings.LicenseFetchType.STREAMING, mGuid, mReleasePid, mProtectionId, assetUrl);
                    ServerCommunication.fetchTextStreamData(mGuid);
                }
            }
        },new DisneyRunnable()
        {
            @Override
            public void run(Object p)
            {
                final String errorMsg = (String)p;
                // The error dialog is built inside a runnable posted through
                // ThreadUtils.postDelayed rather than directly in this callback.
                ThreadUtils.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final PlayerDialog disneyDialogFragment = new PlayerDialog();
                        disneyDialogFragment.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener()
                        {
                            @Override
                            public void onResult(int dialogType, int result)
                            {
                                DisneyMoviePlayerActivity.this.finish();
                            }
                        });
                        Bundle args = new Bundle();
                        // Example: "Concurrency limit" selects dialog type 0, while null or any
                        // other message selects 4. The same number is logged as the Kibana error
                        // code.
                        if(errorMsg!=null && errorMsg.contains("Concurrency"))
                        {
                            args.putInt("dialog_type", 0);
                        }
                        else
                        {
                            args.putInt("dialog_type", 4);
                        }
                        disneyDialogFragment.setArguments(args);
                        if (ActivitySupport.isActivityAlive(DisneyMoviePlayerActivity.this) && !disneyDialogFragment.isAdded())
                        {
                            disneyDialogFragment.show(getFragmentManager(), null);

                        }
                        KibanaMessage.Builder kibanaMsgBuilder = new KibanaMessage.Builder();
                        kibanaMsgBuilder.setDeveloperMessage("VideoPlayer: fetchSmilContent Error")
                                .setDisplayedTitle(disneyDialogFragment.getTitle())
                                .setDisplayedMessage(disneyDialogFragment.getMessage())
                                .setError(args.getInt("dialog_type"))
                                .setGuid(mGuid);
                        KibanaLogger.log(kibanaMsgBuilder.create());
                    }
                });

            }
        });
    }

    /**
     * Converts a widevine (wvm) asset URL from http to the widevine protocol.
     *
     * @param assetName Asset URL.
     * @return widevine based URL for wvm assets, otherwise the given URL.
     */
    String massageWidevineAsset(String assetName)
    {

        String newAssetName;
        // The match is a plain substring test, so "wvm" anywhere in the URL counts, in the host or
        // the query as much as in a file extension. Null is returned as null.
        if (assetName != null && assetName.contains("wvm"))
        {
            newAssetName = assetName.replaceAll("http://", "widevine://");

        }
        else
        {
            newAssetName = assetName;
        }
        return newAssetName;
    }
}
