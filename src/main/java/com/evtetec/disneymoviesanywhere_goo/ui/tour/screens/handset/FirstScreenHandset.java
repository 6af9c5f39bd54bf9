/*
 * First handset tour page: install inflates the logo, scroll text and arrow, and keeps the logo
 * and text for update, which moves them only while the page leaves to the left.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The first screen for handsets.  This is the only screen which animates away when scrolled
 * and doesn't animate into place
 *
 */
public class FirstScreenHandset extends AnimatedScreen {

	/**
	 * Null until install, so update must not run before it.
	 */
	private ImageView mDmaLogo;
	private TextView mScrollText;

	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
		// Other states leave the views unchanged. For example, offset 120 and scrollRatio 0.25 set
		// the logo's translationX to -120 and the text alpha to 0.75.
		if (animationState == AnimationState.OUTLEFT) {
			mDmaLogo.setTranslationX(-offset);
			mScrollText.setAlpha(1f - scrollRatio);
		}
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.first_tour_screen, container, true);

		mDmaLogo = (ImageView) v.findViewById(R.id.disney_logo);
		removedViews.add(mDmaLogo);

		mScrollText = (TextView) v.findViewById(R.id.scroll_text);
		removedViews.add(mScrollText);

		final View arrow = v.findViewById(R.id.arrow_layout);
		// The arrow gets whatever listener is held at install time, so setOnArrowClickListener
		// must be called first.
		arrow.setOnClickListener(mArrowListener);
		removedViews.add(arrow);
	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_1;
	}
}
