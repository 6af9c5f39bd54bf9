/*
 * Hosts video playback inside a fragment. onCreate reads the configuration, plugins and current
 * session from the PlayerManager singleton. On each view creation, init checks the network, may
 * start a preroll, attaches the UI fragment and a media session, then loads a player chosen from
 * the session URL. For protected sessions a license is requested once the video view exists.
 * Playback starts from onPlayerInitialized, onPrerollFinished or the license callback. UI commands
 * pass through to the internal player and are mirrored to the optional plugin, and player events
 * drive the UI, text-track overlay and bookmark heartbeat until cleanup releases them.
 */
package com.evtetec.studios.android.cathoid.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.PlayerConfiguration;
import com.evtetec.studios.android.cathoid.PlayerError;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerPlatform;
import com.evtetec.studios.android.cathoid.PlayerPlugin;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.drm.LicenseServerManager;
import com.evtetec.studios.android.cathoid.plugin.BookmarkClient;
import com.evtetec.studios.android.cathoid.plugin.CaptionsClient;
import com.evtetec.studios.android.cathoid.plugin.bif.BifThumbnails;
import com.evtetec.studios.android.cathoid.receiver.NetworkConnectivityReceiver;
import com.evtetec.studios.android.cathoid.ui.PlayerDialog;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.evtetec.studios.android.cathoid.ui.touch.PrerollFragment;
import com.evtetec.studios.android.cathoid.ui.touch.TextTrackViewController;
import com.evtetec.studios.android.cathoid.utils.ActivityUtils;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.HeartBeat;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public class PlayerContainerFragment extends Fragment implements Player, LicenseHandler.Callback, PrerollFragment.PrerollFinished {

    /**
     * Shared-preferences key read in onPauseLogic with a default of false.
     */
    protected static final String PREF_KEY_CC_SETTING_DIALOG = "ccSettingDialog";
    /**
     * Set false by the first load; any later load of a protected session calls cleanupConcurrency
     * first, so the plugin hears a stop before the next onPlayerInit.
     */
    private boolean mFirstLoad = true;

    private LicenseServerManager mLicenseServerManager;
    protected InternalPlayer mPlayerFrag;
    protected PlayerUI mPlayerUI;
    protected TextTrackViewController mTextTrackViewController;

    protected HeartBeat mBookmarkHeartBeat;
    protected PlayerDialog mNetworkErrorDialog;

    protected MediaSession mMediaSession;

    protected PlayerPlatform mPlayerPlatform;

    protected PlayerSession mSession;
    private PlayerConfiguration mConfiguration;

    private PlayerPlugin playerPlugin;
    private BifThumbnails mBifThumbnails;
    private BookmarkClient mBookmarkClient;
    protected CaptionsClient mCaptionsClient;

    protected PrerollFragment mPrerollFrag;

    /**
     * mLockObj and mShouldLock form a handshake between onSuccess and onPrerollFinished: whichever
     * runs first sets mShouldLock, and if the license arrives first while a preroll is due, the
     * thread delivering onSuccess waits on mLockObj until onPrerollFinished notifies it.
     */
    protected Object mLockObj = new Object();
    protected Boolean mShouldLock = false;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        L.d();
        super.onCreate(savedInstanceState);

        // Collaborators are read once here; the session can later be replaced through
        // load(PlayerSession).
        mConfiguration = PlayerManager.getInstance().getConfiguration();
        mPlayerPlatform = mConfiguration.getPlayerPlatform();
        mSession = PlayerManager.getInstance().getCurrentSession();
        mBookmarkClient = mConfiguration.getBookmarkClient();
        mBifThumbnails = mConfiguration.getBifThumbnails();
        mCaptionsClient = mConfiguration.getCaptionsClient();
        playerPlugin = mConfiguration.getPlayerPlugin();
    }

    /**
     * Subclasses may return another layout; it must still provide the preroll fragment that init
     * looks up and the view_text_track view used when the video is ready.
     */
    protected int getPlayerContainerLayout() {
        return R.layout.fragment_player_container;
    }

    protected Class<? extends PlayerUI> getPlayerUIClass() {
        return PlayerManager.getInstance().getConfiguration().getPlayerUIClass();
    }

    /**
     * Builds the configured UI class through its no-argument constructor. A missing class only
     * logs and yields null, so the container runs without a UI, while a failed instantiation is
     * rethrown as a RuntimeException.
     */
    private PlayerUI getPlayerUI() {
        Class<? extends PlayerUI> playerUIClass = getPlayerUIClass();
        PlayerUI uiFragment = null;

        if (playerUIClass == null) {
            L.w("PlayerUIClass not defined.");
        } else {
            try {
                uiFragment = playerUIClass.newInstance();
            } catch (Exception e) {
                L.e(e);
                throw new RuntimeException("Problem instantiating PlayerUI");
            }
        }

        return uiFragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d();

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getPlayerContainerLayout(), container, false);

        playerPlugin = mConfiguration.getPlayerPlugin();

        if (playerPlugin != null) {
            playerPlugin.setCallback(new PlayerPlugin.Callback() {
                @Override
                public void postMessage(int errorCode) {
                }
            });
        }

        // init runs inside view creation, so the setup it performs, including the first load,
        // repeats on every view creation.
        init();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L.d();
        super.onActivityCreated(savedInstanceState);

    }


    private void init() {
        L.d();

        FragmentManager fm = getChildFragmentManager();

        // With no network, none of the rest runs, so mPlayerFrag, mPlayerUI and mBookmarkHeartBeat
        // stay null and only the dialog, whose result finishes the activity, is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            L.e("Network unavailable");
            showNetworkUnavailableErrorDialog();
        } else {
            mPrerollFrag = (PrerollFragment)fm.findFragmentById(R.id.fragment_preroll);
            // This fragment receives onPrerollStarted and onPrerollFinished from the preroll.
            mPrerollFrag.setPrerollListener(this);

            String deviceName = android.os.Build.MODEL ;
            L.d("Device name: " + deviceName);

            // The condition groups as (session present and preroll requested) or the device model
            // matches; the argument passed to play is still the session's own preroll flag.
            if (mSession != null && mSession.getPlayPreroll() || android.os.Build.MODEL.equals("Pixel C")) {
                mPrerollFrag.play(mSession.getPlayPreroll());
            }

            mPlayerUI = getPlayerUI();

            if (mPlayerUI != null) {
                // The UI goes into the activity's fragment manager, not the child one; commit is
                // asynchronous, so the UI fragment is not yet attached when its captions callback
                // is set.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.view_player_ui_placeholder, (Fragment) mPlayerUI)
                        .commit();
                // Each method of this callback uses mTextTrackViewController, which is created a
                // few lines below, before any callback can fire from a committed UI.
                mPlayerUI.setCaptionsCallback(mCaptionsCallback);
            }

            // MediaSession exists only from API 21, hence the guard and the TargetApi on
            // initializeMediaSession.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                initializeMediaSession();
            }

            mTextTrackViewController = new TextTrackViewController();
            mBookmarkHeartBeat = new HeartBeat();

            DeviceUtils.updateDeviceProperties();
            // The listener is static on the receiver and is reset to null in cleanup. On loss of
            // connectivity it shows the network dialog, and it also pauses the player and shows
            // the dialog when the activity is alive and the dialog reports it is not added.
            NetworkConnectivityReceiver.setNetworkConnectivityChangeListener(new NetworkConnectivityReceiver.NetworkConnectivityChangeListener() {
                @Override
                public void onNetworkConnectivityChange(boolean isAvailable) {
                    if (!isAvailable) {
                        showNetworkUnavailableErrorDialog();
                        if (ActivityUtils.isActivityAlive(getActivity()) && !mNetworkErrorDialog.isAdded()) {
                            if (mPlayerFrag != null) {
                                mPlayerFrag.pause();
                            }
                            mNetworkErrorDialog.show(getActivity().getFragmentManager(), null);
                        }
                    }
                }
            });

            if (mCaptionsClient != null) {
                mCaptionsClient.fetchCaptionsData(null);
            }

            load();
        }
    }

    /**
     * Replaces the session both in the manager and here before reloading, so the identity check in
     * cleanup later matches this session.
     */
    @Override
    public void load(PlayerSession session) {
        PlayerManager.getInstance().setCurrentSession(session);
        mSession = session;
        load();
    }

    /**
     * For protected sessions a fresh LicenseServerManager is created per load with this fragment
     * as its callback, but the license request itself is sent only from onVideoViewCreated.
     * Unprotected sessions skip the license manager and the plugin's onPlayerInit. Both paths end
     * by loading BIF thumbnails. createPlayer can leave mPlayerFrag null when the URL is
     * unsupported.
     */
    protected void load() {
       if (mSession.isProtected()) {
            L.d("protected");

            if (!mFirstLoad) {
                cleanupConcurrency();
            }

                mLicenseServerManager = new LicenseServerManager();
                mLicenseServerManager.setCallback(this);
                createPlayer(mSession.getUrl());

                if (playerPlugin != null) {
                    playerPlugin.onPlayerInit(mSession.getId());
                }

            mFirstLoad = false;
        } else {
            L.d("unprotected");
            createPlayer(mSession.getUrl());
            mFirstLoad = false;
        }
        fetchBifAndExtract();
    }

    /**
     * The command methods dereference mPlayerFrag directly, so they require createPlayer to have
     * succeeded. Here the plugin is told the requested seek time, not the player's reported
     * position.
     */
    @Override
    public void play(int playbackSeekTime) {
        mPlayerFrag.play(playbackSeekTime);
        if (playerPlugin != null) {
            playerPlugin.onPlay(playbackSeekTime);
        }
    }

    @Override
    public void play() {
        L.d();
        // The plugin receives the position read after play is issued.
        mPlayerFrag.play();
        if (playerPlugin != null) {
            playerPlugin.onPlay(mPlayerFrag.getPlaybackTime());
        }
    }

    @Override
    public void resume() {
        // A resume is reported to the plugin as a play event, not a separate one.
        mPlayerFrag.resume();
        if (playerPlugin != null) {
            playerPlugin.onPlay(mPlayerFrag.getPlaybackTime());
        }
    }

    @Override
    public void pause() {
        mPlayerFrag.pause();
        if (playerPlugin != null) {
            playerPlugin.onPause(mPlayerFrag.getPlaybackTime());
        }
    }
    @Override
    public void seekTo(int seekTime) {
        mPlayerFrag.seekTo(seekTime);

        if (playerPlugin != null) {
            playerPlugin.onSeek(seekTime);
        }
    }

    @Override
    public long getPlaybackTime() {
        // Unlike the commands, the getters tolerate a missing player and report 0 or false.
        return mPlayerFrag != null ? mPlayerFrag.getPlaybackTime() : 0;
    }

    @Override
    public long getVideoDuration() {
        return mPlayerFrag != null ? mPlayerFrag.getVideoDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayerFrag != null ? mPlayerFrag.isPlaying() : false;
    }

    @Override
    public void disableTextTrack() {
        mPlayerFrag.disableTextTrack();
    }
    @Override
    public List<TrackGroup> getSupportedAudioTracks() {
        return mPlayerFrag.getSupportedAudioTracks();
    }

    @Override
    public List<TrackGroup> getSupportedTextTracks() {
        return mPlayerFrag.getSupportedTextTracks();
    }

    @Override
    public void selectAudioTrack(int index) {
        mPlayerFrag.selectAudioTrack(index);
    }

    @Override
    public void selectTextTrack(int index) {
        mPlayerFrag.selectTextTrack(index);
    }

    /**
     * One dialog instance is kept and reused; each call resets its listener and arguments and
     * shows it again, and any result finishes the activity.
     */
    protected void showNetworkUnavailableErrorDialog() {
        if (mNetworkErrorDialog == null) {
            mNetworkErrorDialog = new PlayerDialog();
        }
        mNetworkErrorDialog.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener() {
            @Override
            public void onResult(int id, int option) {
                getActivity().finish();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", 2);

        mNetworkErrorDialog.setArguments(bundle);
        mNetworkErrorDialog.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Claims media-button and transport-control handling; the callback defers to the default
     * behaviour. The published state is fixed at playing, position 0, speed 1.0, stamped with
     * elapsedRealtime, and this class does not update it afterwards.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    protected void initializeMediaSession() {
        mMediaSession = new MediaSession(getActivity(), "DMAMediaSession");
        mMediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        });
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mMediaSession.setActive(true);

        PlaybackState state = new PlaybackState.Builder()
                .setActions(
                        PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT |
                                PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE |
                                PlaybackState.ACTION_REWIND | PlaybackState.ACTION_FAST_FORWARD |
                                PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH)
                .setState(PlaybackState.STATE_PLAYING, 0, 1.0f, SystemClock.elapsedRealtime())
                .build();

        mMediaSession.setPlaybackState(state);
    }

    @Override
    public void onPrerollFinished() {

            // If onSuccess is already waiting, mShouldLock is true and it is woken; setting the
            // flag afterwards makes a later onSuccess skip the wait.
            if (mShouldLock) {
                synchronized (mLockObj) {
                    mLockObj.notify();
                }
            }
            mShouldLock = true;

            // Only unprotected sessions start here; protected ones are started by onSuccess once
            // the license is in. Playback always starts at the session position and is paused at
            // once when autoplay is off.
            if (!mSession.isProtected()) {
                mPlayerFrag.init(mSession.getUrl(), mSession.getTitle());
                mPlayerFrag.play(mSession.getPosition());

                if (!mSession.isAutoplay()) {
                    mPlayerFrag.pause();
                }
            }
    }

    @Override
    public void onPrerollStarted() {

    }

    @Override
    public void onSuccess(final LicenseHandler.Result result) {
        L.d("Successfully received the license");
        // If the preroll needs to be played before the main title
        if (!mShouldLock && mSession.getPlayPreroll()) {
            synchronized (mLockObj) {
                try {
                    mShouldLock = true;
                    mLockObj.wait();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
        // Player calls are posted to the UI thread. The license result and licensor URL are handed
        // over after init and before play.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.d("Start playing in the UI thread");
                mPlayerFrag.init(mSession.getUrl(), mSession.getTitle());
                mPlayerFrag.setLicenseHandlerResult(result);
                mPlayerFrag.setLicenseUrl(mSession.getWidevineLicensorUrl());
                mPlayerFrag.play(mSession.getPosition());
                if (!mSession.isAutoplay()) {
                    mPlayerFrag.pause();
                }
            }
        });
    }

    @Override
    public void onFailure(int errorCode) {
        L.e("LicenseManager error: " + errorCode);

        // Map the license error to a dialog type
        switch(errorCode) {
            case 1: {
                showErrorDialog(6);
                break;
            }
            default: {
                showErrorDialog(1);
                break;
            }
        }
    }

    /**
     * A new dialog is built on each call. It is shown only while the activity is alive, yet
     * returned either way, and any result finishes the activity.
     */
    private PlayerDialog showErrorDialog(int type) {
        PlayerDialog playerDialog = new PlayerDialog();

        playerDialog.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener() {
            @Override
            public void onResult(int id, int option) {
                getActivity().finish();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", type);

        playerDialog.setArguments(bundle);
        if (ActivityUtils.isActivityAlive(getActivity()) && !playerDialog.isAdded()) {
            playerDialog.show(getActivity().getFragmentManager(), null);
        }
        return playerDialog;
    }

    /**
     * CallSuper makes overriding subclasses call this, so the final bookmark save in onPauseLogic
     * still happens.
     */
    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        L.d();
        onPauseLogic();
    }

    protected void onPauseLogic() {
        L.d();

        // The heartbeat stops before the final save, so no periodic save runs after pausing.
        if (mBookmarkHeartBeat != null) {
            mBookmarkHeartBeat.stop();
        }

        saveBookmark();

        if (!SharedPrefUtils.getBool(PREF_KEY_CC_SETTING_DIALOG, false)) {

        }
    }

    @Override
    public void onResume() {
        L.d();
        super.onResume();
    }

    /**
     * Does nothing without a player; any exception from the bookmark client, including a null
     * client, is logged and dropped, so pause and heartbeat callers carry on.
     */
    protected void saveBookmark() {
        if (mPlayerFrag != null) {
            try {
                mBookmarkClient.saveBookmark(mSession.getId(), mPlayerFrag.getPlaybackTime(), mPlayerFrag.getVideoDuration());
            }
            catch(Exception ex) {
                L.d(ex.getMessage());
            }
        }
    }

    /**
     * Pauses on any focus change, whether focus is gained or lost.
     */
    public void onWindowFocusChanged() {
        if (mPlayerFrag != null) {
            mPlayerFrag.pause();
        }
    }

    /**
     * Key events go only to the UI; with no UI they return false so the caller handles them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPlayerUI == null ? false : mPlayerUI.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPlayerUI == null ? false : mPlayerUI.onKeyUp(keyCode, event);
    }

    /**
     * The UI gets first chance. If it does not consume the press, the player is told, but false is
     * still returned, so the caller's default back handling proceeds.
     */
    public boolean onBackPressed() {
        boolean handled = false;

        if (mPlayerUI != null && mPlayerUI.onBackPressed()) {
            handled = true;
        }
        else if (mPlayerFrag != null) {
            mPlayerFrag.onBackButtonPressed();
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanup();
    }

    /**
     * Reports a stop to the plugin; used before a protected reload and from cleanup.
     */
    public void cleanupConcurrency() {
        if (playerPlugin != null) {
            playerPlugin.onPlayerStop();
        }
    }

    /**
     * Each reference is nulled after release, so repeated calls skip it; mBifThumbnails is not
     * nulled, so its cleanup runs on every call. The session is cleared from the manager only if
     * it is still this one, leaving a newer session in place.
     */
    protected synchronized void cleanup() {//should be idempotent
        L.d();

        cleanupConcurrency();

        if (mPlayerFrag != null) {
            mPlayerFrag.cleanup();
            mPlayerFrag = null;
        }

        if (mPlayerUI != null) {
            mPlayerUI.cleanup();
            mPlayerUI = null;
        }

        if (mTextTrackViewController != null) {
            mTextTrackViewController.cleanup();
            mTextTrackViewController = null;
        }

        if (mLicenseServerManager != null) {
            mLicenseServerManager.cleanup();
            mLicenseServerManager = null;
        }

        NetworkConnectivityReceiver.setNetworkConnectivityChangeListener(null);

        if (mBifThumbnails != null) {
            mBifThumbnails.cleanup();
        }

        DataCache.updateMediaInfo(null);

        if (PlayerManager.getInstance().getCurrentSession() == mSession) {
            PlayerManager.getInstance().setCurrentSession(null);
        }

        mMediaSession = null;

        mPrerollFrag = null;
    }

    private void createPlayer(String url) {
        L.d("url = %s", url);

        // Does nothing while detached from an activity, leaving mPlayerFrag as it was.
        if (getActivity() != null) {
            mPlayerFrag = PlayerFactory.getPlayerInstance(url);

            if (mPlayerFrag == null) {
                L.e("Unsupported video format");

                // An unsupported URL is routed through the normal playback-error path, so it ends
                // in dialog type 5 unless the licensor code is 429.
                PlayerException error = new PlayerException("Unsupported video format", PlayerException.ErrorCode.UNSUPPORTED_VIDEO);
                mPlayerCallback.onPlaybackError(error);
            } else {
                if (mPlayerUI != null) {
                    // The UI gets the container, not the inner player, so its commands also reach
                    // the plugin.
                    mPlayerUI.setPlayer(this);
                }

                mPlayerFrag.setPlayerEventCallback(mPlayerCallback);

                // Replaces any player fragment left from an earlier load in the same placeholder.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.view_player_placeholder, (Fragment)mPlayerFrag)
                        .commit();
            }
        }
    }

    /**
     * A cached BIF is extracted at once; otherwise it is downloaded when the session has a URL.
     * The download callbacks here only log, so frames are not extracted after a download in this
     * class.
     */
    private void fetchBifAndExtract() {
        L.d();

        if (mBifThumbnails != null) {
            if (mBifThumbnails.isDownloaded(mSession.getId())) {
                mBifThumbnails.extractFrames(mSession.getId());
            } else if (!TextUtils.isEmpty(mSession.getBifUrl())) {
                downloadBif(mSession.getBifUrl());
            } else {
                L.e("Could not load BIF file. Need bifurl");
            }
        }
    }

    private void downloadBif(String bifUrl) {
        L.d("url = %s", bifUrl);

        if (mBifThumbnails != null) {
            mBifThumbnails.download(mSession.getId(), bifUrl, new BifThumbnails.DownloadCallback() {
                @Override
                public void onSucess(String bifKey) {
                    L.d("Success, bif downloaded - guid = %s", bifKey);
                }

                @Override
                public void onFailure(PlayerError error) {
                    L.d("Failure: %s", error.toString());
                }
            });
        }
    }

    /**
     * Forwards captions-button and controls-visibility events from the UI to the text-track
     * overlay.
     */
    PlayerUI.CaptionsCallback mCaptionsCallback = new PlayerUI.CaptionsCallback() {

        @Override
        public void onCaptionsButtonSelected(boolean enabled) {
            L.d("isEnabled = %s", enabled);

            mTextTrackViewController.enableCaptions(enabled);
        }

        @Override
        public void onControlsFadeIn() {
            mTextTrackViewController.animateUp();
        }

        @Override
        public void onControlsFadeOut() {
            mTextTrackViewController.animateDown();
        }

        @Override
        public void onControlsTimeoutReset() {
            mTextTrackViewController.resetTimeout();
        }

    };

    /**
     * Receives events from the internal player and fans them out to the UI, overlay, plugin,
     * heartbeat and dialogs.
     */
    InternalPlayer.Callback mPlayerCallback = new InternalPlayer.Callback() {

        @Override
        public void onVideoPlay() {
            L.d();

            if (mPlayerUI != null) {
                mPlayerUI.onPlaybackResume();
            }
        }

        @Override
        public void onVideoPause() {
            L.d();

            if (mPlayerUI != null) {
                mPlayerUI.onPlaybackPause();
            }
        }

        @Override
        public void onReadyToPlayVideo() {
            L.d();

            if (mPlayerUI != null) {
                // The overlay is sized against the UI's controls and given a platform flag from
                // the configuration; without a UI it is never initialized.
                mTextTrackViewController.init(getView().findViewById(R.id.view_text_track), mPlayerUI.getControlsView(), mPlayerUI.getControlsHeight(), mConfiguration.getPlayerPlatform() == PlayerPlatform.AMAZON_TV);
                mPlayerUI.onReadyToPlay();
            }

            // Hides the preroll and starts the heartbeat, which saves the bookmark on each tick
            // until onPauseLogic stops it.
            mPrerollFrag.getView().setVisibility(View.GONE);

            mBookmarkHeartBeat.start(new Runnable() {
                @Override
                public void run() {
                    saveBookmark();
                }
            });
        }

        @Override
        public void onVideoUpdate(long playbackTime) {
            if (mPlayerUI != null) {
                // Time is narrowed to int for the UI and overlay; the plugin receives the full
                // long value.
                mPlayerUI.onPlayheadUpdate((int)playbackTime);
            }

            mTextTrackViewController.updateSeekTime((int)playbackTime);

            if (playerPlugin != null) {
                playerPlugin.onUpdatePlayhead(playbackTime);
            }
        }

        @Override
        public void onVideoViewCreated() {
            L.d();

            // The only place the license is requested, so onSuccess or onFailure always follow the
            // creation of the video view.
            if (mSession.isProtected()) {
                mLicenseServerManager.getLicense(mSession.getUrl());
            }
        }

        @Override
        public void onPlaybackError(PlayerException ex) {
            L.e("Exception happened during playback: %s", ex.getMessage());

            // Either condition selects dialog type 0; every other error selects type 5.
            if (mSession.getLicensorResponseCode() == 429 || ex.getErrorCode() == PlayerException.ErrorCode.CONCURRENCY) {
                showErrorDialog(0);
            } else {
                showErrorDialog(5);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onVideoFinished() {
            L.d();

            // An autofinish session finishes the activity, but the UI is still told that playback
            // finished.
            if (mSession.isAutofinish()) {
                ActivityUtils.finishActivity(getActivity());
            }

            if (mPlayerUI != null) {
                mPlayerUI.onFinishedPlayback();
            }
        }

        @Override
        public void onPlayerInitialized() {
            // Starts only unprotected sessions without a requested preroll; with a preroll,
            // onPrerollFinished starts them instead, and protected sessions wait for onSuccess.
            if (!mSession.getPlayPreroll()) {
                if (!mSession.isProtected()) {
                    mPlayerFrag.init(mSession.getUrl(), mSession.getTitle());
                    mPlayerFrag.play(mSession.getPosition());

                    if (!mSession.isAutoplay()) {
                        mPlayerFrag.pause();
                    }
                }
            }
        }

        @Override
        public void onLoadingStart() {
            if (mPlayerUI != null) {
                mPlayerUI.onLoadingStart();
            }
        }

        @Override
        public void onLoadingStop() {
            if (mPlayerUI != null) {
                mPlayerUI.onLoadingEnd();
            }
        }

    };

}
