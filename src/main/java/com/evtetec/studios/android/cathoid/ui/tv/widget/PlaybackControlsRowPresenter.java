/*
 * Builds the row view in code: a tinted horizontal progress bar, a time text and two horizontal
 * lines of actions, each line fed by an ItemBridgeAdapter. Binding points the two bridges at the
 * row's action adapters. It also plants a times listener on the row, so later time setters redraw
 * the bound view. Unbinding removes that listener and detaches the adapters. Colors are read when
 * a view is created and the hidden flag when it is bound, so changing them later leaves existing
 * views unchanged until they are created or bound again.
 */
package com.evtetec.studios.android.cathoid.ui.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.studios.android.cathoid.ui.tv.Utils;

/**
 * Shows a PlaybackControlsRow as a progress bar with the current and total time above its
 * primary actions and, unless hidden, its secondary actions. A click on an action goes to the
 * OnActionClickedListener.
 */
public class PlaybackControlsRowPresenter extends RowPresenter {

    /**
     * Keeps direct references to the pieces built in createRowViewHolder, so binding and time
     * updates need no view lookups.
     */
    static class ViewHolder extends RowPresenter.ViewHolder {
        final ProgressBar mProgress;
        final TextView mTimes;
        final ItemBridgeAdapter mPrimary;
        final ItemBridgeAdapter mSecondary;

        ViewHolder(View view, ProgressBar progress, TextView times, ItemBridgeAdapter primary, ItemBridgeAdapter secondary) {
            super(view);
            mProgress = progress;
            mTimes = times;
            mPrimary = primary;
            mSecondary = secondary;
        }
    }

    /**
     * Read when a click happens rather than when the view is created, so setting a new listener
     * also affects views that already exist.
     */
    private OnActionClickedListener mOnActionClickedListener;
    private boolean mSecondaryActionsHidden;
    /**
     * Both colors default to white on dark gray and apply only to view holders created after they
     * are set.
     */
    private int mProgressColor = Color.WHITE;
    private int mBackgroundColor = Color.DKGRAY;

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        mOnActionClickedListener = listener;
    }

    public void setSecondaryActionsHidden(boolean hidden) {
        mSecondaryActionsHidden = hidden;
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBackgroundColor);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // SRC_IN repaints every drawn pixel of the bar in the chosen color, keeping only its
        // shape.
        progress.getProgressDrawable().setColorFilter(mProgressColor, PorterDuff.Mode.SRC_IN);
        root.addView(progress);
        TextView times = new TextView(context);
        root.addView(times);
        ItemBridgeAdapter primary = actionsLine(root);
        // The primary line is added before the secondary one, so the primary actions sit directly
        // under the times.
        ItemBridgeAdapter secondary = actionsLine(root);
        return new ViewHolder(root, progress, times, primary, secondary);
    }

    private ItemBridgeAdapter actionsLine(LinearLayout root) {
        LinearLayout line = new LinearLayout(root.getContext());
        root.addView(line);
        ItemBridgeAdapter adapter = new ItemBridgeAdapter() {
            @Override
            protected void onCreate(Presenter.ViewHolder holder, final Object item) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionClickedListener != null) {
                            mOnActionClickedListener.onActionClicked((Action) item);
                        }
                    }
                });
            }
        };
        adapter.setContainer(line);
        return adapter;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        final ViewHolder vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) item;
        vh.mPrimary.setAdapter(row.getPrimaryActionsAdapter());
        // A null adapter leaves the secondary line empty while it stays in the layout.
        vh.mSecondary.setAdapter(mSecondaryActionsHidden ? null : row.getSecondaryActionsAdapter());
        // The listener captures this holder, so time changes on the row redraw exactly the view it
        // is bound to.
        row.mOnTimesChangedListener = new PlaybackControlsRow.OnTimesChangedListener() {
            @Override
            public void onTimesChanged(PlaybackControlsRow row) {
                showTimes(vh, row);
            }
        };
        // Draws the current times at once, because the listener fires only on later changes.
        showTimes(vh, row);
    }

    private void showTimes(ViewHolder vh, PlaybackControlsRow row) {
        // The bar's max is the total time, so progress and buffered values share the same
        // millisecond scale. For example, current 65000 and total 3725000 display as "1:05 /
        // 1:02:05".
        vh.mProgress.setMax(row.getTotalTime());
        vh.mProgress.setProgress(row.getCurrentTime());
        vh.mProgress.setSecondaryProgress(row.getBufferedProgress());
        vh.mTimes.setText(Utils.formatMillis(row.getCurrentTime()) + " / " + Utils.formatMillis(row.getTotalTime()));
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        PlaybackControlsRow row = (PlaybackControlsRow) holder.getRow();
        if (row != null) {
            // Detaching the listener keeps a row from redrawing a holder that has been recycled
            // for another row.
            row.mOnTimesChangedListener = null;
        }
        ((ViewHolder) holder).mPrimary.setAdapter(null);
        ((ViewHolder) holder).mSecondary.setAdapter(null);
        super.onUnbindRowViewHolder(holder);
    }
}
