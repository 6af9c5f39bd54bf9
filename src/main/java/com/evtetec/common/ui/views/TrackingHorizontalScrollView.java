package com.evtetec.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A simplified horizontal scroll view that introduces a listener to track the position and changes
 * to the scroll.
 * 
 * As of now, this object does not handle vertical scrolling.
 * 
 * Flinging is disabled. The first scroll change is reported to the listener as a fling; after
 * that, position tracking begins and every scroll change is reported.
 */
public class TrackingHorizontalScrollView extends HorizontalScrollView {

	private ScrollViewGestureListener mScrollViewGestureListener;
	private boolean mDetectedFling;
	private int mCurrentLeft;
	
	
	public TrackingHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TrackingHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnScrollChangedListener(ScrollViewGestureListener listener) {
		mScrollViewGestureListener = listener;
	}
	
	@Override
	public void fling(int velocityX) {}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The flag is never reset, so onFling fires at most once per instance. That first change
		// is not forwarded to onScrollChanged and does not update mCurrentLeft.
		if (!mDetectedFling) { // the first scroll change is reported as a fling
			mDetectedFling = true;
			if (mScrollViewGestureListener != null) {
				mScrollViewGestureListener.onFling();
			}
			
		} else if (mScrollViewGestureListener != null) {
			// The position is tracked only while a listener is set.
			mCurrentLeft = l;
			mScrollViewGestureListener.onScrollChanged(this, l, t, oldl, oldt);
		}
    }
	
	
	public interface ScrollViewGestureListener {
		
		public void onFling();
		public void test();
		public void onScrollChanged(TrackingHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
	}
}
