/*
 * Wraps ViewPager with a flag that, when off, makes it ignore touch input so swiping cannot change
 * pages.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging can be switched off
 */
public class SwitchableViewPager extends ViewPager {

    private boolean mEnabled = true;

    public SwitchableViewPager(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchableViewPager(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets child views keep every touch while paging is off.
        if (mEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the event means a disabled pager never begins a drag.
        if (mEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

}
