package com.evtetec.common.ui.views.parallax;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class which maintains the state when we can execute the scroll action
 */
public abstract class ParallaxOnClickListener implements View.OnTouchListener {

    /**
     * Holds the 'x' point for the 'drag threshold'
     */
    private int mPointX;

    /**
     * Holds the 'y' point for the 'drag threshold'
     */
    private int mPointY;

    /**
     * Holds default value which determines drag threshold.
     */
    private int mDragThreshold = 25;

    /**
     * Internal flag which indicates that there was a successful click attempt.
     */
    private boolean isClickDetected;

    /**
     * When touch event occurs, this method determines whether it was regular click, or a scroll action.
     * If it is a scroll, it doesn't make any sense to continue.
     * In case of regular click, user should make sure that the view should not scroll further.
     * In that case we can execute operations on a view.
     * @param v the touched view
     * @param event the touch event
     * @return true if a click was detected
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {

            // A click is decided only on release, measured from the down point against the 25 px
            // threshold.
            case MotionEvent.ACTION_UP:
                final int diffX = Math.abs((int) event.getX() - mPointX);
                final int diffY = Math.abs((int) event.getY() - mPointY);

                //The user is dragging within the multiplier or threshold of 2 the horizontal view
                if (diffX > diffY && diffX > mDragThreshold) {
                    break;
                }

                //User is dragging the vertical scroll
                if (diffY > diffX && diffY > mDragThreshold) {
                    break;
                }
                // Equal movement on both axes passes both tests and still counts as a click.
                // isClickDetected limits onClick to once per ACTION_DOWN.
                if (!isClickDetected) {
                    isClickDetected = true;
                    onClick();
                }
                result = true;
                break;

            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN returns false, so the rest of the gesture arrives only if the view's
                // own onTouchEvent consumes the down.
                isClickDetected = false;
                mPointX = (int) event.getX();
                mPointY = (int) event.getY();
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * This method is called while the click event is detected.
     * All subclasses should implement this method.
     */
    public abstract void onClick();
}
