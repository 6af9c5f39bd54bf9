/*
 * Seventh handset tour page: install inflates its layout and registers five views for removal on
 * uninstall. Scroll updates do nothing.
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
 * The seventh screen for handsets which animates into place
 *
 */
public class SeventhScreenHandset extends AnimatedScreen {

	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.seventh_tour_screen, container, true);


		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final View container1 = v.findViewById(R.id.seventh_cloud_image);
		// Stored views must keep a parent until uninstall, which removes each one from its parent
		// and then clears the list.
		removedViews.add(container1);

		final ImageView image1 = (ImageView) v.findViewById(R.id.devices_image);
		removedViews.add(image1);

		final View container2 = v.findViewById(R.id.download_digital_container);
		removedViews.add(container2);

		final View image2 = v.findViewById(R.id.rocket_image);
		removedViews.add(image2);

		// inflate with attachToRoot true returns the container itself, so this search, like the
		// ones on v, covers everything already in the container. It returns the first castle_image
		// view found there, whichever screen inflated it.
		final ImageView image3 = (ImageView) container.findViewById(R.id.castle_image);
		removedViews.add(image3);

	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_6;
	}
}
