package com.evtetec.common.ui.views.parallax;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Same drag handling as ParallaxInfiniteViewPager, without the ACTION_UP forwarding or the
 * horizontal scroll override.
 */
public class ParallaxViewPager extends ViewPager {

    private int mPointX;
    private int mPointY;
    /**
     * Raw pixel distance from the down point on the dominant axis.
     */
    private int mDragThreshold = 25;
    private ParallaxLayout mTopLayout;
    private boolean mHasScrolled = false;

    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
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
            // Walks up parent by parent, so the pager must have a ParallaxLayout ancestor.
            return findTopLayout(viewParent.getParent());
        }
    }

    /**
     * <p>Can the users finger drag the ViewPager horizontally or has
     * the Parallax header been touched?
     */
    private boolean checkParallaxScroll() {
        boolean result = true;

        if (mTopLayout.getParallaxScrollRatio() > 0) {
            mHasScrolled = true;
            result = false;
        }

        return result;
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
                    // Moves are refused while the header is scrolled. mHasScrolled then makes the
                    // next event that reaches the end skip super once.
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

            // Moves matching neither direction test fall through and reset the reference point to
            // this event.
            case MotionEvent.ACTION_DOWN:
                mPointX = (int) event.getX();
                mPointY = (int) event.getY();
        }

        // Up and other actions come here directly, as does any down or move that is not returned
        // earlier.
        if (mHasScrolled) {
            mHasScrolled = false;
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
