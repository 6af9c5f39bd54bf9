/*
 * Builds the tablet version of the eighth tour screen. install inflates eighth_tour_screen, picks
 * the setup text from the session's Vudu flag, and adds three views to the inherited removedViews
 * collection: the unlock-the-magic container, the tablet image and the rocket image. The setup
 * text itself is not added, and update is empty.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

public class EighthScreenTablet extends AnimatedScreen {

	/**
	 * Read only in install, so it must be non-null before install runs.
	 */
	private DMASession mSession;

	public EighthScreenTablet(DMASession session) {
		mSession = session;
	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_7;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {
	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {
		// Because attachToRoot is true, inflate returns root. The id lookups below therefore
		// search the whole root.
		View mainView = inflater.inflate(R.layout.eighth_tour_screen, root, true);
		
		//To allow user to setup Vudu account if Vudu is enabled
		TextView setupText = (TextView) mainView.findViewById(R.id.setup_text);
		// When Vudu is enabled this shows onboarding_set_up_vudu_enabled, otherwise the disabled
		// string.
		setupText.setText(mSession.isVuduEnabled() ? context.getString(R.string.onboarding_set_up_vudu_enabled) : context
				.getString(R.string.onboarding_set_up_vudu_disabled));

		// Remove the 'Unlock the magic with Disney Movies Anywhere' text
		View unlockMagic = mainView.findViewById(R.id.unlock_the_magic_container);
		removedViews.add(unlockMagic);

		// Remove the tablet image
		ImageView tabletImg = (ImageView) mainView.findViewById(R.id.tablet_image);
		removedViews.add(tabletImg);
		
		View rocketImg = mainView.findViewById(R.id.eighth_rocket_image);
		removedViews.add(rocketImg);

	}
}
