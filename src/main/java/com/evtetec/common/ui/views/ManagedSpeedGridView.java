/*
 * Watches how fast the grid scrolls and tells an adapter that implements the listener interface
 * when image loading should pause or resume. The scroll listener set in every constructor measures
 * how often the first visible item changes. More than 20 changes per second counts as unsafe. When
 * scrolling goes idle the adapter is told it is safe, and a BaseAdapter is also refreshed. A later
 * setOnScrollListener call replaces this built-in listener.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A gridview that listens to the scroll speed and determines if loading images is safe to do at that time.
 *
  */
public class ManagedSpeedGridView extends GridView {
    private ManagedSpeedGridViewListener mListener;

    public ManagedSpeedGridView(Context context) {
        super(context);
        init();
    }

    public ManagedSpeedGridView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public ManagedSpeedGridView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        // All three constructors route here so the speed tracking is always attached.
        setOnScrollListener(mScrollListener);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // An adapter that does not implement the interface clears the previous listener.
        if(adapter instanceof ManagedSpeedGridViewListener){
            mListener = (ManagedSpeedGridViewListener) adapter;
        } else {
            mListener = null;
        }
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        private int previousFirstVisibleItem = 0;
        private long previousEventTime = 0;
        private double speed = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Speed is measured only when the first visible item changes, from the time since the
            // previous change; for example 40 ms gives 1 / 40 * 1000 = 25, above 20, so it is
            // unsafe, while 100 ms gives 10 and no call. The first change after creation is
            // measured against time 0, so its speed is close to zero.
            if( previousFirstVisibleItem != firstVisibleItem ){
                long currTime = System.currentTimeMillis();
                // Items scrolled past per second.
                speed = ((double)1/(currTime - previousEventTime)) * 1000;
                previousFirstVisibleItem = firstVisibleItem;
                previousEventTime = currTime;
                if(speed > 20)
                {
                Log.v("Load Image Status", "false");
                if(mListener != null) {
                    mListener.onUnsafeScrolling();
                }
                }

            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView,int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (mListener != null) {
                    Log.v("Load Image Status", "true");
                     mListener.onSafeScrolling();
                }
                // Rebinds the visible cells so those bound during fast scrolling can be drawn
                // again now that loading is allowed.
                if(getAdapter()instanceof BaseAdapter) {
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Implemented by the grid's adapter to pause image loading on unsafe scrolling and resume it
     * on safe scrolling.
     */
    public interface ManagedSpeedGridViewListener {
        public void onUnsafeScrolling();
        public void onSafeScrolling();
    }
}
