/*
 * Builds the app's Dagger 1 object graph: it lists the classes that may be injected and supplies
 * the environment, session, event bus, caches, image loader, view implementations and Retrofit
 * REST clients for five backend platforms. Each REST client is built lazily on first injection. It
 * combines an OkHttp client with a disk cache, a Gson converter and a shared request interceptor
 * that adds format and identity headers and, for some clients, a bearer token when a login is
 * present. The client is then kept in a static field. Static fields also hold the environment,
 * session, bus and stores made by the singleton providers, because the interceptors and the static
 * switchDisneyIDEnvironment reach them without injection. An environment switch drops the clients
 * and interceptors, so the next injection rebuilds them against the new URLs.
 */
package com.evtetec.disneymoviesanywhere_goo.inject;

import android.app.Application;
import android.util.Log;

import com.evtetec.common.BaseApplication;
import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.events.MainThreadBus;
import com.evtetec.common.utils.Utils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.LinkedAccountsValidatorImpl;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethodsChooserImpl;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.events.VPPAEvent;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager;
import com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.tv.CardPresenter;
import com.evtetec.disneymoviesanywhere_goo.tv.TvActivity;
import com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvClosedCaptioningSettingsFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvDetailsFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvGoogleLinkMessageFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity;
import com.evtetec.disneymoviesanywhere_goo.tv.TvLoginActivity;
import com.evtetec.disneymoviesanywhere_goo.tv.TvMainFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvMessageActivity;
import com.evtetec.disneymoviesanywhere_goo.tv.TvParentalControlsFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.TvSearchFragment;
import com.evtetec.disneymoviesanywhere_goo.tv.UpdateRecommendationsService;
import com.evtetec.disneymoviesanywhere_goo.tv.UpdateTokenService;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryView;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryViewImplHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryViewImplTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.DomainMovieViewHolder;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountView;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectView;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessFragment;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessView;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverView;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesView;
import com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedView;
import com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowView;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.microsoft.MicrosoftConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.microsoft.MicrosoftConnectTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailView;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImplHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImplTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildView;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildViewImplHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildViewImplTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsView;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchView;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchViewImplHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchViewImplTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectTabletActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivityTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildView;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildViewImpl;
import com.evtetec.disneymoviesanywhere_goo.ui.vppa.VPPAWebview;
import com.evtetec.disneymoviesanywhere_goo.ui.vppa.VPPAWebviewTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectTabletActivity;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.HttpMethod;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;
import retrofit.mime.TypedByteArray;
import retrofit.converter.GsonConverter;

@dagger.Module (
        injects = {
                DMAApplication.class,
                DMAEnvironment.class,
                DMASession.class,
                DMAAnalytics.class,
                InitialActivity.class,
                MainActivity.class,
                MainActivityTablet.class,
                CategoryActivity.class,
                CategoryActivityTablet.class,
                MovieDetailActivity.class,
                MovieDetailActivityTablet.class,
                SettingsActivity.class,
                SettingsActivityTablet.class,
                ConnectAccountActivity.class,
                ConnectAccountActivityTablet.class,
                EnvironmentActivity.class,
                CastReceiverActivity.class,
                SearchActivity.class,
                SearchActivityTablet.class,
                AccessControlsActivity.class,
                FeaturedViewImpl.class,
                CategoryViewImplTablet.class,
                CategoryViewImplHandset.class,
                CategoriesViewImpl.class,
                DiscoverActivity.class,
                DiscoverActivityTablet.class,
                MoviesChildActivity.class,
                MoviesChildActivityTablet.class,
                VideosChildActivity.class,
                VideosChildActivityTablet.class,
                MovieDetailViewImplHandset.class,
                MovieDetailViewImplTablet.class,
                SearchViewImplHandset.class,
                SearchViewImplTablet.class,
                ConnectAccountsActivity.class,
                ConnectSuccessTabletActivity.class,
                ConnectSuccessActivity.class,
                ConnectSuccessFragment.class,
                ConnectAccountViewImpl.class,
                AccountHistoryActivity.class,
                AccountHistoryViewImpl.class,
                ContactUsActivity.class,
                ClosedCaptioningDisplayActivity.class,
                ProfileActivity.class,
                AboutAppActivity.class,
                ConnectActivity.class,
                ConnectTabletActivity.class,
                ConnectViewImpl.class,
                VuduConnectActivity.class,
                VuduConnectTabletActivity.class,
                AmazonConnectActivity.class,
                AmazonConnectTabletActivity.class,
                BlueCookieWebViewActivity.class,
                BlueCookieWebViewActivityTablet.class,
                ConnectGoogleAccountActivity.class,
                GoogleWebViewConnectActivity.class,
                GoogleWebViewConnectTabletActivity.class,
                TvMainFragment.class,
                TvActivity.class,
                TvLoginActivity.class,
                TvDetailsFragment.class,
                TvCategoryFragment.class,
                CardPresenter.class,
                TvSearchFragment.class,
                TvParentalControlsFragment.class,
                TvClosedCaptioningSettingsFragment.class,
                TvGoogleLinkMessageFragment.class,
                UpdateRecommendationsService.class,
                MicrosoftConnectActivity.class,
                MicrosoftConnectTabletActivity.class,
                VerizonConnectActivity.class,
                VerizonConnectTabletActivity.class,
                TvInitialActivity.class,
                UpdateTokenService.class,
                OnboardingActivity.class,
                OnboardingActivityTablet.class,
                TvMessageActivity.class,
                NewRewardsActivity.class,
                NewRewardsActivityTablet.class,
                DomainMovieViewHolder.class,
                NewRewardsViewImpl.class,
                VPPAWebview.class,
                VPPAWebviewTablet.class,
                MovieDetailViewImpl.class,
                LoginManager.class,
                DMALogin.class,
                LoginActivity.class,
                LoginActivityTablet.class,
                SyncGoogle.class,
                DMASunsetFeatures.class,
                com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivity.class,
                com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivityTablet.class,
                com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity.class,
                com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsActivity.class
        }
)
public class DMADaggerModule {

