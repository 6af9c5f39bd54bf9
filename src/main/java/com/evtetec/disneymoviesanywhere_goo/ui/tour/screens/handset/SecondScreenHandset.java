package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The second screen for handsets which animates into place
 *
 */
public class SecondScreenHandset extends AnimatedScreen {

	private final static float THEATRE_ASPECT_RATIO = 1.0429864F;

	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.second_tour_screen, container, true);

		// show the theatre image
		final ImageView image = (ImageView) v.findViewById(R.id.theatre_image);
		// Made visible here whatever visibility the layout sets.
		image.setVisibility(View.VISIBLE);

		// shift the theatre image down by 30dp
		image.setTranslationY(Utils.dpToPx(context, 30));

		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final View container1 = v.findViewById(R.id.new_experience_container);
		// Made visible here like the theatre image. Unlike it, this container is detached on
		// uninstall.
		container1.setVisibility(View.VISIBLE);
		removedViews.add(container1);

		final View container2 = v.findViewById(R.id.top_star_container);
		// The theatre image is not listed, so it stays attached after uninstall unless it lies
		// inside a listed view.
		removedViews.add(container2);

		final View container3 = v.findViewById(R.id.bottom_star_container);
		removedViews.add(container3);

		final View image4 = v.findViewById(R.id.star_4);
		removedViews.add(image4);

	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_2;
	}

}
