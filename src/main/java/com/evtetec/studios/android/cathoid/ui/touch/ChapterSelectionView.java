/*
 * Builds one vertical cell per chapter of the PlayerManager's current session, an image over a
 * numbered title, inside a horizontal LinearLayout. mChapterViews, mLoaded and mChapters share
 * indices and are kept in step. Selecting a chapter colors its cell and scrolls to it. Any scroll
 * sets mDidUserScroll, which holds off automatic scrolling until 500 ms pass with no further
 * scroll. Thumbnails are fetched with Picasso only for cells on screen when a debounced 500 ms
 * check runs, and each at most once per initialization. All timing runs through one Handler tied
 * to the thread that created the view.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.PlayerSession;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.model.Chapter;
import com.evtetec.studios.android.cathoid.model.Chapters;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.ToastUtils;
import com.evtetec.studios.android.cathoid.utils.TypeConversion;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of the current session's chapters. It highlights the selected chapter and
 * scrolls to it unless the user has just scrolled or clicked; thumbnails load once on screen.
 */
public class ChapterSelectionView extends HorizontalScrollView {

    public interface OnChapterClickListener {
        void onChapterClick(int startTime);
    }

    private final LinearLayout mParentLinearLayout;
    private final List<LinearLayout> mChapterViews = new ArrayList<>();
    /**
     * Parallel to mChapterViews. An entry turns true once a thumbnail request has been made for
     * that index, so scrolling back never fetches it again.
     */
    private final List<Boolean> mLoaded = new ArrayList<>();
    /**
     * A reused scratch rectangle; only the boolean result of getLocalVisibleRect is read.
     */
    private final Rect mScrollBounds = new Rect();
    private final Handler mHandler = new Handler();
    private Chapters mChapters;
    /**
     * -1 means nothing is selected; it is reset on every initializeChapters.
     */
    private int mCurrentIndex = -1;
    /**
     * Set by any scroll change, including the view's own smoothScrollTo, and by clicks. It is
     * cleared 500 ms after the last scroll.
     */
    private boolean mDidUserScroll;
    private OnChapterClickListener mOnChapterClickListener;

    private final Runnable mLoadVisibleThumbnails = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < mChapterViews.size(); i++) {
                // getLocalVisibleRect is true when any part of the cell is on screen, so partly
                // visible cells load too.
                if (!mLoaded.get(i) && mChapterViews.get(i).getLocalVisibleRect(mScrollBounds)) {
                    mLoaded.set(i, true);
                    // mChapters.get(i) matches cell i because both were filled in the same loop.
                    Picasso.with(getContext()).load(mChapters.get(i).thumbnailUrl)
                            .into((ImageView) mChapterViews.get(i).getChildAt(0));
                }
            }
        }
    };

    private final Runnable mResetUserScroll = new Runnable() {
        @Override
        public void run() {
            mDidUserScroll = false;
        }
    };

    public ChapterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mParentLinearLayout = new LinearLayout(context);
        mParentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mParentLinearLayout);
    }

    /**
     * Builds one cell per chapter of the current session.
     */
    public void initializeChapters(String guid) {
        // With no current session the chapter count is 0, and the strip ends up empty.
        PlayerSession session = PlayerManager.getInstance().getCurrentSession();
        mChapters = session == null ? null : session.getChapters();
        // Views, lists and selection are cleared together so the parallel indices stay aligned for
        // the new chapters.
        mParentLinearLayout.removeAllViews();
        mChapterViews.clear();
        mLoaded.clear();
        mCurrentIndex = -1;
        int count = mChapters == null ? 0 : mChapters.size();
        for (int i = 0; i < count; i++) {
            // Copied into final locals because the click listener captures them.
            final int index = i;
            final Chapter chapter = mChapters.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            // Titles are numbered from 1; for example, index 0 titled Intro shows "1. Intro".
            title.setText((i + 1) + ". " + chapter.title);
            cell.addView(title);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing when there is no listener or when startTime is
                    // negative.
                    if (mOnChapterClickListener != null && chapter.startTime > -1) {
                        // Set before setSelectedChapter so the clicked cell is highlighted without
                        // the strip jumping to it.
                        mDidUserScroll = true;
                        setSelectedChapter(index);
                        mOnChapterClickListener.onChapterClick(TypeConversion.getAsMs(chapter.startTime));
                        ToastUtils.showChapterSelectedToast(getContext(), index + 1, chapter.title);
                    }
                }
            });
            mParentLinearLayout.addView(cell);
            mChapterViews.add(cell);
            mLoaded.add(false);
        }
        // Schedules the first thumbnail pass after the 500 ms delay, once the new cells are in
        // place.
        refreshViews();
    }

    public void setSelectedChapter(int index) {
        // Out-of-range indices are ignored, including -1 and any index used before chapters are
        // built.
        if (index < 0 || index >= mChapterViews.size()) {
            return;
        }
        for (int i = 0; i < mChapterViews.size(); i++) {
            // 0 clears the background of every other cell, so only one cell is highlighted.
            mChapterViews.get(i).setBackgroundColor(i == index ? ResourceUtils.getAppColor(R.color.disney_green) : 0);
        }
        // The strip scrolls only when the selection changes and no scroll happened in the last 500
        // ms. For example, repeated calls with index 3 scroll once.
        if (!mDidUserScroll && mCurrentIndex != index) {
            smoothScrollTo(mChapterViews.get(index).getLeft(), 0);
        }
        // Recorded even when scrolling was skipped, so scrollToCurrentChapter can bring the cell
        // back into view later.
        mCurrentIndex = index;
    }

    public void scrollToCurrentChapter() {
        // Scrolls whatever the state of mDidUserScroll.
        if (mCurrentIndex > -1) {
            smoothScrollTo(mChapterViews.get(mCurrentIndex).getLeft(), 0);
        }
    }

    /**
     * Loads the thumbnails of the cells on screen, 500 ms after the last call.
     */
    public void refreshViews() {
        // Removing the pending pass first debounces the check: a burst of calls yields one pass,
        // 500 ms after the last call.
        mHandler.removeCallbacks(mLoadVisibleThumbnails);
        mHandler.postDelayed(mLoadVisibleThumbnails, 500);
    }

    public void setOnChapterClickListener(OnChapterClickListener listener) {
        mOnChapterClickListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This method cannot tell user scrolls from the view's own smoothScrollTo, so both set the
        // flag.
        mDidUserScroll = true;
        // Restarting the timer means the flag clears only after 500 ms without scroll events.
        mHandler.removeCallbacks(mResetUserScroll);
        mHandler.postDelayed(mResetUserScroll, 500);
        // Cells newly scrolled into view get their thumbnails through the same debounce.
        refreshViews();
    }
}
