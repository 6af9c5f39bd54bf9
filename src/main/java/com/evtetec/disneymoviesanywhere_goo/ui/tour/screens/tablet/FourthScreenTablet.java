/*
 * Builds the tablet version of the fourth tour screen. install inflates fourth_tour_screen, sizes
 * the castle image from the display width, and adds eight views to removedViews: a cloud image,
 * five balloons, the kid image and the family-friendly container. The castle is resized but not
 * added, and update is empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class FourthScreenTablet extends AnimatedScreen {

	/**
	 * The castle width is divided by this value to get its height, so the height always comes out
	 * larger than the width.
	 */
	private static final float CASTLE_IMAGE_ASPECT_RATIO = 0.6036194f;

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_4;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		View mainView = inflater.inflate(R.layout.fourth_tour_screen, root, true);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		// widthPixels is read once, at install, so the castle follows the display width at that
		// moment; nothing here recomputes it afterwards.
		int width = displayMetrics.widthPixels;
		float scaledWidth = 0.75f * width;
		// Example: a 1200-pixel-wide display gives scaledWidth 900 and scaledHeight about
		// 1491.006.
		float scaledHeight = scaledWidth / CASTLE_IMAGE_ASPECT_RATIO;

		ImageView castle = (ImageView) mainView.findViewById(R.id.castle_image);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) castle.getLayoutParams();
		// Math.round(float) returns the int the params need; 1491.006 becomes 1491.
		params.width = Math.round(scaledWidth);
		params.height = Math.round(scaledHeight);
		// Setting the params again makes the castle lay itself out at the new size.
		castle.setLayoutParams(params);

		// Remove the fourth cloud image
		ImageView cloud2 = (ImageView) mainView.findViewById(R.id.cloud_image);
		removedViews.add(cloud2);

		// Remove the fourth balloons
		ImageView balloon = (ImageView) mainView.findViewById(R.id.yellow_balloon);
		removedViews.add(balloon);

		// The balloon variable is reused, and each lookup happens only after the previous balloon
		// has been added.
		balloon = (ImageView) mainView.findViewById(R.id.mickey_balloon);
		removedViews.add(balloon);

		balloon = (ImageView) mainView.findViewById(R.id.purple_balloon);
		removedViews.add(balloon);

		balloon = (ImageView) mainView.findViewById(R.id.orange_balloon);
		removedViews.add(balloon);

		balloon = (ImageView) mainView.findViewById(R.id.green_balloon);
		removedViews.add(balloon);

		// Remove fourth screen kid image
		ImageView kid = (ImageView) mainView.findViewById(R.id.kid_image);
		removedViews.add(kid);

		// Remove the Disney Family Favorite Container
		View disneyFamilyFavorite = mainView.findViewById(R.id.family_friendly_container);
		removedViews.add(disneyFamilyFavorite);
	}
}
