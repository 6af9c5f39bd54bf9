/*
 * Builds the tablet version of the third tour screen. install inflates third_tour_screen, sets the
 * free-movie text from the session's Vudu flag, and moves the theatre image to the left edge. It
 * adds these views, the discover-exclusive text, the terms text and the image container to
 * removedViews. It matches the handset third screen except that the theatre gets no padding and a
 * larger leftward offset; update is empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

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

public class ThirdScreenTablet extends AnimatedScreen {

	/**
	 * Read only in install, so it must be non-null before install runs.
	 */
	private DMASession mSession;

	public ThirdScreenTablet(DMASession session) {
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

		View mainView = inflater.inflate(R.layout.third_tour_screen, root, true);

		TextView freeMovieText = (TextView) mainView.findViewById(R.id.free_movie_text);
		// When Vudu is enabled this shows onboarding_free_movie_vudu_enabled, otherwise the
		// disabled variant; the text is set before the view is added.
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

		// we should have a different layout for tablet here
		ImageView img = (ImageView) root.findViewById(R.id.theatre_image);
		img.setTranslationY(Utils.dpToPx(context, 20));
		// The value from Utils.dpToPx(context, -120) moves it further left than the handset
		// screen's -40.
		img.setTranslationX(Utils.dpToPx(context, -120));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();

		// A value of 0 clears the right-alignment rule, so only the left rule added next applies.
		// With both rules, the image would be anchored to both parent edges.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// Setting the params again applies the changed rules at the next layout pass.
		img.setLayoutParams(layoutParams);

		removedViews.add(img);
	}
}
