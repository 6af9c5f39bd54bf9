/*
 * Final tour page: it ignores scroll updates and installs a layout whose get-started button calls
 * the listener that was set earlier.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.disneymoviesanywhere_goo.R;

/**
 * The ninth screen which animates into place
 *
 */
public class NinthScreen extends AnimatedScreen {

	@Override
	public void update(final float offset, final float scrollRatio, final AnimationState animationState) {

	}

	@Override
	public void install(final Context context, final ViewGroup container, final LayoutInflater inflater) {
		// Nothing is added to removedViews, so uninstall leaves this layout in the container.
		final View layout = inflater.inflate(R.layout.ninth_screen, container, true);
		final View button = layout.findViewById(R.id.get_started_btn);
		// setOnGetStartedListener must run before install, because a later call does not reach the
		// button.
		button.setOnClickListener(mGetStartedListener);
	}

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_8;
	}

}
