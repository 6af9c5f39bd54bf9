package com.evtetec.disneymoviesanywhere_goo.ui.common.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso Target that forwards callbacks to a listener. Instances are reused through a static
 * pool.
 */
public class HolderTarget implements Target {

	private String mUrl;
	private HolderTargetListener mListener;
	
	public static interface HolderTargetListener {
		public void onBitmapFailed(Drawable drawable);
		public void onPrepareLoad(Drawable drawable);
		public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom loadedFrom);
	}

	//Static pool for recycling instances
	private static final int MAX_POOL_SIZE = 20;
	private static final Object sPoolSync = new Object();
	/**
	 * Head of a singly linked free list chained through next, holding at most MAX_POOL_SIZE
	 * entries.
	 */
	private static HolderTarget sPool;
	private static int sPoolSize = 0;

	//Next pointer for instance pooling
	private HolderTarget next;

	/**
	 * Private constructor
	 */
	private HolderTarget() {}

	/**
	 * Obtains an instance of HolderTarget from the recycling pool
	 * if there is one available.  If not, a new instance will be allocated.
	 * @return Holder
	 */
	public static HolderTarget obtain() {
		synchronized (sPoolSync) {
			if (sPool != null) {
				HolderTarget o = sPool;
				sPool = o.next;
				// Unlink the instance so it no longer references the rest of the pool.
				o.next = null;
				sPoolSize--;
				return o;
			}
		}
		// A new instance is created outside the lock when the pool is empty.
		return new HolderTarget();
	}

	/**
	 * Recycles this instance of HolderTarget and adds it to the pool for reuse.
	 */
	public void recycle() {
		synchronized (sPoolSync) {
			// When 20 instances are already pooled, this one is simply not kept.
			if (sPoolSize < MAX_POOL_SIZE) {
				// The URL and listener are not cleared, so callers should set both after obtain().
				next = sPool;
				sPool = this;
				sPoolSize++;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom loadedFrom) {
		// Without a listener, callbacks are silently dropped.
		if (mListener != null) {
			mListener.onBitmapLoaded(bm, loadedFrom);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBitmapFailed(Drawable drawable) {
		if (mListener != null) {
			mListener.onBitmapFailed(drawable);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPrepareLoad(Drawable drawable) {
		if (mListener != null) {
			mListener.onPrepareLoad(drawable);
		}
	}

	/**
	 * Set the URL of this target
	 * @param imageUrl Url to set
	 */
	public void setUrl(String imageUrl) {
		mUrl = imageUrl;
	}

	/**
	 * Getter for the URL of this target
	 * @return Url of the target
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Set the listener for this target
	 * @param listener Listener to set
	 */
	public void setListener(HolderTargetListener listener) {
		mListener = listener;
	}
}
