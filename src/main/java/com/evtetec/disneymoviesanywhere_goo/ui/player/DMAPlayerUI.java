/*
 * Drives the on-screen playback HUD (a play/pause button, a scrub bar with thumbnail previews,
 * quick rewind, elapsed and remaining time, a volume slider, and chapter and caption menu items)
 * and forwards user actions to the Player set through setPlayer. onCreateView calls init(View),
 * which wires the views and a Handler loop that refreshes time labels every 300 ms from the raw
 * playhead stored by setSeekBarProgress. onReadyToPlay then un-ducks the controls, sets the
 * duration and starts that loop. Flags such as mIsSystemUIShowing, mIsControlsShowing, mIsPlaying
 * and mIsDucked are shared by showHUD, hideHUD and resetFadeOutControlsTimer, which together
 * decide what is visible. A 5-second CountDownTimer hides the HUD unless an action resets it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import dorrarix.util.L;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.platform.Player;
import com.evtetec.studios.android.cathoid.plugin.bif.BifThumbnails;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.evtetec.studios.android.cathoid.ui.touch.ChapterSelectionView;
import com.evtetec.studios.android.cathoid.ui.touch.ScrubberThumbnailView;
import com.evtetec.studios.android.cathoid.ui.touch.ThumbnailSeekBar;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.TypeConversion;

/**
 * Responsible for showing & controlling interactive UI elements used in
 * playback such as the play, scrubbing, skip buttons, etc.
 */
public class DMAPlayerUI extends Fragment implements PlayerUI {

    /**
     * Subtracted after mCurrentTime is converted with getAsMs in the quick-rewind handler, and the
     * result is floored at 0.
     */
    private static final int DEFAULT_REWIND_JUMP_DURATION_MS = 30 * 1000; //Rewind 30 secs

    /**
     * Delay in milliseconds between refreshes of the mSeekBarUpdateHandler loop, and also the
     * delay used to restart that loop after scrubbing or on resume.
     */
    private static final int PLAYER_INFO_UPDATE_TIME_INTERVAL = 300;

    /**
     * Used as both the total time and the tick interval of mFadeoutControlsTimer, so the HUD hides
     * 5000 ms after the last reset and no tick work is needed.
     */
    private static final int COUNTDOWN_TIMER_TIMER = 5000;

    private static final int CAPTIONS_ITEM_ID = R.id.actionbar_ccd;
    private static final int CHAPTERS_ITEM_ID = R.id.actionbar_chapters;

    /**
     * Key under which toggleTotalRemainingTime writes the current value of mShowRemainingTime.
     */
    public static final String PREF_KEY_REMAINING_TIME_SETTING = "remainingTimeSetting";

    /**
     * Created only when the player configuration enables casting; each lifecycle call is forwarded
     * to it only after a null check.
     */
    protected CastHelper mCastHelper;

    /**
     * Used for quick rewind, chapter clicks, scrubbing and play/pause, and read by onReadyToPlay
     * for the duration, so setPlayer must run before any of those.
     */
    protected Player mPlayer;

    //UI elements.
    private TextView mCurrentPosText;
    /**
     * Shows either the total duration or the remaining time prefixed with "-", depending on
     * mShowRemainingTime; tapping it toggles between the two.
     */
    private Button mTotalRemainingTime;
    private LinearLayout mPlayerControls;
    private Toolbar mToolbar;
    private ImageButton mPlayPauseButton;
    private ImageButton mQuickRwdBtn;
    private ThumbnailSeekBar mPlaybackSeekBar;
    private ProgressBar mProgressBar;

    //UI elements that exist in the Action Bar.
    private LinearLayout mVolumeBar;
    /**
     * Looked up again on each onPrepareOptionsMenu and null until then, so every method that
     * touches these items checks for null.
     */
    private MenuItem mCaptionsBtn;
    private MenuItem mChaptersBtn;
    private SeekBar mVolumeSeekBar;

    /**
     * Faded in at alpha 1 while scrubbing and faded back to 0 when the drag ends or the controls
     * fade out.
     */
    private ScrubberThumbnailView mScrubberThumbnailView;
    private ChapterSelectionView mChapterSelectionView;
    private View mChaptersList;