    private static final String TAG = "DMA." + DMADaggerModule.class.getSimpleName();

    // Subdirectory names under the application cache directory. The first holds the OkHttp cache
    // shared by the catalog, marketing and domain clients, the second the cache shared by the
    // client and consumer clients, and the third the blurred-image cache.
    public static final String RETROFIT_CACHE_DIR = "request-cache";
    public static final String RETROFIT_USER_CACHE_DIR = "user-request-cache";
    public static final String BLUR_CACHE_DIR = "blur-cache";

    // Minutes, applied as both the read and the connect timeout on the catalog, marketing and
    // domain clients, so a stalled phase waits up to 120 seconds. The client and consumer clients
    // do not set it.
    public static final int HTTP_TIMEOUT = 2;
    // Sizes in megabytes, turned into bytes when the caches are built: 150 becomes 157,286,400
    // bytes and 75 becomes 78,643,200 bytes. The blur value is only a base that the environment's
    // bitmap size factor scales.
    public static final int RETROFIT_DISKCACHE_SIZE_MB = 150;
    public static final int RETROFIT_USER_DISKCACHE_SIZE_MB = 75;
    public static final int BLUR_DISKCACHE_BASE_SIZE_MB = 30;

    // Static rather than instance fields, so the static switchDisneyIDEnvironment and the
    // anonymous interceptors, which run on HTTP threads, can reach objects made by the providers
    // below. Each field stays null until its provider has run once.
    private static DMAEnvironment mEnvironmentSingleton = null;
    private static GooglePlayFunctionality mGooglePlaySingleton = null;
    private static DMASession mSessionSingleton = null;
    private static DMACache mCacheSingleton = null;
    private static OfflineStore mOfflineStoreSingleton = null;
    private static DMASunsetFeatures mDmaSunsetFeaturesSingleton = null;

    // Clients and interceptors are cached in these fields rather than through @Singleton, so
    // switchDisneyIDEnvironment can null them and force a rebuild on the next injection.
    private static retrofit.RequestInterceptor mDomainRequestInterceptor = null;
    private static DMADomainPlatform mDMADomainPlatformSingleton = null;

    private static DMACatalogPlatform mDMACatalogPlatformSingleton = null;
    private static DMAMarketingPlatform mDMAMarketingPlatformSingleton = null;
    // Shared by the catalog, marketing and domain clients. On an environment switch it is flushed
    // but kept, so entries written before the switch stay on disk and the rebuilt clients reuse
    // the same instance.
    private static Cache mPlatformDiskCacheSingleton = null;
    private static retrofit.RequestInterceptor mPlatformRequestInterceptor = null;

    private static DMAClientPlatform mDMAClientPlatformSingleton = null;
    private static DMAConsumerPlatform mDMAConsumerPlatformSingleton = null;
    // Shared by the client and consumer clients. Like the anonymous cache, it is only flushed on a
    // switch, never replaced.
    private static Cache mAuthenticatedPlatformDiskCacheSingleton = null;
    private static retrofit.RequestInterceptor mAuthenticatedPlatformRequestInterceptor = null;
    // One instance is added to both the domain and the consumer OkHttp clients, so the VPPA check
    // runs on responses from either.
    private static Interceptor mVPPAResponseInterceptor = null;

    // Set by the constructor and used for cache directories and for building the environment,
    // session, stores and Picasso. Each new module overwrites it, so the most recently constructed
    // module's application is the one used.
    private static Application mApplication;
    // Set only by provideBus. The VPPA interceptor posts to it, so provideBus must have run before
    // a qualifying domain or consumer response arrives.
    private static Bus sBus;

