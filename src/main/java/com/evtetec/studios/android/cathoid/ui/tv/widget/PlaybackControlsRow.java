/*
 * Holds the state that the presenter draws for the TV transport controls. Each action is a
 * MultiAction whose index picks one of a fixed list of labels. The row keeps the two action
 * adapters and three times. Each time setter calls back the row's single OnTimesChangedListener,
 * which PlaybackControlsRowPresenter installs while the row is bound, so the bar and the time text
 * redraw at once.
 */
package com.evtetec.studios.android.cathoid.ui.tv.widget;

import android.content.Context;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Row;

import com.evtetec.studios.android.cathoid.R;

/**
 * The transport row of the TV player: primary and secondary actions, and the current, total and
 * buffered times in milliseconds.
 */
public class PlaybackControlsRow extends Row {

    /**
     * An action with several states, each with its own label.
     */
    public abstract static class MultiAction extends Action {
        /**
         * Fixed at construction; the index picks which label shows, and the length sets how far
         * nextIndex goes before wrapping.
         */
        private final String[] mLabels;
        private int mIndex;

        MultiAction(int id, String[] labels) {
            super(id);
            mLabels = labels;
            // Starts every action on its first state, for example PLAY or captions OFF.
            setIndex(0);
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            mIndex = index;
            // The label index is capped at the last entry while mIndex keeps the raw value. With
            // three labels, setIndex(5) stores 5 but shows label 2.
            setLabel1(mLabels[Math.min(index, mLabels.length - 1)]);
        }

        public void nextIndex() {
            // Cycles through the states. With three labels the indexes run 0, 1, 2 and then back
            // to 0.
            setIndex(mIndex + 1 < mLabels.length ? mIndex + 1 : 0);
        }
    }

    public static class PlayPauseAction extends MultiAction {
        public static final int PLAY = 0;
        public static final int PAUSE = 1;

        public PlayPauseAction(Context context) {
            // Index 0 shows the play label and index 1 the pause label, matching the PLAY and
            // PAUSE constants.
            super(1, new String[]{context.getString(R.string.player_play), context.getString(R.string.player_pause)});
        }
    }

    public static class FastForwardAction extends MultiAction {
        public FastForwardAction(Context context, int numSpeeds) {
            // Index 0 carries the plain name and indexes 1 to numSpeeds carry the speed labels, so
            // nextIndex steps up through the speeds and back to normal.
            super(2, speedLabels(context.getString(R.string.player_fast_forward), numSpeeds));
        }
    }

    public static class RewindAction extends MultiAction {
        public RewindAction(Context context, int numSpeeds) {
            super(3, speedLabels(context.getString(R.string.player_rewind), numSpeeds));
        }
    }

    public static class ClosedCaptioningAction extends MultiAction {
        public static final int OFF = 0;
        public static final int ON = 1;

        public ClosedCaptioningAction(Context context, int highlightColor) {
            // Each action subclass passes its own id, 1 to 4, so a click handler can tell the
            // actions apart.
            super(4, new String[]{context.getString(R.string.player_captions_off), context.getString(R.string.player_captions_on)});
        }
    }

    /**
     * Label i of the speeds is the name with "(i + 1)x", e.g. "Fast forward 4x" for index 3.
     */
    private static String[] speedLabels(String name, int numSpeeds) {
        // One extra slot is kept for the plain name at index 0. With numSpeeds 2 the labels are
        // the name, the name with "2x", and the name with "3x".
        String[] labels = new String[numSpeeds + 1];
        labels[0] = name;
        for (int i = 1; i <= numSpeeds; i++) {
            labels[i] = name + " " + (i + 1) + "x";
        }
        return labels;
    }

    /**
     * Package-private, so only code in this package, such as the presenter, can listen for time
     * changes.
     */
    interface OnTimesChangedListener {
        void onTimesChanged(PlaybackControlsRow row);
    }

    private ObjectAdapter mPrimaryActionsAdapter;
    private ObjectAdapter mSecondaryActionsAdapter;
    private int mCurrentTime;
    private int mTotalTime;
    private int mBufferedProgress;
    /**
     * Only one listener is held at a time; binding the row again replaces it, and unbinding sets
     * it back to null.
     */
    OnTimesChangedListener mOnTimesChangedListener;

    public void setPrimaryActionsAdapter(ObjectAdapter adapter) {
        mPrimaryActionsAdapter = adapter;
    }

    public ObjectAdapter getPrimaryActionsAdapter() {
        return mPrimaryActionsAdapter;
    }

    public void setSecondaryActionsAdapter(ObjectAdapter adapter) {
        mSecondaryActionsAdapter = adapter;
    }

    public ObjectAdapter getSecondaryActionsAdapter() {
        return mSecondaryActionsAdapter;
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(int ms) {
        mCurrentTime = ms;
        // The listener is called even when the value has not changed.
        notifyTimes();
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(int ms) {
        mTotalTime = ms;
        notifyTimes();
    }

    public int getBufferedProgress() {
        return mBufferedProgress;
    }

    public void setBufferedProgress(int ms) {
        mBufferedProgress = ms;
        notifyTimes();
    }

    private void notifyTimes() {
        // When the row is not bound, the new times are only stored and are shown on the next bind.
        if (mOnTimesChangedListener != null) {
            mOnTimesChangedListener.onTimesChanged(this);
        }
    }
}
