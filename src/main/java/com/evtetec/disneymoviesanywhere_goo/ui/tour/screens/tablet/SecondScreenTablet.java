/*
 * Builds the tablet version of the second tour screen. install inflates second_tour_screen and
 * shows and offsets the theatre image. It adds the new-experience container, both star containers
 * and star_4 to removedViews. The theatre is never added, and update is empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class SecondScreenTablet extends AnimatedScreen {

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_2;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		View mainView = inflater.inflate(R.layout.second_tour_screen, root, true);

		ImageView theatre = (ImageView) mainView.findViewById(R.id.theatre_image);
		// Made visible explicitly, whatever visibility the layout file gives it, then shifted by
		// Utils.dpToPx values.
		theatre.setVisibility(View.VISIBLE);
		theatre.setTranslationX(Utils.dpToPx(context, 120));
		theatre.setTranslationY(Utils.dpToPx(context, 30));

		View view = mainView.findViewById(R.id.new_experience_container);
		// This container is both made visible and added to removedViews. The view variable is then
		// reused for the three star lookups.
		view.setVisibility(View.VISIBLE);
		removedViews.add(view);

		view = mainView.findViewById(R.id.top_star_container);
		removedViews.add(view);

		view = mainView.findViewById(R.id.bottom_star_container);
		removedViews.add(view);

		view = mainView.findViewById(R.id.star_4);
		removedViews.add(view);

	}
}
