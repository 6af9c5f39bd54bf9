/*
 * Builds the movies tab of the collection screen and switches parts of it on and off as the
 * controller calls its methods. It inflates one layout and keeps references to the tab labels,
 * active-tab indicators, empty-state panels, offline panel, progress frame and a content card. The
 * card is filled by loading the billboard image through Picasso into one shared target. The text
 * is written and the card shown only when that load ends, using the model stored when the load
 * began. Handset and tablet subclasses build on the root created here and override sorting and
 * scroll handling.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Billboard;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class MyCollectionMoviesTabViewImpl extends DMAView<MyCollectionMoviesTabController> implements MyCollectionMoviesTabView {

	private Picasso mPicasso;

	// content
	private View mEmptyMyMovies;
	private View mEmptyOnThisDevice;
	private View mOffline;

	// cms-driven
	private View mCMSDrivenView;
	/**
	 * Model of the most recent card request. showCMSContent reads it when an image callback
	 * arrives, so a newer request replaces the text of an older load still in progress.
	 */
	private Billboard mCMSContent;

	// top
	private View mTopLayout;
	/**
	 * Only showTabs changes this view; hideTabs leaves it as it is.
	 */
	private View mToggle; // decides whether to show top stuff

	private View mMyMovies;
	private View mOnThisDevice;
	private View mMyMoviesActive;
	private View mOnThisDeviceActive;

	private View mProgress;

	public MyCollectionMoviesTabViewImpl(Picasso picasso, DMAAnalytics analytics) {
		super(analytics);
		mPicasso = picasso;
	}

	@Override
	protected View onCreateView(LayoutInflater inflater) {
		// Inflated without a parent. Every later lookup goes through this root, so all view fields
		// stay null until this runs.
		mTopLayout = inflater.inflate(R.layout.view_mycollection_movies_tab, null);
		mToggle = mTopLayout.findViewById(R.id.toggle);
		mMyMovies = mTopLayout.findViewById(R.id.my_movies);
		mMyMoviesActive = mTopLayout.findViewById(R.id.my_movies_active);
		mOnThisDevice = mTopLayout.findViewById(R.id.on_this_device);
		mOnThisDeviceActive = mTopLayout.findViewById(R.id.on_this_device_active);
		mEmptyMyMovies = mTopLayout.findViewById(R.id.empty_my_movies);
		mEmptyOnThisDevice = mTopLayout.findViewById(R.id.empty_on_this_device);
		mOffline = mTopLayout.findViewById(R.id.offline);
		mCMSDrivenView = mTopLayout.findViewById(R.id.cms_driven_view);
		mProgress = mTopLayout.findViewById(R.id.progress_frame);
		return mTopLayout;
	}

	/**
	 * One target serves every card load and is kept in a field, because Picasso holds targets
	 * weakly and a local instance could be collected before its callback. Success and failure both
	 * end in showCMSContent, and failure passes a null bitmap.
	 */
	private Target mCMSTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap cmsImage, Picasso.LoadedFrom from) {
			showCMSContent(cmsImage);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			showCMSContent(null);
		}
	};

	private void renderCMSContent(Billboard model) {
		mCMSContent = model;

		// The progress frame stays up until the target reports success or failure.
		mProgress.setVisibility(View.VISIBLE);
		mPicasso.load(model.getImage().getLocation()).into(mCMSTarget);
	}

	/**
	 * Runs when the image loads, so the card's text and image appear together, or without an
	 * image when the load fails. It uses whichever model was stored last.
	 */
	private void showCMSContent(Bitmap cmsImage) {

		mProgress.setVisibility(View.GONE);

		mCMSDrivenView.setVisibility(View.VISIBLE);
		ImageView image = (ImageView) mCMSDrivenView.findViewById(R.id.cms_image);
		TextView mainText = (TextView) mCMSDrivenView.findViewById(R.id.main_text);
		TextView detailText = (TextView) mCMSDrivenView.findViewById(R.id.detail_text);

		mainText.setText(mCMSContent.getText().getTitle());
		detailText.setText(mCMSContent.getText().getText());

		// A null bitmap from a failed load clears any image the card showed before.
		image.setImageBitmap(cmsImage);
	}

	/**
	 * The sign-in button is set up at once, while the card itself becomes visible only after its
	 * image loads or fails to load.
	 */
	@Override
	public void renderOffline(Billboard model) {
		renderCMSContent(model);

		Button button = (Button) mCMSDrivenView.findViewById(R.id.cms_button);
		button.setVisibility(View.VISIBLE);
		button.setText(getActivity().getString(R.string.mycollection_sign_in));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getController().onSignInClicked();
			}
		});
	}

	@Override
	public void renderEmptyLocker(Billboard model, boolean accountLinked) {
		renderCMSContent(model);

		// A linked account needs no connect button, so the button is hidden. Otherwise the same
		// button is relabelled and rewired to connect an account instead of signing in.
		if (accountLinked) {
			mCMSDrivenView.findViewById(R.id.cms_button).setVisibility(View.GONE);
		} else {
			Button button = (Button) mCMSDrivenView.findViewById(R.id.cms_button);
			button.setVisibility(View.VISIBLE);
			button.setText(getActivity().getString(R.string.mycollection_connect_account));
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getController().onConnectAccountClicked();
				}
			});
		}
	}

	@Override
	public int getContainerResourceId() {
		// Same id that getContainer looks up, so callers reach the same group whether they go by
		// id or by view.
		return R.id.my_collection_movies_content;
	}

	@Override
	public ViewGroup getContainer() {
		return (ViewGroup) mTopLayout.findViewById(R.id.my_collection_movies_content);
	}

	@Override
	public void enableTabs(boolean enable) {
		// Only clickability changes; visibility and indicators stay as they are.
		mMyMovies.setClickable(enable);
		mOnThisDevice.setClickable(enable);
	}

	@Override
	public void hideTabs() {
		// Also hides the card and both indicators, but not the toggle.
		mMyMovies.setVisibility(View.GONE);
		mOnThisDevice.setVisibility(View.GONE);
		mCMSDrivenView.setVisibility(View.GONE);
		mMyMoviesActive.setVisibility(View.GONE);
		mOnThisDeviceActive.setVisibility(View.GONE);
	}

	@Override
	public void switchToMyMoviesTab() {
		// Both labels stay visible. Only the indicator marks the active tab, and the card is
		// hidden.
		mMyMovies.setVisibility(View.VISIBLE);
		mOnThisDevice.setVisibility(View.VISIBLE);
		mCMSDrivenView.setVisibility(View.GONE);
		mMyMoviesActive.setVisibility(View.VISIBLE);
		mOnThisDeviceActive.setVisibility(View.GONE);
	}

	@Override
	public void switchToOnThisDeviceTab() {
		mMyMovies.setVisibility(View.VISIBLE);
		mOnThisDevice.setVisibility(View.VISIBLE);
		mMyMoviesActive.setVisibility(View.GONE);
		mCMSDrivenView.setVisibility(View.GONE);
		mOnThisDeviceActive.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmpty() {
		mCMSDrivenView.setVisibility(View.GONE);
		mEmptyMyMovies.setVisibility(View.GONE);
		mEmptyOnThisDevice.setVisibility(View.GONE);
		mOffline.setVisibility(View.GONE);
	}

	@Override
	public void showTabs() {
		mToggle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLoading(boolean enable) {
		mProgress.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void enableReload(boolean enable) {
		// When disabled, the label goes to alpha 0 while the indicator dims to 0.5, so the active
		// tab stays visible.
		float alpha = 0.0f;
		float activeAlpha = 1.0f;
		View.OnClickListener clickListener = null;
		// Whichever active indicator is showing decides which tab gets the reload listener. For
		// example, with My Movies active and enable false, the My Movies label goes to alpha 0,
		// its indicator goes to 0.5 with no listener, and the On This Device tab stops taking
		// clicks.
		if (mMyMoviesActive.getVisibility() == View.VISIBLE) {
			mMyMovies.setAlpha(enable ? activeAlpha : alpha);
			mMyMoviesActive.setAlpha(enable ? activeAlpha : 0.5f);
			mMyMoviesActive.setOnClickListener(enable ? new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getController().reload();
				}
			} : clickListener);
			mOnThisDevice.setClickable(enable);
		} else {
			mOnThisDevice.setAlpha(enable ? activeAlpha : alpha);
			mOnThisDeviceActive.setAlpha(enable ? activeAlpha : 0.5f);
			mOnThisDeviceActive.setClickable(enable);
			mOnThisDeviceActive.setOnClickListener(enable ? new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getController().reload();
				}
			} : clickListener);
			mMyMovies.setClickable(enable);
		}
	}

	@Override
	public void showEmptyMyMovies() {
		mEmptyMyMovies.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmptyOnThisDevice() {
		mEmptyOnThisDevice.setVisibility(View.VISIBLE);
	}

	@Override
	public void showOffline() {
		mOffline.setVisibility(View.VISIBLE);
	}

	/**
	 * Sort controls exist only in the subclasses, which override this.
	 */
	@Override
	public void enableSorting(boolean enable) {
	}

	@Override
	public void onGridScroll(int offset) {
		// no-op on tablets
	}
}
