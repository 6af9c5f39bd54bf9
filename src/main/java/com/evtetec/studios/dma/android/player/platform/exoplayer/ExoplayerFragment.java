/*
 * Plays one content URI in a fragment through an ExoPlayer instance, with optional DRM, automatic
 * retries after playback errors, a polling loop that reports the position, analytics reporting,
 * and audio and text track selection. The host must call onCreateView first, which sets up the
 * view, handlers and data source factory, then init(String, String) to store the URI, optionally
 * setLicenseUrl, and finally play to build and prepare the player in initializePlayer. Player
 * state callbacks drive the host callback: the first READY collects the renderer track groups that
 * the track listing and selection methods read, and every READY restarts the position poll on
 * mVideoTimerUpdateHandler. An error schedules a release and rebuild from the saved position while
 * fewer than three retries have run since the last READY. cleanup and onDestroy cancel pending
 * retries before releasing the player.
 */
package com.evtetec.studios.dma.android.player.platform.exoplayer;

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

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.drm.LicenseHandler;
import com.evtetec.studios.dma.android.player.platform.BasePlayerFragment;
import com.evtetec.studios.dma.android.player.platform.InternalPlayer;
import com.evtetec.studios.android.cathoid.platform.exoplayer.util.ExoUtil;
import com.evtetec.studios.dma.android.player.plugin.analytics.ConvivaExoPlayerAnalytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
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
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts both as the listener registered on every player it builds and as the InternalPlayer the
 * host drives; host notifications go through mPlayerCallback.
 */
public class ExoplayerFragment extends BasePlayerFragment implements ExoPlayer.EventListener, InternalPlayer {

    private Handler mainHandler;
    /**
     * Bound to the main looper so retry runnables run there; onDestroy and cleanup clear it so a
     * pending retry cannot rebuild the player after release.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    private Uri mContentUri;
    private String licenseUrl;
    /**
     * With a value of 3, errors are retried while mRetryCount is 0, 1 or 2, since the count rises
     * only when a retry runs; the fourth error in a row without an intervening READY goes to
     * onPlaybackError.
     */
    private static int MAX_RETRY_COUNT = 3;
    private int mRetryCount = 0;
    private MappingTrackSelector trackSelector;
    /**
     * Position in milliseconds. play and seekTo set it and releasePlayer saves it, and each new
     * player seeks to it, so a retry resumes where the failed player stopped.
     */
    private long mPlayerPosition = 0;
    private ConvivaExoPlayerAnalytics mConvivaClient;
    /**
     * Stays true until the first READY; while it is true, BUFFERING does not set mIsBuffering and
     * READY runs the one-time setup branch.
     */
    private boolean mFirstTimePlaying = true;
    private boolean mIsBuffering = false;
    private boolean mIsSeeking = false;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();
    /**
     * Shared by getSupportedTrackGroup, which overwrites it with the selector's current override,
     * and pickMedia, which builds a new one only when it is null.
     */
    private MappingTrackSelector.SelectionOverride override;
    /**
     * Set by fetchTrackselections on the first READY; until then both group arrays are null, so
     * the track listing methods return empty lists.
     */
    private int audioRendererIndex;
    private TrackGroupArray audioTrackGroup;
    private int textRendererIndex;
    private TrackGroupArray textTrackGroup;

