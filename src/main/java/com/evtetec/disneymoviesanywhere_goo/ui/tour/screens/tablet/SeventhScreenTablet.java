/*
 * Builds the tablet version of the seventh tour screen. install inflates seventh_tour_screen and
 * adds five views to removedViews: the cloud, the devices image, the download-digital container,
 * the rocket image and a lowered castle image. update is empty.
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

public class SeventhScreenTablet extends AnimatedScreen {

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_6;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {

	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		View mainView = inflater.inflate(R.layout.seventh_tour_screen, root, true);

		// Remove cloud image
		View cloud = mainView.findViewById(R.id.seventh_cloud_image);
		removedViews.add(cloud);

		ImageView devices = (ImageView) mainView.findViewById(R.id.devices_image);
		removedViews.add(devices);

		// Remove the "Download Digital copies" text
		View downloadDigital = mainView.findViewById(R.id.download_digital_container);
		removedViews.add(downloadDigital);

		// Remove the "rocket" image
		View rocket = mainView.findViewById(R.id.rocket_image);
		removedViews.add(rocket);

		// Found through root, which here is the same view as mainView. If root already holds
		// another castle_image from an earlier screen, the first match in the tree is the one
		// moved.
		ImageView castle = (ImageView) root.findViewById(R.id.castle_image);
		// Lowered by Utils.dpToPx(context, 250) before it is added to removedViews.
		castle.setTranslationY(Utils.dpToPx(context, 250));
		removedViews.add(castle);
	}
}
