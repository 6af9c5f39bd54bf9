package com.evtetec.common.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid that fits as many columns of the given width (px) as the available width holds, at least
 * one.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private final int mColumnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        mColumnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int space = getWidth() - getPaddingLeft() - getPaddingRight();
        if (space > 0 && mColumnWidth > 0) {
            setSpanCount(Math.max(1, space / mColumnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
