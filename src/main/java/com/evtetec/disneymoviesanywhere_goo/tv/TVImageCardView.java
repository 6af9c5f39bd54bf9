package com.evtetec.disneymoviesanywhere_goo.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Image card with a ribbon drawn over the top right corner of the image (the "in collection" mark).
 */
public class TVImageCardView extends ImageCardView
{
	private ImageView mRibbonView;

	public TVImageCardView(Context context)
	{
		super(context);
		mRibbonView = new ImageView(context);
		mRibbonView.setVisibility(GONE);
		addView(mRibbonView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public void setRibbonImage(Drawable drawable)
	{
		mRibbonView.setImageDrawable(drawable);
		mRibbonView.setVisibility(drawable == null ? GONE : VISIBLE);
	}
}
