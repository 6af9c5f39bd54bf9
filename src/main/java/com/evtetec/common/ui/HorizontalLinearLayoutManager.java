package com.evtetec.common.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager whose vertical scrolling can be switched on or off.
 */
public class HorizontalLinearLayoutManager extends LinearLayoutManager {
    /**
     * Off by default. This only gates vertical scrolling and does not change the orientation set
     * on the manager.
     */
    private boolean isVerticalScrollEnabled = false;

    public HorizontalLinearLayoutManager(Context context) {
        super(context);
    }

    /** Set the vertical scroll flag
     *
     * @param verticalScrollEnabled the flag
     */
    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.isVerticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isVerticalScrollEnabled;
    }
}
