/*
 * Passes every scroll change, after the ScrollView's own handling, first to one settable listener
 * and then to each parallax listener in the order they were added. Parallax listeners also receive
 * the view itself.
 */
package com.evtetec.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evtetec.common.ui.views.parallax.ParallaxView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports each scroll position change to its listeners. As the scrolling child
 * of a ParallaxLayout, its content starts below the space that the layout inserts.
 */
public class OnScrollChangedScrollView extends ScrollView implements ParallaxView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mListener;
    /**
     * Listeners are only added, never removed, and a listener added twice is called twice.
     */
    private final List<com.evtetec.common.ui.views.parallax.OnScrollChangedListener> mParallaxListeners = new ArrayList<>();

    public OnScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void addOnScrollChangedListener(com.evtetec.common.ui.views.parallax.OnScrollChangedListener listener) {
        mParallaxListeners.add(listener);
    }

    @Override
    public void insertSpace(int offset) {
        // Sets the first child's top padding to offset and keeps its other padding. A repeat call
        // replaces the offset rather than adding to it, and with no child nothing changes.
        View content = getChildAt(0);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), offset, content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
        for (com.evtetec.common.ui.views.parallax.OnScrollChangedListener listener : mParallaxListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