    // Resets everything tied to the current backend before switching. The interceptors and all
    // five platform clients are nulled so the next @Provides call rebuilds them, the in-memory
    // cache and offline store are emptied, and both HTTP disk caches are flushed with IOException
    // ignored. Requires providesEnvironment to have run, since mEnvironmentSingleton is
    // dereferenced without a check. Objects that were already injected keep the client reference
    // they were given, and mGooglePlaySingleton is left as it is.
    public static void switchDisneyIDEnvironment(String environment){
        mVPPAResponseInterceptor = null;

        // Dropping the interceptors makes their rebuilt versions recompute the format, User-Agent
        // and platform values they captured at creation.
        mAuthenticatedPlatformRequestInterceptor = null;
        mPlatformRequestInterceptor = null;
        mDomainRequestInterceptor = null;

        // clear platform singletons
        mDMACatalogPlatformSingleton = null;
        mDMADomainPlatformSingleton = null;
        mDMAMarketingPlatformSingleton = null;
        mDMAConsumerPlatformSingleton = null;
        mDMAClientPlatformSingleton = null;

        // clear caches...
        if(mCacheSingleton != null) {
            // DMACache and OfflineStore exist only after their singleton providers have run. The
            // null checks let a switch happen before either was ever injected.
            mCacheSingleton.clearCache();
        }
        if(mOfflineStoreSingleton != null) {
            mOfflineStoreSingleton.clear();
        }

        // Flushing writes pending entries to disk. The cache objects stay in their fields and are
        // handed to the rebuilt clients.
        if(mPlatformDiskCacheSingleton != null) {
            try {mPlatformDiskCacheSingleton.flush();} catch(IOException e) {}
        }

        if(mAuthenticatedPlatformDiskCacheSingleton != null) {
            try {mAuthenticatedPlatformDiskCacheSingleton.flush();} catch(IOException e) {}
        }

        // Done last, after everything tied to the old backend was dropped. Nothing here rebuilds a
        // client, so the rebuilt ones read the new environment's URLs when they are next injected.
        mEnvironmentSingleton.switchDisneyIDEnvironment(environment);
    }

    // The caller constructs the module and hands it to the object graph. The application stored
    // here backs every provider and both disk-cache helpers.
    public DMADaggerModule(DMAApplication application) {
        mApplication = application;
    }

    // Lazily creates the 150 MB OkHttp cache in the request-cache subdirectory, making the
    // directory first if it is missing. Any exception, including a null mApplication before the
    // constructor has run, leaves the field null and returns null. OkHttpClient.setCache then runs
    // the client without a cache, and the next call retries. Being public and static, it hands the
    // same instance to code outside the graph.
    public static Cache getPlatformDiskCache() {
        if(mPlatformDiskCacheSingleton == null) {
            try {
                File cacheDir = new File(mApplication.getCacheDir(), RETROFIT_CACHE_DIR);
                if(!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                // The long cast keeps the byte count in 64-bit arithmetic, so the size can pass
                // 2047 MB without int overflow. At 150 MB it is 157,286,400.
                mPlatformDiskCacheSingleton = new Cache(cacheDir, ((long)RETROFIT_DISKCACHE_SIZE_MB * 1024L * 1024L));
            } catch(Exception e) {
                mPlatformDiskCacheSingleton = null;
            }
        }

        return mPlatformDiskCacheSingleton;
    }

    // Builds, once, the request interceptor shared by the catalog and marketing clients. The
    // device-derived values are fixed at the first call, so later calls return the cached
    // interceptor whatever environment they pass, until switchDisneyIDEnvironment nulls it.
    public static RequestInterceptor getPlatformRequestInterceptor(final DMAEnvironment environment) {

        if(mPlatformRequestInterceptor == null) {

            // "tablet" when environment.isTablet() is true, else "handset". The value fills the
            // format path parameter and also appears in the User-Agent.
            final String format = (environment.isTablet() ? "tablet" : "handset");
            // Android's logical density, dpi divided by 160; a 320 dpi screen gives 2.0.
            final float density = DMAApplication.getAppContext().getResources().getDisplayMetrics().density;

            // Computed once and captured by the interceptor. It carries the app version name,
            // format, OS release, device name and density inside square brackets.
            final String userAgent = "[DisneyMovies/" + Utils.getAppVersionName() + " (" + format +
                    "; Android " + Utils.getOSVersionReleaseNumber() + "; " + Utils.getDeviceName() +
                    "; Density " + density + ")]";
            final String platformFormat = format;

            mPlatformRequestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(final RequestFacade request) {
                    // Runs on every request. The encoded path params fill any {format},
                    // {osVersion} and {appVersion} placeholders in the request path without
                    // URL-escaping. The OS and app version are read from Utils on each call, while
                    // the headers are fixed strings or the captured User-Agent.
                    request.addEncodedPathParam("format", platformFormat);
                    request.addEncodedPathParam("osVersion", Utils.getOSVersion());
                    request.addEncodedPathParam("appVersion", Utils.getAppVersionCode());
                    request.addHeader("User-Agent", userAgent);
                    request.addHeader("Client", "DMA");
                    request.addHeader("Language", "en");
                    request.addHeader("Country", "US");
                }
            };
        }

        return mPlatformRequestInterceptor;
    }

