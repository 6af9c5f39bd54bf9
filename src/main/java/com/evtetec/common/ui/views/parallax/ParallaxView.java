package com.evtetec.common.ui.views.parallax;

/**
 * Definition of a View that can scroll inside the ParallaxLayout class
 *
 * @see ParallaxLayout
 */
public interface ParallaxView {

    /**
     * Register a listener which will send call backs for this View if it's scrolled
     * @param listener Listener that implements OnScrollChangedListener interface
     *
     * @see OnScrollChangedListener
     */
    void addOnScrollChangedListener(OnScrollChangedListener listener);

    /**
     * <p>The 1st child initial height needs to be passed to the ParallaxViews insert the correct
     *    amount of padding to the ParallaxView</p>
     *
     * @param offset the Height of the first cild's size
     */
    void insertSpace(int offset);
}
