/*
 * Sixth handset tour page: install inflates its layout and registers six views for removal when
 * the screen is uninstalled. Scroll updates change nothing.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The sixth screen for handsets which animates into place
 *
 */
public class SixthScreenHandset extends AnimatedScreen {

	/**
	 * Scrolling leaves this page's views untouched.
	 */
	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.sixth_tour_screen, container, true);

		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final ImageView image1 = (ImageView) v.findViewById(R.id.digital_dvd_copy);
		// uninstall removes every stored view from its parent, so each id must exist in the layout
		// and its view must still be attached at that point.
		removedViews.add(image1);

		final ImageView image2 = (ImageView) v.findViewById(R.id.tickets);
		removedViews.add(image2);

		final ImageView image3 = (ImageView) v.findViewById(R.id.present);
		removedViews.add(image3);

		final ImageView image4 = (ImageView) v.findViewById(R.id.giftcard);
		removedViews.add(image4);

		final View container1 = v.findViewById(R.id.earn_points_container);
		removedViews.add(container1);

		final View image5 = v.findViewById(R.id.sixth_terms);
		removedViews.add(image5);

	}

	@Override
	public int getBackgroundResourceId() {
		// This is the same background resource id that FifthScreenHandset returns.
		return R.drawable.bg_main_5;
	}
}
