/*
 * Hosts the account-connection screen: its UI is delegated to an injected ConnectController, and
 * its other injected services reach DMAControllerActivity through overridden getters. Static start
 * methods launch either the phone or the tablet variant. start is guarded by a static counter, so
 * repeated calls open only one screen until that screen is destroyed. onCreate links any provider
 * passed in the intent, wires the controller's callbacks for skipping, linking and completion,
 * loads tour data and checks for Vudu linking. onNewIntent repeats the Vudu check for intents
 * delivered later.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ConnectActivity extends DMAControllerActivity {

	/**
	 * Intent extra key that carries the provider name from startLinking to onCreate.
	 */
	private static final String LINK_TO_PROVIDER = "link_to_provider";
	/**
	 * Counts start calls since the last onDestroy. Because it is static, all instances share it.
	 */
	private static int sCounter = 0;

	@Inject
	ConnectController mController;
	@Inject
	DMASession mSession;
	@Inject
	Bus mBus;
	@Inject
	DMAConsumerPlatform mUserPlatform;
	@Inject
	DMAAnalytics mAnalytics;
	@Inject
	DMAEnvironment mEnvironment;
	@Inject
	DMACache mCache;
	@Inject
	Authenticator mAuthenticator;
	@Inject
	VideoPlayerUtils mVideoPlayerUtils;
	@Inject
	Picasso mPicasso;

	/**
	 * Unlike start, this path ignores sCounter and sets no transition animation.
	 */
	public static void startLinking(final Context context, String provider,
																	boolean isTablet) {
		Intent intent =
				new Intent(context, isTablet ? ConnectTabletActivity.class :
						ConnectActivity.class);
		intent.putExtra(LINK_TO_PROVIDER, provider);
		context.startActivity(intent);
	}

	public static void start(final Activity context, boolean isTablet) {
		// Example: two calls before the screen is destroyed give counts 1 and 2, and only the
		// first opens the screen.
		sCounter++;
		if (sCounter <= 1) {
			Intent intent =
					new Intent(context, isTablet ? ConnectTabletActivity.class : ConnectActivity.class);
			context.startActivity(intent);
			// The slide-in from the bottom pairs with the slide-out toward the top in
			// onBackPressed.
			context.overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the counter lets a later start call open the screen again.
		ConnectActivity.sCounter = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String providerExtra = getIntent().getStringExtra(LINK_TO_PROVIDER);
		// A null or empty extra means the screen opened without a provider, so no link is started.
		if (providerExtra != null && !providerExtra.isEmpty()) {
			linkAccount(providerExtra);
		}

		// The controller reaches this activity only through these callbacks: skip acts like back,
		// linking is passed on, and completion opens the success screen.
		mController.attachSystemFunctionality(new ConnectController.SystemFunctionality() {

			@Override
			public void onSkip() {
				ConnectActivity.this.onBackPressed();
			}

			@Override
			public void onLinkAccount(String provider) {
				ConnectActivity.this.linkAccount(provider);
			}

			@Override
			public void onDoneConnecting(AccountLinkMessage message) {
				ConnectSuccessActivity.start(ConnectActivity.this,
						ConnectActivity.this.getEnvironment().isTablet(),
						message);
				// Finishing removes this screen, so leaving the success screen does not return
				// here.
				finish();
			}
		});

		mController.getTourDataFromDomain();

		// Checks the launching intent here; onNewIntent checks intents delivered to an instance
		// that already exists.
		checkForVuduLinking(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		checkForVuduLinking(intent);
	}

	@Override
	protected void onAccountLinkFinished() {
		// When the session is already fully linked nothing is reshown. Otherwise the controller is
		// shown again and told that linking finished.
		if (!getSession().isFullyLinked()) {
			mController.show();
			mController.onAccountLinkFinished();
		}
	}

	@Override
	protected void hide() {
		mController.hide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed by returning true, so it has no effect on this screen; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
	}

	@Override
	protected IsController onCreateController() {
		// Returns the injected controller, the same object whose callbacks onCreate sets.
		return mController;
	}

	@Override
	protected void onConnectivityChanged(boolean isConnected) {
		super.onConnectivityChanged(isConnected);
		// Only losing connectivity navigates away; regaining it leaves this screen in place.
		if (!isConnected) {
			MoviesChildActivity.start(ConnectActivity.this, "", "FEATURE_COLLECTION", "feature",
					67174400,
					true, mEnvironment.isTablet(), true);
		}
	}

	/**
	 * This and the following getters hand the injected services to DMAControllerActivity.
	 */
	@Override
	protected DMASession getSession() {
		return mSession;
	}

	@Override
	protected Bus getBus() {
		return mBus;
	}

	@Override
	protected DMAConsumerPlatform getConsumerPlatform() {
		return mUserPlatform;
	}

	@Override
	public DMAAnalytics getAnalytics() {
		return mAnalytics;
	}

	@Override
	protected DMAEnvironment getEnvironment() {
		return mEnvironment;
	}

	@Override
	protected DMACache getCache() {
		return mCache;
	}

	@Override
	protected VideoPlayerUtils getVideoPlayerUtils() {
		return mVideoPlayerUtils;
	}

	@Override
	protected Authenticator getAuthenticator() {
		return mAuthenticator;
	}

	@Override
	protected Picasso getPicasso() {
		return mPicasso;
	}

}
