package com.evtetec.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * A grid view that reports the total height of the scrolled area to any attached OnScrollChangedListeners
 */
public class ScrollReportingGridView extends GridView {

    private final ArrayList<OnScrollChangedListener> mScrollChangedListeners = new ArrayList<>();

    public ScrollReportingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollReportingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollReportingGridView(Context context) {
        super(context);
    }

    /**
     * Scrolls the GridView to the top
     */
    public void scrollToTop() {
        // Animates the scroll rather than jumping, so scroll callbacks keep firing until the top
        // is reached.
        smoothScrollToPosition(0);
    }


    /**
     * Sends out a callback that the scroll event has happened
     * @param currentPosition the height of the currently scrolled area from the top of the GridView
     */
    private void notifyScrollChangedListeners(int currentPosition) {
        // Listeners run in the order they were added. Adding or removing a listener from inside a
        // callback throws ConcurrentModificationException.
        for (OnScrollChangedListener listener: mScrollChangedListeners) {
            listener.onScrollChanged(this, currentPosition);
        }
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        // Duplicates are kept, and a listener added twice is notified twice. Removing it drops
        // only one copy.
        mScrollChangedListeners.add(listener);
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        View c = getChildAt(0);
        // With no children, for example an empty adapter, nothing is reported.
        if (c != null) {
            //The reported position is the height of the currently scrolled area from
            //the top of the GridView.
            int currentPosition = -c.getTop() + (getFirstVisiblePosition() / getNumColumns()) * c.getHeight() + getPaddingTop();

            notifyScrollChangedListeners(currentPosition);
        }
    }

    /**
     * A interface for being notified when a scroll event happens on the GridView.
     */
    public static interface OnScrollChangedListener {
        /**
         * Gets called every time a scroll event happens on the GridView.
         * @param listView The GridView this callback was attached to.
         * @param currentPosition The total height of the currently scrolled area from the top of the GridView.
         */
        public abstract void onScrollChanged(ScrollReportingGridView listView, int currentPosition);
    }

}
