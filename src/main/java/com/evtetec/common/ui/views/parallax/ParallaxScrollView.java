package com.evtetec.common.ui.views.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view that scrolls inside the ParallaxLayout: its content starts below the first child.
 */
public class ParallaxScrollView extends ScrollView implements ParallaxView {
    private final List<OnScrollChangedListener> mScrollChangedListeners = new ArrayList<>();

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollChangedListeners.add(listener);
    }

    @Override
    public void insertSpace(int offset) {
        if (getChildCount() > 0) {
            getChildAt(0).setPadding(0, offset, 0, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mScrollChangedListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
