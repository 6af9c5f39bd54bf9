package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The fifth screen for handsets which animates into place
 *
 */
public class FifthScreenHandset extends AnimatedScreen {

	/**
	 * Same steps as the base method, with the same need for mBackground to be set and attached.
	 */
	@Override
	public void uninstallBackground() {
		final ViewGroup parent = (ViewGroup) mBackground.getParent();
		parent.removeView(mBackground);
	}
	
	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		// The returned view is the container itself, because attachToRoot is true.
		final View v = inflater.inflate(R.layout.fifth_tour_screen, container, true);

		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final View container1 = v.findViewById(R.id.redeem_codes_container);
		removedViews.add(container1);

		final View image1 = v.findViewById(R.id.fifth_terms);
		removedViews.add(image1);
	}
	
	@Override
	public int getBackgroundResourceId() {
		// SixthScreenHandset uses bg_main_5 too.
		return R.drawable.bg_main_5;
	}
}