    /**
     * True while the player still needs a media source; initializePlayer sets it for a new player
     * and clears it after prepare, and onPlayerError sets it again.
     */
    private boolean playerNeedsSource;

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) { }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Without a host callback, nothing in this method runs, including the analytics report
        // below.
        if(mPlayerCallback != null){
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    L.d("IDLE STATE");
                    mPlayerCallback.onLoadingStart();
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    L.d("BUFFERING STATE");
                    // Buffering during start-up counts as initial loading, so only later buffering
                    // is flagged as a stall.
                    if (!mFirstTimePlaying)
                        mIsBuffering = true;
                    mPlayerCallback.onLoadingStart();
                    break;
                case ExoPlayer.STATE_READY:
                    L.d("READY STATE");
                    // Any READY resets the retry budget, so the limit counts consecutive failures
                    // only.
                    mRetryCount = 0;
                    if (mFirstTimePlaying) {
                        // First READY after start: report to analytics and collect the tracks.
                        if (mConvivaClient != null) {
                            mConvivaClient.onPlayerStateChanged(true, playbackState);
                        }
                        // Track groups are read only here, once the source prepared for the first
                        // start is ready.
                        fetchTrackselections();
                        mPlayerCallback.onReadyToPlayVideo();
                        mFirstTimePlaying = false;
                    } else if (mIsSeeking) {
                        // A finished seek also ends any buffering it caused
                        mIsBuffering = false;
                        mIsSeeking = false;
                    } else if (mIsBuffering) {
                        L.d("Current position is: %s", player.getCurrentPosition());
                        mIsBuffering = false;
                    }
                    mPlayerCallback.onLoadingStop();
                    // Clearing any queued message 0 before sending keeps a single poll chain;
                    // without it, each READY would start another chain and the position updates
                    // would multiply.
                    mVideoTimerUpdateHandler.removeMessages(0);
                    mVideoTimerUpdateHandler.sendEmptyMessage(0);
                    break;
                case ExoPlayer.STATE_ENDED:
                    // Releasing stores the last position and sets player to null, so the next
                    // initializePlayer call builds a fresh player.
                    releasePlayer();
                    releaseAnalytics();
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onVideoFinished();
                    }
                    break;
                default: break;
            }

            // Report every state to analytics except READY after the first start
            boolean isPlaying = (!mFirstTimePlaying && playbackState == ExoPlayer.STATE_READY);

            // The local flag decides whether to report, but the value sent is the method
            // isPlaying(), read live from the player; after ENDED the player is null, so it
            // reports false.
            if (!isPlaying) {
                L.d("Analytics player state changed, isPlaying: %s - playbackState: %s", isPlaying(), playbackState);
                if (mConvivaClient != null) {
                    mConvivaClient.onPlayerStateChanged(isPlaying(), playbackState);
                }
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        // Makes the next initializePlayer call prepare the source again, even if the player object
        // is kept.
        playerNeedsSource = true;
        if (mConvivaClient != null)
          mConvivaClient.updateError(exception.getMessage());
        String errorString = "";
        // errorString stays empty for non-renderer errors and for renderer errors other than
        // decoder initialization failures.
        if (exception.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = exception.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // A missing decoder name means no decoder was found; the message then tells a
                // failed decoder query apart from a missing secure decoder and a missing plain
                // decoder for the mime type.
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
            }
        }

        L.e(errorString);
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d("Retrying to play feature");
                    mRetryCount++;
                    // Release must come first because initializePlayer builds a player only when
                    // player is null; the release also saves the position that the rebuilt player
                    // seeks to.
                    releasePlayer();
                    initializePlayer();
                }
            }, 500);

        } else  if (mPlayerCallback != null) {
            mPlayerCallback.onPlaybackError(exception);
        }
    }
    @Override
    public void onPositionDiscontinuity() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.d();
        // Media loads go through the shared bandwidth meter so its estimate can be reported; it is
        // built here because buildMediaSource needs it once play is called.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Bound to the looper of the thread that runs onCreateView; the DRM session manager and
        // media sources deliver their events through it.
        mainHandler = new Handler();

        View view = inflater.inflate(R.layout.fragment_exoplayer, container, false);
        init(view);

        mConvivaClient = PlayerManager.getInstance().getConfiguration().getConvivaExoplayerAnalytics();
        if(mPlayerCallback != null){
            mPlayerCallback.onVideoViewCreated();
        }
        if (mConvivaClient != null) {
            mConvivaClient.initClient(getActivity().getApplicationContext());
        }
        return view;
    }

    @Override
    protected void onBatteryLevelLow() {
        // Only tells the host to pause; the player itself is left untouched here.
        if (player != null && player.getDuration() != 0
                && isPlaying()
                && mPlayerCallback != null) {
            mPlayerCallback.onVideoPause();
        }
    }

    @Override
    protected void init(View view) {
        simpleExoPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.player_view);
        simpleExoPlayerView.requestFocus();
        // Built-in controls are off, so playback is driven only through play, pause, resume and
        // seekTo.
        simpleExoPlayerView.setUseController(false);

        mVideoTimerUpdateHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // While no player exists or the duration is 0, the message is consumed without
                // rescheduling; a later READY or resume starts the chain again.
                if (player != null && getVideoDuration() != 0) {
                    if (mConvivaClient != null)
                        mConvivaClient.updateBitrate((int)BANDWIDTH_METER.getBitrateEstimate());

                    // The chain goes on only while isPlaying() holds, so a pause or a switch to
                    // BUFFERING ends it until the next READY or resume.
                    if (msg.what == 0 && isPlaying()) {
                        if (mPlayerCallback != null) {
                            mPlayerCallback.onVideoUpdate(player.getCurrentPosition());
                        }
                        mPlayerPosition = player.getCurrentPosition();
                        // Poll the position again after a short delay
                        mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);
                    }
                }
                return true;
            }
        });
    }

    private void initializePlayer() {
        // An existing player is reused; only the source preparation below may run again.
        if (player == null) {
            UUID drmSchemeUuid = null;

            // Any failure to get the scheme UUID leaves it null, and the player is then built
            // without a DRM session manager.
            try {
                drmSchemeUuid = ExoUtil.getDrmUuid("widevine");
            } catch(Exception e) {
            }

            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            if (drmSchemeUuid != null) {
                L.d("Video License URL: " + licenseUrl);

                try {
                    drmSessionManager =
                            buildDrmSessionManager(drmSchemeUuid, licenseUrl, null);
                } catch (UnsupportedDrmException e) {
                    // Picks the log message from the API level first, then from the exception
                    // reason.
                    String errorString = Util.SDK_INT < 18 ? "Protected content not supported on API levels below 18"
                            : e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? "This device does not support the required DRM scheme"
                            : "An unknown DRM error occurred";

                    if (mConvivaClient != null)
                        mConvivaClient.updateError(e.getMessage());

                    L.e(errorString);
                    if (mPlayerCallback != null) {
                        mPlayerCallback.onPlaybackError(e);
                    }
                    // Returning leaves player null, so no source is prepared and the next play
                    // call attempts the whole build again.
                    return;
                }
            }

            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
            // Adaptive video selection follows the shared bandwidth meter's estimate; the selector
            // is kept in a field for track listing and overrides.
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector,
                    new DefaultLoadControl(), drmSessionManager);
            player.addListener(this);

            simpleExoPlayerView.setPlayer(player);
            // The seek comes before prepare so playback starts at the saved or requested position;
            // prepare below keeps it because its resetPosition argument is false.
            player.seekTo(mPlayerPosition);
            player.setPlayWhenReady(true);
            playerNeedsSource = true;
        }

        if (playerNeedsSource) {
            if (mConvivaClient != null) {
                mConvivaClient.initAnalyticsInterface(player);
                // mContentUri must already be set by init(String, String); it is dereferenced here
                // and in buildMediaSource.
                mConvivaClient.createSession(mContentUri.toString());
            }
            MediaSource mediaSource = buildMediaSource(mContentUri, null);
            // resetPosition false keeps the seek made when the player was built, and resetState
            // true drops state left from any earlier source.
            player.prepare(mediaSource, false, true);
            playerNeedsSource = false;
        }
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid,
                                                                           String licenseUrl, Map<String, String> keyRequestPropertiesArray)
            throws UnsupportedDrmException {
        DrmSessionManager<FrameworkMediaCrypto> dm = null;

        // Below API level 18 this returns null, and the player is built without DRM support.
        if (Util.SDK_INT >= 18) {
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                    buildHttpDataSourceFactory(false), keyRequestPropertiesArray);
            dm = new StreamingDrmSessionManager<FrameworkMediaCrypto>(uuid,
                    FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, null);
        }

        return dm;
    }

    @Override
    public void setLicenseHandlerResult(LicenseHandler.Result result) {

    }

    @Override
    public void init(String videoUrl, String videoTitle) {
        L.d("Content URL IS: " + videoUrl);
        // Only stores the URI; nothing loads until play.
        mContentUri = Uri.parse(videoUrl);
    }

    @Override
    public void play(int playerPosition) {
        L.d("seekTime = %s", playerPosition);
        mPlayerCallback.onLoadingStart();
        // The int position in milliseconds replaces any saved position, and initializePlayer
        // applies it only when it builds a new player.
        mPlayerPosition = playerPosition;
        initializePlayer();
    }

    @Override
    public void play() {
        L.d();
        // Always starts at 0, ignoring any position saved earlier.
        play(0);
    }

    @Override
    public void setLicenseUrl(String url) {
        licenseUrl = url;
    }

    @Override
    public void resume() {
        super.resume();
        L.d();

        // Without a built player, only the base class handling runs.
        if (player != null) {
            if (mConvivaClient != null) {
                mConvivaClient.onPlayerStateChanged(true, ExoPlayer.STATE_READY);
            }
            player.setPlayWhenReady(true);
            mVideoTimerUpdateHandler.removeMessages(0);
            // Restarts the poll after one interval rather than at once; the queued message is
            // removed first to keep a single chain.
            mVideoTimerUpdateHandler.sendEmptyMessageDelayed(0, VIDEO_TIMER_UPDATE_INTERVAL_MS);

            if (mPlayerCallback != null)
                mPlayerCallback.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        L.d();

        if (player != null) {
            if (mConvivaClient != null)
                mConvivaClient.onPlayerStateChanged(false, ExoPlayer.STATE_READY);
            player.setPlayWhenReady(false);
            // Stops the poll chain so no position updates reach the host while paused.
            mVideoTimerUpdateHandler.removeMessages(0);

            if (mPlayerCallback != null) {
                mPlayerCallback.onVideoPause();
            }
        }
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The type comes from the override extension, prefixed with a dot, when one is given,
        // otherwise from the last path segment; for example, "video.mpd" yields TYPE_DASH and
        // "clip.mp4" yields TYPE_OTHER. The only caller passes null.
        int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension
                : uri.getLastPathSegment());

        MediaSource mediaSource;

        switch (type) {
            case C.TYPE_DASH:
                // The DASH manifest is fetched through an unmetered factory, while chunks use the
                // metered mediaDataSourceFactory.
                mediaSource = new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler,
                        null);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, null);
                break;
            default: {
                // Any other type, such as HLS for ".m3u8", throws IllegalStateException out of
                // initializePlayer to whoever called play.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }

        return mediaSource;
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // The boolean overloads map true to the shared meter and false to null.
        return buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory reads local URIs itself and passes HTTP(S) URIs to the given
        // HTTP factory, so the meter also applies to those.
        return new DefaultDataSourceFactory(getActivity(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The user agent joins the configured agent, the Android release and a fixed library tag.
        String userAgent = PlayerManager.getInstance().getConfiguration().getUserAgent() + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.1.0";
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    private void releaseAnalytics() {
        // Skipped when no player exists, for example after releasePlayer has set it to null.
        if (player != null && mConvivaClient != null) {
            mConvivaClient.cleanup();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending retries are cancelled first so none can rebuild a player after the fragment is
        // destroyed.
        mRetryHandler.removeCallbacksAndMessages(null);
        releasePlayer();

        if (mConvivaClient != null)
            mConvivaClient.deinitClient();
    }

    private void releasePlayer() {
        L.d();

        if (player != null) {
            // Saved before release so the next player seeks back here; this runs for retries, for
            // ENDED, and from cleanup and onDestroy.
            mPlayerPosition = player.getCurrentPosition();
            releaseAnalytics();
            player.release();
            player = null;
        }
    }

    private void fetchTrackselections() {
        if (player != null) {
            // May be null before the selector has made a selection, in which case nothing is
            // recorded.
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (trackInfo != null) {
                for (int renderIndex = 0; renderIndex < trackInfo.length; renderIndex++) {
                    TrackGroupArray trackGroupType = trackInfo.getTrackGroups(renderIndex);

                    if (trackGroupType.length != 0) {
                        // When several renderers of one type have groups, the last one in renderer
                        // order wins.
                        switch (player.getRendererType(renderIndex)) {
                            case C.TRACK_TYPE_AUDIO:
                                audioTrackGroup = trackGroupType;
                                audioRendererIndex = renderIndex;
                                break;
                            case C.TRACK_TYPE_TEXT:
                                textTrackGroup = trackGroupType;
                                textRendererIndex = renderIndex;
                                break;
                            default: break;
                        }

                    }

                }
            }
        }
    }

    private void pickMedia(TrackGroupArray trackGroupType, int rendererIndex, int groupIndex, int audioIndex) {
        if (override == null) {
            // A fixed selection of one track in one group; an existing override is applied again
            // unchanged.
            override = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, audioIndex);
        }

        trackSelector.setSelectionOverride(rendererIndex, trackGroupType, override);
    }

    @Override
    public List<TrackGroup> getSupportedAudioTracks() {
        // Returns an empty list until fetchTrackselections has run.
        return getSupportedTrackGroup(audioTrackGroup, audioRendererIndex);
    }


    @Override
    public List<TrackGroup> getSupportedTextTracks() {
        return getSupportedTrackGroup(textTrackGroup, textRendererIndex);
    }

    @Override
    public void selectAudioTrack(int selectedIndex) {
        // Order matters: drop the stored override and the renderer's selector overrides, let
        // getSupportedAudioTracks reassign override from the selector, then pick the track.
        override = null;
        trackSelector.clearSelectionOverrides(audioRendererIndex);
        getSupportedAudioTracks();
        selectMediaTrack(audioTrackGroup, audioRendererIndex, selectedIndex);
    }

    @Override
    public void selectTextTrack(int selectedIndex) {
        override = null;
        trackSelector.clearSelectionOverrides(textRendererIndex);
        getSupportedTextTracks();
        selectMediaTrack(textTrackGroup, textRendererIndex, selectedIndex);
    }

    @Override
    public void disableTextTrack() {
        // Removes any manual pick for the text renderer so the selector's own choice applies
        // again.
        override = null;
        trackSelector.clearSelectionOverrides(textRendererIndex);
    }

    private void selectMediaTrack(TrackGroupArray trackGroups, int rendererIndex,
                                  int selectedIndex) {
        if (trackGroups != null) {
            int trackIndex = 0;
            // selectedIndex counts only tracks whose format support equals 3, numbered across all
            // groups in order; with groups [a0, a1] and [b0] all passing, index 2 picks group 1,
            // track 0.
            for (int j = 0; j < trackGroups.length; j++) {
                TrackGroup trackGroup = trackGroups.get(j);
                for (int k = 0; k < trackGroup.length; k++) {
                    // Needs mapped track info, which exists once the selector has made a
                    // selection.
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackFormatSupport(rendererIndex, j, k) == 3) {
                        if (selectedIndex == trackIndex){
                            // The loop does not stop at a match; later tracks are only counted.
                            pickMedia(trackGroups, rendererIndex, j, k);
                        }

                        trackIndex++;
                    }
                }
            }
        }
    }

    private List<TrackGroup> getSupportedTrackGroup(TrackGroupArray trackGroups, int rendererIndex) {
        List<TrackGroup> supportedTracks = new ArrayList<TrackGroup>();

        if (trackGroups != null) {
            // Collect the groups of this renderer whose track format support is 3.
            for (int j = 0; j < trackGroups.length; j++) {
                TrackGroup trackGroup = trackGroups.get(j);
                for (int k = 0; k < trackGroup.length; k++) {
                    L.d("GROUP VALUES: " + ExoUtil.buildTrackName(trackGroup.getFormat(k)));
                    if (trackSelector.getCurrentMappedTrackInfo().getTrackFormatSupport(rendererIndex, j, k) == 3) {
                        // A group is added once for each passing track, so a group with two such
                        // tracks appears twice and list positions do not map one-to-one onto
                        // groups.
                        supportedTracks.add(trackGroup);
                    }
                }
            }

            // Side effect: replaces override with the selector's current override for this
            // renderer and these groups.
            override = trackSelector.getSelectionOverride(rendererIndex, trackGroups);
        }

        return supportedTracks;
    }

    @Override
    public void cleanup() {
        // Cancels retries and releases the player as onDestroy does, but keeps the analytics
        // client and also stops the poll.
        mRetryHandler.removeCallbacksAndMessages(null);
        releasePlayer();

        if (mVideoTimerUpdateHandler != null)
            mVideoTimerUpdateHandler.removeMessages(0);
    }

    @Override
    public long getPlaybackTime() {
        // 0 when no player exists.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getVideoDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing only when the player is READY and set to play when ready, so buffering
        // and paused states count as not playing.
        return player != null && (player.getPlaybackState() == ExoPlayer.STATE_READY) && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(int position) {
        // Stored so that a player rebuilt later seeks here; with no player, the seek is only
        // stored.
        mPlayerPosition = position;
        // Marks the seek so the next READY clears the buffering flag without the stall branch.
        mIsSeeking = true;
        if (player != null)
            player.seekTo(position);
    }

    @Override
    public void onBackButtonPressed() {
    }
}
