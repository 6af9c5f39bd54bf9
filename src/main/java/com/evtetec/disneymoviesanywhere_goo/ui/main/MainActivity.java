/*
 * Hosts the app's three-page pager (featured feed, watch-now collection, categories) and acts as
 * the hub that the page controllers call back into for navigation, playback, sharing, pinning
 * downloads and login. onCreate plugs callback objects into the featured and watch-now
 * controllers. Once the base class has built the pager, onViewPagerSetupComplete either goes
 * online (login query, upgrade check, initial page dispatch) or switches to offline mode, and
 * later connectivity changes flip between those modes through the shared mNavEnabled flag. Page
 * changes drive app-indexing views and analytics page names, while results from pin, unpin and
 * detail screens return through onActivityResult to refresh the current page. When
 * DMASunsetFeatures reports all features disabled, navigation stays off, account connection is
 * skipped and a reduced menu is inflated.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.request.SimpleOnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.ui.TypefaceSpan;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerPagerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.PlatformCommand;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.DomainPlayable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Playable;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AppUpgradeOptions;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategories;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainCategory;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DomainSliderItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.UpgradeDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.libraries.cast.companionlibrary.notification.VideoCastNotificationService;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;

/**
 * The entrance activity for the application. Handles display of the three main pages, as well as login.
 */
public class MainActivity extends DMAMultiControllerPagerActivity {
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Pager positions that must match the order returned by onCreateControllers: 0 is mFeatured, 1
	 * is mWatchNow (the collection page) and 2 is mMovies. Reordering either side sends
	 * switchPagerToPage, onPageChange indexing and deep links to the wrong controller.
	 */
	public static final int MENUBAR_FEATURED = 0;
	public static final int MENUBAR_MY_COLLECTION = 1;
	public static final int MENUBAR_MOVIES = 2;

	/**
	 * Deep-link extra read by initialDispatch to pick a page. When it is absent, the index falls
	 * back to MENUBAR_FEATURED.
	 */
	public static final String PAGE_INDEX_KEY = "com.evtetec.dma.ui.main.MainActivity.pageindex";

	/**
	 * Menu ids matched in onOptionsItemSelected and looked up in onPrepareOptionsMenu against
	 * whichever menu resource was inflated.
	 */
	protected static final int MENU_ITEM_SETTINGS =         R.id.overflow_settings;
	protected static final int MENU_ITEM_VIEW_ALL_MOVIES =  R.id.overflow_view_all_movies;
	protected static final int MENU_ITEM_SEARCH =           R.id.overflow_search;
	protected static final int MENU_ITEM_REWARDS =          R.id.overflow_rewards;
	protected static final int MENU_ITEM_SIGN_IN =          R.id.overflow_signinout;
    protected static final int MENU_ITEM_SUPPORT =          R.id.overflow_support;
	protected static final int MENU_ITEM_CHROMECAST =       R.id.media_route_menu_item;
	/**
	 * Boolean extras set by the static launchers. The login flag is read in
	 * onViewPagerSetupComplete, the collection flag only in onNewIntent, and the deep-link flag in
	 * onCreate.
	 */
	private static final String START_WITH_LOGIN_KEY = "startwithlogin";
	private static final String START_WITH_VIEW_COLLECTION = "com.evtetec.dma.ui.main.MainActivity.viewmycollection";
	private static final String DEEPLINK_KEY = "com.evtetec.dma.ui.main.MainActivity.isdeeplink";
	/**
	 * Request codes that route onActivityResult. Pin and unpin codes go to the Play functionality
	 * and trigger a background refresh. The two show-movie codes refresh a page when the detail
	 * screen returns result code 1.
	 */
	private static final int PIN_REQUEST_CODE = 2;
	private static final int UNPIN_REQUEST_CODE = 3;
	public static final int REWARDS_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE = 6;
	private static final int FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE = 4;
	private static final int MY_COLLECTION_SHOW_MOVIE_REQUEST_CODE = 5;
	@SuppressWarnings("unused")
	private static final int OFFLINE_PLAY_REQUEST_CODE = 1;


	/**
	 * Injected fields are assigned directly by MainActivity$$InjectAdapter, so they must stay
	 * package-visible. All of them are available once the base onCreate has run.
	 */
	@Inject
	FeaturedController mFeatured;

	@Inject
	WatchNowController mWatchNow;

	@Inject
	CategoriesController mMovies;

	@Inject
	Picasso mPicasso;

	@Inject
	DMASession mSession;

	@Inject
	Bus mBus;

	@Inject
	DMAConsumerPlatform mConsumerPlatform;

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
	SharingMethods mSharing;

	@Inject
	DMAClientPlatform mClientPlatform;

	@Inject
	GooglePlayFunctionality mGooglePlay;

	@Inject
	DMASunsetFeatures mSunsetFeatures;

	private AlertDialog mOfflineModeDialog = null;

	/**
	 * Umid edition held while a pin waits for the account-link flow. onAccountLinkChanged pins it
	 * once and clears it, so a newer pending request overwrites an older one.
	 */
	private String mPendingDownloadUmidEdition = null;

	/**
	 * Indexing title and URIs for the last indexed tab. They are kept so onPause can end the view
	 * and onResume can start the same view again.
	 */
	private String mLatestTabTitle = null;
	private String mLatestTabUri = null;
	private String mLatestTabWebUri = null;
	/**
	 * Billboard view URIs that must be ended before the tab view when the user leaves the tab that
	 * opened them. The featured one is set by notifyBillboardViewSwitch.
	 */
	private String mCurrentFeaturedBillboardUri = null;
	private String mCurrentRewardsBillboardUri = null;

    /**
     * Set from the launching intent in onCreate. When true, initialDispatch routes by the intent's
     * pageName instead of by login state.
     */
    private boolean mFromDeepLink;


