/*
 * Eighth handset tour page: install inflates its layout, sets the set-up text from the session and
 * registers three views for removal on uninstall. Scrolling has no effect on it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;

/**
 * The eighth screen for handsets which animates into place
 *
 */
public class EighthScreenHandset extends AnimatedScreen {
	/**
	 * Read only in install, so it must be non-null by then.
	 */
	private DMASession mSession;

	public EighthScreenHandset(final DMASession session){
		mSession = session;
	}
	
	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {
	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		final View v = inflater.inflate(R.layout.eighth_tour_screen, container, true);
		final TextView setUp = (TextView) v.findViewById(R.id.setup_text);
		// The session flag picks the enabled or the disabled onboarding set-up string, and the
		// choice is made once per install.
		final int setupTextResource = mSession.isVuduEnabled() ? R.string.onboarding_set_up_vudu_enabled : R.string.onboarding_set_up_vudu_disabled;
		setUp.setText(context.getString(setupTextResource));

		// Views are added to removeViews so they are removed from the
		// hierarchy when the screen is uninstalled.
		final View container1 = v.findViewById(R.id.unlock_the_magic_container);
		// Each id must resolve in the layout, because uninstall calls getParent on every stored
		// view and removes it from that parent.
		removedViews.add(container1);

		final ImageView image1 = (ImageView) v.findViewById(R.id.tablet_image);
		removedViews.add(image1);

		final View container3 = v.findViewById(R.id.eighth_rocket_image);
		removedViews.add(container3);

	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_7;
	}
}
