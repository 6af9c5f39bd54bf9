package com.evtetec.disneymoviesanywhere_goo.ui.tour.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Base Class of the screen used by the animated viewpager
 *
 */
public abstract class AnimatedScreen {
	/**
	 * Must be set through setBackground, and attached to a ViewGroup, before uninstallBackground
	 * runs.
	 */
	protected ImageView mBackground;
	protected View.OnClickListener mArrowListener;
	/**
	 * Every view listed here must still have a ViewGroup parent when uninstall runs. The list is
	 * cleared once uninstall has removed its views, so a second install starts from an empty list.
	 */
	protected ArrayList<View> removedViews = new ArrayList<View>(); // Views are stored here so they can be removed when uninstalled
	protected View.OnClickListener mGetStartedListener;
	
	/**
	 * Each screen decides which states it reacts to. FirstScreenHandset reacts only to OUTLEFT.
	 */
	public enum AnimationState {
		OUTLEFT, OUTRIGHT, FROMLEFT, FROMRIGHT
	}

	public ImageView getBackground() {
		return mBackground;
	}

	public void setBackground(final ImageView backgroundImage) {
		mBackground = backgroundImage;
	}

	/**
	 * @param listener
	 *            the listener to the swipe arrow
	 */
	public void setOnArrowClickListener(final View.OnClickListener listener) {
		mArrowListener = listener;
	}
	
	/**
	 * @param listener
	 *            the listener to the get started button
	 */
	public void setOnGetStartedListener(final View.OnClickListener listener) {
		mGetStartedListener = listener;
	}

	/**
	 * Called every time the page is scrolled.
	 * 
	 * @param offset
	 *            The calculated offset based on direction of motion.  
	 * @param scrollRatio
	 *            the ratio of amount of the screen which has been scrolled
	 * @param animationState
	 *            The direction of scrolling.  Some screens do not respond to certain
	 *            states.
	 */
	public abstract void update(float offset, float scrollRatio, AnimationState animationState);

	/**
	 * Called when the screen is installed.
	 * @param context the context to inflate on
	 * @param container the container to install the screen into
	 * @param inflater the layout inflater
	 */
	public abstract void install(Context context, final ViewGroup container, final LayoutInflater inflater);
	
	/**
	 * Removes the background image from its parent
	 */
	public void uninstallBackground(){
		// Needs mBackground non-null and attached; otherwise the cast or the removeView call
		// fails.
		final ViewGroup parent = (ViewGroup) mBackground.getParent();
		parent.removeView(mBackground);
	}
	
	/**
	 * Views which stored in removeViews are uninstalled here
	 */
	public void uninstall(){
		removeViews();
	}

	/**
	 * Removes the stored views from their parents
	 */
	private void removeViews() {
		// Views are removed in the order install added them.
		for (View v : removedViews) {
			final ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
		removedViews.clear();
	}
	
	/**
	 * @return the resource id of the background image
	 */
	public abstract int getBackgroundResourceId();
	
}
