/*
 * A leanback playback overlay that acts as the TV player's control UI. onCreate builds a rows
 * adapter holding a controls row (rewind, play/pause, fast-forward, plus a captions button when
 * available). onReadyToPlay fills in duration, position, captions state and an optional chapters
 * row. Player callbacks flip the play/pause icon, move the seek bar and show the loading spinner.
 * Fast-forward and rewind are simulated: a Timer fires every 500 ms and posts to a Handler, which
 * steps the bar by mFfwRwdSpeed and seeks the player. Remote keys are mapped to these same
 * actions, so setPlayer must be called before any action or key arrives.
 */
package com.evtetec.studios.android.cathoid.ui.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.PlaybackOverlaySupportFragment;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ControlButtonPresenterSelector;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.model.Chapter;
import com.evtetec.studios.android.cathoid.platform.Player;
import com.evtetec.studios.android.cathoid.ui.PlayerUI;
import com.evtetec.studios.android.cathoid.ui.touch.ChapterListRowPresenter;
import com.evtetec.studios.android.cathoid.ui.tv.widget.PlaybackControlsRow;
import com.evtetec.studios.android.cathoid.ui.tv.widget.PlaybackControlsRowPresenter;
import com.evtetec.studios.android.cathoid.utils.TypeConversion;

import java.util.Timer;
import java.util.TimerTask;

public class TvPlayerDefaultUI extends PlaybackOverlaySupportFragment implements PlayerUI {

    private static final boolean SHOW_IMAGE = true;
    private static final boolean SHOW_DETAIL = true;
    private static final boolean HIDE_MORE_ACTIONS = false;
    private static final int CARD_WIDTH = 200;
    private static final int CARD_HEIGHT = 240;
    private static final int PRIMARY_CONTROLS = 5;
    /**
     * Passed as the speed count of the fast-forward and rewind actions; getIconIndex returns
     * indexes up to 31.
     */
    private static final int MAX_INDEX_OF_SPEED = 32;

    private static final int BACKGROUND_TYPE = 2;
    /**
     * Caps how many presses can raise the seek speed; mIndexCounter never goes above this.
     */
    private static final int NUMBER_OF_SPEED = 5;

    /**
     * Period in milliseconds between seek steps while fast-forwarding or rewinding.
     */
    private static final int UPDATE_FAST_FW_RW = 500;
    /**
     * During simulated seeking, the buffered bar is drawn this many milliseconds ahead of the
     * position.
     */
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    /**
     * Base step in milliseconds, multiplied by getIconIndex(counter) + 1. For example, two presses
     * give icon 3 and a step of 4000 ms per tick; five presses give 31 and 32000 ms.
     */
    private static final int INITIAL_SPEED = 1000;

    private ArrayObjectAdapter mRowsAdapter;
    private PlaybackControlsRowPresenter mPlaybackControlsRowPresenter;
    private PlaybackControlsRow mPlaybackControlsRow;
    private ArrayObjectAdapter mPrimaryActionsAdapter;
    private ArrayObjectAdapter mSecondaryActionsAdapter;
    private PlaybackControlsRow.PlayPauseAction mPlayPauseAction;
    private PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private PlaybackControlsRow.RewindAction mRewindAction;

    private PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private ChapterListRowPresenter chapterRowPresenter;

    private final Handler mFastSpeedHandler = new Handler();
    private boolean isFastForwarding = false;
    private boolean isRewinding = false;
    private Timer mFwRwTimer;
    /**
     * Milliseconds added or removed per tick; written under lockObj by fastForward/fastRewind and
     * read under it by the posted seek step.
     */
    private int mFfwRwdSpeed;
    /**
     * Presses since the last reset; 0 means no seek speed is selected.
     */
    private int mIndexCounter = 0;
    /**
     * Monitor shared by the speed setters and the timer's posted runnable.
     */
    private Object lockObj = new Integer(0);

    /**
     * Total duration in milliseconds, set by init; seek steps are clamped to it.
     */
    private int mVideoDuration;

    private Player mPlayer;
    private PlayerSession mSession;
    private ProgressBar mProgressBar;
    protected PlayerUI.CaptionsCallback mCaptionsCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session is read once here and used later for the saved position, chapters and
        // captions availability.
        mSession = PlayerManager.getInstance().getCurrentSession();

        setBackgroundType(BG_NONE);
        setFadingEnabled(true);

        ClassPresenterSelector ps = new ClassPresenterSelector();
        mPlaybackControlsRowPresenter = new PlaybackControlsRowPresenter();

        mPlaybackControlsRowPresenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                // PLAY means the button currently shows play, so playback is paused and a press
                // resumes. The icon itself only flips later, in onPlaybackResume/onPlaybackPause.
                if (action.getId() == mPlayPauseAction.getId()) {
                    resetFastFwRw();
                    if (mPlayPauseAction.getIndex() == PlaybackControlsRow.PlayPauseAction.PLAY) {
                        mPlayer.resume();
                    } else {
                        mPlayer.pause();
                    }
                } else if (action.getId() == mRewindAction.getId()) {
                    // Changing direction restarts from the lowest speed, because the running timer
                    // task's direction is fixed when it is created.
                    if (isFastForwarding) {
                        resetFastFwRw();
                    }
                    fastRewind();
                } else if (action.getId() == mFastForwardAction.getId()) {
                    if (isRewinding) {
                        resetFastFwRw();
                    }
                    fastForward();
                } else if (action instanceof PlaybackControlsRow.ClosedCaptioningAction) {
                    resetFastFwRw();

                    // Toggles captions; each branch also notifies mCaptionsCallback.
                    if (((PlaybackControlsRow.ClosedCaptioningAction) action).getIndex() == PlaybackControlsRow.ClosedCaptioningAction.ON) {
                        disableCaptionsButton();
                    } else {
                        enableCaptionsButton();
                    }
                } else if (action instanceof PlaybackControlsRow.MultiAction) {
                    ((PlaybackControlsRow.MultiAction) action).nextIndex();
                    // Any other multi-state action just cycles to its next state and is redrawn.
                    notifyChanged(action);
                }
            }
        });
        mPlaybackControlsRowPresenter.setSecondaryActionsHidden(HIDE_MORE_ACTIONS);

        mPlaybackControlsRowPresenter.setProgressColor(ContextCompat.getColor(getContext(), R.color.disney_blue));

        int defaultColor = mPlaybackControlsRowPresenter.getBackgroundColor();
        // Keeps the presenter's default colour but with alpha 200 of 255, so the video shows
        // through the controls.
        mPlaybackControlsRowPresenter.setBackgroundColor(Color.argb(200, Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)));
        ps.addClassPresenter(PlaybackControlsRow.class, mPlaybackControlsRowPresenter);

        chapterRowPresenter = new ChapterListRowPresenter(0);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        // Any ListRow, such as the chapters row added in enableChaptersButton, is drawn by the
        // chapter presenter.
        ps.addClassPresenter(ListRow.class, chapterRowPresenter);


        mRowsAdapter = new ArrayObjectAdapter(ps);
        // Must run before setAdapter and before any click, because it creates the actions that the
        // click listener compares against.
        addPlaybackControlsRow();

        setAdapter(mRowsAdapter);

        setFadeCompleteListener(new PlaybackOverlaySupportFragment.OnFadeCompleteListener() {
            @Override
            public void onFadeInComplete() {
            }

            @Override
            public void onFadeOutComplete() {
                // Once the overlay has faded out, the chapter row scrolls back to the chapter
                // being played.
                chapterRowPresenter.resetToCurrentChapter();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching and then added by hand, so the spinner sits on top of the
        // overlay's own view.
        mProgressBar = (ProgressBar) LayoutInflater.from(getActivity()).inflate(R.layout.view_tv_progress, view, false);
        view.addView(mProgressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Controls stay invisible until onReadyToPlay shows them, once a duration is known.
        getView().findViewById(R.id.details_fragment_root).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPlayer(Player player) {
        mPlayer = player;
    }

    @Override
    public void setCaptionsCallback(CaptionsCallback captionsCallback) {
        mCaptionsCallback = captionsCallback;
    }

    @Override
    public void onPlaybackResume() {
        // nextIndex flips rather than sets, so the icon relies on resume and pause callbacks
        // alternating. Fading is allowed while playing so the overlay can hide.
        mPlayPauseAction.nextIndex();
        setFadingEnabled(true);
        notifyChanged(mPlayPauseAction);
    }

    @Override
    public void onPlaybackPause() {
        // While paused, fading is disabled so the controls stay on screen.
        mPlayPauseAction.nextIndex();
        setFadingEnabled(false);
        notifyChanged(mPlayPauseAction);
    }

    @Override
    public void onReadyToPlay() {
        getView().findViewById(R.id.details_fragment_root).setVisibility(View.VISIBLE);

        // The saved session position is shown once the duration has been set up.
        init(TypeConversion.getAsSecs((int) mPlayer.getVideoDuration()));
        // The saved position goes through updateTime, which also highlights the matching chapter.
        setCurrentTime(mSession.getPosition());

        // The chapters row is added only when the session has at least one chapter.
        if (mSession.getChapters() != null && !mSession.getChapters().isEmpty()) {
            enableChaptersButton();
        }

        // The captions button is appended only when the session has captions. Its on/off state
        // then comes from the global preference, and that also notifies the captions callback.
        setCaptionsAvailability(mSession.areCaptionsAvailable());
        if(PlayerManager.getInstance().areCaptionsEnabled()) {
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
        setSeekBarProgress((int) seekTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Rewind, fast-forward and A return false without resetting, so a seek in progress keeps
        // going. Any other key stops seeking and is reported as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_A:
                return handled;
            default:
                // any other key stops fast forward / rewind
                resetFastFwRw();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        L.d("keyCode = %s", keyCode);
        // Read before onKeyDown runs, because onKeyDown's reset clears both flags. Example: while
        // fast-forwarding, PLAY_PAUSE sees the skip, the reset stops seeking, and a playing player
        // is left playing rather than paused.
        final boolean isMediaBeingSkipped = isFastForwarding() || isRewinding();
        onKeyDown(keyCode, event);

        L.d("switch keycode = %s", keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                if (mPlayer.isPlaying() && !isMediaBeingSkipped) {
                    mPlayer.pause();
                } else if (!mPlayer.isPlaying()) {
                    mPlayer.resume();
                }

                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                if (!mPlayer.isPlaying()) {
                    mPlayer.resume();
                }
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                // Each key press raises the seek speed, just like pressing the on-screen button.
                showFastForward();
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_REWIND: {
                showRewind();
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            // Previous and B close the whole player activity, if the fragment is still attached.
            case KeyEvent.KEYCODE_BUTTON_B: {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            }
            default: {
                // Unlisted keys, including A, report unhandled on key up.
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getControlsView() {
        return getView();
    }

    @Override
    public int getControlsHeight() {
        return 0;
    }

    @Override
    public void cleanup() {

    }

    /**
     * Converts whole seconds to milliseconds, sets the bar's total, resets its position to 0,
     * takes focus and shows the overlay. The position shown afterwards comes from a separate
     * updateTime call.
     */
    public void init(int durationAsSecs) {
        mVideoDuration = durationAsSecs * 1000; // get video duration
        updatePlaybackRow(); // init controllers
        getView().requestFocus();
        tickle();
    }

    public boolean isFastForwarding() {
        return this.isFastForwarding;
    }

    public boolean isRewinding() {
        return this.isRewinding;
    }

    public void showFastForward() {
        if (isRewinding) {
            resetFastFwRw();
        }
        fastForward();
    }

    public void showRewind() {
        if (isFastForwarding) {
            resetFastFwRw();
        }
        fastRewind();
    }

    public void enableChaptersButton() {
        // Each chapter becomes a Card carrying start and end times in seconds; the click listener
        // and getCurrentChapter both treat them as seconds. Every call appends one more row.
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPresenter(getResources().getInteger(R.integer.bonus_video_card_width), getResources().getInteger(R.integer.bonus_video_card_height)));

        if (mSession.getChapters() != null) {
            for (int i = 0; i < mSession.getChapters().size(); i++) {
                Chapter chapter = mSession.getChapters().get(i);
                Card card = new Card();
                card.setTitle(chapter.title);
                card.setCardImageUrl(chapter.thumbnailUrl);
                card.setStartTime(chapter.startTime);
                card.setEndTime(chapter.endTime);

                listRowAdapter.add(card);
            }
        }

        HeaderItem header = new HeaderItem(0, "Chapters");
        ListRow chaptersRow = new ListRow(header, listRowAdapter);
        mRowsAdapter.add(chaptersRow);
    }

    public void setCaptionsAvailability(boolean captionsAvailable) {
        if (captionsAvailable) {
            // With false the adapter is left unchanged; the action is never removed.
            mPrimaryActionsAdapter.add(mClosedCaptioningAction);
        }
    }

    public void enableCaptionsButton() {
        // Sets the state directly rather than cycling it, so repeated calls are harmless to the
        // icon. notifyChanged does nothing if the action is not in either adapter.
        mClosedCaptioningAction.setIndex(PlaybackControlsRow.ClosedCaptioningAction.ON);
        notifyChanged(mClosedCaptioningAction);
        // update subtitle viewer
        if (mCaptionsCallback != null) {
            mCaptionsCallback.onCaptionsButtonSelected(true);
        }
    }

    public void disableCaptionsButton() {
        mClosedCaptioningAction.setIndex(PlaybackControlsRow.ClosedCaptioningAction.OFF);
        notifyChanged(mClosedCaptioningAction);
        // update subtitle viewer
        if (mCaptionsCallback != null) {
            mCaptionsCallback.onCaptionsButtonSelected(false);
        }
    }

    public void setSeekBarProgress(int seekTime) {
        updateTime(seekTime);
    }

    public void setCurrentTime(int bookmarkTime) {
        updateTime(bookmarkTime);
    }

    /**
     * Does anything only while a seek timer exists. It cancels the timer, clears both flags and
     * the speed counter, resets both icons, and re-enables fading only if playback is running (the
     * button shows PAUSE).
     */
    private void resetFastFwRw() {
        if (mFwRwTimer != null) {
            isRewinding = false;
            isFastForwarding = false;
            mFwRwTimer.cancel();
            mFwRwTimer = null;
            mIndexCounter = 0;
            mFastForwardAction.setIndex(0);
            mRewindAction.setIndex(0);
            notifyChanged(mRewindAction);
            notifyChanged(mFastForwardAction);
            if (mPlayPauseAction.getIndex() == PlaybackControlsRow.PlayPauseAction.PAUSE) {
                setFadingEnabled(true);
            }
        }
    }

    private void fastForward() {
        isFastForwarding = true;
        synchronized (lockObj) {
            // Presses beyond NUMBER_OF_SPEED keep the top speed. The speed is recomputed from
            // INITIAL_SPEED each time, not multiplied onto the previous value.
            if (mIndexCounter < NUMBER_OF_SPEED) {
                mFfwRwdSpeed = INITIAL_SPEED;
                mIndexCounter++;
                mFastForwardAction.setIndex(getIconIndex(mIndexCounter));
                notifyChanged(mFastForwardAction);
                mFfwRwdSpeed *= (getIconIndex(mIndexCounter) + 1);
            }
        }
        // Only the first press starts the timer; later presses just change mFfwRwdSpeed, which the
        // running task reads on its next tick.
        if (mFwRwTimer == null) {
            mFwRwTimer = new Timer();
            mFwRwTimer.schedule(new UpdateFfwRwdSpeedTask(true), 0, UPDATE_FAST_FW_RW);
        }
    }

    private void fastRewind() {
        isRewinding = true;
        synchronized (lockObj) {
            // Same speed ladder as fastForward, applied to the rewind icon.
            if (mIndexCounter < NUMBER_OF_SPEED) {
                mFfwRwdSpeed = INITIAL_SPEED;
                mIndexCounter++;
                mRewindAction.setIndex(getIconIndex(mIndexCounter));
                notifyChanged(mRewindAction);
                mFfwRwdSpeed *= (getIconIndex(mIndexCounter) + 1);
            }
        }
        // The task is created with false, so each tick subtracts the step.
        if (mFwRwTimer == null) {
            mFwRwTimer = new Timer();
            mFwRwTimer.schedule(new UpdateFfwRwdSpeedTask(false), 0, UPDATE_FAST_FW_RW);
        }
    }

    /**
     * Maps press counts 1 to 5 to 2^n - 1 (1, 3, 7, 15, 31), so the step multiplier is 2^n; any
     * other count gives 0.
     */
    private int getIconIndex(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 7;
            case 4:
                return 15;
            case 5:
                return 31;
            default:
                return 0;
        }
    }

    private void fastFR(int currentTime) {
        // Reaching either end stops the timer, but the clamped position is still seeked to and
        // shown. For example, rewinding to 0 seeks to 0 and then stops.
        if (currentTime >= mVideoDuration || currentTime <= 0) {
            resetFastFwRw();
        }
        mPlayer.seekTo(currentTime);
        mPlaybackControlsRow.setCurrentTime(currentTime);
        mPlaybackControlsRow.setBufferedProgress(currentTime + SIMULATED_BUFFERED_TIME);
    }

    private void addPlaybackControlsRow() {
        mPlaybackControlsRow = new PlaybackControlsRow();
        mRowsAdapter.add(mPlaybackControlsRow);

        ControlButtonPresenterSelector presenterSelector = new ControlButtonPresenterSelector();
        mPrimaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        mSecondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        mPlaybackControlsRow.setPrimaryActionsAdapter(mPrimaryActionsAdapter);
        mPlaybackControlsRow.setSecondaryActionsAdapter(mSecondaryActionsAdapter);

        mPlayPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        mPlayPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PAUSE);
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(getActivity(), MAX_INDEX_OF_SPEED);
        mRewindAction = new PlaybackControlsRow.RewindAction(getActivity(), MAX_INDEX_OF_SPEED);
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(getActivity(), ContextCompat.getColor(getContext(), R.color.disney_blue));
        mClosedCaptioningAction.setIndex(PlaybackControlsRow.ClosedCaptioningAction.OFF);

        // add primary actions
        mPrimaryActionsAdapter.add(mRewindAction);
        mPrimaryActionsAdapter.add(mPlayPauseAction);
        mPrimaryActionsAdapter.add(mFastForwardAction);
    }

    private void updatePlaybackRow() {
        // Redraws the controls row, which sits at index 0 of the rows adapter.
        mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
        mPlaybackControlsRow.setTotalTime(mVideoDuration);
        mPlaybackControlsRow.setCurrentTime(0);
    }

    public void updateTime(int currentTime) {

        // The chapter highlight is refreshed on every update, even when the position itself is
        // ignored below.
        chapterRowPresenter.updateCurrentChapter(getCurrentChapter(currentTime));

        boolean isSeekTimeUpdated = false;

        // While seeking, player reports that lag behind the simulated position are dropped so the
        // bar does not jump back. Example: fast-forwarding with the bar at 40000 and a report of
        // 38000 leaves the bar at 40000.
        if (isFastForwarding && currentTime < mPlaybackControlsRow.getCurrentTime()
                || isRewinding && currentTime > mPlaybackControlsRow.getCurrentTime()) {
            isSeekTimeUpdated = true;
        }

        if (!isSeekTimeUpdated) {
            mPlaybackControlsRow.setCurrentTime(currentTime);
        }
    }

    private void notifyChanged(Action action) {
        // Primary actions are checked first, then secondary; an action found in neither triggers
        // no redraw.
        ArrayObjectAdapter adapter = mPrimaryActionsAdapter;
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
        adapter = mSecondaryActionsAdapter;
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof Card) {
                Card chapter = (Card) item;
                // Card start times are in seconds; the player seeks in milliseconds.
                mPlayer.seekTo(chapter.getStartTime() * 1000);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.d("onStop");
    }

    @Override
    public void onDestroy() {
        // Cancels any seek timer so no further steps are posted after the fragment is gone.
        resetFastFwRw();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own thread and hands each step to mFastSpeedHandler, so the row and
     * player are updated on the handler's thread.
     */
    private class UpdateFfwRwdSpeedTask extends TimerTask {

        /**
         * Fixed at creation; a change of direction needs a reset and a new task.
         */
        private boolean isFF;

        public UpdateFfwRwdSpeedTask(boolean isFastForward) {
            super();
            isFF = isFastForward;
        }

        @Override
        public void run() {
            mFastSpeedHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            setFadingEnabled(false); // keep the controls shown while seeking

                            int currentTime;

                            synchronized (lockObj) {
                                if (isFF) {
                                    currentTime = mPlaybackControlsRow.getCurrentTime()
                                            + mFfwRwdSpeed;
                                    if (currentTime > mVideoDuration) {
                                        currentTime = mVideoDuration;
                                    }
                                } else {
                                    currentTime = mPlaybackControlsRow.getCurrentTime()
                                            - mFfwRwdSpeed;
                                    // Rewind clamps to 0 both below 0 and above the duration.
                                    // Example: at 3000 with a step of 8000, -5000 becomes 0, and
                                    // fastFR then stops seeking.
                                    if (currentTime < 0 || currentTime > mVideoDuration) {
                                        currentTime = 0;
                                    }
                                }
                            }

                            fastFR(currentTime);
                        }
                    });
        }
    }

    /**
     * Returns the highest index whose start (in seconds) is at or before the time, so chapters are
     * expected in ascending start order. Example: starts 0, 120 and 300 with 150000 ms give 150 s
     * and index 1. With no chapters, or a time before them all, it returns 0.
     */
    private int getCurrentChapter(int currentTimeInMilliSeconds) {
        int chapterIndex = 0;

        if (mSession.getChapters() != null) {
            for (int i = 0; i < mSession.getChapters().size(); i++) {
                Chapter chapter = mSession.getChapters().get(i);
                int currentTimeInSeconds = currentTimeInMilliSeconds / 1000;
                if (currentTimeInSeconds >= chapter.startTime) {
                    chapterIndex = i;
                }
            }
        }

        return chapterIndex;
    }

    protected void setProgressVisibility(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
