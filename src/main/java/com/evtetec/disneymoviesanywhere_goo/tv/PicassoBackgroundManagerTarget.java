/*
 * Picasso target that hands a loaded bitmap, or the error drawable on failure, to a leanback
 * BackgroundManager. An IllegalStateException from the manager is caught and its message passed to
 * L.e, so it does not leave the callback. equals and hashCode delegate to the wrapped manager, so
 * two targets around equal managers compare equal.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.app.BackgroundManager;

import com.evtetec.common.utils.logging.L;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoBackgroundManagerTarget implements Target
{

	BackgroundManager mBackgroundManager;

	public PicassoBackgroundManagerTarget(BackgroundManager backgroundManager)
	{
		mBackgroundManager = backgroundManager;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
	{
		try
		{
			mBackgroundManager.setBitmap(bitmap);
		}
		catch (IllegalStateException ise)
		{
			L.e(ise.getMessage());
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable)
	{
		try
		{
			mBackgroundManager.setDrawable(errorDrawable);
		}
		catch (IllegalStateException ise)
		{
			L.e(ise.getMessage());
		}
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDraawable)
	{
		return;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PicassoBackgroundManagerTarget that = (PicassoBackgroundManagerTarget) o;

		if (!mBackgroundManager.equals(that.mBackgroundManager))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		return mBackgroundManager.hashCode();
	}
}