    //State of various actions that affect UI.
    private boolean mIsSystemUIShowing = true;
    /**
     * Recomputed by showHUD as the inverse of mIsDucked; cleared whenever the system bars hide.
     */
    private boolean mShowControls = false;
    /**
     * Starts true and is cleared only by showControls from init(int); while it is true, showHUD
     * only reveals the system bars and keeps the action bar hidden.
     */
    private boolean mIsDucked = true;
    /**
     * Set by showPauseIcon and showPlayIcon and cleared by onPause; the refresh loop reschedules
     * itself only while this is true, and resetFadeOutControlsTimer reads it.
     */
    private boolean mIsPlaying = true;
    private boolean mShowRemainingTime = false;
    private boolean mCaptionsAvailable = false;
    private boolean mShowCaptionsMenu = false;
    private boolean mShowChaptersMenu = false;
    /**
     * Starts true; hideHUD and showHUD check it before animating, so a repeated hide or show does
     * nothing.
     */
    private boolean mIsControlsShowing = true;

    /**
     * Keeps the rewind button highlighted from the tap until the refresh loop first sees the
     * whole-unit time change.
     */
    private boolean mIsQuickRwdSelected = false;
    private boolean mIsCaptionEnabled = false;
    /**
     * True during a scrub; setSeekBarProgress ignores playhead updates while it is set, so the bar
     * does not jump away from the finger.
     */
    private boolean mSeekbarTouching = false;
    /**
     * Stays false until onReadyToPlay, so scrub gestures before then are logged and ignored.
     */
    private boolean mEnableTouch = false;

    /**
     * Duration in the units returned by getAsSecs; 0 means not ready, and the volume listener,
     * chapter clicks, scrub seeks and the refresh loop all do nothing while it is 0.
     */
    private int mVideoDuration = 0;
    /**
     * mCurrentTime is in converted units and is updated by the refresh loop; mCurrentPosition
     * holds the raw playhead value from setSeekBarProgress, which the loop converts.
     */
    private int mCurrentTime = 0;
    private int mCurrentPosition = 0;

    protected PlayerUI.CaptionsCallback mCaptionsCallback;

    /**
     * A single animator is shared by every alpha fade, so starting one fade cancels the one before
     * it (see animateAlpha).
     */
    private ObjectAnimator mObjectAnimator;

    private PlayerSession mSession;
    /**
     * Created in init(View); each message with what == 0 runs one refresh and may queue the next
     * one.
     */
    private Handler mSeekBarUpdateHandler;

    private BifThumbnails mBifThumbnails;
    /**
     * Set from the session id in onReadyToPlay and used as the key for thumbnail frames and
     * chapter data.
     */
    private String mGuid;

    /** Handles the auto hiding of the HUD controls. */
    private final CountDownTimer mFadeoutControlsTimer = new CountDownTimer(COUNTDOWN_TIMER_TIMER, COUNTDOWN_TIMER_TIMER) {
        // With the tick interval equal to the total, there is nothing to do per tick.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Hide HUD after 'COUNTDOWN_TIMER_TIMER' milliseconds of inactivity.
         */
        @Override
        public void onFinish() {
            hideHUD();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.d();

        super.onCreate(savedInstanceState);

        // Cast Helper
        if (PlayerManager.getInstance().getConfiguration().isCastEnabled()) {
            // Uses the application context for construction, while the activity is passed to its
            // lifecycle calls.
            mCastHelper = new CastHelper(getActivity().getApplicationContext());
            mCastHelper.onCreate(getActivity());
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d();

        // init(View) must run before createTouchEventHandlers, because the touch handlers use
        // mPlayerControls and mPlayPauseButton, which init assigns.
        View view = inflater.inflate(R.layout.fragment_playback_control, container, false);
        init(view);

        // Custom Touch Event Handler.
        createTouchEventHandlers(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L.d();

        super.onActivityCreated(savedInstanceState);

        // Hide the actionbar.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            // If the cast or the hide above throws (for example, a host that is not an
            // AppCompatActivity, or no action bar), this call is skipped too and the exception is
            // swallowed.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            // No need to handle error.
        }

        // Immediately hide any previous requests for the controls bar.
        DeviceUtils.hideSystemUI(getView());

        // Rebuilds the options menu, so onCreateOptionsMenu and onPrepareOptionsMenu run again
        // against the action bar set up in init.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        L.d();
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.player_menu, menu);

            // Custom actionbar.
            ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg_player));
            // DISPLAY_SHOW_CUSTOM is needed for the volume bar set below to be drawn, and
            // DISPLAY_HOME_AS_UP shows the back arrow that onOptionsItemSelected handles.
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

            LayoutInflater inflator = LayoutInflater.from(getActivity());
            // Kept in a field because onPrepareOptionsMenu finds the volume seek bar inside it;
            // inflated with no parent so it can be handed to setCustomView.
            mVolumeBar = (LinearLayout) inflator.inflate(R.layout.actionbar_volume, null);
            mActionBar.setCustomView(mVolumeBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            L.e("Could not setup actionbar");
        }

