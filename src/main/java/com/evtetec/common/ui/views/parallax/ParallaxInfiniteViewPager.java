package com.evtetec.common.ui.views.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.evtetec.common.ui.views.InfiniteViewPager;

/**
 * ViewPager that refuses horizontal drags once the enclosing ParallaxLayout header has started
 * scrolling away.
 */
public class ParallaxInfiniteViewPager extends InfiniteViewPager {

    private int mPointX;
    private int mPointY;
    /**
     * The distance from the down point that a move must exceed on its dominant axis. It is
     * compared against raw pixels, not scaled by density.
     */
    private int mDragThreshold = 25;
    private ParallaxLayout mTopLayout;
    private boolean mHasScrolled = false;
    protected boolean mOverrideHorizontalScroll = false;
    protected boolean mCanScrollHorizontally = true;

    public ParallaxInfiniteViewPager(Context context) {
        super(context);
    }

    public ParallaxInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>ParallaxLayout can be nested inside 1 or more FrameLayout / LinearLayout.  This will
     * search up the UI hierarchy until it finds the ParallaxLayout</p>
     *
     * @param viewParent parent to check
     */
    private ParallaxLayout findTopLayout(ViewParent viewParent) {
        if (viewParent instanceof ParallaxLayout) {
            return (ParallaxLayout) viewParent;
        } else {
            // Walks up parent by parent, so the pager must sit somewhere under a ParallaxLayout.
            return findTopLayout(viewParent.getParent());
        }
    }

    /**
     * <p>Can the users finger drag the ViewPager horizontally or has
     * the Parallax header been touched?
     */
    private boolean checkParallaxScroll() {
        boolean result = true;

        // Any ratio above 0 means the header is partly scrolled away.
        if (mTopLayout.getParallaxScrollRatio() > 0) {
            mHasScrolled = true;
            result = false;
        }

        return result;
    }

    /**
     * Enables, or disables horizontal scrolling override.
     * @param val true to enable the override
     */
    public void enableHorizontalScrollOverride(boolean val) {
        mOverrideHorizontalScroll = val;
    }

    /**
     * If the horizontal scrolling override is enabled,
     * this method determines if horizontal scrolling can occur.
     * @param val whether horizontal scrolling can occur
     */
    public void setCanScrollHorizontally(boolean val) {
        mCanScrollHorizontally = val;
    }

    /**
     * Returns the overridden value when the horizontal scrolling override is enabled,
     * otherwise the default ViewPager behaviour.
     * @param direction scroll direction
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mOverrideHorizontalScroll) {
            // With the override on, the direction argument is ignored.
            return mCanScrollHorizontally;
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    /**
     * <p>We know override the onTouchEvent to listen for ACTION_MOVE movement on a X, Y coordinate basis
     *    This will determine if the user is attempting to drag the parallax layout, or the ViewPager left to right</p>
     *
     * <p>A fixed threshold is used instead of an exact equation to determine movement direction</p>
     * <p>Each View is responsible for determining if it's has scrolled</p>
     *
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final int diffX = Math.abs((int) event.getX() - mPointX);
                final int diffY = Math.abs((int) event.getY() - mPointY);

                //Find the top most layout
                //Can be nested
                if (mTopLayout != null) {
                    // Moves are refused whenever the header is scrolled, before direction is
                    // checked. mHasScrolled stays set, so the next event that reaches the end is
                    // withheld from super once.
                    if (!checkParallaxScroll()) return false;
                } else {
                    mTopLayout = findTopLayout(getParent());
                    if (!checkParallaxScroll()) return false;
                }

                //The user is dragging within the multiplier or threshold of 2 the horizontal view
                if (diffX > diffY && diffX > mDragThreshold) {
                    return super.onTouchEvent(event);
                }

                //User is dragging the vertical scroll
                if (diffY > diffX && diffY > mDragThreshold) {
                    return false;
                }

            // A move matching neither direction test falls through here, so the reference point
            // moves to this event.
            case MotionEvent.ACTION_DOWN:
                mPointX = (int) event.getX();
                mPointY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //If the user was scrolling horizontally
                //Then the ParallaxLayout doesn't listen to clicks on Child View 1 or 2
                //We need to dispatch the event into the ParallaxLayout
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    // Every page child receives the up event.
                    child.dispatchTouchEvent(event);
                }
                break;
        }

        // Clearing here means only one event is skipped per detection.
        if (mHasScrolled) {
            mHasScrolled = false;
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