    // Built once and then reused even though the method is not @Singleton, because the static
    // field holds it and can be cleared on a switch. The client gets 2-minute timeouts, the shared
    // 150 MB cache, Gson conversion, the body-filling OkClient wrapper and the platform
    // interceptor.
    @Provides
    DMACatalogPlatform provideDMACatalogPlatform(DMAEnvironment environment) {
        if(mDMACatalogPlatformSingleton == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setCache(getPlatformDiskCache());

            // Stetho is added only when Util.isInDebugMode reports a debug build. As a network
            // interceptor it sees requests that reach the network, not responses served from the
            // cache.
            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                okHttpClient.networkInterceptors().add(new StethoInterceptor());
            }

            // Each client gets its own cached thread pool, which creates threads on demand and
            // reuses idle ones. MainThreadExecutor hands Retrofit callbacks to the Android main
            // thread.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getCatalogPlatformUrl())
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(okClient(okHttpClient))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(getPlatformRequestInterceptor(environment))
                    .build();

            // Retrofit generates the DMACatalogPlatform implementation from the interface's
            // annotations, and every injected caller shares this one proxy.
            mDMACatalogPlatformSingleton = restAdapter.create(DMACatalogPlatform.class);

        }
        return mDMACatalogPlatformSingleton;
    }

    // Same construction as the catalog client except for the endpoint, so both share one disk
    // cache and one request interceptor. Changing timeouts or interceptors in only one of them
    // makes the two diverge.
    @Provides
    DMAMarketingPlatform provideDMAMarketingPlatform(DMAEnvironment environment) {
        if (mDMAMarketingPlatformSingleton == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setCache(getPlatformDiskCache());

            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                okHttpClient.networkInterceptors().add(new StethoInterceptor());
            }

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getMarketingPlatformUrl())
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(okClient(okHttpClient))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(getPlatformRequestInterceptor(environment))
                    .build();

            mDMAMarketingPlatformSingleton = restAdapter.create(DMAMarketingPlatform.class);

        }
        return mDMAMarketingPlatformSingleton;
    }

    // OkHttp refuses a PUT or POST without a body, which Retrofit sends for calls that carry only
    // query parameters, so those get an empty one.
    private static OkClient okClient(OkHttpClient okHttpClient) {
        return new OkClient(okHttpClient) {
            @Override
            public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
                // A request that already has a body, or whose method does not require one such as
                // GET, passes through unchanged. Otherwise it is rebuilt with the same method, URL
                // and headers and a zero-length TypedByteArray with no MIME type. For example, a
                // POST carrying only @Query parameters arrives with a null body and leaves with an
                // empty one.
                return super.execute(request.getBody() != null || !HttpMethod.requiresRequestBody(request.getMethod()) ? request
                        : new retrofit.client.Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray(null, new byte[0])));
            }
        };
    }

    // Reads the VPPA TTL header and posts a VPPAEvent when it drops below the prompt threshold
    private Interceptor getVPPAResponseInterceptor() {
        // Added as an application interceptor, so it also sees responses served from the OkHttp
        // cache. It is created once and reused by the domain and consumer clients until a switch
        // nulls it.
        if(mVPPAResponseInterceptor == null) {
            mVPPAResponseInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());

                    // Responses with no network part, which are served wholly from cache, and 304
                    // revalidations are skipped. A cached TTL therefore never updates the session
                    // or posts an event.
                    if(response.networkResponse() != null && response.networkResponse().code() != 304) {
                        // A missing header defaults to 365 days, 31,536,000 seconds, which is
                        // above the default threshold, so no event follows. A value that is not a
                        // decimal integer makes Long.parseLong throw NumberFormatException, which
                        // propagates out of the interceptor.
                        String header = response.header("X-VPPA-TTL", String.valueOf(TimeUnit.DAYS.toSeconds(365)));
                        L.i("X-VPPA-TTL: " + header);
                        long vppaTtl = Long.parseLong(header);
                        // Used until the environment has loaded a config; once getConfig() is
                        // non-null, getVppaPromptThreshold() replaces it. mEnvironmentSingleton is
                        // read directly, so providesEnvironment must have run.
                        long promptThreshold =  2592000L; // 30 days in seconds
                        if (mEnvironmentSingleton.getConfig() != null) {
                            promptThreshold =  mEnvironmentSingleton.getConfig().getVppaPromptThreshold();
                        }

                        L.i("vppaTtl = " + vppaTtl);
                        // The session's expiration is refreshed from every fresh response whether
                        // or not anyone is logged in; only the event depends on a login. Requires
                        // provideDMASession to have run.
                        mSessionSingleton.setVppaExpirationTimeFromTtl(vppaTtl);
                        L.i("promptThreshold = " + promptThreshold);
                        // With the default threshold, a TTL of 1,209,600 seconds (14 days) is
                        // below 2,592,000, so a logged-in session triggers a VPPAEvent, while
                        // exactly 2,592,000 posts nothing. The post happens on the thread running
                        // the HTTP call, once for each qualifying response.
                        if (vppaTtl < promptThreshold && mSessionSingleton.getLoginInfo() != null) {
                            sBus.post(new VPPAEvent());
                        }
                    }

                    return response;
                }
            };
        }

        return mVPPAResponseInterceptor;
    }

    // Interceptor for the domain client. The device string is captured once at creation, while the
    // Authorization header is decided on each request from the current session, so logging in or
    // out takes effect on the next call without a rebuild.
    private RequestInterceptor getDomainRequestInterceptor(DMAEnvironment environment) {
        if(mDomainRequestInterceptor == null) {
            // Tablet or handset prefix joined with environment.getScreenDensity(); a tablet whose
            // density value is D sends "tablet-D".
            final String device = (environment.isTablet() ? "tablet-" : "handset-") + environment.getScreenDensity();

            mDomainRequestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("device", device);
                    request.addHeader("client-version", Utils.getAppVersionName());
                    // A fixed API version on every domain request. Unlike the other two
                    // interceptors, this one fills no path params and sends no User-Agent,
                    // language or country headers.
                    request.addHeader("Api-Version", "1.25");
                    // mSessionSingleton is read without a check, so provideDMASession must have
                    // run before the first domain request. With no login the request goes out
                    // without an Authorization header.
                    if(mSessionSingleton.getLoginInfo() != null) {
                        request.addHeader("Authorization", "BEARER " + mSessionSingleton.getLoginInfo().getAccessToken());
                    }
                }
            };
        }

        return mDomainRequestInterceptor;
    }

    // Unlike catalog and marketing, this client adds the VPPA interceptor and, in debug builds, an
    // HttpLoggingInterceptor as application interceptors. They run in the order added, so the VPPA
    // check wraps the logging one and inspects the response after it. It shares the 150 MB
    // anonymous cache with catalog and marketing.
    @Provides
    DMADomainPlatform provideDMADomainPlatform(DMAEnvironment environment) {
        if(mDMADomainPlatformSingleton == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.MINUTES);
            okHttpClient.setCache(getPlatformDiskCache());

            okHttpClient.interceptors().add(getVPPAResponseInterceptor());

            if(Util.isInDebugMode(mApplication)) {
                okHttpClient.interceptors().add(new HttpLoggingInterceptor());
            }

            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                okHttpClient.networkInterceptors().add(new StethoInterceptor());
            }

            // Uses the domain interceptor instead of the shared platform one, so no format,
            // osVersion or appVersion path params are filled for this endpoint.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getDomainPlatformUrl())
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(okClient(okHttpClient))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(getDomainRequestInterceptor(environment))
                    .build();

            mDMADomainPlatformSingleton = restAdapter.create(DMADomainPlatform.class);

        }
        return mDMADomainPlatformSingleton;
    }

    // Gson with default settings, created fresh for each client. A type adapter or naming policy
    // added here would apply to all five clients.
    private Gson createGson() {
        return new GsonBuilder()
                .create();
    }

    // Same lazy pattern as getPlatformDiskCache, but in the user-request-cache directory with 75
    // MB (78,643,200 bytes). On any exception it returns null, and the client and consumer clients
    // then run without a disk cache.
    private Cache getAuthenticatedPlatformDiskCache() {
        if(mAuthenticatedPlatformDiskCacheSingleton == null) {
            try {
                File cacheDir = new File(mApplication.getCacheDir(), RETROFIT_USER_CACHE_DIR);
                if(!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                mAuthenticatedPlatformDiskCacheSingleton = new Cache(cacheDir, (RETROFIT_USER_DISKCACHE_SIZE_MB * 1024L * 1024L));
            } catch(Exception e) {
                mAuthenticatedPlatformDiskCacheSingleton = null;
            }
        }

        return mAuthenticatedPlatformDiskCacheSingleton;
    }

    // Interceptor shared by the client and consumer clients. Format, User-Agent and the platform
    // header are fixed when it is first created, while swid and Authorization come from the
    // session on every request.
    private RequestInterceptor getAuthenticatedRequestInterceptor(DMAEnvironment environment) {
        if(mAuthenticatedPlatformRequestInterceptor == null) {

            final String format = (environment.isTablet() ? "tablet" : "handset");
            // Density is read through mApplication here rather than
            // DMAApplication.getAppContext(), but the User-Agent is assembled the same way as the
            // platform one.
            final float density = mApplication.getResources().getDisplayMetrics().density;

            final String userAgent = "[DisneyMovies/" + Utils.getAppVersionName() + " (" + format +
                    "; Android " + Utils.getOSVersionReleaseNumber() + "; " + Utils.getDeviceName() +
                    "; Density " + density + ")]";
            final String platformFormat = format;

            String platformHeader;
            // DMAPlatform.get() is read once, at creation. DMAPlatform.TV yields "android_tv", the
            // two other listed values get their own strings, and any other value falls through to
            // "android".
            switch (DMAPlatform.get()) {
                case TV:
                    platformHeader = "android_tv";
                    break;
                case AMAZON_KF:
                    platformHeader = "kindle";
                    break;
                case AMAZON_TV:
                    platformHeader = "fire_tv";
                    break;
                default:
                    platformHeader = "android";
                    break;
            }
            final String finalPlatformHeader = platformHeader;

            mAuthenticatedPlatformRequestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(final RequestFacade request) {
                    // Only {format} is filled as a path param, plus {swid} once logged in.
                    // Language and country are fixed at "en" and "US".
                    request.addEncodedPathParam("format", platformFormat);
                    request.addHeader("User-Agent", userAgent);
                    request.addHeader("Client", "DMA");
                    request.addHeader("Language", "en");
                    request.addHeader("Country", "US");
                    request.addHeader("platform", finalPlatformHeader);

                    // Checked on each request, so the swid path param and bearer token follow the
                    // current login. Requires provideDMASession to have run before the first call.
                    if(mSessionSingleton.getLoginInfo() != null) {
                        Log.v("Swid", String.format("Request Interceptor %s", mSessionSingleton.getLoginInfo().getSwid()));
                        request.addEncodedPathParam("swid", mSessionSingleton.getLoginInfo().getSwid());
                        request.addHeader("Authorization", "BEARER " + mSessionSingleton.getLoginInfo().getAccessToken());
                    }
                }
            };
        }

        return mAuthenticatedPlatformRequestInterceptor;
    }

    // Uses the 75 MB user cache and the authenticated interceptor. No timeouts are set, so
    // OkHttpClient's defaults apply. Retrofit's log level is FULL in debug builds and NONE
    // otherwise, and this is the only client that sets one.
    @Provides
    DMAClientPlatform provideDMAClientPlatform(DMAEnvironment environment) {
        if(mDMAClientPlatformSingleton == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setCache(getAuthenticatedPlatformDiskCache());

            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                okHttpClient.networkInterceptors().add(new StethoInterceptor());
            }

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getClientPlatformUrl())
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(okClient(okHttpClient))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(getAuthenticatedRequestInterceptor(environment))
                    .setLogLevel(Util.isInDebugMode(BaseApplication.getAppContext()) ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();

            mDMAClientPlatformSingleton = restAdapter.create(DMAClientPlatform.class);

        }
        return mDMAClientPlatformSingleton;
    }

    // Like the client platform, but it also adds the shared VPPA interceptor and sets no Retrofit
    // log level. DMASession takes this client in its constructor, so Dagger builds it before the
    // session.
    @Provides
    DMAConsumerPlatform provideDMAConsumerPlatform(DMAEnvironment environment) {
        if(mDMAConsumerPlatformSingleton == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setCache(getAuthenticatedPlatformDiskCache());

            okHttpClient.interceptors().add(getVPPAResponseInterceptor());

            if(Util.isInDebugMode(BaseApplication.getAppContext())) {
                okHttpClient.networkInterceptors().add(new StethoInterceptor());
            }

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(environment.getConsumerPlatformUrl())
                    .setConverter(new GsonConverter(createGson()))
                    .setClient(okClient(okHttpClient))
                    .setExecutors(Executors.newCachedThreadPool(), new MainThreadExecutor())
                    .setRequestInterceptor(getAuthenticatedRequestInterceptor(environment))
                    .build();

            mDMAConsumerPlatformSingleton = restAdapter.create(DMAConsumerPlatform.class);

        }
        return mDMAConsumerPlatformSingleton;
    }

    // View providers without @Singleton return a new implementation on each injection. Parameters
    // such as BlurImageCache, Picasso and DMAAnalytics come from @Singleton providers, so every
    // FeaturedViewImpl shares those instances.
    @Provides
    FeaturedView provideFeaturedView(BlurImageCache imageCache, Picasso imageLoader, GooglePlayFunctionality googlePlayFunctionality, DMAEnvironment environment, DMASession dmaSession, DMAAnalytics dmaAnalytics) {
        return new FeaturedViewImpl(imageCache, environment, dmaSession, googlePlayFunctionality, imageLoader, dmaAnalytics);
    }

    // @Singleton makes Dagger call this at most once per graph; the instance is also kept in a
    // static field.
    @Provides
    @Singleton
    DMASunsetFeatures providesSunsetFeatures(){
        mDmaSunsetFeaturesSingleton = new DMASunsetFeatures(mApplication);
        return mDmaSunsetFeaturesSingleton;
    }

    // Same per-injection pattern as the featured view, plus the graph's single DMASunsetFeatures.
    @Provides
    WatchNowView provideWatchNowView(BlurImageCache imageCache, Picasso imageLoader, GooglePlayFunctionality googlePlayFunctionality, DMAEnvironment environment, DMASession dmaSession, DMAAnalytics dmaAnalytics, DMASunsetFeatures sunsetFeatures) {
        return new WatchNowViewImpl(imageCache, environment, dmaSession, googlePlayFunctionality, imageLoader, dmaAnalytics, sunsetFeatures);
    }

    // One SharingMethodsChooserImpl per graph, handed out through the SharingMethods interface.
    @Provides
    @Singleton
    SharingMethods provideSharingMethods() {
        return new SharingMethodsChooserImpl();
    }

    // Dagger binds by return type, so this supplies every CategoriesView request with a new
    // CategoriesViewImpl whatever the method is called.
    @Provides
    CategoriesView provideMoviesView(Picasso imageLoader, DMAAnalytics dmaAnalytics) {
        return new CategoriesViewImpl(imageLoader, dmaAnalytics);
    }

    // environment.isTablet() is checked on each injection to pick the implementation. Both take
    // the same arguments in the same order.
    @Provides
    CategoryView provideCategoryView(DMAEnvironment environment, DMAAnalytics dmaAnalytics, DMASession session, GooglePlayFunctionality googlePlayFunctionality, BlurImageCache blurImageCache, Picasso picasso) {
        return environment.isTablet() ?
                new CategoryViewImplTablet(dmaAnalytics, blurImageCache, session, googlePlayFunctionality, picasso,environment) :
                new CategoryViewImplHandset(dmaAnalytics, blurImageCache, session, googlePlayFunctionality, picasso,environment);
    }

    // Same tablet or handset choice, between MovieDetailViewImplTablet and
    // MovieDetailViewImplHandset.
    @Provides
    MovieDetailView provideMovieDetaiView(DMAEnvironment environment, DMAAnalytics dmaAnalytics, DMASession session, Picasso imageLoader) {
        return environment.isTablet() ?
                new MovieDetailViewImplTablet(dmaAnalytics, session, environment, imageLoader) :
                new MovieDetailViewImplHandset(dmaAnalytics, session, environment,imageLoader);
    }

    // A new AccessControlsViewImpl per injection, sharing the graph's analytics.
    @Provides
    AccessControlsView provideAccessControlsView(DMAAnalytics dmaAnalytics) {
        return new AccessControlsViewImpl(dmaAnalytics);
    }

    // A new DiscoverViewImpl per injection, with the same view for tablets and handsets.
    @Provides
    DiscoverView provideDiscoverView(Picasso imageLoader,
                                     DMAEnvironment environment,
                                     DMAAnalytics dmaAnalytics) {
        return new DiscoverViewImpl(imageLoader,
                environment,
                dmaAnalytics);
    }

    // Tablet or handset choice again, passing identical arguments to both.
    @Provides
    MoviesChildView provideMoviesChildView(DMAAnalytics dmaAnalytics,
                                           DMASession session,
                                           GooglePlayFunctionality googlePlayFunctionality,
                                           Picasso picasso,
                                           DMAEnvironment environment) {
        return environment.isTablet() ?
                new MoviesChildViewImplTablet(dmaAnalytics, session, googlePlayFunctionality, picasso, environment) :
                new MoviesChildViewImplHandset(dmaAnalytics, session, googlePlayFunctionality, picasso, environment);
    }

    // One implementation for both form factors. The constructor takes Picasso and environment
    // ahead of analytics.
    @Provides
    VideosChildView provideVideosChildView(DMAAnalytics dmaAnalytics,
                                           Picasso picasso,
                                           DMAEnvironment environment) {
        return new VideosChildViewImpl(picasso, environment, dmaAnalytics);
    }

    // Returns NewRewardsViewImpl as the RewardsView binding, with the shared blur cache, Picasso,
    // environment, session and analytics.
    @Provides
    RewardsView providesRewardsView(BlurImageCache blurImageCache,
                                    Picasso picasso, DMAEnvironment dmaEnvironment,
                                    DMASession dmaSession, GooglePlayFunctionality googlePlayFunctionality,
                                    DMAAnalytics dmaAnalytics) {
        return new NewRewardsViewImpl(blurImageCache, picasso, dmaEnvironment, googlePlayFunctionality, dmaAnalytics, dmaSession);
    }

    // Built once per graph. The blur directory is created if missing, and the cache is sized at
    // getBitmapSizeFactor() times 30 MB. A factor of 2 gives 2 * 30 * 1024 * 1024 = 62,914,560
    // bytes, and a factor of 0.5 gives 15,728,640.
    @Provides
    @Singleton
    BlurImageCache provideBlurImageCache(DMAEnvironment environment) {
        File cacheDir = new File(mApplication.getCacheDir(), BLUR_CACHE_DIR);
        if(!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        BlurImageCache bitmapImageCache = new BlurImageCache();

        try {
            // The cast applies to the whole product, so any fraction that a fractional factor
            // introduces is cut off after multiplying.
            bitmapImageCache.open(cacheDir, (long)(environment.getBitmapSizeFactor() * BLUR_DISKCACHE_BASE_SIZE_MB * 1024 * 1024));
        } catch(IOException e) {

        }

        return bitmapImageCache;
    }

    // Picasso.with returns Picasso's process-wide default instance, so this is the same object any
    // other Picasso.with caller gets.
    @Provides
    @Singleton
    Picasso providesPicasso(DMAEnvironment environment) {
        Picasso picasso = Picasso.with(mApplication);
        if(Util.isInDebugMode(DMAApplication.getAppContext())) {
        }
        return picasso;
    }

    // Kept statically as well as scoped, so the VPPA interceptor and switchDisneyIDEnvironment can
    // reach it; both need this provider to have run first.
    @Provides
    @Singleton
    DMAEnvironment providesEnvironment() {
        mEnvironmentSingleton = new DMAEnvironment(mApplication);
        return mEnvironmentSingleton;
    }

    // This and the simple settings-style views below each take only what their constructor lists
    // and are built new on each injection.
    @Provides
    ConnectAccountView provideConnectAccountView(DMAAnalytics dmaAnalytics) {
        return new ConnectAccountViewImpl(dmaAnalytics);
    }

    @Provides
    ConnectView provideConnectView(DMAAnalytics dmaAnalytics) {
        return new ConnectViewImpl(dmaAnalytics);
    }

    @Provides
    ConnectAccountsView provideConnectAccountsView(DMAAnalytics dmaAnalytics) {
        return new ConnectAccountsViewImpl(dmaAnalytics);
    }

    // Dagger matches on the EnvironmentView return type, so this method's name plays no part in
    // which requests it serves.
    @Provides
    EnvironmentView provideDebugSettingsView(DMAAnalytics dmaAnalytics) {
        return new EnvironmentViewImpl(dmaAnalytics);
    }

    @Provides
    CastReceiverView provideCastReceiverView(DMAAnalytics dmaAnalytics) {
        return new CastReceiverViewImpl(dmaAnalytics);
    }

    // One Authenticator per graph.
    @Provides
    @Singleton
    Authenticator provideAuthenticator() {
        return new Authenticator();
    }

    // Dagger builds the bus, environment, analytics, cache and consumer client before calling
    // this. The static copy lets the domain, authenticated and VPPA interceptors read the login at
    // request time.
    @Provides
    @Singleton
    DMASession provideDMASession(Bus bus,
                                 DMAEnvironment environment,
                                 DMAAnalytics analytics,
                                 DMACache cache,
                                 DMAConsumerPlatform consumerPlatform) {

        mSessionSingleton = new DMASession(mApplication, bus, environment, analytics, cache, consumerPlatform);
        return mSessionSingleton;
    }

    // One MainThreadBus per graph, also kept statically so the VPPA interceptor can post to it
    // from HTTP threads.
    @Provides
    @Singleton
    Bus provideBus() {
        sBus = new MainThreadBus();
        return sBus;
    }

    // The fragment itself serves as the view implementation, with a new ConnectSuccessFragment per
    // injection.
    @Provides
    ConnectSuccessView provideConnectSuccessView() {
        return new ConnectSuccessFragment();
    }

    // Tablet or handset choice. Both implementations take Picasso, environment, session and
    // analytics in that order.
    @Provides
    SearchView provideSearchView(Picasso picasso,
                                 DMAEnvironment environment,
                                 DMASession session,
                                 DMAAnalytics dmaAnalytics) {
        return environment.isTablet() ?
                new SearchViewImplTablet(picasso, environment, session, dmaAnalytics) :
                new SearchViewImplHandset(picasso, environment,session, dmaAnalytics);
    }

    @Provides
    ContactUsView provideContactUsView(DMAAnalytics dmaAnalytics) {
        return new ContactUsViewImpl(dmaAnalytics);
    }

    @Provides
    AccountHistoryView provideAccountHistoryView(DMAAnalytics dmaAnalytics, Picasso picasso) {
        return new AccountHistoryViewImpl(dmaAnalytics, picasso);
    }

    // A new validator per injection, built on the scoped session and the cached consumer client.
    @Provides
    LinkedAccountsValidator provideLinkedAccountsValidator(DMASession dmaSession, DMAConsumerPlatform dmaConsumerPlatform) {
        return new LinkedAccountsValidatorImpl(dmaSession, dmaConsumerPlatform);
    }

    @Provides
    ClosedCaptioningDisplayView provideClosedCaptioningDisplayView(DMAAnalytics dmaAnalytics) {
        return new ClosedCaptioningDisplayViewImpl(dmaAnalytics);
    }

    @Provides
    ProfileView provideProfileView(DMAAnalytics dmaAnalytics) {
        return new ProfileViewImpl(dmaAnalytics);
    }

    @Provides
    AboutAppView provideAboutAppView(DMAAnalytics dmaAnalytics) {
        return new AboutAppViewImpl(dmaAnalytics);
    }

    // Cached in a static field instead of @Singleton, and switchDisneyIDEnvironment does not clear
    // it. After the first call it keeps the catalog client, offline store and Picasso it was built
    // with, and later calls leave their arguments unused.
    @Provides GooglePlayFunctionality provideGooglePlayFunctionality(DMAEnvironment environment,DMACatalogPlatform catalogPlatform, OfflineStore offlineStore, final Picasso picasso) {
        if(mGooglePlaySingleton == null) {
            mGooglePlaySingleton = new GooglePlayFunctionality(mApplication, environment, catalogPlatform, offlineStore, picasso);
        }
        return mGooglePlaySingleton;
    }

    // One DMAAnalytics per graph, built from the environment, and the views above receive this
    // same instance.
    @Provides
    @Singleton
    DMAAnalytics provideDMAAnalytics(DMAEnvironment environment) {
        return new DMAAnalytics(environment);
    }

    // One VideoPlayerUtils per graph, sharing the graph's analytics.
    @Provides
    @Singleton
    VideoPlayerUtils provideVideoPlayerUtils(DMAAnalytics analytics){
        return new VideoPlayerUtils(analytics);
    }

    // Scoped, and also kept statically so switchDisneyIDEnvironment can call clear() on the same
    // store that GooglePlayFunctionality received.
    @Provides
    @Singleton
    OfflineStore provideOfflineStore(){
        mOfflineStoreSingleton = new OfflineStore(mApplication);
        return mOfflineStoreSingleton;
    }

    // Scoped, and also kept statically so switchDisneyIDEnvironment can call clearCache();
    // DMASession is constructed with this same instance.
    @Provides
    @Singleton
    DMACache provideDMACache(){
        mCacheSingleton = new DMACache(mApplication);
        return mCacheSingleton;
    }
}
