/*
 * Builds the tablet version of the sixth tour screen. install inflates sixth_tour_screen and adds
 * ten views to removedViews: three clouds, the moon cloud, the DVD, tickets, present and gift card
 * images, the earn-points container and the terms text. Nothing is moved or restyled, and update
 * is empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class SixthScreenTablet extends AnimatedScreen {

	@Override
	public int getBackgroundResourceId() {
		// Uses the same bg_main_5 drawable as the fifth tablet screen.
		return R.drawable.bg_main_5;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		View mainView = inflater.inflate(R.layout.sixth_tour_screen, root, true);

		// The clouds and the moon cloud are found through root rather than mainView. Since inflate
		// returned root, this is the same search and covers every view already under root.
		View cloud = root.findViewById(R.id.cloud_image_1);
		removedViews.add(cloud);

		cloud = root.findViewById(R.id.cloud_image_2);
		removedViews.add(cloud);

		cloud = root.findViewById(R.id.cloud_image_3);
		removedViews.add(cloud);

		// Remove the moon cloud
		View moonCloud = root.findViewById(R.id.moon_cloud_image);
		removedViews.add(moonCloud);

		ImageView dvd = (ImageView) mainView.findViewById(R.id.digital_dvd_copy);
		removedViews.add(dvd);

		ImageView ticketPeriscope = (ImageView) mainView.findViewById(R.id.tickets);
		removedViews.add(ticketPeriscope);

		ImageView present = (ImageView) mainView.findViewById(R.id.present);
		removedViews.add(present);

		ImageView giftCard = (ImageView) mainView.findViewById(R.id.giftcard);
		removedViews.add(giftCard);

		// Remove the earned points by linking container
		View earnPoints = mainView.findViewById(R.id.earn_points_container);
		removedViews.add(earnPoints);

		// Remove the terms textview
		View termsText = mainView.findViewById(R.id.terms_text);
		removedViews.add(termsText);
	}
}
