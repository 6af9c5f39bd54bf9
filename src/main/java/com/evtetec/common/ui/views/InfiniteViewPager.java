/*
 * Presents a finite adapter as an endless pager by giving the base ViewPager a wrapper adapter of
 * SIZE virtual pages and mapping each virtual position onto the real item count with a modulo.
 * Paging starts at the middle of that virtual range, so the user can swipe far in either
 * direction. Page-change callbacks go through a wrapper listener that translates positions before
 * forwarding them. An optional showcase timer advances one page per period, posting each move to
 * the main thread; touching the pager restarts it with a longer delay. Call setInitialItem before
 * setAdapter, because the initial index is only applied when the adapter is set.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A view pager that can loop forever using the page position arbitrarily.
 */
public class InfiniteViewPager extends ViewPager {
    private static final String TAG = "DMA.InfiniteViewPager";

    private int mWrappedCount;

    /**
     * Virtual page count; half of it (1000000) is the virtual position that maps to wrapped index
     * 0.
     */
    private static final int SIZE = 2000000;

    private PagerAdapter mWrappedAdapter;

    private final WrapperOnPageChangeListener mWrapperOnPageChangedListener = new WrapperOnPageChangeListener();

    private OnPageChangeListener mWrappedOnPageChangedListener;

    /** @see #setWrappedAdapter */
    private int mInitialItemIndex;

    private Timer mShowcaseTimer;
    /**
     * Set only by setWrappedAdapter; its getCount call is what refreshes mWrappedCount.
     */
    private WrapperPagerAdapter mWrapperAdapter;

    public void setLocked(boolean val) {
        locked = val;
    }

    /**
     * While true, both touch handlers return false, so swipes are ignored and the showcase is not
     * restarted.
     */
    private boolean locked;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        if(locked){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public InfiniteViewPager(final Context context) {
        super(context);
    }

    public InfiniteViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default number of milliseconds to wait for the first scroll event in the showcase.
     */
    private long mShortDelayMs = 5000;

    /**
     * Number of milliseconds to wait for the first scroll event in the showcase after the user touches the pager.
     */
    private long mLongDelayMs = 10000;

    /**
     * Number of milliseconds between each automatic scroll event in the showcase
     */
    private long mPeriodMs = 5000;

    /**
     * Initial index when using this as a showcase.
     *
     * @param index The index of the item to show first.
     */
    public void setInitialItem(final int index) {
        this.mInitialItemIndex = index;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        setWrappedAdapter(adapter);
    }

    @Override
    public void setCurrentItem(final int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        // Both forms take a virtual position. getCurrentItem()
        // instead returns the wrapped index.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {

        return toWrappedItemPosition(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        this.mWrappedOnPageChangedListener = listener;

        // The wrapper listener is attached only once an adapter exists; setWrappedAdapter attaches
        // it later if a listener was stored first.
        if (mWrappedAdapter != null) {
            super.setOnPageChangeListener(listener != null ? mWrapperOnPageChangedListener : null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        if(locked){
            return false;
        }

        // A running showcase is restarted with mLongDelayMs, so the next automatic move waits 10 s
        // after a touch instead of 5 s; if no showcase is running, none is started.
        if (mShowcaseTimer != null) {
            stopShowcase();
            startShowcaseInternal(mLongDelayMs);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWrappedAdapter != null) {
            // An empty wrapped adapter collapses the pager to 0 by 0, even though the wrapper
            // still reports SIZE pages.
            if (mWrappedAdapter.getCount() <= 0) {
                setMeasuredDimension(0, 0);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setWrappedAdapter(final PagerAdapter adapter) {
        this.mWrappedAdapter = adapter;
        mWrapperAdapter = new WrapperPagerAdapter();
        super.setAdapter(mWrapperAdapter);

        if (mWrappedOnPageChangedListener != null) {
            super.setOnPageChangeListener(mWrapperOnPageChangedListener);
        }

        if (mWrappedAdapter.getCount() > 0) {
            // Centres the pager; for example an initial index of 2 gives virtual page 1000002,
            // which maps back to wrapped index 2 when there are at least 3 items.
            super.setCurrentItem(SIZE / 2 + mInitialItemIndex);
        }
    }

    /**
     * Start automatically advancing the pages.
     */
    public void startShowcase() {
        startShowcaseInternal(mShortDelayMs);
    }

    public void stopShowcase() {
        if (mShowcaseTimer != null) {
            mShowcaseTimer.cancel();
            mShowcaseTimer = null;
        }
    }

    /**
     * Start showcase which uses when user is interacting with carousel with a different time values.
     *
     * @param startDelayMs time in milliseconds before starting the showcase on viewpager
     */
    private void startShowcaseInternal(final long startDelayMs) {
        // A second start while a timer exists does nothing, so at most one timer is scheduled at a
        // time.
        if (mShowcaseTimer == null) {
            mShowcaseTimer = new Timer();
            mShowcaseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    boolean smooth = true;
                    // Reads the virtual position from the base class, not the wrapped index
                    // returned by this class's getCurrentItem.
                    int next_item = InfiniteViewPager.super.getCurrentItem() + 1;

                    // Past the last virtual page the pager jumps to page 0 without animation,
                    // instead of scrolling through the whole range.
                    if (next_item >= SIZE) {
                        next_item = 0;
                        smooth = false;
                    }
                    // The TimerTask runs on the Timer's own thread, so the page change is posted
                    // to the main looper to touch the view.
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    final int finalNext_item = next_item;
                    final boolean finalSmooth = smooth;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InfiniteViewPager.super.setCurrentItem(finalNext_item, finalSmooth);
                            } catch (Throwable ignored) {
                                // Failing to advance is ignored.
                            }
                        }
                    });
                }
            }, startDelayMs, mPeriodMs);
        }
    }

    /**
     * Shifts by SIZE / 2, then adds the count before the second modulo so negative remainders
     * become positive; with 3 items, virtual 999999 gives (-1 % 3 + 3) % 3 = 2, and 1000004 gives
     * 1. Returns 0 while the count is 0, including before getCount has run.
     */
    private int toWrappedItemPosition(final int position) {
        // -Integer.MIN_VALUE % 1000 is -648, fortunately this method doesn't
        // need to worry about this.
        return mWrappedCount == 0 ? 0 : ((position - SIZE / 2) % mWrappedCount + mWrappedCount) % mWrappedCount;
    }

    private class WrapperPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Caches the real count as a side effect each time the pager asks for the virtual
            // count.
            mWrappedCount = mWrappedAdapter.getCount();
            return SIZE;
        }

        @Override
        public Object instantiateItem(final ViewGroup collection, final int position) {
            return mWrappedAdapter.instantiateItem(collection, toWrappedItemPosition(position));
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Delegated unchanged because the page objects come from the wrapped adapter.
            return mWrappedAdapter.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            mWrappedAdapter.destroyItem(container, toWrappedItemPosition(position), object);
        }

    }

    private class WrapperOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Only the position is translated; the offset and pixel values refer to the same
            // scroll.
            mWrappedOnPageChangedListener.onPageScrolled(toWrappedItemPosition(position), positionOffset,
                    positionOffsetPixels);
        }

        @Override
        public void onPageSelected(final int position) {
            mWrappedOnPageChangedListener.onPageSelected(toWrappedItemPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            mWrappedOnPageChangedListener.onPageScrollStateChanged(state);
        }

    }
}
