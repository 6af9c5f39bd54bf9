package com.evtetec.common.ui.views.parallax;

/**
 * Listener for when the Scrolling of the ParallaxView changed.
 *
 */
public interface OnScrollChangedListener {

    /**
     * Fires when the Y scroll value of the ParallaxView changes.
     *
     * @param source The ParallaxView that fired the event.
     * @param l The horizontal scroll position
     * @param t The total Y scroll pixels
     * @param oldl The previous horizontal scroll position
     * @param oldt old scrolled pixels
     */
    void onScrollChanged(ParallaxView source, int l, int t, int oldl, int oldt);
}