    /**
     * Chooses MainActivityTablet when isTablet is true; every static launcher below makes the same
     * choice.
     */
    public static void start(final Context context, final boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? MainActivityTablet.class : MainActivity.class);
        context.startActivity(intent);
    }

	/**
	 * Passing zero for both animations suppresses the transition for this launch.
	 */
	public static void start(final Activity activity, final int flags, final boolean isTablet) {
		Intent intent = new Intent(activity, isTablet ? MainActivityTablet.class : MainActivity.class);
		intent.setFlags(flags);
		activity.startActivity(intent);

		activity.overridePendingTransition(0, 0);
	}

	/**
	 * The flag makes onViewPagerSetupComplete call startLogin(true), but only if the device has
	 * connectivity at that point.
	 */
	public static void startWithLogin(final Activity activity, final int flags, final boolean isTablet) {
		Intent intent = new Intent(activity, isTablet ? MainActivityTablet.class : MainActivity.class);
		intent.setFlags(flags);
		intent.putExtra(START_WITH_LOGIN_KEY, true);
		activity.startActivity(intent);
	}

    /**
     * Writes DEEPLINK_KEY into the caller's bundle before copying it into the intent.
     * initialDispatch later calls equals on the pageName string extra, so the bundle must carry
     * pageName.
     */
    public static void startWithDeepLink(final Context context, final boolean isTablet, final Bundle deepLinkData, int flags) {
        Intent intent = new Intent(context, isTablet ? MainActivityTablet.class : MainActivity.class);
        deepLinkData.putBoolean(DEEPLINK_KEY, true);
        intent.addFlags(flags);
        intent.putExtras(deepLinkData);
        context.startActivity(intent);
    }

    /**
     * The extra is read only in onNewIntent, so it takes effect when the flags deliver the intent
     * to an instance that is already running.
     */
    public static void startWithViewCollection(final Context context, final int flags, final boolean isTablet){
        final Intent intent = new Intent(context, isTablet ? MainActivityTablet.class : MainActivity.class);
        intent.addFlags(flags);
        intent.putExtra(START_WITH_VIEW_COLLECTION, true);
        context.startActivity(intent);
    }

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
        final boolean viewingCollection = intent.getBooleanExtra(START_WITH_VIEW_COLLECTION, false);
		if(viewingCollection){
            switchPagerToPage(MainActivity.MENUBAR_MY_COLLECTION);
		}
	}

	/**
	 * Depends on the base onCreate having injected the fields and created the pager and mTabStrip.
	 * On tablets the tab strip is moved into the toolbar at index 0, which requires the layout to
	 * contain the toolbar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setGoogleIndexable();

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		// Requires an action bar to exist, either from setSupportActionBar above or from the
		// theme.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setLogo(R.drawable.ic_actionbar_icon);

		if (mEnvironment.isTablet()) {
			((ViewGroup) mTabStrip.getParent()).removeView(mTabStrip);
			toolbar.addView(mTabStrip, 0);
		}

        // Read once at creation; later intents delivered through onNewIntent do not change it.
        if(getIntent() != null){
            mFromDeepLink = getIntent().getBooleanExtra(DEEPLINK_KEY, false);
        }

		// Callbacks through which the watch-now page reaches activity-level actions. Setting
		// mUseModalTransition before launching makes the overridden startActivity slide the next
		// screen up from the bottom and then reset the flag.
		mWatchNow.attachSystemFunctionality(new WatchNowController.SystemFunctionality() {
			@Override
			public void connectAccount() {
				mUseModalTransition = true;
				MainActivity.this.connectAccount();
			}

			@Override
			public void viewTour() {
				mUseModalTransition = true;
				MainActivity.this.connectAccount();
			}

			@Override
			public void play(DomainPlayable item) {
				playVideoClip(item);
			}

			@Override
			public void play(FeedItemSummary item) {
				playVideoClip(item);
			}

			@Override
			public void share(Shareable item) {
				shareVideoClip(item);
			}

			// shouldPlay chooses between opening the detail screen and opening it straight into
			// watch mode.
			@Override
			public void showMovieWithMovieId(String movieId, boolean shouldPlay) {
				if (shouldPlay == false) {
					MovieDetailActivity.startWithMovieId(MainActivity.this, movieId, getEnvironment().isTablet());
				}
				else {
					MovieDetailActivity.startWithMovieIdWatch(MainActivity.this, movieId, getEnvironment().isTablet());
				}
			}

			// Opens details with FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE. A returned result of
			// 1 then refreshes mFeatured only if it is the current page.
			@Override
			public void showMovie(DomainSliderItem domainSliderItem) {
				showDetails(domainSliderItem.isInCollection(), domainSliderItem.getGuid(), domainSliderItem.getTitle(),
						FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE, null);
			}

			@Override
			public void showSettings(Bundle deepLinkData) {
				SettingsActivity.startWithDeepLink(MainActivity.this, getEnvironment().isTablet(), deepLinkData);
			}

			// Pinning goes through the link check in pinFeedItem; unpinning uses the
			// DomainSliderItem overload with null sort and section.
			@Override
			public void pin(DomainSliderItem movie) {
				pinFeedItem(movie.getUmidEdition());
			}

			@Override
			public void unpin(DomainSliderItem movie) {
				unpinPlayableItem(movie, null, null);
			}

			@Override
			public void signIn() {

			}

            @Override
            public void refreshRewards() {

            }

			// Passes true in the argument where playVideoClip passes the confirmed login state,
			// and uses the featured source label.
			@Override
			public void preview(Movie item) {
				getVideoPlayerUtils().play(mSession, true, MainActivity.this, mCastHelper, getEnvironment(), item,
						"featured", 0);
			}

			// Ends the discover page's indexing view and starts one for the opened item, with its
			// guid and SEO title URI-encoded. notifyModalViewClosed reverses the swap, so both
			// calls must be made in pairs or a view stays open.
			@Override
			public void notifyModalViewOpened(FeedItemSummary itemSummary) {
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover,
						getApplicationContext().getPackageName())));
				startIndexableView(
						getString(R.string.indexing_title_discover_modal, itemSummary.getTitle()),
						getString(R.string.indexing_url_discover_modal,
								getApplicationContext().getPackageName(), Uri.encode(itemSummary.getGuid())),
						getString(R.string.indexing_weburl_discover_modal, Uri.encode(itemSummary.getSEOTitle())));
			}

			@Override
			public void notifyModalViewClosed(FeedItemSummary itemSummary) {
				endIndexableView(Uri.parse(getString(R.string.indexing_url_discover_modal,
						getApplicationContext().getPackageName(),
						Uri.encode(itemSummary.getGuid()))));
				startIndexableView(
						getString(R.string.indexing_title_discover),
						getString(R.string.indexing_url_discover,
								getApplicationContext().getPackageName()),
						getString(R.string.indexing_weburl_discover));
			}

			@Override
			public void notifyPlayEnded(FeedItemSummary itemSummary) {

			}
		});

		// Callbacks for the featured page. Most mirror the watch-now ones, and the rest switch
		// pages within this pager or open categories, rewards and settings.
		mFeatured.attachSystemFunctionality(new FeaturedController.SystemFunctionality() {
			@Override
			public void connectAccount() {
				mUseModalTransition = true;
				MainActivity.this.connectAccount();
			}

			@Override
			public void viewTour() {
				mUseModalTransition = true;
				MainActivity.this.connectAccount();
			}

			@Override
			public void play(FeedItemSummary item) {
				playVideoClip(item);
			}

			@Override
			public void share(FeedItemSummary item) {
				shareVideoClip(item);
			}

			@Override
			public void showMovieWithMovieId(String movieId, boolean shouldPlay) {
				if (shouldPlay == false) {
					MovieDetailActivity.startWithMovieId(MainActivity.this, movieId, getEnvironment().isTablet());
				}
				else {
					MovieDetailActivity.startWithMovieIdWatch(MainActivity.this, movieId, getEnvironment().isTablet());
				}
			}

			@Override
			public void showMovie(DomainSliderItem domainSliderItem) {
				showDetails(domainSliderItem.isInCollection(), domainSliderItem.getGuid(), domainSliderItem.getTitle(),
						FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE, null);
			}

			@Override
			public void showCategoryWithName(String categoryName) {
				CategoryActivity.start(MainActivity.this, null, categoryName, null, getEnvironment().isTablet());
			}

			@Override
			public void showRewards() {
				mUseModalTransition = true;
				NewRewardsActivity.start(MainActivity.this, getEnvironment().isTablet());
			}

			@Override
			public void showRewards(Bundle deepLinkData) {
				mUseModalTransition = true;
				NewRewardsActivity.start(MainActivity.this, getEnvironment().isTablet());
			}

			@Override
			public void showMovies() {
				switchPagerToPage(MENUBAR_MOVIES);
			}

			@Override
			public void showMyCollectionMovies() {
				switchPagerToPage(MENUBAR_MY_COLLECTION);
			}

			@Override
			public void showSettings(Bundle deepLinkData) {
				SettingsActivity.startWithDeepLink(MainActivity.this, getEnvironment().isTablet(), deepLinkData);
			}

			// Ends the previous billboard's view, if there was one, then starts a view for the new
			// title and stores its URI so onPageChange can end it when the featured tab is left.
			// For example, switching from title A to title B ends the URI built from Uri.encode(A)
			// and starts the one built from Uri.encode(B).
			@Override
			public void notifyBillboardViewSwitch(String previousTitle, String latestTitle) {
				if (previousTitle != null) {
					endIndexableView(Uri.parse(getString(R.string.indexing_url_featured_billboard,
							getApplicationContext().getPackageName(), Uri.encode(previousTitle))));
				}

				mCurrentFeaturedBillboardUri = getString(R.string.indexing_url_featured_billboard,
						getApplicationContext().getPackageName(), Uri.encode(latestTitle));
				startIndexableView(
						getString(R.string.indexing_title_featured_billboard, latestTitle),
						mCurrentFeaturedBillboardUri,
						getString(R.string.indexing_weburl_featured_billboard));
			}

			@Override
			public void pin(DomainSliderItem movie) {
				pinFeedItem(movie.getUmidEdition());
			}

			@Override
			public void unpin(DomainSliderItem movie) {
				unpinPlayableItem(movie, null, null);
			}

			@Override
			public void showMyCollectionFavorites() {
				switchPagerToPage(MENUBAR_MY_COLLECTION);
			}

			@Override
			public void showDiscover() {
				switchPagerToPage(MENUBAR_MY_COLLECTION);
			}

			// Relies on the MENUBAR_MY_COLLECTION controller being a DMAController so the
			// deep-link bundle can be forwarded to it after the switch.
			@Override
			public void showDiscover(Bundle deepLinkData) {
				// The MENUBAR_MY_COLLECTION page is the mWatchNow controller.
				switchPagerToPage(MENUBAR_MY_COLLECTION);
				((DMAController) getControllerAtIndex(MENUBAR_MY_COLLECTION)).onDeepLink(deepLinkData);
			}

			@Override
			public void preview(Movie item) {
				getVideoPlayerUtils().play(mSession, true, MainActivity.this, mCastHelper, getEnvironment(), item,
						"featured", 0);
			}
		});

		// The search button exists only in some layouts, hence the null check.
		View button = findViewById(R.id.search_button);
		if(button != null) {
			button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    mUseModalTransition = true;
                    SearchActivity.start(MainActivity.this, getEnvironment().isTablet());
                }
            });
		}

		// Keep two pages on each side of the current page in memory
		getViewPager().setOffscreenPageLimit(2);

		// Check if we're running in debug mode and modify the DIDSession country pref accordingly
		if (getResources().getBoolean(R.bool.disneyid_debug)) {
			DIDSessionConfig.setCountryPreference("US");
		}

		// Sets up the player library's thread and device helpers during creation, before
		// onViewPagerSetupComplete dispatches to a page.
		ThreadUtils.initializeThreadUtils();
		DeviceUtils.updateDeviceProperties();

		// When default preferences hold a last-viewed movie, its detail screen opens right at
		// launch. Both guid and title must be present, while the hero URL may be null.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String guid = prefs.getString("last_viewed_movie_guid", null);
		String title = prefs.getString("last_viewed_movie_title", null);
		String heroUrl = prefs.getString("last_viewed_movie_hero_url", null);

		if (guid != null && title != null) {
			showDetails(null, guid, title, FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE, heroUrl);
		}
	}

	/**
	 * Builds the analytics map for collection actions. sortBy must be non-null because isEmpty is
	 * called on it, and an empty value leaves sort_by out. feature chooses between title,
	 * favorite, owned and umid keys and a single non_feature_title key. For example, feature=false
	 * with sortBy "" yields only event_name, mycol_section2, guid, video_type and
	 * non_feature_title.
	 */
	private HashMap<String, String> getMyCollectionEventMap(String eventName, Playable movie, String sortBy, String section,
	                                                 boolean feature) {
		HashMap<String, String> eventMap = new HashMap<String, String>();

		eventMap.put("event_name", eventName);
		eventMap.put("mycol_section2",  section);
		eventMap.put("guid", movie.getGuid());
		eventMap.put("video_type", movie.getContentType());

		if (!sortBy.isEmpty()) {
			eventMap.put("sort_by", sortBy);
		}

		if (feature) {
			eventMap.put("movie_title", movie.getTitle());
			eventMap.put("favorite", movie.isFavorite() ? "favorite" : "not favorite");
			eventMap.put("owned", movie.isInCollection() ? "owned" : "not owned");
			eventMap.put("umid", movie.getUmid());
		}
		else {
			eventMap.put("non_feature_title", movie.getTitle());
		}

		return eventMap;
	}

	/**
	 * Runs once the base class has built the pager, which initialDispatch and createTabs need.
	 * When online, it queries login, checks for an upgrade, dispatches by the current login state
	 * and then opens login if requested. When offline, it goes straight to offline mode and none
	 * of those steps run.
	 */
	@Override
	protected void onViewPagerSetupComplete() {
		super.onViewPagerSetupComplete();
		if (mSession.hasConnectivity()) {
			queryIsLoggedIn();
			checkForUpgrade(Utils.getOSVersion(), Utils.getAppVersionCode());

			initialDispatch(mSession.isLoggedIn());

			if (getIntent() != null && getIntent().getBooleanExtra(START_WITH_LOGIN_KEY, false)) {
				startLogin(true);
			}
		} else {
			switchToOfflineMode();
		}
	}

	/**
	 * Explains that downloading needs a linked Google account. Accepting starts
	 * linkAccount("Google"), and the pending umid is pinned later in onAccountLinkChanged. With
	 * all features sunset, a single-button informational dialog appears instead.
	 */
	private void showDownloadModal() {
		if (mSunsetFeatures.isAllFeaturesDisabled()) {

			DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
					.title(getString(R.string.pin_issue_title))
					.message(getString(R.string.pin_issue_sunset_message))
					.positiveText(getString(R.string.pin_issue_sunset_positive));

			DialogUtils.showStyledDialog(this, dataHolder);

		} else {

			DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
					.title(getString(R.string.pin_issue_title))
					.message(getString(R.string.pin_issue_message))
					.positiveText(getString(R.string.pin_issue_positive))
					.negativeText(getString(R.string.cancel_choice))
					.positiveListener(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							linkAccount("Google");
						}
					});

			DialogUtils.showStyledDialog(this, dataHolder);
		}
	}

	/**
	 * Consumes the pending pin only once: the field is cleared after the umid is handed to
	 * mGooglePlay.pin, so later link changes do not pin again.
	 */
	@Override
	protected void onAccountLinkChanged(Collection<String> addedPlatforms, AccountLinkMessage message) {
		super.onAccountLinkChanged(addedPlatforms, message);
		if (mPendingDownloadUmidEdition != null) {
			mGooglePlay.pin(this, mSession.getLinkedGoogleId(), mPendingDownloadUmidEdition,
					PIN_REQUEST_CODE);
			mPendingDownloadUmidEdition = null;
		}
	}

	/**
	 * Only the featured and categories positions produce an indexing view. For the collection page
	 * latestUri stays null, so the previous tab's view is not ended and the stored tab fields keep
	 * their old values. When the previously indexed tab was featured and a billboard view is open,
	 * that view is ended before the tab view. The analytics page name is updated for every
	 * position.
	 */
	@Override
	protected void onPageChange(int position) {
		// Notify app indexing that we're no longer on the previous page
		String latestUri = null;
		String latestTitle = null;
		String latestWebUri = null;

		switch (position) {
			case MENUBAR_FEATURED:
				latestUri = getString(R.string.indexing_url_featured, getApplicationContext().getPackageName());
				latestTitle = getString(R.string.indexing_title_featured);
				latestWebUri = getString(R.string.indexing_weburl_featured);
				break;

			case MENUBAR_MOVIES:
				latestUri = getString(R.string.indexing_url_categories, getApplicationContext().getPackageName());
				latestTitle = getString(R.string.indexing_title_categories);
				latestWebUri = getString(R.string.indexing_weburl_categories);
				break;
		}

		if (latestUri != null) {
			if (mLatestTabUri != null) {
				if (mCurrentFeaturedBillboardUri != null &&
						mLatestTabUri.equals(getString(R.string.indexing_url_featured,
								getApplicationContext().getPackageName()))) {
					endIndexableView(Uri.parse(mCurrentFeaturedBillboardUri));
					mCurrentFeaturedBillboardUri = null;
				}
				else if (mCurrentRewardsBillboardUri != null &&
						mLatestTabUri.equals(getString(R.string.indexing_url_rewards,
								getApplicationContext().getPackageName()))) {
					endIndexableView(Uri.parse(mCurrentRewardsBillboardUri));
					mCurrentRewardsBillboardUri = null;
				}

				endIndexableView(Uri.parse(mLatestTabUri));
			}

			mLatestTabUri = latestUri;
			mLatestTabTitle = latestTitle;
			mLatestTabWebUri = latestWebUri;
			startIndexableView(latestTitle, latestUri, latestWebUri);
		}

		// Assumes every controller returned by onCreateControllers is a DMAController.
		DMAController currentController = (DMAController)getControllerAtIndex(position);
		getAnalytics().putTealiumString("page_name", currentController.getPageName());
	}

	/**
	 * For pin and unpin, RESULT_OK forces a background Play refresh and then updates whichever of
	 * the two feed pages is current; the categories page is not refreshed. Any code other than OK
	 * or cancel shows a toast that includes the code. The show-movie codes refresh their page only
	 * on result 1 and only if it is still current. The base class receives every result
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PIN_REQUEST_CODE || requestCode == UNPIN_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				IsController currentController = getCurrentController();
				if (currentController == mWatchNow) {
					mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
						@Override
						public void onSuccess() {
							mWatchNow.refresh();
						}

						@Override
						public void onError(Throwable e) {
							Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}  else if (currentController  == mFeatured) {
					mGooglePlay.forceBackgroundRefresh(new SimpleOnResultListener() {
						@Override
						public void onSuccess() {
							mFeatured.onMoviePinStatusChanged();
						}

						@Override
						public void onError(Throwable e) {
							Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else if (resultCode != RESULT_CANCELED) {
				Toast.makeText(MainActivity.this,
						getString(R.string.error_download_unspecified, resultCode),
						Toast.LENGTH_SHORT).
						show();
			}
		} else if (requestCode == MY_COLLECTION_SHOW_MOVIE_REQUEST_CODE) {
			if (resultCode == 1) {
				if (getCurrentController() == mWatchNow) {
					mWatchNow.refresh();
				}
			}
		} else if (requestCode == FEATURED_FEED_ITEM_SHOW_MOVIE_REQUEST_CODE) {
			if (resultCode == 1) {
				if(getCurrentController().equals(mFeatured)) {
					mFeatured.refresh();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Sends the OS version and app version code to getUpgradeOptions. The upgrade dialog is shown
	 * only when the returned options report an upgrade available, and fetch errors are ignored.
	 */
	private void checkForUpgrade(final String osVersion, final String applicationVersion) {
		sendCommand(mClientPlatform, "upgradeOptionsFetch", new PlatformCommand<DMAClientPlatform, AppUpgradeOptions>() {

			@Override
			public void command(DMAClientPlatform platform, Callback<AppUpgradeOptions> callback) {
				platform.getUpgradeOptions(osVersion, applicationVersion, callback);
			}

			@Override
			public void onSuccess(AppUpgradeOptions appUpgradeOptions) {
				if (appUpgradeOptions.isUpgradeAvailable()) {
						DialogUtils.StyledDialogDataHolder dataHolder =
								UpgradeDialog.getUpgradeDialog(MainActivity.this, appUpgradeOptions);
						DialogUtils.showStyledDialog(MainActivity.this, dataHolder);
				}
			}

			@Override
			public void onError(Throwable ex) {
				// do nothing
			}
		});
	}

	/**
	 * When mUseModalTransition is set, the flag is cleared and the new screen slides in from the
	 * bottom while this one stays, so the modal style applies to this one launch only.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if (mUseModalTransition) {
			mUseModalTransition = false;
			overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
		}
	}

	/**
	 * The array order defines pager positions and must match the MENUBAR_ constants.
	 */
	@Override
	protected IsController[] onCreateControllers() {
		IsController[] controllers = {
				mFeatured,
				mWatchNow,
				mMovies
		};


		return controllers;
	}

	/**
	 * Invalidates the menu so onPrepareOptionsMenu relabels the sign-in item for the new login
	 * state.
	 */
	@Override
	public void onDisneyIDLoggedIn() {
		super.onDisneyIDLoggedIn();
		invalidateOptionsMenu();
	}

	@Override
	public void onDisneyIDLoggedOut() {
		super.onDisneyIDLoggedOut();
		invalidateOptionsMenu();
	}

	/**
	 * Error and timeout dialogs appear only while connected; without connectivity these failures
	 * show nothing here.
	 */
	@Override
	public void onDisneyIDError() {
		super.onDisneyIDError();
		if (mSession.hasConnectivity()) {
			showDisneyIDLoginError();
		}
	}

	@Override
	public void onDisneyIDTimeout() {
		super.onDisneyIDTimeout();
		if (mSession.hasConnectivity()) {
			showDisneyIDLoginTimeout();
		}
	}

	/**
	 * Not cancelable, so the OK button is the only way to close the dialog.
	 */
	private void showDisneyIDLoginError() {
		DialogUtils.StyledDialogDataHolder holder = new DialogUtils.StyledDialogDataHolder();
		holder.message(getString(R.string.error_disneyid_login_error));
		holder.positiveText(getString(android.R.string.ok));
		holder.isCancelable(false);
		holder.positiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		DialogUtils.showStyledDialog(this, holder);
	}

	private void showDisneyIDLoginTimeout() {
		DialogUtils.StyledDialogDataHolder holder = new DialogUtils.StyledDialogDataHolder();
		holder.message(getString(R.string.error_disneyid_login_timeout));
		holder.positiveText(getString(android.R.string.ok));
		holder.isCancelable(false);
		holder.positiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		DialogUtils.showStyledDialog(this, holder);
	}

	/**
	 * switchToOfflineMode acts only when navigation was enabled, and switchToOnlineMode only when
	 * it was not.
	 */
	@Override
	public void onConnectivityChanged(boolean isConnected) {
		super.onConnectivityChanged(isConnected);
		if (isConnected) {
			switchToOnlineMode();
		} else {
			switchToOfflineMode();
		}
	}

	/**
	 * Inflates the reduced menu when all features are disabled and the full menu otherwise. The
	 * cast helper then adds its route item to either menu, and returning true always shows the
	 * menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		if (mSunsetFeatures.isAllFeaturesDisabled()) {
			Log.e("Wtf", "RIGHT PLACE + " + !PlayerManager.getInstance().getConfiguration().isCastEnabled());
			getMenuInflater().inflate(R.menu.menu_main_sunset, menu);
		} else {
			Log.e("Wtf", "WRONG PLACE");
			getMenuInflater().inflate(R.menu.menu_main, menu);
		}
		mCastHelper.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * After the base class handles back, and only when not casting, a posted runnable stops the ID
	 * service, records the app end, stops the cast notification service, then kills background
	 * processes and this process. Posting on a new Handler defers this work until the current back
	 * handling returns. A failure in the stop steps is logged, and the process is still killed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// When not casting, stop the services and kill the process
		if (!mCastHelper.isCasting()) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					try {
						killDisneyIDService();

						// Track application closing
						mAnalytics.trackDMOAppEnd();

						// Stop notification service
						stopService(new Intent(MainActivity.this, VideoCastNotificationService.class));
					} catch (Throwable throwable ) {
						Log.v(TAG, "Error while gracefully stopping services: " + throwable.getLocalizedMessage());
					}

					// Clean up activities and release memory
					ActivityManager activityManager =
							(ActivityManager) getSystemService(ACTIVITY_SERVICE);
					activityManager.killBackgroundProcesses(getApplication().getPackageName());
					android.os.Process.killProcess(android.os.Process.myPid()); // Guarantee the process is killed off
				}
			});
		}
	}

	/**
	 * The sign-in item is updated only when navigation is on or features are sunset, and the
	 * inflated menu must contain it in those cases. While the session is not yet valid the item is
	 * disabled and labelled as checking. View-all is shown only when cached categories contain an
	 * all-movies category.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem viewAllMovies = menu.findItem(MENU_ITEM_VIEW_ALL_MOVIES);
		MenuItem rewards = menu.findItem(MENU_ITEM_REWARDS);
		MenuItem support = menu.findItem(MENU_ITEM_SUPPORT);
		MenuItem settings = menu.findItem(MENU_ITEM_SETTINGS);

		MenuItem signInOut = menu.findItem(MENU_ITEM_SIGN_IN);

		MenuItem search = menu.findItem(MENU_ITEM_SEARCH);

		// The sign in/out item reflects the session state
		if (mNavEnabled || mSunsetFeatures.isAllFeaturesDisabled()) {
			signInOut.setEnabled(mSession.isSessionValid());
			if(mSession.isSessionValid()) {
				signInOut.setTitle(mSession.isLoggedIn() ? R.string.menu_signout : R.string.menu_signin);
			}
			else {
				signInOut.setTitle(R.string.menu_checking);
			}
		}

		if (viewAllMovies != null) {
			DomainCategories domainCategories = getCache().readCategories();
			if (domainCategories != null) {
				DomainCategory viewAllMoviesCategory = domainCategories.getAllMoviesCategory();
				if (viewAllMoviesCategory != null) {
					viewAllMovies.setVisible(true);
					viewAllMovies.setEnabled(true);
				}
				else {
					viewAllMovies.setVisible(false);
					viewAllMovies.setEnabled(false);
				}
			}
			else {
				viewAllMovies.setVisible(false);
				viewAllMovies.setEnabled(false);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, including ids not handled in the switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_ITEM_REWARDS:
				mUseModalTransition = true;
				NewRewardsActivity.start(this, getEnvironment().isTablet());
				break;

			case MENU_ITEM_SEARCH:
				mUseModalTransition = true;
				SearchActivity.start(this, getEnvironment().isTablet());
				break;

			case MENU_ITEM_SETTINGS:
				SettingsActivity.start(this, getEnvironment().isTablet());
				break;

            // Builds the help URL by formatting dma_base_url with the web domain and "help", then
            // appending gd=true. The browser opens only after the user confirms.
            case MENU_ITEM_SUPPORT:
                DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                        .title(getString(R.string.online_support_title))
                        .message(getString(R.string.continue_to_web_message))
                        .positiveText(getString(R.string.continue_choice))
                        .negativeText(getString(R.string.cancel_choice))
                        .positiveListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = Uri.parse(String.format(getResources().getString(R.string.dma_base_url),
											getEnvironment().getDisneyWebDomain(), "help")).buildUpon()
											.appendQueryParameter("gd", "true").build();
                                Intent gotoPage = new Intent(Intent.ACTION_VIEW);
                                gotoPage.setData(uri);
                                startActivity(gotoPage);
                            }
                        });
                DialogUtils.showStyledDialog(this, dataHolder);
                break;

			// Uses the confirmed login state, so a session that is not confirmed is offered
			// sign-in rather than sign-out.
			case MENU_ITEM_SIGN_IN:
				if (mSession.isConfirmedLoggedIn()) {
					startLogout();
				} else {
					startLogin(false);
				}
				break;

			case MENU_ITEM_VIEW_ALL_MOVIES:
				DomainCategories domainCategories = getCache().readCategories();
				if (domainCategories != null) {
					DomainCategory category = domainCategories.getAllMoviesCategory();
					CategoryActivity.start(this, category.getTitle(), category.getCategory(), category.getTile().getLocation(),
							getEnvironment().isTablet());
				}
				break;
		}

		return true;
	}

	/**
	 * Applies mNavEnabled to the screen. When enabled, the mode text is cleared and hidden and the
	 * tabs are shown and rebuilt; when disabled, both are hidden. Paging and the menu are then
	 * refreshed to follow the flag.
	 */
	private void setNavigationEnabled() {
		if (mNavEnabled) {
			mModeText.setText("");
			mModeText.setVisibility(View.GONE);
			mTabStrip.setVisibility(View.VISIBLE);
			createTabs();
		} else {
			mModeText.setVisibility(View.GONE);
			mTabStrip.setVisibility(View.GONE);
		}

		setPagingEnabled();
		invalidateOptionsMenu();
	}

	/**
	 * Runs only while navigation is off. Under sunset the flag stays false, so every online
	 * notification repeats this block. Otherwise it dismisses the offline dialog, restores
	 * navigation, re-initializes the session with the Play functionality, re-queries login and
	 * lands on the collection page.
	 */
	private void switchToOnlineMode() {
		if (!mNavEnabled) {
			if (mSunsetFeatures.isAllFeaturesDisabled()) {
				mNavEnabled = false;
			} else {
				mNavEnabled = true;
			}

			if (mOfflineModeDialog != null) {
				mOfflineModeDialog.dismiss();
				mOfflineModeDialog = null;
			}

			setNavigationEnabled();

			mSession.initialize(mGooglePlay);
			queryIsLoggedIn();
			switchPagerToPage(MENUBAR_MY_COLLECTION);
		}
	}

	/**
	 * Turns navigation off and opens the offline collection screen without animation. It has no
	 * effect when navigation is already off.
	 */
	private void switchToOfflineMode() {
		if (mNavEnabled) {
			mNavEnabled = false;

            MoviesChildActivity.start(this, "", "FEATURE_COLLECTION", "feature",
                Intent.FLAG_ACTIVITY_NO_ANIMATION, true, mEnvironment.isTablet(), true);
		}
	}

	/**
	 * Jumps to featured without animation first, so later switches start from a known position. A
	 * deep link whose pageName is "discover" opens a separate screen. Other deep links use
	 * PAGE_INDEX_KEY (default featured) and forward all extras to that page's controller. Without
	 * a deep link, logged-in users start on the collection page and everyone else on featured.
	 */
	private void initialDispatch(boolean isLoggedIn) {
		mViewPager.setCurrentItem(MENUBAR_FEATURED, false);

		if (mSunsetFeatures.isAllFeaturesDisabled()) {
			mNavEnabled = false;
		} else {
			mNavEnabled = true;
		}

		setNavigationEnabled();
        if(mFromDeepLink){
            if(getIntent().getStringExtra("pageName").equals("discover")){
                DiscoverActivity.startWithDeepLink(this, getIntent().getExtras(), mEnvironment.isTablet());
            } else {
                int pageIndex = getIntent().getIntExtra(PAGE_INDEX_KEY, MENUBAR_FEATURED);
                switchPagerToPage(pageIndex);
                ((DMAController)getControllerAtIndex(pageIndex)).onDeepLink(getIntent().getExtras());
            }
        } else {
		    switchPagerToPage(!isLoggedIn ? MENUBAR_FEATURED : MENUBAR_MY_COLLECTION);
        }

	}

	/**
	 * Both overloads pass the confirmed login state and the "watch" source label to the player
	 * utilities.
	 */
	private void playVideoClip(FeedItemSummary item) {
		getVideoPlayerUtils().play(mSession, mSession.isConfirmedLoggedIn(), this, mCastHelper, getEnvironment(), item,
				"watch", 0);
	}

	private void playVideoClip(DomainPlayable item) {
		getVideoPlayerUtils().play(mSession, mSession.isConfirmedLoggedIn(), this, mCastHelper, getEnvironment(), item,
				"watch", 0);
	}

	private void shareVideoClip(Shareable item) {
		mSharing.share(this, item);
	}

	/**
	 * Does nothing when all features are sunset.
	 */
	private void connectAccount() {
		if (!mSunsetFeatures.isAllFeaturesDisabled()) {
			ConnectActivity.start(this, getEnvironment().isTablet());
		}
	}

	/**
	 * Tab titles come from a resource array indexed by page, so it needs at least one entry per
	 * page. onPageSelected records the tapped title and then runs the shared switchPagerToPage
	 * logic.
	 */
	private void createTabs() {
        final String[] tabTitles = getResources().getStringArray(R.array.tab_titles);
        mTabStrip.setViewPager(mViewPager, tabTitles);

        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                trackNavigation(tabTitles[i]);
                switchPagerToPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
	}

	/**
	 * Sets the session's compatibility flag, then inserts a settings button at toolbar index 1,
	 * right after the first child. The button is added only when the layout has a toolbar.
	 */
	@Override
	protected void addSettingsButtonToToolbar() {
		// Add a settings button to the toolbar
		mSession.setInSamsungCompatibilityMode(true);
		ImageButton settingsButton = new ImageButton(this);
		settingsButton.setImageResource(R.drawable.ic_actionbar_settings);
		settingsButton.setBackground(null);
		settingsButton.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsActivity.start(MainActivity.this, getEnvironment().isTablet());
			}
		});

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setLogo(R.drawable.ic_actionbar_icon);
			toolbar.setTitle(null);

			toolbar.addView(settingsButton, 1);
		}
	}

	/**
	 * Sends a navigation_click event carrying the selected tab's title.
	 */
	private void trackNavigation(String tabTitle) {
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("event_name", "navigation_click");
		eventMap.put("navigation_element", tabTitle);
		getAnalytics().trackTealiumEvent(eventMap);
	}

	/**
	 * These accessors hand the injected objects to the base class, which reads them through these
	 * hooks rather than through its own fields.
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
		return mConsumerPlatform;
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

	/**
	 * Restarts the indexing view for the last tab, matching the end in onPause, then checks for
	 * crashes and Play services on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mLatestTabUri != null) {
			startIndexableView(mLatestTabTitle, mLatestTabUri, mLatestTabWebUri);
		}

		checkForCrashes();
		checkForPlayServices();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mLatestTabUri != null) {
			endIndexableView(Uri.parse(mLatestTabUri));
		}
	}

	/**
	 * Runs only on the touch platform, and only when the environment reports services unavailable.
	 * A non-success status that is user-recoverable shows the system fix dialog and is tracked;
	 * any other status shows a long toast.
	 */
	private void checkForPlayServices() {
		// Only check Google Play services on touch devices
		if (DMAPlatform.get() == DMAPlatform.TOUCH &&
				!mEnvironment.isPlayServicesAvailable()) {
			int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			if (statusCode != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, 0);
				mAnalytics.trackGooglePlayServicesUpdate();
				errorDialog.show();
			} else {
				Toast.makeText(this, R.string.unrecoverable_play_services_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void checkForCrashes() {
	}

	/**
	 * Smooth scrolling happens only on phones and only between adjacent pages. From 0 to 1 the
	 * distance is 1, so the pager animates; from 0 to 2 it is 2, so it jumps. pageChangedLogic
	 * runs immediately only if the pager already reports the target index after setCurrentItem.
	 */
	@Override
	protected void switchPagerToPage(int pagerIndex) {
		resetDiscoverVideoOverrideStatus();
		dropKeyboard();
		boolean smoothScroll = !getEnvironment().isTablet() && Math.abs(pagerIndex - mViewPager.getCurrentItem()) < 2;
		mViewPager.setCurrentItem(pagerIndex, smoothScroll);
		if(pagerIndex == mViewPager.getCurrentItem()) {
			pageChangedLogic(pagerIndex);
		}
	}

	/**
	 * Only the collection page reloads its movies; any other current page ignores the request.
	 */
	@Override
	public void refreshRelevantPage() {
		if((getCurrentController() != null) && ((mWatchNow != null)) && getCurrentController().equals(mWatchNow)) {
			mWatchNow.refreshMovies();
		}
	}

    /**
     * When the session records a linked Google account, the link is re-checked first. A confirmed
     * link pins directly with PIN_REQUEST_CODE; otherwise the umid is parked and the link dialog
     * is shown. The pin result comes back through onActivityResult.
     */
    protected void pinFeedItem(final String umidEdition) {
        if (mSession.isGoogleLinked()) {
            checkGoogleLinkStatus(new OnResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean isLinked) {
                    if (isLinked) {
                        mGooglePlay.pin(MainActivity.this, mSession.getLinkedGoogleId(), umidEdition, PIN_REQUEST_CODE);
                    } else {
                        mPendingDownloadUmidEdition = umidEdition;
                        showDownloadModal();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            mPendingDownloadUmidEdition = umidEdition;
            showDownloadModal();
        }
    }

	/**
	 * Chooses a stop-download dialog while the item is downloading or queued, and a
	 * remove-download dialog otherwise. The remove message bolds its first title-length
	 * characters, so the remove_download_message format must begin with the title.
	 */
	protected void unpinPlayableItem(final Playable playable, final String sortBy, final String sectionName) {
		String umid = playable.getUmidEdition();
		Integer status = mGooglePlay.getCurrentMoviePinStatus(umid);

		// Pin status 1 means downloading, 4 means queued
		boolean downloading = status != null && status.intValue() == 1;
		boolean queued = status != null && status.intValue() == 4;

		String title;
		SpannableString message;

		if (downloading || queued) {
			title = getString(R.string.stop_download_title);

			message = new SpannableString(getString(R.string.stop_download_message));
		}
		else {
			title = getString(R.string.remove_download_title);
			String messageString = getString(R.string.remove_download_message, playable.getTitle());

			SpannableString messageToShow = new SpannableString(messageString);
			messageToShow.setSpan(new TypefaceSpan(this, "Matterhorn_Bold.otf"), 0, playable.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			message = messageToShow;
		}

		showUnpinDialog(title, message, playable, sortBy, sectionName);
	}

    /**
     * Makes the same pin-status choice for slider items, using the unpin strings instead of the
     * download strings.
     */
    protected void unpinPlayableItem(final DomainSliderItem playable, final String sortBy, final String sectionName) {
        String umid = playable.getUmidEdition();
        Integer status = mGooglePlay.getCurrentMoviePinStatus(umid);

        // Pin status 1 means downloading, 4 means queued
        boolean downloading = status != null && status.intValue() == 1;
        boolean queued = status != null && status.intValue() == 4;

        String title;
        SpannableString message;

        if (downloading || queued) {
            title = getString(R.string.unpin_confirmation_title);

            message = new SpannableString(getString(R.string.unpin_confirmation_message));
        }
        else {
            title = getString(R.string.unpin_title);
            String messageString = getString(R.string.unpin_message, playable.getTitle());

            SpannableString messageToShow = new SpannableString(messageString);
            messageToShow.setSpan(new TypefaceSpan(this, "Matterhorn_Bold.otf"), 0, playable.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            message = messageToShow;
        }

        showUnpinDialog(title, message, playable, sortBy, sectionName);
    }

    /**
     * On OK, records analytics and then asks Play to unpin with UNPIN_REQUEST_CODE, whose result
     * returns through onActivityResult. Cancel does nothing.
     */
    private void showUnpinDialog(String title, SpannableString message, final Playable playable, final String sortBy, final String sectionName) {
        DialogUtils.StyledDialogDataHolder holder = new DialogUtils.StyledDialogDataHolder()
                .title(title)
                .messageSpannble(message)
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        trackUnpin(playable, sortBy, sectionName);

                        MainActivity.this.mGooglePlay.unpin(MainActivity.this,
								mSession.getLinkedGoogleId(),
                                playable.getUmidEdition(), UNPIN_REQUEST_CODE);
                    }
                });
        DialogUtils.showStyledDialog(this, holder);
    }

    /**
     * Slider-item variant whose OK button unpins without recording any analytics event.
     */
    private void showUnpinDialog(String title, SpannableString message, final DomainSliderItem playable, final String sortBy, final String sectionName) {
        DialogUtils.StyledDialogDataHolder holder = new DialogUtils.StyledDialogDataHolder()
                .title(title)
                .messageSpannble(message)
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {

                        MainActivity.this.mGooglePlay.unpin(MainActivity.this,
								mSession.getLinkedGoogleId(),
                                playable.getUmidEdition(), UNPIN_REQUEST_CODE);
                    }
                });
        DialogUtils.showStyledDialog(this, holder);
    }

	/**
	 * Records the event only when both sortBy and section are given, so calls that pass nulls for
	 * both send nothing.
	 */
	private void trackUnpin(Playable movie, String sortBy, String section) {
		if (sortBy != null && section != null) {
			getAnalytics().trackTealiumEvent(getMyCollectionEventMap("Download_Remove", movie, sortBy, section, true));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
