/*
 * Runs a full-screen remote control for a video playing on a Cast receiver. It shows the title's
 * details, a seek bar, play/pause, stop and rewind buttons, a chapter list, and caption and volume
 * controls in the action bar. On creation it takes the title from the launching intent or from the
 * receiver's current media, and may start the token, thumbnail and stream-URL requests. It then
 * binds the views and attaches a retained VideoCastControllerFragment, which drives the screen
 * through the IVideoCastController methods while user actions go back through that fragment or
 * through CastHelper. Cached position, duration, play state and stream type let the layout be
 * rebuilt after a configuration change; controls stay dimmed until an idle, playing or paused
 * state or an enabled update arrives.
 */
package com.evtetec.studios.dma.android.player.cast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastMovie;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.cast.player.IVideoCastController;
import com.evtetec.studios.dma.android.player.cast.player.VideoCastControllerFragment;
import com.evtetec.studios.android.cathoid.ui.PlayerDialog;
import com.evtetec.studios.dma.android.player.logging.KibanaLogger;
import com.evtetec.studios.dma.android.player.logging.KibanaMessage;
import com.evtetec.studios.dma.android.player.support.ActivitySupport;
import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.dma.android.player.support.ServerCommunication;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.evtetec.studios.dma.android.player.view.ChapterSelectionView;
import com.evtetec.studios.dma.android.player.view.ThumbnailPopOver;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.cast.player.OnVideoCastControllerListener;
import com.google.sample.castcompanionlibrary.utils.LogUtils;
import com.google.sample.castcompanionlibrary.utils.Utils;

public class CastControllerActivity extends ActionBarActivity implements IVideoCastController {
    private static final String TAG = LogUtils.makeLogTag(CastControllerActivity.class);
    /**
     * Menu item ids, looked up again on each onPrepareOptionsMenu and compared in
     * onOptionsItemSelected.
     */
    private static final int CAPTIONS_ITEM_ID = R.id.actionbar_ccd;
    private static final int CHAPTERS_ITEM_ID = R.id.actionbar_chapters;

    /**
     * Fraction of the receiver's volume range added or removed per hardware volume key press when
     * no "volume-increment" preference is stored; mVolumeIncrement holds the value actually used.
     */
    public static final float DEFAULT_VOLUME_INCREMENT = .05f;

    /**
     * Intent extra key for a parcelled CastMovie; when it is absent, onCreate builds the movie
     * from the media the connected receiver is playing.
     */
    public static final String EXTRA_CAST_MOVIE = "castMovie";

    //The amount of time to rewind. Default is 30 seconds
    private static final int DEFAULT_REWIND_JUMP_DURATION_MS = 30000;

    /**
     * Alpha given to the transport buttons, seek bar and time labels while they are disabled;
     * enableButtons restores them to 1.0.
     */
    private static final float DEFAULT_ALPHA = .3f;

    /**
     * Fragment added without a view under the tag "task"; it also serves as
     * mVideoCastControllerListener and is looked up first so a retained instance is reused.
     */
    private VideoCastControllerFragment mVideoCastControllerFragment;

    private ImageView mHeroImage;
    private TextView mMovieTitle, mVideoTitle, mLine1, mLine2;
    private TextView mReleaseDate, mLength;
    private ImageView mRating;
    private ImageView mPlayPause;
    private ImageView mRwd30, mStop;
    private ImageView mHD;
    private TextView mLiveText;
    private TextView mCurrentTimeText, mTotalRemainingTimeText;
    private SeekBar mPlaybackSeekBar;
    private SeekBar mVolumeSeekBar;
    private FrameLayout mLoading;
    /**
     * Used only to delay the buffering overlay; it is created at the very end of onCreate, so
     * onPlayerBuffering relies on onCreate having completed.
     */
    private Handler mShowBufferingHandler;
    private ThumbnailPopOver mThumbnailPopOver;

    //Stores the current chapter view.
    private ChapterSelectionView mChapterSelectionView;

    //The chapter list view. Fades out when the chapters are hidden.
    private View mChaptersList;

    protected LinearLayout mVolumeBar;
    protected MenuItem mChaptersBtn;
    protected MenuItem mCaptionsBtn;


    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private Drawable mStopDrawable;
    private Drawable mRwd30Drawable;

    /**
     * One animator shared by every alpha fade; starting a new fade cancels the previous one.
     */
    protected ObjectAnimator mObjectAnimator;
    /**
     * True while the transport controls accept input; setMenuButtonState reads it to enable or dim
     * the captions and chapters items.
     */
    protected boolean mEnableButtons = false;

    /**
     * Stream type last given to setStreamType; compared with MediaInfo.STREAM_TYPE_LIVE to choose
     * the stop icon and to hide the time controls for live streams.
     */
    private int mStreamType;
    /**
     * Duration and position in milliseconds from the last updateSeekbar call; kept so the bar can
     * be redrawn after a layout rebuild or remaining-time toggle, and so rewind can compute its
     * target. A duration of 0 means no update has arrived yet.
     */
    private int mDuration;
    private int mCurrentPos;
    /**
     * Last MediaStatus player state given to setPlaybackStatus; showLoadingState checks it so the
     * delayed buffering overlay appears only if buffering is still the current state.
     */
    private int mPlayState;
    private float mVolumeIncrement;
    private OnVideoCastControllerListener mVideoCastControllerListener;
    private CastMovie mCastMovie;
    /**
     * Title identifier used for chapters, thumbnails, bookmarks and error logs; taken from the
     * receiver's media, or replaced by the "guid" extra when streaming playback is started here.
     */
    private String mGuid;

