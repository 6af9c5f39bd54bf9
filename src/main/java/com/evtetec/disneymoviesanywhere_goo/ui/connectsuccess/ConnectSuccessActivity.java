/*
 * Screen shown after an account link succeeds, with a phone and a tablet variant. start launches
 * it with an AccountLinkMessage extra. onCreate passes that message to the injected controller and
 * installs SystemFunctionality callbacks, which turn the controller's decisions into navigation to
 * the main, featured or collection screens. The getter overrides hand the injected services to
 * DMAControllerActivity, and a loss of connectivity redirects to the offline feature collection.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ConnectSuccessActivity extends DMAControllerActivity {
	/**
	 * Intent extra key: start writes the message under it and onCreate reads it back.
	 */
	public final static String ACCOUNT_LINK_MESSAGE = "account_link_message";

	@Inject ConnectSuccessController mController;

	@Inject DMASession mSession;
	@Inject Bus mBus;
	@Inject DMAConsumerPlatform mUserPlatform;
	@Inject DMAAnalytics mAnalytics;
	@Inject DMAEnvironment mEnvironment;
	@Inject DMACache mCache;
	@Inject Authenticator mAuthenticator;
	@Inject VideoPlayerUtils mVideoPlayerUtils;
	@Inject SharingMethods mSharing;
	@Inject Picasso mPicasso;

	public static void start(Activity fromActivity, boolean isTablet, AccountLinkMessage accountLinkMessage) {
		// isTablet picks the target class; for example, true launches ConnectSuccessTabletActivity
		// instead of this class.
		Intent intent = new Intent(fromActivity, isTablet ? ConnectSuccessTabletActivity.class : ConnectSuccessActivity.class);
		intent.putExtra(ACCOUNT_LINK_MESSAGE, accountLinkMessage);

		// NO_HISTORY keeps the screen out of the back stack once the user leaves it, so returning
		// from the main screen does not land here again.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		fromActivity.startActivity(intent);

		// Slide-up entrance. onBackPressed and onStartExplore use slide_from_top as the matching
		// exit.
		fromActivity.overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
	}

	@Override protected IsController onCreateController() {
		return mController;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// If the extra is absent, this is null. The controller then treats the screen as having no
		// promotion and routes by entitlements.
		final AccountLinkMessage accountLinkMessage = (AccountLinkMessage) intent.getSerializableExtra(ACCOUNT_LINK_MESSAGE);
		mController.initialize(accountLinkMessage);

		// The anonymous callbacks capture this activity. The controller calls them only after
		// setSystemFunctionality, and skips navigation while they are unset.
		mController.setSystemFunctionality(new ConnectSuccessController.SystemFunctionality() {
			@Override public void onViewCollection() {
				MainActivity.startWithViewCollection(ConnectSuccessActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP,
						getEnvironment().isTablet());
			}

			@Override public void onStartExplore() {
				Bundle bundle = new Bundle();
				// Selects the featured tab of MainActivity through the page index carried in the
				// deep-link bundle.
				bundle.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", MainActivity.MENUBAR_FEATURED);
				MainActivity.startWithDeepLink(ConnectSuccessActivity.this, getEnvironment().isTablet(), bundle,
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
			}

			@Override public void onShare(boolean hasFreeRedemption) {
				mSharing.shareJoinDMA(ConnectSuccessActivity.this, hasFreeRedemption);
			}

			@Override public void onSwitchPage(int pageIndex) {
				// The controller uses 1 for the collection and 0 for the featured page. The
				// featured case goes through InitialActivity with a featured deep-link URI, and
				// any other index is ignored.
				if (pageIndex == 1) {
					MainActivity.startWithViewCollection(ConnectSuccessActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP,
							getEnvironment().isTablet());
				} else if (pageIndex == 0) {
					final Intent intent = new Intent(ConnectSuccessActivity.this, InitialActivity.class);
					intent.setData(Uri.parse("disneymoviesanywhere://featured"));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// consume the menu key
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true marks the event as handled, so the base class never sees the menu
			// key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onConnectivityChanged(boolean connected) {
		super.onConnectivityChanged(connected);
		// switch to the offline feature collection when the network goes off
		if (connected == false) {
			// CLEAR_TOP with NO_ANIMATION replaces this screen without a transition. The
			// environment is read from the field directly rather than through getEnvironment.
			MoviesChildActivity.start(this, "", "FEATURE_COLLECTION", "feature",
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION,
					true, mEnvironment.isTablet(), true);
		}
	}

	/**
	 * These overrides return the injected fields, so the base activity uses the same instances
	 * that were injected here.
	 */
	@Override protected DMASession getSession() {
		return mSession;
	}

	@Override protected Bus getBus() {
		return mBus;
	}

	@Override protected DMAConsumerPlatform getConsumerPlatform() {
		return mUserPlatform;
	}

	@Override public DMAAnalytics getAnalytics() {
		return mAnalytics;
	}

	@Override protected DMAEnvironment getEnvironment() {
		return mEnvironment;
	}

	@Override protected DMACache getCache() {
		return mCache;
	}

	@Override protected VideoPlayerUtils getVideoPlayerUtils() {
		return mVideoPlayerUtils;
	}

	@Override protected Authenticator getAuthenticator() {
		return mAuthenticator;
	}

	@Override protected Picasso getPicasso() {
		return mPicasso;
	}
}
