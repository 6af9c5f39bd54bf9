/*
 * A Leanback ListRowPresenter that keeps the last row view holder it created and the index of the
 * chapter in play. resetToCurrentChapter searches that row's view tree depth-first for the first
 * HorizontalScrollView. It then smooth-scrolls so that the cell at that index, inside the
 * scroller's first child, lines up with the left edge.
 */
package com.evtetec.studios.android.cathoid.ui.touch;

import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The chapters row of the TV player. It remembers the chapter being played and scrolls back to it
 * on resetToCurrentChapter.
 */
public class ChapterListRowPresenter extends ListRowPresenter {
    private int mCurrentChapter;
    private RowPresenter.ViewHolder mRowViewHolder;

    public ChapterListRowPresenter(int currentChapter) {
        mCurrentChapter = currentChapter;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Only the most recent holder is kept, so with several rows the row created last is the
        // one scrolled.
        mRowViewHolder = super.createRowViewHolder(parent);
        return mRowViewHolder;
    }

    public void updateCurrentChapter(int index) {
        mCurrentChapter = index;
    }

    public void resetToCurrentChapter() {
        // Before any row has been created there is nothing to scroll, and the call does nothing.
        HorizontalScrollView scroller = mRowViewHolder == null ? null : findScroller(mRowViewHolder.view);
        if (scroller != null) {
            ViewGroup chapters = (ViewGroup) scroller.getChildAt(0);
            // An index at or past the cell count is ignored; for example, index 5 with 5 cells
            // does nothing. The scroller's first child is cast to a ViewGroup of cells.
            if (mCurrentChapter < chapters.getChildCount()) {
                scroller.smoothScrollTo(chapters.getChildAt(mCurrentChapter).getLeft(), 0);
            }
        }
    }

    private static HorizontalScrollView findScroller(View view) {
        if (view instanceof HorizontalScrollView) {
            return (HorizontalScrollView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search returns the first match in child order, depth-first, and stops there.
                HorizontalScrollView found = findScroller(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