    private boolean mShowChapters = false, mShowCaptions = false;
    /**
     * Whether the right-hand time label shows time remaining instead of total duration; persisted
     * under "remainingTimeSetting".
     */
    private boolean mShowRemainingTime = false;
    private boolean mPlayedOnce = false;

    /**
     * Wraps the VideoCastManager; created once by initCastHelper and passed the activity's resume,
     * pause and destroy events.
     */
    private CastHelper mCastHelper;

    /**
     * Cast callbacks registered with CastHelper in initCastHelper; only the volume callback
     * changes the screen.
     */
    private VideoCastConsumerImpl mCastConsumer = new VideoCastConsumerImpl() {

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata,
                                           String sessionId, boolean wasLaunched) {
            L.d();
        }

        @Override
        public void onApplicationStatusChanged(String appStatus) {
        }

        @Override
        public void onVolumeChanged(double volume, boolean isMute) {
            // Receiver volume arrives as a 0.0 to 1.0 level and is scaled to progress, e.g. 0.37
            // becomes 37; the bar's listener sees fromUser false here, so the value is not sent
            // back to the receiver.
            mVolumeSeekBar.setProgress((int) (volume * 100));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d();
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        // A launch without extras cannot tell what to control, so the activity finishes before any
        // layout is set.
        if (extras == null) {
            finish();
        } else {
            // Created first because building the movie from the receiver's media below needs its
            // cast manager; the later calls from onPostCreate and onResume then find it set and do
            // nothing.
            initCastHelper();



            setContentView(R.layout.activity_cast_controller);

            // Tablets are locked to sensor landscape and phones to portrait.
            final boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            if (isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            mVolumeIncrement = Utils.getFloatFromPreference(CastControllerActivity.this,
                    "volume-increment");
            // A stored value equal to Float.MIN_VALUE is treated as no preference, giving 0.05 per
            // key press.
            if (mVolumeIncrement == Float.MIN_VALUE) {
                mVolumeIncrement = DEFAULT_VOLUME_INCREMENT;
            }

            // The movie passed by the caller wins; otherwise the screen describes whatever media
            // the connected receiver is playing, and its guid is kept when present.
            if (extras.containsKey(EXTRA_CAST_MOVIE)) {
                mCastMovie = extras.getParcelable(EXTRA_CAST_MOVIE);
            } else {

                try {
                    mCastMovie = new CastMovie(mCastHelper.getCastManager().getRemoteMediaInformation());

                    if (mCastMovie.getGuid() != null) {
                        mGuid = mCastMovie.getGuid();
                    } else {
                        L.e("mCastMovie.getGuid() is null");
                    }

                } catch (TransientNetworkDisconnectionException e) {
                    // Either Cast exception means there is no usable session, so it is logged and
                    // the activity finishes; the return skips view setup, which reads mCastMovie.
                    KibanaLogger.log(e);
                    finish();
                    return;
                } catch (NoConnectionException e) {
                    KibanaLogger.log(e);
                    finish();
                    return;
                }


            }

            L.d("mCastMovie.getGuid() = %s", mCastMovie.getGuid());

            // Both the stream file URL and the release id are needed to start the token request
            // chain; the "guid" extra then replaces mGuid before the views are initialised with
            // it.
            if (extras.containsKey("smilFileUrl") && extras.containsKey("releasePid")) {
                mGuid = extras.getString("guid");

                final String fileUrl = extras.getString("smilFileUrl");
                final String releasePid = extras.getString("releasePid");
                final String thumbnailFileUrl = extras.getString("thumbnailUrl");

                initializeStreamingPlayback(fileUrl, releasePid, mGuid, thumbnailFileUrl);
            }

            // Must run after mGuid is settled because the chapter view and thumbnail pop-over are
            // keyed by it.
            loadAndSetupViews();

            // On recreation the fragment manager returns the retained fragment, which is told
            // about the configuration change instead of being created again with the intent
            // extras.
            FragmentManager fm = getSupportFragmentManager();
            mVideoCastControllerFragment = (VideoCastControllerFragment) fm
                    .findFragmentByTag("task");

            // If the Fragment is non-null, then it is currently being
            // retained across a configuration change.
            if (mVideoCastControllerFragment == null) {

                mVideoCastControllerFragment = VideoCastControllerFragment.newInstance(extras);
                fm.beginTransaction().add(mVideoCastControllerFragment, "task").commit();
                mVideoCastControllerListener = mVideoCastControllerFragment;

                setOnVideoCastControllerChangedListener(mVideoCastControllerListener);

            } else {
                mVideoCastControllerListener = mVideoCastControllerFragment;
                mVideoCastControllerListener.onConfigurationChanged();
            }

            // Created last, so any buffering report before this point would find no handler.
            mShowBufferingHandler = new Handler();
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        L.d();
        super.onPostCreate(savedInstanceState);
        // Creates the helper when onCreate finished early on missing extras; otherwise it is a
        // no-op.
        initCastHelper();
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "onResume() was called");
        if (mCastHelper == null) {
            initCastHelper();
        }
        // The helper is created here if needed because onResume forwards to it unconditionally.
        mCastHelper.onResume(this);

        // Setting the flag to true and then toggling leaves it false and fades the chapter list
        // out, so every resume starts with chapters hidden.
        mShowChapters = true;
        toggleChapterVisibility();

        super.onResume();
    }

    @Override
    protected void onPause() {
        mCastHelper.onPause(this);
        super.onPause();
    }

    @Override
    public void finish() {
        // Chapter and thumbnail resources are released before finishing; finish is reached from
        // home, stop, error dialogs, failed seeks and closeActivity, and doCleanUp copes with
        // views that were never loaded.
        doCleanUp();

        super.finish();

        DeviceUtils.logAvailableMemory("after video onFinish() ");
    }

    @Override
    protected void onDestroy() {

        // The playback session token requested in initializeStreamingPlayback is deleted whenever
        // the activity is destroyed.
        ServerCommunication.deletePreviousSessionToken();

        if (mCastHelper != null) {
            mCastHelper.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.player_menu, menu);
        // The volume bar replaces the action bar's title area as a custom view; its seek bar is
        // only looked up in onPrepareOptionsMenu, so mVolumeSeekBar stays null until the menu has
        // been prepared.
        mVolumeBar = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.actionbar_volume_cast, null);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getActionBar().setCustomView(mVolumeBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // The return value, which decides whether the menu is shown, comes from CastHelper.
        return mCastHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item references are refreshed on every prepare so setMenuButtonState and
        // setCaptionsButtonState act on the current menu.
        mCaptionsBtn = menu.findItem(CAPTIONS_ITEM_ID);
        mChaptersBtn = menu.findItem(CHAPTERS_ITEM_ID);

        mVolumeSeekBar = (SeekBar) mVolumeBar.findViewById(R.id.volume_seek_bar);
        setMenuButtonState();
        setCaptionsButtonState();

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                L.d();
                mVolumeSeekBar.setProgress(progress);

                // Only user drags send a new level to the receiver; programmatic updates from the
                // Cast callback and key handler stay local.
                if (fromUser) {
                    mCastHelper.setMediaVolumeLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Range and position are read from the helper on each prepare so the bar matches the
        // receiver's current level.
        mVolumeSeekBar.setMax(mCastHelper.getMaxVolume());
        mVolumeSeekBar.setProgress(mCastHelper.getMediaVolumeLevel());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        // Up navigation closes the controller; the chapters and captions items toggle their state;
        // anything else falls back to default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == CHAPTERS_ITEM_ID) {
            toggleChapterVisibility();
        } else if (item.getItemId() == CAPTIONS_ITEM_ID) {
            toggleCaptionsVisibility();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is inflated again, so every view reference and listener is rebound by
        // loadAndSetupViews and then restored from the cached fields below.
        setContentView(R.layout.activity_cast_controller);

        loadAndSetupViews();

        // As in onResume, true followed by the toggle hides the chapter list.
        mShowChapters = true;
        mShowCaptions = !DataCache.getCCStyleSupport().areCaptionsEnabled();
        toggleChapterVisibility();
        setCaptionsButtonState();
        // A duration of 0 means no position update has arrived, so the bar keeps its defaults.
        if (mDuration > 0) {
            updateSeekbar(mCurrentPos, mDuration);
        }

        mVideoCastControllerFragment.onConfigurationChanged();
        // Replaying the last play state re-enables the controls that loadAndSetupViews just
        // dimmed.
        setPlaybackStatus(mPlayState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoCastManager castManager = mCastHelper.getCastManager();
        boolean isConsumed = false;

        // Volume keys are taken over only while a receiver is connected, changing its volume by
        // mVolumeIncrement per press, e.g. 0.05 up or down; the key then also reaches default
        // handling only while the receiver reports playing, otherwise it is reported consumed
        // here.
        if (castManager.isConnected()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    onHardwareButtonVolumeChange(mVolumeIncrement);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    onHardwareButtonVolumeChange(-mVolumeIncrement);
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }

            if (castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING) {
                isConsumed = super.onKeyDown(keyCode, event);
            } else {
                isConsumed = true;
            }
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }

        return isConsumed;
    }

    /**
     * Any exception from the cast manager, including a lost connection, is logged and shown as a
     * volume error dialog; on success the bar is reread from the helper instead of being computed
     * locally.
     */
    private void onHardwareButtonVolumeChange(double volumeIncrement) {
        L.d();
        VideoCastManager castManager = mCastHelper.getCastManager();
        if (castManager != null) {
            try {
                castManager.incrementVolume(volumeIncrement);
                mVolumeSeekBar.setProgress(mCastHelper.getMediaVolumeLevel());
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "onHardwareButtonVolumeChange() Failed to change volume", e);
                Utils.showErrorDialog(this, R.string.failed_setting_volume);
            }
        }
    }

    /**
     * Only the first call creates the helper and registers mCastConsumer, so onCreate,
     * onPostCreate and onResume can all call it in any order.
     */
    protected void initCastHelper() {
        if (mCastHelper == null) {
            mCastHelper = new CastHelper();
            mCastHelper.onCreate(this);

            mCastHelper.setActivityCastConsumer(mCastConsumer);
        }
    }


    /**
     * Deletes any earlier session token and asks for a new one; the boolean result decides what
     * follows. On success the thumbnail fetch (only when a URL was given) and the stream lookup
     * start; on failure only an error is logged.
     */
    private void initializeStreamingPlayback(final String fileUrl, final String releasePid, final String guid, final String thumbnailFileUrl) {
        L.d("fileUrl = %s, releasePid = %s", fileUrl, releasePid);


        // Delete the previous session token before starting playback.
        ServerCommunication.deletePreviousSessionToken();

        // Get the playback token first, then fetch the smil content afterwards.
        ServerCommunication.requestPlaybackToken(new DisneyRunnable() {
            @Override
            public void run(final Object result) {
                final Boolean wasTokenReceived = (Boolean) result;

                L.d("initializeStreamingPlayback() - wasTokenReceived = %s", wasTokenReceived);

                if (wasTokenReceived) {

                    if (!TextUtils.isEmpty(thumbnailFileUrl)) {
                        fetchThumbnailFile(thumbnailFileUrl, guid);
                    }

                    fetchSmilContent(fileUrl, releasePid);
                } else {
                    L.e("Token not received");
                }
            }
        });


    }


    /**
     * Resolves the stream file and release id to a movie URL. On success the URL and release id go
     * to CastHelper as credentials, a failure there only being logged, and captions are set up; on
     * failure an error dialog is shown whose result closes the activity.
     */
    protected void fetchSmilContent(final String fileUrl, final String releasePid) {
        L.d("fileUrl = %s, releasePid = %s", fileUrl, releasePid);

        // Next, fetch the smil content.
        ServerCommunication.fetchSmilContent(fileUrl, releasePid, new DisneyRunnable() {
            @Override
            public void run(final Object result) {

                final String movieUrl = (String) result;

                L.d("fetchSmilContent received smil content - movieUrl: %s", movieUrl);

                try {
                    mCastHelper.setPlayReadyCredentials(releasePid, movieUrl);
                } catch (Exception e) {
                    L.e("Problem setting playready credentials");
                }

                // Only features carry captions (see areCaptionsEnabledForMovieType), so other
                // types and a null URL skip the caption request and icon update.
                if (StringUtils.areNotNull(movieUrl) && areCaptionsEnabledForMovieType()) {
                    // after we get the Smil content, fetch the caption data
                    ServerCommunication.fetchTextStreamData(null);

                    String ccUrl = DataCache.getCCUrl();
                    L.d("captions url: %s", ccUrl);

                    // The receiver gets the global caption on/off state together with the cached
                    // caption URL.
                    mCastHelper.setCaptions(areCaptionsOn(), ccUrl);
                    setCaptionsButtonState();


                }


            }
        }, new DisneyRunnable() {    // failure
                    @Override
                    public void run(final Object result) {
                        final String errorMsg = (String) result;

                        L.e("fetchSmilContent error: %s", errorMsg);

                        // The dialog is built and shown inside a Runnable passed to
                        // ThreadUtils.postDelayed, not directly in the failure callback.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                final PlayerDialog disneyDialogFragment =
                                        new PlayerDialog();

                                // Any result from the dialog, whatever its type or status,
                                // finishes the activity.
                                disneyDialogFragment.setOnDialogEventListener(new PlayerDialog.OnDialogEventListener() {
                                    @Override
                                    public void onResult(int dialogType, int status) {
                                        finish();
                                    }
                                });

                                final Bundle dialogArguments = new Bundle();

                                // handle 'concurrency errors' and 'generic errors' separately
                                if (errorMsg != null && errorMsg.contains("Concurrency")) {
                                    dialogArguments.putInt("dialog_type", 0);
                                } else {
                                    dialogArguments.putInt("dialog_type", 4);
                                }

                                disneyDialogFragment.setArguments(dialogArguments);

                                // The dialog is shown only while the activity is alive and the
                                // dialog not already added, since the failure can arrive after the
                                // activity has gone.
                                if (ActivitySupport.isActivityAlive(CastControllerActivity.this) &&
                                        !disneyDialogFragment.isAdded()) {
                                    disneyDialogFragment.show(getFragmentManager(), null);
                                }

                                // log the error that occurred
                                final KibanaMessage.Builder builder = new KibanaMessage.Builder();

                                // The log entry carries the dialog's title and message along with
                                // mGuid, so the logged error matches what was displayed.
                                builder
                                        .setDeveloperMessage("CastController: fetchSmilContent Error")
                                        .setDisplayedTitle(disneyDialogFragment.getTitle())
                                        .setDisplayedMessage(disneyDialogFragment.getMessage())
                                        .setError(dialogArguments.getInt("dialog_type"))
                                        .setGuid(mGuid);

                                KibanaLogger.log(builder.create());
                            }
                        });



                    }
                }
        );
    }


    /**
     * A thumbnail file already downloaded for this guid is reused by extracting its frames;
     * otherwise the file URL is resolved first and the download started with the result.
     */
    private void fetchThumbnailFile(final String thumbnailFileUrl, final String guid) {

        // Reuse the thumbnail file if it has already been downloaded.
        final String thumbnailFilePath = DataCache.getThumbnailSupport().getThumbnailFileDownloadedPath(guid);
        L.d("Thumbnail Local Path: " + thumbnailFilePath);

        if (thumbnailFilePath != null) {
            DataCache.getThumbnailSupport().extractFrames(guid);

        } else {
            ServerCommunication.fetchThumbnailUrl(thumbnailFileUrl, new DisneyRunnable() {
                @Override
                public void run(Object result) {
                    final String thumbnailFileURL = (String) result;

                    L.d("received thumbnail file url " + thumbnailFileURL);

                    DataCache.getThumbnailSupport().downloadThumbnailFile(guid, thumbnailFileURL);
                }
            });
        }
    }


    /**
     * Binds every view from the current layout, fills them for the movie type, and leaves all
     * controls dimmed and inert. It runs on create and after each configuration change, so it
     * assumes no earlier view state.
     */
    private void loadAndSetupViews() {
        mHeroImage = (ImageView) findViewById(R.id.hero);

        mRating = (ImageView) findViewById(R.id.rating);
        mHD = (ImageView) findViewById(R.id.hd);
        mMovieTitle = (TextView) findViewById(R.id.movie_title);
        mVideoTitle = (TextView) findViewById(R.id.video_title);
        mReleaseDate = (TextView) findViewById(R.id.movie_release_date);
        mLength = (TextView) findViewById(R.id.movie_length);

        mLine1 = (TextView) findViewById(R.id.textView1);
        mLine2 = (TextView) findViewById(R.id.textView2);
        mLoading = (FrameLayout) findViewById(R.id.progress_overlay);
        mPauseDrawable = getResources().getDrawable(R.drawable.ic_player_pause_new);
        mPlayDrawable = getResources().getDrawable(R.drawable.ic_player_play_new);
        mStopDrawable = getResources().getDrawable(R.drawable.ic_player_stop);
        mRwd30Drawable = getResources().getDrawable(R.drawable.ic_player_quick_rewind);

        mPlayPause = (ImageView) findViewById(R.id.play_pause_button);
        mRwd30 = (ImageView) findViewById(R.id.rwd);
        mStop = (ImageView) findViewById(R.id.stop);
        mLiveText = (TextView) findViewById(R.id.liveText);
        mCurrentTimeText = (TextView) findViewById(R.id.current_time);
        mTotalRemainingTimeText = (TextView) findViewById(R.id.remaining_time);
        mPlaybackSeekBar = (SeekBar) findViewById(R.id.playbackSeekBar);

        mChapterSelectionView = (ChapterSelectionView) findViewById(R.id.chapter_controller);
        // Chapter data is keyed by mGuid, which must already be set.
        mChapterSelectionView.initializeChapters(mGuid);
        mChapterSelectionView.refreshViews();

        mChapterSelectionView.setOnChapterClickListener(new ChapterSelectionView.OnChapterClickListener() {
            @Override
            public void onChapterClick(int seekToSecs) {
                Log.d("jdoe", "onChapterClick.seekToSecs: " + seekToSecs);
                // Clicks are ignored until a duration is known; the chapter start in seconds
                // becomes milliseconds for both bar and receiver, e.g. 120 s seeks to 120000 ms,
                // and the list is then hidden.
                if (mDuration != 0 && seekToSecs >= 0) {
                    mPlaybackSeekBar.setProgress(seekToSecs * 1000);
                    mCastHelper.seek(seekToSecs * 1000);
                    toggleChapterVisibility();
                }
            }
        });


        mThumbnailPopOver = (ThumbnailPopOver) findViewById(R.id.thumbnail_popover_view);
        mThumbnailPopOver.setGuid(mGuid);
        mChaptersList = findViewById(R.id.chapters_list);

        // Features show runtime, HD badge and rating and mark chapters as shown; trailers show
        // rating and release date without runtime; any other type shows only a video title and
        // hides the movie details.
        if (mCastMovie.getType() == CastMovie.Type.Feature) {
            mMovieTitle.setText(mCastMovie.getTitle());
            findViewById(R.id.video_title).setVisibility(View.GONE);

            mReleaseDate.setText(mCastMovie.getTheatricalReleaseDateString());
            mLength.setText(String.format("%s min", mCastMovie.getRuntimeMinutes()));

            mHD.setVisibility(mCastMovie.isHd() ? View.VISIBLE : View.GONE);
            findViewById(R.id.movie_length_separator).setVisibility(View.VISIBLE);

            // update the rating image
            if (mCastMovie.getRating().equals("G") || mCastMovie.getRating().equals("DAMovieRatingG")) {
                mRating.setImageResource(R.drawable.ic_rating_g);
            } else if (mCastMovie.getRating().equals("PG") || mCastMovie.getRating().equals(
                    "DAMovieRatingPG")) {
                mRating.setImageResource(R.drawable.ic_rating_pg);
            } else if (mCastMovie.getRating().equals("PG13") || mCastMovie.getRating().equals(
                    "DAMovieRatingPG13")) {
                mRating.setImageResource(R.drawable.ic_rating_pg13);
            }

            // The next toggleChapterVisibility flips this to false and hides the list.
            mShowChapters = true;

        } else if (mCastMovie.getType() == CastMovie.Type.Trailer) {
            mMovieTitle.setText(mCastMovie.getTitle());
            findViewById(R.id.video_title).setVisibility(View.GONE);

            mReleaseDate.setText(mCastMovie.getTheatricalReleaseDateString());
            findViewById(R.id.movie_length_separator).setVisibility(View.GONE);
            findViewById(R.id.movie_length).setVisibility(View.GONE);

            mHD.setVisibility(View.GONE);

            // update the rating image
            if (mCastMovie.getRating().equals("G") || mCastMovie.getRating().equals("DAMovieRatingG")) {
                mRating.setImageResource(R.drawable.ic_rating_g);
            } else if (mCastMovie.getRating().equals("PG") || mCastMovie.getRating().equals(
                    "DAMovieRatingPG")) {
                mRating.setImageResource(R.drawable.ic_rating_pg);
            } else if (mCastMovie.getRating().equals("PG13") || mCastMovie.getRating().equals(
                    "DAMovieRatingPG13")) {
                mRating.setImageResource(R.drawable.ic_rating_pg13);
            }
        } else {
            mMovieTitle.setVisibility(View.GONE);
            mVideoTitle.setVisibility(View.VISIBLE);
            mVideoTitle.setText(mCastMovie.getTitle());

            findViewById(R.id.movie_data_layout).setVisibility(View.GONE);
        }


        // Reads the preference written by toggleTotalRemainingTime, so the choice survives
        // restarts.
        mShowRemainingTime = SharedPrefUtils.getBool("remainingTimeSetting", false);

        mPlaybackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A failure starting or finishing a user seek closes the controller, while a
                // failure on a progress update is only logged.
                try {
                    if (mVideoCastControllerListener != null) {
                        mVideoCastControllerListener.onStopTrackingTouch(seekBar);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Failed to complete seek", e);
                    finish();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    if (mVideoCastControllerListener != null) {
                        mVideoCastControllerListener.onStartTrackingTouch(seekBar);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Failed to start seek", e);
                    finish();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressMs,
                                          boolean fromUser) {
                // The label follows both user drags and programmatic progress set by
                // updateSeekbar.
                mCurrentTimeText.setText(Utils.formatMillis(progressMs));
                try {
                    if (mVideoCastControllerListener != null) {
                        mVideoCastControllerListener.onProgressChanged(seekBar, progressMs,
                                fromUser);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Failed to set teh progress result", e);
                }

                // Progress in milliseconds is truncated to whole seconds for the chapter lookup,
                // e.g. 95500 ms becomes 95 s; the chapter view is updated only when the index
                // changes, not on every tick.
                final int chapterIndex = DataCache.getChapterSupport().getChapterIndexFromTime(progressMs/1000);

                if (chapterIndex != mChapterSelectionView.getCurrentIndex()) {
                    mChapterSelectionView.setSelectedChapter(chapterIndex);
                }
            }
        });

        // Controls start dimmed and without click listeners until setPlaybackStatus or
        // updateControllersStatus enables them.
        mEnableButtons = false;
        mRwd30.setAlpha(DEFAULT_ALPHA);
        mStop.setAlpha(DEFAULT_ALPHA);
        mPlayPause.setAlpha(DEFAULT_ALPHA);
        mPlaybackSeekBar.setEnabled(mEnableButtons);
        mPlaybackSeekBar.setAlpha(DEFAULT_ALPHA);
        mCurrentTimeText.setAlpha(DEFAULT_ALPHA);
        mTotalRemainingTimeText.setAlpha(DEFAULT_ALPHA);

        // Has an effect only when the last known state is buffering, e.g. after a layout rebuild
        // during buffering.
        showLoadingState();
    }

    /**
     * Flips and persists the preference, then redraws the labels at once when a duration is known
     * instead of waiting for the next position update.
     */
    protected void toggleTotalRemainingTime() {
        mShowRemainingTime = !mShowRemainingTime;
        SharedPrefUtils.updateSharedPref("remainingTimeSetting", mShowRemainingTime);

        if (mDuration > 0) {
            updateSeekbar(mCurrentPos, mDuration);
        }
    }

    protected void toggleChapterVisibility() {

        // Does nothing before the views are loaded. Showing makes the list fully opaque and
        // scrolls to the current chapter; hiding fades alpha from 1 to 0 and sets the list GONE
        // only when the fade ends.
        if (mChaptersList != null) {

            mShowChapters = !mShowChapters;
            mChaptersList.setVisibility(mShowChapters ? View.VISIBLE : mChaptersList.getVisibility());


            if (mShowChapters) {
                mChaptersList.setVisibility(View.VISIBLE);
                mChaptersList.setAlpha(1.0f);
                mChapterSelectionView.refreshViews();
                mChapterSelectionView.scrollToCurrentChapter();


            } else {
                animateAlpha(new float[]{1.0f, 0.0f}, mChaptersList, null, new Runnable() {
                    @Override
                    public void run() {
                        if (mChaptersList != null) {
                            mChaptersList.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
    }




    /*
    // * IVideoCastController implementation starts
     */
    @Override
    public void showLoading(boolean visible) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        mLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void adjustControllersForLiveStream(boolean isLive) {
        // Live streams show the live label in place of the time labels and seek bar, which become
        // INVISIBLE so the layout keeps its shape.
        mLiveText.setVisibility(isLive ? View.VISIBLE : View.GONE);
        mCurrentTimeText.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
        mTotalRemainingTimeText.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
        mPlaybackSeekBar.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public void setPlaybackStatus(int state) {
        // Every call refreshes the casting line with the connected device's name. Idle, playing
        // and paused enable the controls, hide the overlay and second line, and pick the
        // play/pause icon, using the stop icon for live streams while playing; buffering goes to
        // onPlayerBuffering and other states only update mPlayState.
        Log.d(TAG, "setPlaybackStatus(): state = " + state);
        VideoCastManager castManager = mCastHelper.getCastManager();
        mPlayState = state;

        mLine1.setText(getString(R.string.casting_to_device, castManager.getDeviceName()));

        switch (mPlayState) {
            case MediaStatus.PLAYER_STATE_IDLE:
                enableButtons();
                mLoading.setVisibility(View.INVISIBLE);

                mPlayPause.setImageDrawable(mPlayDrawable);
                mLine2.setVisibility(View.INVISIBLE);
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                enableButtons();
                mLoading.setVisibility(View.INVISIBLE);
                if (mStreamType == MediaInfo.STREAM_TYPE_LIVE) {
                    mPlayPause.setImageDrawable(mStopDrawable);
                } else {
                    mPlayPause.setImageDrawable(mPauseDrawable);
                }
                mLine2.setVisibility(View.INVISIBLE);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                enableButtons();
                mPlayPause.setImageDrawable(mPlayDrawable);
                mLoading.setVisibility(View.INVISIBLE);
                mLine2.setVisibility(View.INVISIBLE);

                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                onPlayerBuffering();
                break;
            default:
                break;
        }
    }

    protected void onPlayerBuffering() {
        // Any overlay still pending from an earlier buffering report is cancelled and a new one
        // scheduled 2000 ms later; showLoadingState acts only if the state is still buffering
        // then, so playback that resumes within two seconds never shows it.
        mShowBufferingHandler.removeCallbacksAndMessages(null);

        mShowBufferingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingState();
            }
        }, 2000);
    }

    protected void showLoadingState() {
        // Dims the controls and shows the overlay with a loading line, only for the buffering
        // state.
        if (mPlayState == MediaStatus.PLAYER_STATE_BUFFERING) {
            disableControls();

            mLoading.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mLine2.setText(getString(R.string.loading));
        }
    }

    protected void disableControls() {
        // A null play/pause view means the views are not loaded yet, so there is nothing to
        // disable; removing the click listeners makes the dimmed buttons ignore taps.
        if (mPlayPause != null) {
            mEnableButtons = false;
            mRwd30.setAlpha(DEFAULT_ALPHA);
            mStop.setAlpha(DEFAULT_ALPHA);
            mPlayPause.setAlpha(DEFAULT_ALPHA);
            mPlaybackSeekBar.setEnabled(mEnableButtons);
            mPlaybackSeekBar.setAlpha(DEFAULT_ALPHA);
            mCurrentTimeText.setAlpha(DEFAULT_ALPHA);
            mTotalRemainingTimeText.setAlpha(DEFAULT_ALPHA);
            mRwd30.setOnClickListener(null);
            mStop.setOnClickListener(null);
            mPlayPause.setOnClickListener(null);

            setMenuButtonState();
        }
    }

    /**
     * Will set the enabled state for several MenuItems
     */
    protected void setMenuButtonState() {

        // The captions item is enabled with full icon alpha (255) only when controls are enabled
        // and the movie is a feature, otherwise it is disabled at 85; the chapters item follows
        // the control state for features and is hidden for every other type.
        if (mCaptionsBtn != null) {
            if (mEnableButtons && areCaptionsEnabledForMovieType()) {
                mCaptionsBtn.setEnabled(true);
                mCaptionsBtn.getIcon().setAlpha(255);
            } else {
                mCaptionsBtn.setEnabled(false);
                mCaptionsBtn.getIcon().setAlpha(85);
            }
        }

        if (mChaptersBtn != null) {

            if (areCaptionsEnabledForMovieType()) {
                mChaptersBtn.setEnabled(mEnableButtons);
                int alpha = !mEnableButtons ? 85 : 255;
                mChaptersBtn.getIcon().setAlpha(alpha);
            } else {
                mChaptersBtn.setVisible(false);
            }
        }
    }

    protected void enableButtons() {
        // Skipped before the views are loaded; each call installs listeners on the current views,
        // which a layout rebuild has replaced.
        if (mPlayPause != null) {
            mEnableButtons = true;
            mRwd30.setAlpha(1.0f);
            mStop.setAlpha(1.0f);
            mPlayPause.setAlpha(1.0f);
            setMenuButtonState();

            mPlaybackSeekBar.setEnabled(mEnableButtons);
            mPlaybackSeekBar.setAlpha(1.0f);

            mCurrentTimeText.setAlpha(1.0f);
            mTotalRemainingTimeText.setAlpha(1.0f);

            mPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Play/pause is delegated to the fragment; each exception class maps to its
                    // own error dialog, and none escapes the click handler.
                    try {
                        mVideoCastControllerListener.onPlayPauseClicked(v);
                    } catch (TransientNetworkDisconnectionException e) {
                        LogUtils.LOGE(TAG, "Failed to toggle playback due to temporary network issue", e);
                        Utils.showErrorDialog(CastControllerActivity.this,
                                R.string.failed_no_connection_trans);
                    } catch (NoConnectionException e) {
                        LogUtils.LOGE(TAG, "Failed to toggle playback due to network issues", e);
                        Utils.showErrorDialog(CastControllerActivity.this,
                                R.string.failed_no_connection);
                    } catch (Exception e) {
                        LogUtils.LOGE(TAG, "Failed to toggle playback due to other issues", e);
                        Utils.showErrorDialog(CastControllerActivity.this,
                                R.string.failed_perform_action);
                    }
                }
            });
            mStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bookmark is saved from the cast manager before the cast stops, then the
                    // controller closes.
                    ServerCommunication.saveBookmark(mGuid, mCastHelper.getCastManager());

                    mCastHelper.stopCast();
                    finish();
                }
            });
            // The rewind target is clamped at 0, e.g. from 45000 ms it seeks to 15000 ms and from
            // 10000 ms to 0; the bar moves at once instead of waiting for the receiver's next
            // update.
            mRwd30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rewind 30 seconds
                    mCastHelper.seek(Math.max(0, mCurrentPos - DEFAULT_REWIND_JUMP_DURATION_MS));
                    updateSeekbar(Math.max(0, mCurrentPos - DEFAULT_REWIND_JUMP_DURATION_MS), mDuration);
                }
            });

            // Tapping the time label switches between total and remaining time.
            mTotalRemainingTimeText.setOnClickListener(null);
            mTotalRemainingTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTotalRemainingTime();
                }
            });

        }
    }


    @Override
    public void updateSeekbar(int position, int duration) {
        // Values are in milliseconds. The right label shows the total, or the remaining time
        // prefixed with "- ", e.g. duration 600000 and position 150000 give "- " and 450000 ms
        // formatted.
        mCurrentPos = position;
        mDuration = duration;
        mPlaybackSeekBar.setMax(duration);
        mPlaybackSeekBar.setProgress(position);

        mCurrentTimeText.setText(Utils.formatMillis(position));

        if (mShowRemainingTime) {
            mTotalRemainingTimeText.setText("- " + Utils.formatMillis(duration - position));
        } else {
            mTotalRemainingTimeText.setText(Utils.formatMillis(duration));
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // A null bitmap is ignored and the current hero image stays.
        if (bitmap != null) {
            if (mHeroImage instanceof ImageView) {
                mHeroImage.setImageBitmap(bitmap);
            } else {
                mHeroImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setTitle(String text) {
        mMovieTitle.setText(text);
    }

    @Override
    public void setReleaseDate(String text) {
        mReleaseDate.setText(text);
    }

    @Override
    public void setDuration(String text) {
        mLength.setText(text);
    }

    @Override
    public void setLine1(String text) {
        mLine1.setText(text);
    }

    @Override
    public void setLine2(String text) {
        mLine2.setText(text);
        // Showing the text also makes the line visible; setPlaybackStatus hides it again for idle,
        // playing and paused.
        mLine2.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener) {
        // Null is ignored so an existing listener is never cleared.
        if (null != listener) {
            mVideoCastControllerListener = listener;
        }
    }

    @Override
    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    @Override
    public void updateControllersStatus(boolean enabled) {
        if (enabled) {
            // When enabling, the live-stream layout is also reapplied from the last stream type.
            enableButtons();
            adjustControllersForLiveStream(MediaInfo.STREAM_TYPE_LIVE == mStreamType);
        } else {
            disableControls();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    private boolean areCaptionsOn() {
        // Reads the global caption setting, not a per-movie state.
        return DataCache.getCCStyleSupport().areCaptionsEnabled();
    }

    protected void toggleCaptionsVisibility() {

        //Toggle the on/off state, and then set the caption state
        final boolean ccOn = DataCache.getCCStyleSupport().toggleCaptions();
        // The value returned by the toggle is sent to the receiver as the new on/off state, with
        // the cached caption URL, before the icon is updated.
        mCastHelper.setCaptions(ccOn, DataCache.getCCUrl());
        setCaptionsButtonState();
    }

    private void setCaptionsButtonState() {

        final boolean areCaptionOn = areCaptionsOn();

        L.d("areCaptionsOn(): %s", areCaptionOn);

        // The on icon needs captions enabled and a feature; a null item, before the menu is
        // prepared, is skipped.
        if (areCaptionOn && areCaptionsEnabledForMovieType()) {
            if (mCaptionsBtn != null) {
                mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_on);
            }
        } else {
            if (mCaptionsBtn != null) {
                mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_off);
            }
        }
    }

    private boolean areCaptionsEnabledForMovieType() {
        // Only features count; this also decides whether the chapters item is shown and whether
        // caption data is fetched.
        return CastMovie.Type.Feature.equals(mCastMovie.getType());
    }


    /**
     * Will perform cleanup code when the player is no longer in use.
     */
    public void doCleanUp() {
        // The null checks let this run before the views exist, e.g. when onCreate finishes early.
        if (mChapterSelectionView != null) {
            mChapterSelectionView.doCleanUp();
        }

        if (mThumbnailPopOver != null) {
            mThumbnailPopOver.doCleanUp();
        }
    }


    /**
     * Animates the alpha of the view.
     *
     * @param values - The animation values
     * @param viewToAnimate - The view to animate.
     */
    private void animateAlpha(float[] values, final View viewToAnimate) {
        // Overload with no start or end callbacks.
        animateAlpha(values, viewToAnimate, null, null);
    }


    /**
     * Animates the alpha of the view.
     *
     * @param values           - The animation values
     * @param viewToAnimate    - The view to animate.
     * @param onAnimationStart - The runnable to run on animation start.
     * @param onAnimationEnd   - The runnable to run on animation end.
     */
    private void animateAlpha(float[] values, final View viewToAnimate, final Runnable onAnimationStart, final
    Runnable onAnimationEnd) {

        // Only one fade runs at a time; a running animation cancelled here still delivers its
        // onAnimationEnd, so a cancelled hide still sets its view GONE.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }


        // A null view or value array leaves the previous animator cancelled without starting a new
        // one.
        if (viewToAnimate != null && values != null) {
            mObjectAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, values);
            mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (onAnimationStart != null) {
                        onAnimationStart.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onAnimationEnd != null) {
                        onAnimationEnd.run();
                    }
                }
            });
            mObjectAnimator.start();
        }
    }

}
