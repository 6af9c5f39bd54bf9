/*
 * Builds the tablet version of the first tour screen. install inflates first_tour_screen, keeps
 * the logo and scroll text in fields, rotates the text, and adds both to removedViews. update then
 * moves them, but only while the state is OUTLEFT.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class FirstScreenTablet extends AnimatedScreen {

	/**
	 * Both fields are set only by install, and update dereferences them, so install must run
	 * first.
	 */
	private ImageView mDmaLogo;
	private TextView mScrollText;

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_1;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
		// Example: with distance 300 and percentIn 0.25, the logo shifts 300 pixels left and the
		// text alpha drops to 0.75. Other states leave both views unchanged.
		if (state == AnimationState.OUTLEFT) {
			mDmaLogo.setTranslationX(-distance);
			mScrollText.setAlpha(1 - percentIn);
		}
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		View mainView = inflater.inflate(R.layout.first_tour_screen, root, true);

		mDmaLogo = (ImageView) mainView.findViewById(R.id.disney_logo);
		removedViews.add(mDmaLogo);

		mScrollText = (TextView) mainView.findViewById(R.id.scroll_text);
		// A rotation of -90 turns the text a quarter turn counterclockwise around its pivot.
		mScrollText.setRotation(-90);
		removedViews.add(mScrollText);
	}
}
