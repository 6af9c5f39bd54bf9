/*
 * Builds the handset version of the third tour screen. install inflates third_tour_screen into
 * root and fills the free-movie text from the session's Vudu flag. It moves the theatre image to
 * the left side with padding and offsets, and adds each of these views to the inherited
 * removedViews collection. update does nothing, so the screen has no scroll-driven motion.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class ThirdScreenHandset extends AnimatedScreen {

	/**
	 * Read only in install, to choose between two strings, so it must be non-null before install
	 * runs.
	 */
	private DMASession mSession;

	public ThirdScreenHandset(DMASession session) {
		mSession = session;
	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_3;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {

		// With attachToRoot set to true, inflate returns root itself. So mainView and root are the
		// same view, and later lookups search everything already under root, not just this layout.
		View mainView = inflater.inflate(R.layout.third_tour_screen, root, true);

		TextView freeMovieText = (TextView) mainView.findViewById(R.id.free_movie_text);
		// When Vudu is enabled this shows onboarding_free_movie_vudu_enabled, otherwise the
		// disabled variant; the text is set before the view is added to removedViews.
		freeMovieText.setText(mSession.isVuduEnabled() ? context.getString(R.string.onboarding_free_movie_vudu_enabled) : context
				.getString(R.string.onboarding_free_movie_vudu_disabled));
		removedViews.add(freeMovieText);

		// Remove the 'Discover Exclusive Copies' text
		View discoverExclusive = mainView.findViewById(R.id.discover_exclusive);
		removedViews.add(discoverExclusive);

		View termsText = mainView.findViewById(R.id.terms_text);
		removedViews.add(termsText);

		// Remove the image container
		View blackFridayImg = mainView.findViewById(R.id.image_container);
		removedViews.add(blackFridayImg);

		// we should have a different layout for handset here
		ImageView img = (ImageView) root.findViewById(R.id.theatre_image);

		// setPadding replaces all four paddings. Only the right one gets a value, from
		// Utils.dpToPx(context, 250); the other three become zero.
		img.setPadding(0, 0, Utils.dpToPx(context, 250), 0);
		img.setTranslationY(Utils.dpToPx(context, 20));
		img.setTranslationX(Utils.dpToPx(context, -40));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();

		// A value of 0 clears the right-alignment rule, so only the left rule added next stays in
		// force. With both rules set, the image would be anchored to both parent edges.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Setting the params again makes the image lay itself out with the changed rules.
		img.setLayoutParams(layoutParams);

		removedViews.add(img);

	}
}