        if (mCastHelper != null) {
            mCastHelper.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        L.d();

        super.onPrepareOptionsMenu(menu);

        // Both items start disabled and dimmed to alpha 85 of 255; enableChaptersButton and
        // setCaptionsAvailability re-enable them once the session is known.
        mCaptionsBtn = menu.findItem(CAPTIONS_ITEM_ID);
        mChaptersBtn = menu.findItem(CHAPTERS_ITEM_ID);

        mVolumeSeekBar = (SeekBar) mVolumeBar.findViewById(R.id.volume_seek_bar);

        mCaptionsBtn.setEnabled(false);
        mCaptionsBtn.getIcon().setAlpha(85);
        mChaptersBtn.setEnabled(false);
        mChaptersBtn.getIcon().setAlpha(85);

        // Only records the flag here, because the icon changes only when captions are already
        // marked available.
        setCaptionsButtonState(false);

        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                resetFadeOutControlsTimer();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mFadeoutControlsTimer.cancel();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                L.d();
                // Volume changes are ignored until a duration is set, which happens in
                // onReadyToPlay.
                if (mVideoDuration == 0) {
                    return;
                }

                mVolumeSeekBar.setProgress(progress);

                // Only drags by the user push a new system volume; the programmatic setProgress
                // calls from changeVolume and below do not set it again.
                if (fromUser) {
                    ResourceUtils.setMediaVolumeLevel(progress);
                }
            }
        });

        // The range and starting position come from the current media stream maximum and level.
        mVolumeSeekBar.setMax(ResourceUtils.getMaxVolume(null));
        mVolumeSeekBar.setProgress(ResourceUtils.getMediaVolumeLevel());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled, so only items not listed here fall through to the superclass.
        boolean handled = true;

        // Home button
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == CHAPTERS_ITEM_ID) {
            // Toggles the menu, but if the captions menu is open, showChaptersMenu only closes
            // that instead.
            showChaptersMenu(!mShowChaptersMenu);
        } else if (item.getItemId() == CAPTIONS_ITEM_ID) {
            resetFadeOutControlsTimer();
            // Flips the flag first, then reports the new value; for example, a state of false
            // becomes true and onCaptionsButtonSelected(true) is called.
            setCaptionsButtonState(!mIsCaptionEnabled);

			if (mCaptionsCallback != null) {
				mCaptionsCallback.onCaptionsButtonSelected(mIsCaptionEnabled);
			}
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCastHelper != null) {
            mCastHelper.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        // Clearing mIsPlaying stops the refresh loop at its next message, and cancelling the timer
        // keeps the HUD from hiding while the fragment is paused.
        mIsPlaying = false;

        mFadeoutControlsTimer.cancel();

        super.onPause();
        if (mCastHelper != null) {
            mCastHelper.onPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCastHelper != null) {
            mCastHelper.onDestroy(getActivity());
        }
    }

    @Override
    public void setCaptionsCallback(PlayerUI.CaptionsCallback callback) {
        mCaptionsCallback = callback;
    }

    @Override
    public void setPlayer(Player player) {
        mPlayer = player;
    }

    @Override
    public void onPlaybackResume() {
        showPauseIcon();
    }

    @Override
    public void onPlaybackPause() {
        showPlayIcon();
    }

    @Override
    public void onReadyToPlay() {
        L.d();

        // Scrubbing is allowed from this point, and the steps below follow a fixed order: the guid
        // is set before chapters or thumbnails are used, and captions availability is set before
        // the button state is applied.
        mEnableTouch = true;

        setGuid(mSession.getId());

        getControlsView().setVisibility(View.VISIBLE);

        setCurrentTime(TypeConversion.getAsSecs(mSession.getPosition()));

        // The int overload of init, not init(View); it un-ducks the controls, sets the seek bar
        // limit, resets the timer and starts the refresh loop.
        init(TypeConversion.getAsSecs((int) mPlayer.getVideoDuration()));

        // The chapters button is enabled only when the session has at least one chapter; otherwise
        // it stays dimmed from onPrepareOptionsMenu.
        if (mSession.getChapters() != null && !mSession.getChapters().isEmpty()) {
            enableChaptersButton();
        }

        // Must precede the state calls below, because setCaptionsButtonState swaps icons only when
        // mCaptionsAvailable is true.
        setCaptionsAvailability(mSession.areCaptionsAvailable());

        if (PlayerManager.getInstance().areCaptionsEnabled()) {
            enableCaptionsButton();
        } else {
            disableCaptionsButton();
        }
    }

    @Override
    public void onFinishedPlayback() {
    }

    @Override
    public void onLoadingStart() {
        setProgressVisibility(true);
    }

    @Override
    public void onLoadingEnd() {
        setProgressVisibility(false);
    }

    @Override
    public void onPlayheadUpdate(long seekTime) {
        // seekTime is a raw playhead value and is truncated to int; setSeekBarProgress converts it
        // and drops it while the user is scrubbing.
        setSeekBarProgress((int) seekTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume keys are consumed; they show the HUD and step the volume by one.
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            showHUD();
            changeVolume(1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            showHUD();
            changeVolume(-1);
        } else {
            handled = false;
        }
        return handled;
    }

    private void changeVolume(int difference) {
        final int volumeLevel = ResourceUtils.getMediaVolumeLevel();

        // The new level is the current level plus difference, so each key press moves by exactly
        // one step in either direction.
        ResourceUtils.setMediaVolumeLevel(volumeLevel + difference);

        if (mVolumeSeekBar != null) {
            resetFadeOutControlsTimer();
            // Reads the level back instead of using the computed sum, so the bar shows whatever
            // level ResourceUtils actually applied.
            mVolumeSeekBar.setProgress(ResourceUtils.getMediaVolumeLevel());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events are never consumed here.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;

        // Closes at most one menu per press, chapters first; returns false when neither is open so
        // the host can handle back.
        if (mShowChaptersMenu) {
            showChaptersMenu(false);
        } else if (mShowCaptionsMenu) {
            showCaptionsMenu(false);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public View getControlsView() {
        // Returns the fragment's root view, which is null before onCreateView.
        return getView();
    }

    public void setDuration(int duration) {
        mVideoDuration = duration;
        // Limits the seek bar to the range 0 to duration, in the same units as mVideoDuration.
        mPlaybackSeekBar.setLimit(0, duration);
    }

    private void setupActionbar(View view) {
        L.d();
        // Action bar - Custom Android Toolbar (Material Design)
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Installs the toolbar only if the layout has one, but the lines below call
        // getSupportActionBar regardless.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_actionbar_back_);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void init(View v) {
        // The session and the thumbnail source are captured once, when the view is created.
        mSession = PlayerManager.getInstance().getCurrentSession();
        mBifThumbnails = PlayerManager.getInstance().getConfiguration().getBifThumbnails();

        // Action bar
        setupActionbar(v); // Setup custom actionbar.

        // Layout
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mPlayerControls = (LinearLayout) v.findViewById(R.id.player_controls);
        mPlayPauseButton = (ImageButton) mPlayerControls.findViewById(R.id.play_pause_button);
        mPlaybackSeekBar = (ThumbnailSeekBar) mPlayerControls.findViewById(R.id.playback_seek_bar);
        mQuickRwdBtn = (ImageButton) v.findViewById(R.id.rwd);

        mScrubberThumbnailView = (ScrubberThumbnailView) v.findViewById(R.id.scrubber_thumbnail_view);
        mCurrentPosText = (TextView) v.findViewById(R.id.current_time);
        mTotalRemainingTime = (Button) v.findViewById(R.id.remaining_time);

        mChaptersList = v.findViewById(R.id.chapters_list);
        mChapterSelectionView = (ChapterSelectionView) v.findViewById(R.id.chapter_controller);

        mProgressBar = (ProgressBar)v.findViewById(R.id.progress_bar);

        // Quick Rewind
        mQuickRwdBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: if getAsMs(mCurrentTime) gives 95000, the seek is to 65000; if it gives
                // 20000, Math.max clamps the result to 0.
                int newTimeMS = Math.max(0, TypeConversion.getAsMs(mCurrentTime)
                        - DEFAULT_REWIND_JUMP_DURATION_MS); // no less than 0ms.
                mPlayer.seekTo(newTimeMS);
                mIsQuickRwdSelected = true;
                mQuickRwdBtn.setSelected(mIsQuickRwdSelected);
                resetFadeOutControlsTimer();
            }
        });

        mChapterSelectionView.setOnChapterClickListener(new ChapterSelectionView.OnChapterClickListener() {
            @Override
            public void onChapterClick(int seekTo) {
                // Ignored before the duration is known or when a negative position is passed.
                if (mVideoDuration == 0 || seekTo < 0) {
                    return;
                }

                // Seek to this chapter!
                mPlaybackSeekBar.setProgress(TypeConversion.getAsSecs(seekTo));
                // The player receives the raw seekTo value, while the seek bar receives the value
                // converted by getAsSecs.
                mPlayer.seekTo(seekTo);

                // Remove the selectable Chapter UI.
                showChaptersMenu(false);

                // Remove scrubber thumbnail and playback controls.
                hideHUD();
            }
        });

        mTotalRemainingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTotalRemainingTime();
            }
        });

        // Controls bar animation.
        v.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // Only these three exact flag combinations are handled; any other visibility value
                // leaves the state unchanged.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    mIsSystemUIShowing = true;
                    if (!mIsControlsShowing) {
                        showHUD();
                    }
                } else if (visibility == (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
                    mIsSystemUIShowing = false;
                    mShowControls = false;
                    if (mIsControlsShowing) {
                        hideHUD();
                    }
                } else if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    // Devices with hardware menu or back keys have no navigation bar left showing.
                    boolean hasPermanentMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
                    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

                    mIsSystemUIShowing = !(hasPermanentMenuKey || hasBackKey);
                    mShowControls = false;

                    hideHUD();
                }
            }
        });

        mPlaybackSeekBar.setOnSeekBarChangeListener(new ThumbnailSeekBar.OnSeekBarChangeListener() {
            // The last progress value this listener processed; it starts at 0.
            int oldProgress;
            @Override
            public void onTrackingTouch(MotionEvent event, int progress) {
                L.d("progress = %s", "" + progress);

                if (!mEnableTouch) {
                    L.w("Touch not enabled");
                    return;
                }

                // Cancelled before the readiness check, so even an ignored drag stops the
                // auto-hide countdown.
                mFadeoutControlsTimer.cancel();

                if (!hasVideoStartedPlaying()) {
                    L.w("Video has started, skipping scrubbing");
                    return;
                }

                mSeekbarTouching = true;

                if (mScrubberThumbnailView.getAlpha() != 1f) {
                    mScrubberThumbnailView.setAlpha(1f);
                }

                // Prevent redundant movements.
                if (progress != oldProgress) {
                    int x = (int) event.getRawX();
                    // Example: with rawX 400 and a thumbnail 200 px wide, the view is placed at
                    // 300 plus 5 dp converted to pixels, which roughly centers it over the finger.
                    mScrubberThumbnailView.setTranslationX(x - (mScrubberThumbnailView.getWidth() / 2) + DeviceUtils.getAsPixels(5)); // Ensure the scrubber view appears above the finger!
                }

                oldProgress = progress;

                // The preview frame is looked up by mGuid and the progress value, so onReadyToPlay
                // must have set the guid.
                mScrubberThumbnailView.update(getDisplayTime(oldProgress) + "", mBifThumbnails.getFrameAt(mGuid, oldProgress));
                mCurrentPosText.setText(getDisplayTime(oldProgress));

                if (mShowRemainingTime) {
                    // Example: with a duration of 600 and progress of 150, this shows "-07:30".
                    mTotalRemainingTime.setText("-" + getDisplayTime((mVideoDuration - oldProgress)));
                } else {
                    mTotalRemainingTime.setText(getDisplayTime((mVideoDuration)));
                }
            }

            @Override
            public void onStopTrackingTouch(MotionEvent event) {
                // Schedule new update when user stop scrubbing time-bar.
                mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
                resetFadeOutControlsTimer();
                mSeekbarTouching = false;

                ObjectAnimator.ofFloat(mScrubberThumbnailView, View.ALPHA, 1.0F, 0.0F).start();
            }

            @Override
            public void onStartTrackingTouch(MotionEvent event) {
                mSeekbarTouching = true;

                // Stops the refresh loop, so playhead-driven updates do not move labels or the bar
                // during the drag.
                mSeekBarUpdateHandler.removeMessages(0);
                mFadeoutControlsTimer.cancel();
            }

            @Override
            public void onProgressChanged(int progress) {
                if (mVideoDuration != 0) {
                    // The progress value is multiplied by 1000 before seeking; for example, 90
                    // becomes 90000.
                    mPlayer.seekTo(progress * 1000); // ms
                }
            }
        });

        // Auto update playback info when playing video.
        mSeekBarUpdateHandler = new Handler(new Handler.Callback() {
            private void updateChapter(int currentPlaybackTime) {

                // Update chapter selection when we change chapters.
                if (mChapterSelectionView != null && mSession != null && mSession.getChapters() != null) {
                    try {

                        // Errors from the chapter index lookup are logged and otherwise ignored.
                        mChapterSelectionView.setSelectedChapter(mSession.getChapters().getIndexFromTime(currentPlaybackTime));
                    } catch (Exception e) {
                        L.w(e.getMessage());
                    }
                }
            }

            @Override
            public boolean handleMessage(Message msg) {
                // The message is consumed even when nothing is rescheduled, so once the duration
                // is 0 or playback stops, the loop ends until sendSeekbarHandlerMessage or a
                // resume or scrub end posts again.
                if (mVideoDuration != 0) {
                    if (msg.what == 0 && mIsPlaying) {

                        // Converts the last raw position stored by setSeekBarProgress.
                        int newPlaybackTime = TypeConversion.getAsSecs(mCurrentPosition);
                        // Refreshes run every 300 ms, but the views are touched only when the
                        // whole-unit time actually changes.
                        if (newPlaybackTime != mCurrentTime) {
                            updateChapter(newPlaybackTime);

                            // Update quick rewind selected state
                            if (mIsQuickRwdSelected) {
                                // A quick-rewind highlight lasts until the first refresh that sees
                                // the time change.
                                mIsQuickRwdSelected = false;
                                mQuickRwdBtn.setSelected(mIsQuickRwdSelected);
                            }

                            mPlaybackSeekBar.setProgress(newPlaybackTime);
                            mCurrentPosText.setText(getDisplayTime(newPlaybackTime));

                            if (mShowRemainingTime) {
                                mTotalRemainingTime.setText("-" + getDisplayTime((mVideoDuration - newPlaybackTime)));
                            } else {
                                mTotalRemainingTime.setText(getDisplayTime((mVideoDuration)));
                            }

                        }

                        // Current Time
                        mCurrentTime = newPlaybackTime;

                        // Schedule new update
                        mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public int getControlsHeight() {
        // Returns 0 until the controls bar has been laid out.
        return mPlayerControls.getHeight();
    }

    public void setGuid(String guid) {
        mGuid = guid;

        if (mChapterSelectionView != null) {
            // Chapter data is initialized from the guid, so setGuid must run before
            // showChaptersMenu refreshes the list.
            mChapterSelectionView.initializeChapters(mGuid);
        }
    }

    public void init(int duration) {
        // Un-ducks first, so any later showHUD can bring up the controls bar as well as the system
        // UI.
        showControls();

        setDuration(duration);

        showPauseIcon();

        resetFadeOutControlsTimer();

        // Posts the first refresh immediately; later ones follow every 300 ms while playing.
        sendSeekbarHandlerMessage();
    }

    public void toggleControlsVisibility() {
        // Open menus take priority; a tap closes one menu, and only when no menu is open does it
        // hide or show the HUD.
        if (mShowChaptersMenu) {
            showChaptersMenu(false);
        } else if (mShowCaptionsMenu) {
            showCaptionsMenu(false);
        } else if (mIsSystemUIShowing || mIsControlsShowing) {
            hideHUD();
        } else {
            showHUD();
        }
    }

    private void sendSeekbarHandlerMessage() {
        // Auto update progress when video is playing.
        mSeekBarUpdateHandler.sendEmptyMessage(0);
    }

    protected void showChaptersMenu(boolean showChapters) {

        // if captions menu is showing, hide it!
        if (mShowCaptionsMenu) {
            showCaptionsMenu(false);
            return;
        }

        mShowChaptersMenu = showChapters;
        // The countdown stays cancelled while the chapter list is open and restarts when it
        // closes.
        mFadeoutControlsTimer.cancel();

        if (showChapters) {
            mChaptersList.setVisibility(View.VISIBLE);
            mChaptersList.setAlpha(1.0f);

            mChapterSelectionView.refreshViews();
            mChapterSelectionView.scrollToCurrentChapter();
        } else {

            // Restart the auto-hide timer for the HUD.
            mFadeoutControlsTimer.start();

            // Fades the list out and sets it to GONE when the fade ends, so the list no longer
            // takes touches.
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

    protected void showCaptionsMenu(boolean showCaptions) {

        if (mShowChaptersMenu) {
            showChaptersMenu(false);
            return;
        }

        // Only records the flag and pauses the countdown; no captions view is shown or hidden
        // here.
        mShowCaptionsMenu = showCaptions;
        mFadeoutControlsTimer.cancel();
    }

    private void enableCaptionsButton() {
        setCaptionsButtonState(true);
    }

    private void disableCaptionsButton() {
        setCaptionsButtonState(false);
    }

    private void setCaptionsButtonState(boolean isCaptionEnabled) {
        // The flag is stored even when the menu item is missing, so a later toggle still flips the
        // right value.
        mIsCaptionEnabled = isCaptionEnabled;

        if (mCaptionsBtn != null && mCaptionsAvailable) {

            if (isCaptionEnabled) {
                mCaptionsBtn.setIcon(R.drawable.ic_actionbar_ccd_on);
            } else {
                mCaptionsBtn.getIcon().setAlpha(255);
                mCaptionsBtn.setIcon(R.drawable.ic_actionbar_ccd_off_);
            }
        }
    }

    public void setCaptionsAvailability(boolean available) {
        mCaptionsAvailable = available;

        if (mCaptionsBtn != null) {
            // The item's enabled state follows availability, but only after onPrepareOptionsMenu
            // has found it.
            mCaptionsBtn.setEnabled(mCaptionsAvailable);
        }
    }

    private boolean hasVideoStartedPlaying() {
        return mVideoDuration > 0;
    }

    public void setSeekBarProgress(int windowPosition) {
        if (!mSeekbarTouching) {
            // The seek bar gets the converted value, while mCurrentPosition keeps the raw value
            // for the refresh loop to convert.
            mPlaybackSeekBar.setProgress(TypeConversion.getAsSecs(windowPosition));
            mCurrentPosition = windowPosition;
        }
    }

    public void setCurrentTime(int currentTime) {
        mCurrentTime = currentTime;
    }

    public void showPlayIcon() {
        mIsPlaying = false;
        mPlayPauseButton.setImageResource(R.drawable.ic_player_play_new);
    }

    /**
     * Show Pause Icon.
     * Set mIsPlaying to be true.
     */
    public void showPauseIcon() {
        mIsPlaying = true;
        mPlayPauseButton.setImageResource(R.drawable.ic_player_pause_new);
    }

    @SuppressLint("DefaultLocale")
    private String getDisplayTime(int remainingDuration) {
        // HH:MM:SS.
        int hours = remainingDuration / 3600;
        // Example: 3725 gives hours 1, minutes 2, seconds 5, formatted as " 1:02:05" because %2d
        // pads hours with a space; 125 gives "02:05".
        int minutes = (remainingDuration - hours * 3600) / 60;
        int seconds = remainingDuration - hours * 3600 - minutes * 60;

        return hours > 0 ? String.format("%2d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    protected void toggleTotalRemainingTime() {
        mShowRemainingTime = !mShowRemainingTime;

        // Store in preference for next run.
        SharedPrefUtils.updateSharedPref(PREF_KEY_REMAINING_TIME_SETTING, mShowRemainingTime);

        // Both labels are refreshed at once from mCurrentTime, instead of waiting for the next
        // time change in the refresh loop.
        mCurrentPosText.setText(getDisplayTime(mCurrentTime));

        if (mShowRemainingTime) {
            mTotalRemainingTime.setText("-" + getDisplayTime((mVideoDuration - mCurrentTime)));
        } else {
            mTotalRemainingTime.setText(getDisplayTime((mVideoDuration)));
        }
    }

    /**
     * Reset FadeoutControls timer. Use this to extend the timer after a user
     * has taken action on the player.
     */
    private void resetFadeOutControlsTimer() {

        // The callback is told about every reset, even when the condition below does not restart
        // the countdown.
        if (mCaptionsCallback != null) {
            mCaptionsCallback.onControlsTimeoutReset();
        }

        mFadeoutControlsTimer.cancel();
        // The countdown restarts only when the system bars show without the controls, or when the
        // controls show while playing; a paused video with visible controls stays on screen.
        if ((mIsSystemUIShowing && !mIsControlsShowing) || (mIsControlsShowing && mIsPlaying)) {
            mFadeoutControlsTimer.start();
        }
    }

	public void hideHUD() {
        // Each flag is cleared before its hide action, so calling hideHUD again does nothing.
        mFadeoutControlsTimer.cancel();
        if (mIsSystemUIShowing) {
            mIsSystemUIShowing = false;
            DeviceUtils.hideSystemUI(getControlsView());
        }

        if (mIsControlsShowing) {
            mIsControlsShowing = false;
            fadeOutControls();
        }
    }

    private void showControls() {
        mIsDucked = false;
    }

    public void showHUD() {
        // mIsDucked is true until init(int), so before playback is ready the second branch below
        // is always taken.
        mShowControls = !mIsDucked;

        if (mIsControlsShowing) {
            resetFadeOutControlsTimer();
        } else {
            // First case: the system bars are already up and the controls are allowed, so only the
            // action bar and the controls bar appear.
            if (mIsSystemUIShowing && mShowControls) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                mIsControlsShowing = true;
                fadeInControls();
            } else if (!mShowControls) {
                // Second case: the controls are ducked, so the system bars are shown if needed,
                // the action bar is kept hidden, and the countdown is reset.
                if (!mIsSystemUIShowing) {
                    mIsSystemUIShowing = true;
                    DeviceUtils.showSystemUI(getControlsView());
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

                resetFadeOutControlsTimer();
            } else {
                // Third case: the controls are allowed but the system bars are hidden, so the
                // bars, the action bar and the controls bar all appear together.
                mIsSystemUIShowing = true;
                mIsControlsShowing = true;
                DeviceUtils.showSystemUI(getControlsView());
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();

                fadeInControls();
			}
		}
	}

	/*
     * Simple fade in/out animation.
     */
    protected void fadeInControls() {

        if (mCaptionsCallback != null) {
            mCaptionsCallback.onControlsFadeIn();
        }

        mFadeoutControlsTimer.cancel();

        // The start Runnable makes the bar visible at alpha 0 before the fade runs and resets the
        // countdown when the fade begins.
        animateAlpha(new float[]{0.0f, 1.0f}, mPlayerControls,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerControls != null) {
                            mPlayerControls.setAlpha(0.0f);
                            mPlayerControls.setVisibility(View.VISIBLE);
                        }
                        resetFadeOutControlsTimer();
                    }
                }, null);

        // Slides the toolbar back to its resting position and fades it in over 200 ms, undoing
        // fadeOutControls.
        mToolbar.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(200);
    }

    protected void fadeOutControls() {
        if (mCaptionsCallback != null) {
            mCaptionsCallback.onControlsFadeOut();
        }

        mFadeoutControlsTimer.cancel();

        // The scrub thumbnail is faded only when it is fully visible, which avoids restarting a
        // fade already in progress.
        if (mScrubberThumbnailView.getAlpha() == 1f) {
            ObjectAnimator.ofFloat(mScrubberThumbnailView, View.ALPHA, 1.0f, 0.0f).start();
        }

        // Sets the bar to INVISIBLE rather than GONE when the fade ends, so it keeps its layout
        // space and getControlsHeight stays valid.
        animateAlpha(new float[]{1.0f, 0.0f}, mPlayerControls, null,
                new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerControls != null) {
                            mPlayerControls.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        // Fade out toolbar
        mToolbar.animate()
                .translationY(-mToolbar.getBottom())
                .alpha(0.0f)
                .setDuration(750)
                .setInterpolator(new DecelerateInterpolator());
    }

    private void animateAlpha(float[] values, View viewToAnimate) {
        animateAlpha(values, viewToAnimate, null, null);
    }

    private void animateAlpha(float[] values, View viewToAnimate, Runnable onAnimationStart, Runnable onAnimationEnd) {

        // The earlier animation is cancelled before the null check, so even a call that returns
        // early stops it; an Android Animator that is cancelled while running still calls
        // onAnimationEnd, so that end Runnable runs.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }

        if (viewToAnimate == null || values == null) {
            return;
        }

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

    public void enableChaptersButton() {
        if (mChaptersBtn != null) {
            mChaptersBtn.setEnabled(true);
            mChaptersBtn.getIcon().setAlpha(255);
        }
    }

    @Override
    public void cleanup() {
        if (mSeekBarUpdateHandler != null) {
            mSeekBarUpdateHandler.removeMessages(0);
        }
    }

    private void createTouchEventHandlers(View v) {
        L.d();

        // For the whole fragment view
        v.setOnTouchListener(new View.OnTouchListener() {
            // Built once per listener; it only distinguishes taps, since the double-tap override
            // just calls the superclass.
            GestureDetector mDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            L.d();
                            // Uses the confirmed single tap, so the first tap of a double tap does
                            // not toggle the HUD.
                            toggleControlsVisibility();
                            return super.onSingleTapConfirmed(e);
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return super.onDoubleTap(e);
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d();
                if (event == null) {
                    return false;
                }
                mDetector.onTouchEvent(event);

                // Always consumes the event, so the root view receives the full gesture the
                // detector needs.
                return true;
            }
        });

        // Eat Event.
        mPlayerControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes touches on the controls bar that its child views do not take, so they
                // do not reach the root listener and toggle the HUD.
                return true;
            }
        });

        // For Play & Pause Button
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPlayer != null) {
                    if (mIsPlaying) {
                        // Pausing stops the refresh loop, and resuming restarts it after 300 ms.
                        mSeekBarUpdateHandler.removeMessages(0);
                        mPlayer.pause();
                    } else {
                        mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
                        mPlayer.resume();
                    }

                    resetFadeOutControlsTimer();
                }
            }
        });
    }

    /**
     * Toggle the visibility of the progress bar.
     */
    protected void setProgressVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        if(isVisible){
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
