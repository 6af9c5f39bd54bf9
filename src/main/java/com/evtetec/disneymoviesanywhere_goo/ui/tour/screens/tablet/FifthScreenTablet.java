/*
 * Builds the tablet version of the fifth tour screen. install inflates fifth_tour_screen, pads the
 * castle image down from its top, and adds the redeem-codes container and the terms view to
 * removedViews. uninstallBackground is overridden to detach only mBackground from its parent.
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

public class FifthScreenTablet extends AnimatedScreen {

	@Override
	public int getBackgroundResourceId() {
		return R.drawable.bg_main_5;
	}

	@Override
	public void update(float distance, float percentIn, AnimationState state) {

	}

	@Override
	public void install(Context context, ViewGroup root, LayoutInflater inflater) {
		View mainView = inflater.inflate(R.layout.fifth_tour_screen, root, true);

		// Remove the "Discover Access redeemer codes" text
		View redeemCodesText = mainView.findViewById(R.id.redeem_codes_container);
		removedViews.add(redeemCodesText);

		// Found through root rather than mainView, which is the same view after this inflate. The
		// castle is padded but never added to removedViews, and setPadding zeroes its other three
		// paddings.
		ImageView castle = (ImageView) root.findViewById(R.id.castle_image);
		// Push the castle image down on tablet
		castle.setPadding(0, Utils.dpToPx(context, 120), 0, 0);

		// Remove the terms textView
		View terms = mainView.findViewById(R.id.fifth_terms);
		removedViews.add(terms);
	}

	@Override
	public void uninstallBackground() {
		// Remove only the background view
		ViewGroup parent = (ViewGroup) mBackground.getParent();
		// mBackground must still be attached when this runs, because getParent returns null for a
		// detached view.
		parent.removeView(mBackground);
	}

}
