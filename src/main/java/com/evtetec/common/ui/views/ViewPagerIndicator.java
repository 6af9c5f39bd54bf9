/*
 * Shows one ImageView per page in a row, with the active drawable on the selected page and the
 * inactive drawable on the rest. Once registered as a ViewPager's page change listener, it moves
 * the mark on each selection, growing the row if needed. It passes every callback on to the
 * listener set through setOnPageChangeListener.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * Paging indicator for a ViewPager; forwards page change events to a wrapped listener.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    
    private int mSpacing = 0;
    private Integer mActive = null;
    
    private Drawable mActiveDrawable;
    private Drawable mInactiveDrawable;
    private ViewPager.OnPageChangeListener mWrappedListener;
    
    public ViewPagerIndicator(Context context) {
        super(context);
        initialize(context, null, 0);
    }
    
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }
    
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }
    
    void initialize(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
            // Index 1 holds the active drawable, 0 the inactive one and 2 the gap in pixels;
            // without attrs both drawables stay null and the spacing stays 0.
            mActiveDrawable = a.getDrawable(1);
            mInactiveDrawable = a.getDrawable(0);
            mSpacing = a.getDimensionPixelSize(2, 0);
            a.recycle();
        }
    }
    
    public int getActivePosition() {
        // Call only after setSize or a page selection: mActive is null before then, and unboxing
        // it throws NullPointerException.
        return mActive;
    }
    
    public void setSize(int desiredSize) {
        // The active index falls back to 0 when none is set or it would be out of range, e.g.
        // active 4 with a new size of 3.
        if (mActive == null || desiredSize <= mActive) {
            mActive = 0;
        }
        
        removeAllViews();
        for (int i = 0; i < desiredSize; i++) {
            ImageView v = new ImageView(getContext());
            if (i > 0) {
                // The gap is left padding on each icon after the first, so n icons get n - 1 gaps.
                v.setPadding(mSpacing, 0, 0, 0);
            }
            v.setImageDrawable((i == mActive) ? mActiveDrawable : mInactiveDrawable);
            addView(v);
        }
    }
    
    private void ensurePositionExists(int position) {
        int currentSize = getChildCount();
        // E.g. position 5 with 3 icons rebuilds the row at 6 icons, keeping the active index.
        if (currentSize <= position) {
            setSize(position + 1);
        }
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mWrappedListener = listener;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mWrappedListener != null) {
            mWrappedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    
    @Override
    public void onPageSelected(int position) {
        // Must run first so getChildAt returns an icon for the new position.
        ensurePositionExists(position);
        if (mActive != null) {
            ((ImageView)getChildAt(mActive)).setImageDrawable(mInactiveDrawable);
        }
        mActive = position;
        ((ImageView)getChildAt(mActive)).setImageDrawable(mActiveDrawable);
        
        if (mWrappedListener != null) {
            mWrappedListener.onPageSelected(position);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if (mWrappedListener != null) {
            mWrappedListener.onPageScrollStateChanged(state);
        }
    }
    
}
