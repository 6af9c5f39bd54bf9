/*
 * Plays one content URI in an ExoPlayer view, with optional DRM, and reports progress, state
 * changes and errors to a player callback and an optional analytics client. A caller first passes
 * the URI (and a license URL if needed) through init(String, String) and setLicenseUrl, then calls
 * play, which records the start position and runs initializePlayer to build the DRM manager, track
 * selector and player and prepare a media source. Player events return through
 * onPlayerStateChanged and onPlayerError. Errors schedule up to MAX_RETRY_COUNT rebuilds of the
 * player on a main-looper handler. After the first READY state, fetchTrackselections caches the
 * audio and text renderer indices and groups, which the track selection methods then use to set
 * overrides on the shared trackSelector.
 */
package com.evtetec.studios.android.cathoid.platform.exoplayer;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.drm.LicenseHandler;
import com.evtetec.studios.android.cathoid.platform.BasePlayerFragment;
import com.evtetec.studios.android.cathoid.platform.InternalPlayer;
import com.evtetec.studios.android.cathoid.platform.PlayerException;
import com.evtetec.studios.android.cathoid.platform.exoplayer.util.ExoUtil;
import com.evtetec.studios.android.cathoid.plugin.analytics.ConvivaExoPlayerAnalytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExoplayerFragment extends BasePlayerFragment implements ExoPlayer.EventListener, InternalPlayer {

    /**
     * Hosts the player once initializePlayer attaches it; its built-in controller is hidden in
     * init, so playback is driven only through this class.
     */
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Null until initializePlayer builds it, and set back to null by releasePlayer and by the
     * retry runnable, which is why most methods check it first.
     */
    private SimpleExoPlayer player;
    /**
     * May be null when the configuration supplies no analytics client, so every use is guarded.
     */
    private ConvivaExoPlayerAnalytics mConvivaClient;

    /**
     * Set when a new player is built or an error occurs; initializePlayer then prepares a fresh
     * media source and clears it.
     */
    private boolean playerNeedsSource;

    /**
     * Set by init(String, String) and read by initializePlayer through toString and
     * buildMediaSource, so it must be set before play.
     */
    private Uri mContentUri;

    /**
     * Counts retries since the last READY state; the analytics session is created only while this
     * is 0, so retries reuse it.
     */
    private int mRetryCount = 0;
    /**
     * With 3, the first three consecutive errors each schedule a retry (count 0→1→2→3) and the
     * fourth, seeing 3 < 3 fail, is reported as final.
     */
    private static int MAX_RETRY_COUNT = 3;
    /**
     * Start position in milliseconds for the next player built; updated by the position timer,
     * seekTo and releasePlayer so a rebuilt player resumes near where playback stopped.
     */
    private long mPlayerPosition = 0;
    /**
     * Static, so every instance feeds one shared bandwidth estimate that the adaptive track
     * selection reads.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Builds the fixed selections that pickMedia places in overrides.
     */
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

    /**
     * Built with the bandwidth meter in onCreateView; loads DASH chunks and progressive media.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * The no-argument Handler binds to the looper of the thread running onCreateView; DRM and
     * media source events are delivered on it.
     */
    private Handler mainHandler;
    /**
     * Holds delayed retry runnables; onDestroy and cleanup clear it so no pending retry rebuilds a
     * player afterwards.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced with each new player in initializePlayer; the track methods below assume it is
     * non-null.
     */
    private MappingTrackSelector trackSelector;

    /**
     * True until the first READY state, which alone triggers the track fetch and
     * onReadyToPlayVideo.
     */
    private boolean mFirstTimePlaying = true;
    /**
     * Marks buffering that occurs after first playback; cleared at the next READY state.
     */
    private boolean mIsBuffering = false;
    private boolean mIsSeeking = false;
    /**
     * Shared between pickMedia and getSupportedTrackGroup; pickMedia builds a new override only
     * while this is null.
     */
    private MappingTrackSelector.SelectionOverride override;
    private int audioRendererIndex;
    private int textRendererIndex;
    private TrackGroupArray audioTrackGroup;
    private TrackGroupArray textTrackGroup;
    /**
     * Audio position last chosen; setForcedTextTrack matches forced subtitle language against the
     * audio group at this index.
     */
    private int lastAudioIndex = 0;
    /**
     * Indices into textTrackGroup of groups holding text tracks whose selectionFlags equal 1; one
     * entry is added per qualifying track, so a group can appear more than once.
     */
    private List<Integer> forcedTrackGroupIndices;
    /**
     * Maps the positions callers pass to selectTextTrack onto group indices in textTrackGroup.
     */
    private List<Integer> textTrackGroupIndices;
    /**
     * True after an explicit subtitle choice, so selectAudioTrack does not replace it with a
     * forced track.
     */
    private boolean subtitleSelected = false;
    /**
     * Read by initializePlayer when building the DRM manager, so it must be set before play.
     */
    private String licenseUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d("id = %s", android.R.attr.id);

        //Initialize Conviva analytic client
        mConvivaClient = PlayerManager.getInstance().getConfiguration().getConvivaExoplayerAnalytics();
        // Uses the application context so the client does not hold on to the activity.
        if(mConvivaClient != null) {
            mConvivaClient.initClient(getActivity().getApplicationContext());
        }

        // Passing true attaches the shared bandwidth meter, so media loads feed the estimate that
        // AdaptiveTrackSelection uses.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exoplayer, container, false);
        // Sets up the view and the position timer handler that resume and the READY state rely on.
        init(view);

        if(mPlayerCallback != null) {
            mPlayerCallback.onVideoViewCreated();
        }

        return view;
    }

    @Override
    protected void onBatteryLevelLow() {
        // Asks the callback to pause only when media of non-zero duration is actually playing.
        if (player != null && player.getDuration() != 0 && isPlaying()) {
            if (mPlayerCallback != null) {
                mPlayerCallback.onVideoPause();
            }
        }
    }

    @Override
    protected void init(View view) {
        simpleExoPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.player_view);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setUseController(false);

        // A self-rescheduling timer: each message 0 reports the position and posts the next after
        // VIDEO_TIMER_UPDATE_INTERVAL_MS, but only while playing, so the chain stops on its own
        // once playback pauses or leaves READY until resume or a READY state restarts it.
        mVideoTimerUpdateHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if(player != null && getVideoDuration() != 0 && msg.what == 0 && isPlaying()) {
                    if(mPlayerCallback != null) {
                        mPlayerCallback.onVideoUpdate(player.getCurrentPosition());
                    }

                    // Saved so a player rebuilt after an error resumes from here.
                    mPlayerPosition = player.getCurrentPosition();
                    mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
                }
                // Returns true so every message counts as handled, including ones that fail the
                // checks above.
                return true;
            }
        });
    }

    /**
     * Builds a player only when none exists, then prepares a source whenever playerNeedsSource is
     * set; called from play and from the retry runnable, which nulls player first to force a
     * rebuild.
     */
    private void initializePlayer() {

        if (player == null) {
            // If the lookup throws, the UUID stays null and the player is built without a DRM
            // session manager.
            UUID drmSchemeUuid = null;
            try {
                drmSchemeUuid = ExoUtil.getDrmUuid("widevine");
            } catch (Exception e) {
                // drmScheme unsupported
            }
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            if (drmSchemeUuid != null) {
                L.d("Video License URL: " + licenseUrl);
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid, licenseUrl, null);
                } catch (UnsupportedDrmException e) {
                    // The message depends on the API level and the exception reason, but it is
                    // only logged; the callback receives the exception with INTERNAL_PLAYER_ERROR.
                    String errorString = Util.SDK_INT < 18 ? "Protected content not supported on API levels below 18"
                            : e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? "This device does not support the required DRM scheme"
                            : "An unknown DRM error occurred";
                    if (mConvivaClient != null) {
                        mConvivaClient.updateError(e.getMessage());
                    }
                    L.e(errorString);

                    if (mPlayerCallback != null) {
                        PlayerException playerException = new PlayerException(e, PlayerException.ErrorCode.INTERNAL_PLAYER_ERROR);
                        mPlayerCallback.onPlaybackError(playerException);

                        if (mConvivaClient != null) {
                            mConvivaClient.reportError("Error: " + PlayerException.ErrorCode.INTERNAL_PLAYER_ERROR.toString(), true);
                        }
                    }
                    // Leaves player null, so nothing plays until play is called again.
                    return;
                }
            }

            // 1. Create a default TrackSelector
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            // Adaptive selection reads the shared bandwidth meter to choose video quality.
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create a default LoadControl
            LoadControl loadControl = new DefaultLoadControl();

            // 3. Create the player
            player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector, loadControl, drmSessionManager);
            // Routes state and error events to onPlayerStateChanged and onPlayerError.
            player.addListener(this);

            simpleExoPlayerView.setPlayer(player);

            // Set the position of the player
            player.seekTo(mPlayerPosition);
            if (mConvivaClient != null) {
                mConvivaClient.seek((int) mPlayerPosition);
            }
            // Start when the media is initialized
            player.setPlayWhenReady(true);
            // A new player has no source yet, so the block below always prepares one for it.
            playerNeedsSource = true;
        }

        if (playerNeedsSource) {
            // Only on the first attempt, so retries keep the analytics session already created.
            if (mConvivaClient != null && (mRetryCount == 0)) {
                mConvivaClient.initAnalyticsInterface(player);
                mConvivaClient.createSession(getContext(), mContentUri.toString());
            }

            MediaSource mediaSource = buildMediaSource(mContentUri, null);
            // resetPosition false keeps the earlier seek; resetState true discards any previous
            // source state.
            player.prepare(mediaSource, false, true);
            playerNeedsSource = false;
        }
    }

    /**
     * Returns null below API 18, so the player is built without DRM there;
     * FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the scheme is not
     * available.
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid,
                                                                           String licenseServerUrl,
                                                                           Map<String, String> keyRequestPropertiesArray) throws UnsupportedDrmException {
        DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (Util.SDK_INT >= 18) {
            HttpMediaDrmCallback drmCallback =
                    new HttpMediaDrmCallback(licenseServerUrl, buildHttpDataSourceFactory(false), keyRequestPropertiesArray);
            drmSessionManager =
                    new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, null);
        }
        return drmSessionManager;
    }

    @Override
    public void setLicenseHandlerResult(LicenseHandler.Result result) {

    }

    @Override
    public void init(String url, String title) {
        L.d("Content URL IS: " + url);
        mContentUri = Uri.parse(url);
    }

    @Override
    public void play(int seekTime) {
        L.d("seekTime = %s", seekTime);
        // Unlike most callback uses here this one has no null check, so the callback must be set
        // before play.
        mPlayerCallback.onLoadingStart();

        //Remember the start position before the player is created
        mPlayerPosition = seekTime;
        // When a player already exists it is not rebuilt, so seekTime only takes effect for a
        // newly created player.
        initializePlayer();
    }

    @Override
    public void play() {
        L.d();
        // Starts from the beginning.
        play(0);
    }

    @Override
    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    @Override
    public void resume() {
        super.resume();
        L.d();

        if (player == null) {
            return;
        }

        // Set the current player state client-side
        if(mConvivaClient != null) {
            // Tells analytics the player is playing and ready before the player itself changes
            // state.
            mConvivaClient.onPlayerStateChanged(true, ExoPlayer.STATE_READY);
        }

        player.setPlayWhenReady(true);
        // Removing pending messages first keeps a single timer chain running instead of two.
        mVideoTimerUpdateHandler.removeMessages(0);
        mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);

        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        L.d();

        if (player == null) {
            return;
        }

        // Set the current player state client-side
        if (mConvivaClient != null) {
            mConvivaClient.onPlayerStateChanged(false, ExoPlayer.STATE_READY);
        }

        // Keeps the player ready but stops output; the timer is stopped next so no position
        // updates arrive while paused.
        player.setPlayWhenReady(false);

        mVideoTimerUpdateHandler.removeMessages(0);

        if (mPlayerCallback != null) {
            mPlayerCallback.onVideoPause();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        L.d("playbackState = %s", playbackState);

        if (mPlayerCallback != null) {
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    L.d("IDLE STATE");
                    mPlayerCallback.onLoadingStart();
                    break;

                case ExoPlayer.STATE_BUFFERING:
                    L.d("BUFFERING STATE");

                    // Buffering before the first READY is the initial load and is not marked as
                    // rebuffering.
                    if (!mFirstTimePlaying) {
                        mIsBuffering = true;
                    }
                    mPlayerCallback.onLoadingStart();
                    break;
                case ExoPlayer.STATE_READY:
                    L.d("READY STATE");
                    // Reaching READY resets the retry budget, so a later error again gets the full
                    // number of retries.
                    mRetryCount = 0;

                    // Mapped track info is available once the player is ready, so track groups are
                    // cached here a single time, before the callback learns playback can start.
                    if (mFirstTimePlaying) {
                        if (mConvivaClient != null) {
                            mConvivaClient.onPlayerStateChanged(true, playbackState);
                        }

                        fetchTrackselections();
                        mPlayerCallback.onReadyToPlayVideo();
                        mFirstTimePlaying = false;
                    } else if (mIsSeeking) {
                        mIsBuffering = false;
                        mIsSeeking = false;
                    } else if (mIsBuffering) {
                        L.d("Current position is: %s", player.getCurrentPosition());
                        mIsBuffering = false;
                    }

                    // Every READY stops the loading indicator and restarts the position timer at
                    // once rather than after an interval.
                    mPlayerCallback.onLoadingStop();
                    mVideoTimerUpdateHandler.removeMessages(0);
                    mVideoTimerUpdateHandler.sendEmptyMessage(0);
                    break;
                case ExoPlayer.STATE_ENDED:
                    L.d("STATE_ENDED");
                    // Saves the current position and releases the player and analytics before the
                    // callback is told playback finished.
                    releasePlayer();
                    releaseAnalytics();

                    if (mPlayerCallback != null) {
                        mPlayerCallback.onVideoFinished();
                    }
                    break;
                default:
                    break;
            }

            //Update change player status, make sure the player is not in mFirstTimePlaying
            if(mFirstTimePlaying || playbackState != ExoPlayer.STATE_READY){
                L.d("Analytics player state changed, isPlaying: %s - playbackState: %s", isPlaying(), playbackState);
                //Update change player state onPlayerStateChanged()
                if(mConvivaClient != null) {
                    mConvivaClient.onPlayerStateChanged(isPlaying(), playbackState);
                }
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        // Marks that the next initializePlayer must prepare a source again.
        playerNeedsSource = true;

        String errorString = "";
        // Every error is reported as a network error unless it turns out to be a decoder
        // initialization failure.
        PlayerException.ErrorCode errorCode = PlayerException.ErrorCode.NETWORK_ERROR;

        // Only renderer errors are inspected further; source and unexpected errors keep the
        // defaults.
        if (exception.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = exception.getRendererException();

            // Get the cause of the exception
            Throwable cause2 = exception.getCause();

            // Check if the cause was caused by concurrency limit
            boolean isConcurrency = false;
            // Treats a DRM session failure whose cause is an HTTP 429 response as a concurrency
            // limit.
            if (cause2 instanceof DrmSession.DrmSessionException) {
                DrmSession.DrmSessionException drm = (DrmSession.DrmSessionException) cause2;

                if (drm.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                    isConcurrency = ((HttpDataSource.InvalidResponseCodeException) drm.getCause()).responseCode == 429;
                }
            }

            // For decoder failures the message depends on whether a decoder name is known and, if
            // not, why no decoder was found.
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                errorCode = PlayerException.ErrorCode.INTERNAL_PLAYER_ERROR;
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = "This device does not provide a secure decoder for "
                                + decoderInitializationException.mimeType;
                    } else {
                        errorString = "This device does not provide a decoder for "
                                + decoderInitializationException.mimeType;
                    }
                } else {
                    errorString = "Unable to instantiate decoder " + decoderInitializationException.decoderName;
                }
            } else if (isConcurrency) {
                PlayerException playerException = new PlayerException(exception, PlayerException.ErrorCode.CONCURRENCY);
                mPlayerCallback.onPlaybackError(playerException);

                if (mConvivaClient != null) {
                    mConvivaClient.reportError("Error: " + PlayerException.ErrorCode.CONCURRENCY.toString(), true);
                }
                return;
            }
        }
        // Logs an empty string for any error other than a decoder failure.
        L.e(errorString);

        // Up to MAX_RETRY_COUNT retries are reported to analytics as non-fatal before one is
        // reported as fatal.
        if (mRetryCount < MAX_RETRY_COUNT) {
            if (mConvivaClient != null) {
                mConvivaClient.reportError("Error: " + errorCode.toString(), false);
            }

            // After 500 ms on the main looper the runnable raises the count, releases the old
            // player without saving its position and rebuilds, so playback resumes from the last
            // timer update or seek.
            mRetryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Delayed operation
                    L.d("Retrying to play feature");
                    // Increase retry
                    mRetryCount++;
                    // initialize player
                    if (player != null) {
                        player.release();
                    }
                    player = null;
                    initializePlayer();
                }
            }, 500);
        } else {
            // Retries are used up, so the error goes to the callback and to analytics as fatal.
            if (mPlayerCallback != null) {
                PlayerException playerException = new PlayerException(exception, errorCode);
                mPlayerCallback.onPlaybackError(playerException);

                if (mConvivaClient != null) {
                    mConvivaClient.reportError("Error: " + errorCode.toString(), true);
                }
            }
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    //throws IllegalStateException if source type is unsupported
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The content type comes from the override extension when given, else from the last path
        // segment; for example a segment ending in .mpd gives TYPE_DASH and .mp4 gives TYPE_OTHER.
        int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension)
                ? "." + overrideExtension : uri.getLastPathSegment());

        AdaptiveMediaSourceEventListener listener = null;

        if (mConvivaClient != null) {
            listener = mConvivaClient.getAdaptiveMediaSourceEventListener();
        }

        switch (type) {
            case C.TYPE_DASH:
                // The manifest is loaded through a factory without the bandwidth meter, while
                // chunks use the metered factory; the analytics listener, when present, receives
                // adaptive source events.
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, listener);
            case C.TYPE_OTHER:
                // Progressive media is loaded with no event listener.
                return new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, null);
            default: {
                // Any other inferred type, such as HLS or SmoothStreaming, throws here.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *     DataSource factory.
     * @return a new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /** Returns a {@link DataSource.Factory}. */
    /* package */ DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves local and asset URIs itself and hands HTTP(S) to the
        // HTTP factory built with the same meter.
        return new DefaultDataSourceFactory(getActivity(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /** Returns a {@link HttpDataSource.Factory}. */
    /* package */ HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The agent combines the configured user agent with the Android release and a fixed
        // library tag.
        String userAgent = PlayerManager.getInstance().getConfiguration().getUserAgent() + " (Linux;Android "+ Build.VERSION.RELEASE +") ExoPlayerLib/2.3.1";
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Cleans up the analytics session while a player exists
     */
    private void releaseAnalytics() {
        // Analytics cleanup runs only while a player exists, so it has to run before player is set
        // to null.
        if (player != null) {
            if (mConvivaClient != null) {
                mConvivaClient.cleanup();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending retries are cancelled first so a delayed runnable cannot rebuild the player
        // after it is released.
        mRetryHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (mConvivaClient != null) {
            mConvivaClient.deinitClient();
        }
    }

    private void releasePlayer() {
        L.d();
        if (player != null) {
            // The position is kept so a later initializePlayer resumes from it.
            mPlayerPosition = player.getCurrentPosition();
            releaseAnalytics();
            player.release();
            player = null;
        }
    }

    /**
     * Scans each renderer with tracks and records its groups and index by renderer type; if two
     * renderers share a type, the later one wins, and the index lists are rebuilt on each call.
     */
    private void fetchTrackselections(){
        if(player != null) {
            forcedTrackGroupIndices = new ArrayList<>();
            textTrackGroupIndices = new ArrayList<Integer>();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.length; i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    if (trackGroups.length != 0) {
                        switch (player.getRendererType(i)) {
                            case C.TRACK_TYPE_AUDIO:
                                audioTrackGroup = trackGroups;
                                audioRendererIndex = i;
                                break;
                            case C.TRACK_TYPE_TEXT:
                                textTrackGroup = trackGroups;
                                textRendererIndex = i;
                                // Runs after textTrackGroup and textRendererIndex are set, since
                                // it reads both.
                                prepareForcedAndFullTextTrackIndices();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses an existing override rather than building one, which is why callers set override to
     * null before picking.
     */
    private void pickMedia(TrackGroupArray trackGroups,
                      int rendererIndex, int groupIndex, int trackIndex) {
        if (override == null) {
            override = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
        }
        trackSelector.setSelectionOverride(rendererIndex, trackGroups, override);
    }

    @Override
    public List<TrackGroup> getSupportedAudioTracks() {
        return getSupportedTrackGroup(audioTrackGroup, audioRendererIndex);
    }

    @Override
    public List<TrackGroup> getSupportedTextTracks() {
        return getSupportedTrackGroup(textTrackGroup, textRendererIndex);
    }

    @Override
    public void selectAudioTrack(int trackPos) {
        // Order matters: clearing the renderer overrides makes getSupportedAudioTracks reload
        // override as null from the selector, so pickMedia then builds a new one for trackPos.
        override = null;
        trackSelector.clearSelectionOverrides(audioRendererIndex);
        getSupportedAudioTracks();
        selectMediaTrack(audioTrackGroup, audioRendererIndex, trackPos);
        lastAudioIndex = trackPos;
        // Forced subtitles follow the audio language only when forced tracks exist and the user
        // has not chosen a subtitle.
        if (forcedTrackGroupIndices.size() > 0 && !subtitleSelected) {
            setForcedTextTrack();
        }
    }

    /**
     * Picks the first forced group whose first format has the same language as the audio group at
     * lastAudioIndex; the outer loop only checks that lastAudioIndex is within range. For example,
     * with audio groups [en, fr], lastAudioIndex 1 and forced indices [2, 5] in languages en and
     * fr, it calls setTextTrack(5).
     */
    private void setForcedTextTrack() {
        for (int i = 0; i < audioTrackGroup.length; i++) {
            if (i == lastAudioIndex) {
                for (int j = 0; j < forcedTrackGroupIndices.size(); j++) {
                    if (textTrackGroup.get(forcedTrackGroupIndices.get(j)).getFormat(0).language != null
                            && textTrackGroup.get(forcedTrackGroupIndices.get(j))
                            .getFormat(0).language.equals(audioTrackGroup.get(lastAudioIndex).getFormat(0).language)) {
                        // Passes the group index on as the position that selectMediaTrack counts
                        // through.
                        setTextTrack(forcedTrackGroupIndices.get(j));
                        // Undoes the flag setTextTrack sets, so an automatic forced selection does
                        // not count as a user choice.
                        subtitleSelected = false;
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void selectTextTrack(int trackPos) {
        // Maps a list position to its group index when it is in range and passes it through
        // unchanged otherwise; with indices [0, 3], trackPos 1 becomes 3 and trackPos 5 stays 5.
        setTextTrack(textTrackGroupIndices.size() > 0 && trackPos < textTrackGroupIndices.size()
                ? textTrackGroupIndices.get(trackPos) : trackPos);
    }

    private void setTextTrack(int trackPos) {
        override = null;
        // Marks an explicit subtitle choice so a later audio change keeps it.
        subtitleSelected = true;
        trackSelector.clearSelectionOverrides(textRendererIndex);
        getSupportedTextTracks();
        selectMediaTrack(textTrackGroup, textRendererIndex, trackPos);
    }

    @Override
    public void disableTextTrack() {
        // Dropping the text overrides returns text to the selector's default, unless a forced
        // track matching the current audio language is found next.
        override = null;
        subtitleSelected = false;
        trackSelector.clearSelectionOverrides(textRendererIndex);
        setForcedTextTrack();
    }

    @Override
    public void onBackButtonPressed() {

    }

    /**
     * trackPos counts only tracks whose format support value is 3, across groups in order; with
     * group 0 holding one such track then one without and group 1 holding one such track, trackPos
     * 1 selects group 1 track 0.
     */
    private void selectMediaTrack(TrackGroupArray trackGroups, int index, int trackPos) {
        TrackGroup trackGroup;
        int currentTrackIndex = 0;
        if (trackGroups != null) {
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                trackGroup = trackGroups.get(groupIndex);
                for (int i = 0; i < trackGroup.length; i++) {
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackFormatSupport(index, groupIndex, i)
                            == 3) {
                        if (trackPos == currentTrackIndex) {
                            pickMedia(trackGroups, index, groupIndex, i);
                        }
                        currentTrackIndex++;
                    }
                }
            }
        }
    }

    /**
     * Splits text tracks with support value 3 by whether selectionFlags equals 1 into the forced
     * list or the full list, recording the group index for each track.
     */
    private void prepareForcedAndFullTextTrackIndices() {
        TrackGroup trackGroup;
        if (textTrackGroup != null) {
            for (int groupIndex = 0; groupIndex < textTrackGroup.length; groupIndex++) {
                trackGroup = textTrackGroup.get(groupIndex);
                for (int i = 0; i < trackGroup.length; i++) {
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackFormatSupport(textRendererIndex, groupIndex, i)
                            == 3) {
                        if (MimeTypes.isText(trackGroup.getFormat(i).sampleMimeType)
                                    && trackGroup.getFormat(i).selectionFlags == 1) {
                            forcedTrackGroupIndices.add(groupIndex);
                        } else if (MimeTypes.isText(trackGroup.getFormat(i).sampleMimeType)
                                && trackGroup.getFormat(i).selectionFlags != 1) {
                            textTrackGroupIndices.add(groupIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a group once per qualifying track: text tracks only when selectionFlags is not 1, audio
     * tracks always. It then caches the selector's current override for this renderer in override.
     */
    private List<TrackGroup> getSupportedTrackGroup(TrackGroupArray trackGroups, int index) {
        List<TrackGroup> trackGroupList = new ArrayList<>();
        TrackGroup trackGroup;
        if (trackGroups != null) {
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                trackGroup = trackGroups.get(groupIndex);
                for (int i = 0; i < trackGroup.length; i++) {
                    L.d("GROUP VALUES: " + ExoUtil.buildTrackName(trackGroup.getFormat(i)));
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackFormatSupport(index, groupIndex, i)
                            == 3) {
                        if (MimeTypes.isText(trackGroup.getFormat(i).sampleMimeType)
                                && trackGroup.getFormat(i).selectionFlags != 1) {
                            trackGroupList.add(trackGroup);
                        } else if (MimeTypes.isAudio(trackGroup.getFormat(i).sampleMimeType)) {
                            trackGroupList.add(trackGroup);
                        }
                    }
                }
            }
            // This side effect is why the selection methods clear overrides before calling the
            // getter.
            override = trackSelector.getSelectionOverride(index, trackGroups);
        }
        return trackGroupList;
    }

    @Override
    public void cleanup() {
        // Same teardown as onDestroy, but the analytics client is kept initialized.
        mRetryHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (mVideoTimerUpdateHandler != null) {
            mVideoTimerUpdateHandler.removeMessages(0);
        }
    }


    @Override
    public long getPlaybackTime() {
        // Returns 0 while no player exists.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getVideoDuration() {
        // Returns 0 without a player; with one, ExoPlayer reports C.TIME_UNSET until the duration
        // is known.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Playing means ready and set to play; buffering or paused returns false.
        return player != null && player.getPlaybackState() == ExoPlayer.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(int time) {
        if (player != null) {
            // mIsSeeking makes the next READY state count as the end of a seek; analytics is told
            // of the seek even when there is no player.
            player.seekTo(time);
            mPlayerPosition = time;
            mIsSeeking = true;
        }
        if (mConvivaClient != null) {
            mConvivaClient.seek(time);
        }
    }
}
