/*
 * Shows a discover screen whose title and type arrive as intent extras, with DiscoverController
 * managing the content. In onCreate the activity reads the extras and hands the controller
 * callbacks that play or share a clip and update app-indexing views. Only after that does it
 * forward deep-link extras to the controller. The injected fields must be set before onCreate,
 * because it and the protected getters that serve the DMAControllerActivity base class read them.
 * A modal-transition flag is set when search or rewards is chosen from the menu, and startActivity
 * consumes it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class DiscoverActivity extends DMAControllerActivity {

	/**
	 * Boolean extra that startWithDeepLink sets to true; onCreate reads it, defaulting to false
	 * when it is absent.
	 */
	public static final String DEEPLINK_KEY = "com.evtetec.dma.ui.main.DiscoverActivity.isdeeplink";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TYPE = "type";

	/**
	 * Launches DiscoverActivityTablet when isTablet is true, otherwise this class; a null title or
	 * type is stored as is and read back as null in onCreate.
	 */
	public static void start(Context context, String title, String type, boolean isTablet) {
		Intent intent = new Intent(context, isTablet ? DiscoverActivityTablet.class : DiscoverActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TYPE, type);
		context.startActivity(intent);
	}

	/**
	 * Writes into the caller's bundle, so the caller's object gains the deep-link flag as a side
	 * effect.
	 */
	public static void startWithDeepLink(Context context, Bundle bundle, boolean isTablet) {
		Intent intent = new Intent(context, isTablet ? DiscoverActivityTablet.class : DiscoverActivity.class);
		// The flag has to be in the bundle before it is copied into the intent
		bundle.putBoolean(DEEPLINK_KEY, true);
		intent.putExtras(bundle);
		// Verbose log of the flag as read back from the intent, which shows whether it survived
		// the copy.
		Log.v("devlog", String.valueOf(intent.getBooleanExtra(DiscoverActivity.DEEPLINK_KEY, false)));
		// These two extras are set after putExtras, so they replace any title or type that the
		// bundle carried; the type is always "EXTRA" here.
		intent.putExtra(EXTRA_TITLE, context.getString(R.string.discover_title));
		intent.putExtra(EXTRA_TYPE, "EXTRA");
		context.startActivity(intent);
	}

	@Inject
	DiscoverController mController;
	@Inject
	GooglePlayFunctionality mGooglePlay;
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
	SharingMethods mSharing;
	@Inject
	VideoPlayerUtils mVideoPlayerUtils;
	@Inject
	Picasso mPicasso;
	@Inject
	DMASunsetFeatures mSunsetFeatures;

	private String mTitle;
	private String mType;

	private boolean mFromDeepLink = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGoogleIndexable();

		Intent intent = getIntent();

		mTitle = intent.getStringExtra(EXTRA_TITLE);
		mType = intent.getStringExtra(EXTRA_TYPE);

		setTitle(mTitle);

		// The callbacks keep one indexable view open at a time, following list, modal, watch and
		// back. Opening a modal ends the list URL and starts the modal URL for that guid; play
		// ends the modal and starts the watch URL. When playback ends, the watch URL is ended and
		// the modal one is restarted. Closing the modal ends the modal URL and restarts the list
		// URL.
		mController.attachSystemFunctionality(new DiscoverController.SystemFunctionality() {

			@Override
			public void play(FeedItemSummary item) {
				// The guid and SEO title are Uri-encoded before being formatted into the string
				// resources, so characters that are reserved in URLs cannot break the built
				// address.
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover_modal, getApplicationContext().getPackageName(), Uri.encode(item.getGuid()))));
				startIndexableView(getString(R.string.indexing_title_discover_watch, item.getTitle()),
				                   getString(R.string.indexing_url_discover_watch, getApplicationContext().getPackageName(), Uri.encode(item.getGuid())),
				                   getString(R.string.indexing_weburl_discover_watch, Uri.encode(item.getSEOTitle()), Uri.encode(item.getGuid())));
				DiscoverActivity.this.playVideoClip(item);
			}

			@Override
			public void share(FeedItemSummary item) {
				DiscoverActivity.this.shareVideoClip(item);
			}

			@Override
			public void notifyModalViewOpened(FeedItemSummary itemSummary) {
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover, getApplicationContext().getPackageName())));
				startIndexableView(getString(R.string.indexing_title_discover_modal, itemSummary.getTitle()),
				                   getString(R.string.indexing_url_discover_modal, getApplicationContext().getPackageName(), Uri.encode(itemSummary.getGuid())),
				                   getString(R.string.indexing_weburl_discover_modal, Uri.encode(itemSummary.getSEOTitle())));
			}

			@Override
			public void notifyModalViewClosed(FeedItemSummary itemSummary) {
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover_modal, getApplicationContext().getPackageName(), Uri.encode(itemSummary.getGuid()))));
				startIndexableView(getString(R.string.indexing_title_discover),
				                   getString(R.string.indexing_url_discover, getApplicationContext().getPackageName()),
				                   getString(R.string.indexing_weburl_discover));
			}

			@Override
			public void notifyPlayEnded(FeedItemSummary itemSummary) {
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover_watch, getApplicationContext().getPackageName(), Uri.encode(itemSummary.getGuid()))));
				startIndexableView(getString(R.string.indexing_title_discover_modal, itemSummary.getTitle()),
				                   getString(R.string.indexing_url_discover_modal, getApplicationContext().getPackageName(), Uri.encode(itemSummary.getGuid())),
				                   getString(R.string.indexing_weburl_discover_modal, Uri.encode(itemSummary.getSEOTitle())));
			}

		});

		// Checked after the callbacks are attached, so they are already in place if the controller
		// uses them while it handles the deep link.
		mFromDeepLink = getIntent().getBooleanExtra(DEEPLINK_KEY, false);
		if (mFromDeepLink) {
			Log.v("devlog", "from deeplink");
			// Passes every extra, including the flag, title and type, not only the fields of the
			// original bundle.
			mController.onDeepLink(getIntent().getExtras());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// When every feature is disabled, the reduced sunset menu is inflated instead of the full
		// one.
		if (mSunsetFeatures.isAllFeaturesDisabled()) {
			getMenuInflater().inflate(R.menu.basic_menu_sunset, menu);
		} else {
			getMenuInflater().inflate(R.menu.basic_menu, menu);
		}

		// The inherited cast helper adds its items to the menu and decides the return value.
		return mCastHelper.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the hardware menu key, so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// The transition is overridden after super, so it applies to the finish that super
		// triggers.
		super.onBackPressed();

		overridePendingTransition(
				R.anim.rise,
				R.anim.slide_to_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button goes through onBackPressed, so it gets the same exit animation
				// as the back key.
				onBackPressed();
				return true;

			case R.id.overflow_search:
				// Set before launching, so the overridden startActivity below sees it and uses the
				// slide-from-bottom animation.
				mUseModalTransition = true;
				SearchActivity.start(this, getEnvironment().isTablet());
				break;

			case R.id.overflow_rewards:
				mUseModalTransition = true;
				NewRewardsActivity.start(this, getEnvironment().isTablet());
				break;

			default:
				break;

		}
		// Search and rewards still reach super after launching; only home returns early.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		// The flag is cleared on first use, so only the next launch is animated as a modal and
		// later launches use the default transition.
		if (mUseModalTransition) {
			mUseModalTransition = false;
			overridePendingTransition(
					R.anim.slide_from_bottom,
					R.anim.stay);
		}
	}

	private void playVideoClip(FeedItemSummary item) {
		// The login state passed in is read from the session at the moment of the call, together
		// with the inherited cast helper and the environment.
		getVideoPlayerUtils().play(mSession, mSession.isConfirmedLoggedIn(), this, mCastHelper, getEnvironment(), item, "watch", 0);
	}

	/**
	 * Takes a Shareable, so the share callback's FeedItemSummary is accepted here as one.
	 */
	private void shareVideoClip(Shareable item) {
		mSharing.share(this, item);
	}

	@Override
	protected IsController onCreateController() {
		// The base class receives the injected controller, the same one onCreate wired with
		// callbacks.
		return mController;
	}

	@Override
	protected DMASession getSession() {
		// These getters return the injected fields to the base class; they return null if called
		// before injection.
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
	protected Authenticator getAuthenticator() {
		return mAuthenticator;
	}

	@Override
	protected VideoPlayerUtils getVideoPlayerUtils() {
		return mVideoPlayerUtils;
	}

	@Override
	protected Picasso getPicasso() {
		return mPicasso;
	}

}
