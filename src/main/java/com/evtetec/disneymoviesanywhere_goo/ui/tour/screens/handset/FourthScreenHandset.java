package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The fourth screen for handsets which animates into place
 *
 */
public class FourthScreenHandset extends AnimatedScreen {
	// width / height of the castle image
	private final static float CASTLE_IMAGE_ASPECT_RATIO = 0.6036194F;
	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.fourth_tour_screen, container, true);
		
		final int minDpi = 300;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Screen height plus 300dp. For example, 1920 px plus 300dp at 900 px gives 2820 px tall,
		// and a width of 2820 × 0.6036194 ≈ 1702.2.
		final int panelHeight = metrics.heightPixels + Utils.dpToPx(context, minDpi); 
		final float castleWidth = panelHeight * CASTLE_IMAGE_ASPECT_RATIO;
		
		// The castle is not in removedViews, so uninstall leaves it in place unless it lies inside
		// a listed view.
		final ImageView castle = (ImageView) v.findViewById(R.id.castle_image);
		
		// size the castle image to the screen height plus 300dp, keeping its aspect ratio
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) castle.getLayoutParams();
		
		// The cast truncates, so 1702.2 becomes 1702 px.
		params.width = (int)castleWidth;
		params.height = panelHeight;
		castle.setLayoutParams(params);
		
		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final ImageView cloud = (ImageView) v.findViewById(R.id.cloud_image);
		removedViews.add(cloud);

		final ImageView yellowBalloon = (ImageView) v.findViewById(R.id.yellow_balloon);
		removedViews.add(yellowBalloon);

		final ImageView mickeyBalloon = (ImageView) v.findViewById(R.id.mickey_balloon);
		removedViews.add(mickeyBalloon);

		final ImageView greenBalloon = (ImageView) v.findViewById(R.id.green_balloon);
		removedViews.add(greenBalloon);

		final ImageView kid = (ImageView) v.findViewById(R.id.kid_image);
		removedViews.add(kid);

		final View container1 = v.findViewById(R.id.family_friendly_container);
		removedViews.add(container1);

	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_4;
	}
}
