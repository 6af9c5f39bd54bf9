/*
 * Builds the Dagger 1 bindings for DMADaggerModule. getBindings registers one ProvidesBinding
 * adapter per @Provides method, and each adapter is keyed by the fully qualified type name it
 * supplies. Every nested adapter has the same lifecycle. Its constructor records the key, the
 * singleton flag and the module method name. attach asks the Linker for one Binding per method
 * parameter, getDependencies reports those bindings for graph checks, and get reads a value from
 * each binding and passes them to the module method. DMAEnvironment is the root: it has no
 * dependencies and feeds the platforms, analytics, Picasso, the image cache and the session, which
 * the view providers then consume. attach must run before get, because get dereferences the fields
 * that attach fills.
 */
package com.evtetec.disneymoviesanywhere_goo.inject;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryView;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountView;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectView;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessView;
import com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverView;
import com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache;
import com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesView;
import com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedView;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowView;
import com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailView;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildView;
import com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsView;
import com.evtetec.disneymoviesanywhere_goo.ui.search.SearchView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentView;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileView;
import com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildView;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code dagger.internal.Binding}s for {@code @Provides} methods in {@link DMADaggerModule}.
 */
public final class DMADaggerModule$$ModuleAdapter extends ModuleAdapter<DMADaggerModule> {
  private static final String[] INJECTS = { "members/com.evtetec.disneymoviesanywhere_goo.DMAApplication", "members/com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", "members/com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", "members/com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", "members/com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.search.SearchActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryViewImplTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryViewImplHandset", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImplHandset", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImplTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.search.SearchViewImplHandset", "members/com.evtetec.disneymoviesanywhere_goo.ui.search.SearchViewImplTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessFragment", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.amazon.AmazonConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.ConnectGoogleAccountActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvMainFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvLoginActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvDetailsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.CardPresenter", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvSearchFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvParentalControlsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvClosedCaptioningSettingsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvGoogleLinkMessageFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.UpdateRecommendationsService", "members/com.evtetec.disneymoviesanywhere_goo.ui.microsoft.MicrosoftConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.microsoft.MicrosoftConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectTabletActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.UpdateTokenService", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvMessageActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.common.holder.recyclerview.DomainMovieViewHolder", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.ui.vppa.VPPAWebview", "members/com.evtetec.disneymoviesanywhere_goo.ui.vppa.VPPAWebviewTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImpl", "members/com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager", "members/com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin", "members/com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle", "members/com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", "members/com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsActivity" };
  /**
   * Empty, so no class has its static fields injected by this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  /**
   * Hands the module class and the three arrays to ModuleAdapter. overrides false means these
   * bindings cannot replace other bindings that use the same key. complete true means every
   * dependency is expected to resolve within this graph. library false means bindings that no
   * entry point reaches are still subject to the unused-binding check.
   */
  public DMADaggerModule$$ModuleAdapter() {
    super(DMADaggerModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  /**
   * Registers the adapters with the module instance the application supplied, so every adapter
   * calls provider methods on the same DMADaggerModule object and shares any state it holds. Each
   * adapter is keyed by a type-name string that other adapters repeat in their requestBinding
   * calls. If a key is spelled differently here than in a request, the lookup finds no binding for
   * that request, and linking reports it as missing.
   */
  @Override public void getBindings(BindingsGroup bindings, DMADaggerModule module) {
    // The five platform adapters at the head of the list each depend only on DMAEnvironment and
    // pass false as their singleton flag. Every get() on one of them therefore calls its module
    // method again instead of returning a kept value.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", new ProvideDMACatalogPlatformProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", new ProvideDMAMarketingPlatformProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", new ProvideDMADomainPlatformProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", new ProvideDMAClientPlatformProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", new ProvideDMAConsumerPlatformProvidesAdapter(module));
    // FeaturedView has the widest direct dependency set here. One of its six dependencies,
    // GooglePlayFunctionality, in turn needs the catalog platform, the offline store and Picasso.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedView", new ProvideFeaturedViewProvidesAdapter(module));
    // Sunset features and sharing methods take no arguments and are flagged as singletons, so each
    // module method runs at most once per graph.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", new ProvidesSunsetFeaturesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowView", new ProvideWatchNowViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", new ProvideSharingMethodsProvidesAdapter(module));
    // The key is CategoriesView, while the adapter and module method carry the name MoviesView.
    // Lookups go by the key, so injection points that ask for CategoriesView are served by
    // provideMoviesView.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesView", new ProvideMoviesViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryView", new ProvideCategoryViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailView", new ProvideMovieDetaiViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsView", new ProvideAccessControlsViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverView", new ProvideDiscoverViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildView", new ProvideMoviesChildViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildView", new ProvideVideosChildViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsView", new ProvidesRewardsViewProvidesAdapter(module));
    // The image cache, Picasso and the environment are singletons. Every view provider that asks
    // for them receives the same objects.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", new ProvideBlurImageCacheProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidesPicassoProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", new ProvidesEnvironmentProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountView", new ProvideConnectAccountViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectView", new ProvideConnectViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsView", new ProvideConnectAccountsViewProvidesAdapter(module));
    // Registered under EnvironmentView, while the module method is named provideDebugSettingsView.
    // The key, not the name, decides which injection points this provider serves.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentView", new ProvideDebugSettingsViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverView", new ProvideCastReceiverViewProvidesAdapter(module));
    // Authenticator is keyed under a package outside the app's own namespace, but it is still
    // supplied here by provideAuthenticator.
    bindings.contributeProvidesBinding("com.evtetec.common.authentication.Authenticator", new ProvideAuthenticatorProvidesAdapter(module));
    // DMASession is a singleton with five dependencies. Because it is built once, the
    // DMAConsumerPlatform it receives stays fixed for the life of the graph, even though the
    // platform binding itself is not a singleton.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", new ProvideDMASessionProvidesAdapter(module));
    // The Bus is a singleton, so the instance passed into DMASession is the same one any other
    // injection point receives.
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessView", new ProvideConnectSuccessViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.search.SearchView", new ProvideSearchViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsView", new ProvideContactUsViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryView", new ProvideAccountHistoryViewProvidesAdapter(module));
    // The validator is not a singleton. Each get() receives the shared session plus whatever
    // provideDMAConsumerPlatform returns on that call.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator", new ProvideLinkedAccountsValidatorProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayView", new ProvideClosedCaptioningDisplayViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileView", new ProvideProfileViewProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppView", new ProvideAboutAppViewProvidesAdapter(module));
    // GooglePlayFunctionality is not a singleton, yet four view providers depend on it. Each of
    // those views gets the result of its own call to provideGooglePlayFunctionality.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", new ProvideGooglePlayFunctionalityProvidesAdapter(module));
    // Analytics is a singleton built from the environment. It is the most widely requested
    // dependency in this module and is shared by all of its users.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", new ProvideDMAAnalyticsProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", new ProvideVideoPlayerUtilsProvidesAdapter(module));
    // The offline store and the cache take no arguments and are singletons, so both are created at
    // most once.
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore", new ProvideOfflineStoreProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", new ProvideDMACacheProvidesAdapter(module));
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMACatalogPlatformProvidesAdapter extends ProvidesBinding<DMACatalogPlatform> implements Provider<DMACatalogPlatform> {
    /**
     * The module instance passed to getBindings. get calls provideDMACatalogPlatform on it.
     */
    private final DMADaggerModule module;
    /**
     * Null until attach runs. It then holds the Linker's binding for DMAEnvironment, which may not
     * yet be linked when stored; the Linker completes it before values are read.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMACatalogPlatformProvidesAdapter(DMADaggerModule module) {
      // ProvidesBinding arguments, in order: the provided key, the singleton flag (false, so
      // results are not kept), the module class name used to label errors, and the method name.
      // The key must equal the string this adapter was registered under in getBindings.
      super("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMACatalogPlatform");
      this.module = module;
      // Opts this binding out of library treatment, so the unused-binding check applies to it as
      // it does to the module as a whole.
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Names DMADaggerModule as the requester, so a missing DMAEnvironment is reported against
      // this module. The class loader that loaded this adapter is used to look up a class for any
      // key that has no contributed binding. The cast is unchecked, so the key string must name
      // exactly the field's type parameter; otherwise the error surfaces only when get runs.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the environment as a provision dependency so graph checks can see missing bindings
      // and cycles. injectMembersBindings stays untouched because this adapter never injects
      // fields.
      getBindings.add(environment);
    }

    @Override public DMACatalogPlatform get() {
      // Reads the environment, which is the same object on every call because its binding is a
      // singleton, then calls the module method. Since this binding is not a singleton, a second
      // get() calls provideDMACatalogPlatform again.
      return module.provideDMACatalogPlatform(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMAMarketingPlatformProvidesAdapter extends ProvidesBinding<DMAMarketingPlatform> implements Provider<DMAMarketingPlatform> {
    /**
     * Shared module instance, the target of provideDMAMarketingPlatform.
     */
    private final DMADaggerModule module;
    /**
     * Set by attach. It is the only dependency of the marketing platform, and get reads it.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMAMarketingPlatformProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for DMAMarketingPlatform. The method-name string only labels the
      // binding; the value is built by the direct Java call in get.
      super("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMAMarketingPlatform");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Same environment request as the other platform adapters. All of them receive the one
      // singleton DMAEnvironment.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // A single provision dependency, so the marketing platform's transitive graph ends at
      // DMAEnvironment.
      getBindings.add(environment);
    }

    @Override public DMAMarketingPlatform get() {
      // A new module call per get(). Whether the returned object is new or reused is decided
      // inside the module method.
      return module.provideDMAMarketingPlatform(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMADomainPlatformProvidesAdapter extends ProvidesBinding<DMADomainPlatform> implements Provider<DMADomainPlatform> {
    /**
     * Shared module instance used by get to call provideDMADomainPlatform.
     */
    private final DMADaggerModule module;
    /**
     * Filled in attach. If attach has not run, get would fail on a null binding.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMADomainPlatformProvidesAdapter(DMADaggerModule module) {
      // The false flag leaves the domain platform uncached: every request for the key runs the
      // module method.
      super("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMADomainPlatform");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests DMAEnvironment under its full type name, the same key the environment adapter was
      // registered with.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the environment is reported, matching the single parameter passed in get.
      getBindings.add(environment);
    }

    @Override public DMADomainPlatform get() {
      // Unwraps the environment and delegates. No other state flows into the domain platform from
      // this adapter.
      return module.provideDMADomainPlatform(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMAClientPlatformProvidesAdapter extends ProvidesBinding<DMAClientPlatform> implements Provider<DMAClientPlatform> {
    /**
     * Module instance on which get calls provideDMAClientPlatform.
     */
    private final DMADaggerModule module;
    /**
     * Binding for the client platform's single argument, set during attach.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMAClientPlatformProvidesAdapter(DMADaggerModule module) {
      // Registered as a non-singleton under the DMAClientPlatform key.
      super("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMAClientPlatform");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links the environment dependency. Because the key is a plain string, a renamed
      // DMAEnvironment class would need this string changed too.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the environment for validation. With complete set on the module, a missing binding
      // here fails the graph.
      getBindings.add(environment);
    }

    @Override public DMAClientPlatform get() {
      // Builds a client platform from the current environment on every get().
      return module.provideDMAClientPlatform(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMAConsumerPlatformProvidesAdapter extends ProvidesBinding<DMAConsumerPlatform> implements Provider<DMAConsumerPlatform> {
    /**
     * Module instance used to build DMAConsumerPlatform.
     */
    private final DMADaggerModule module;
    /**
     * Environment binding for the consumer platform, set in attach.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMAConsumerPlatformProvidesAdapter(DMADaggerModule module) {
      // Not a singleton. DMASession and LinkedAccountsValidator both request this key, and each of
      // their builds triggers its own call to provideDMAConsumerPlatform.
      super("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMAConsumerPlatform");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the environment, the only input to the consumer platform.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting this dependency lets validation follow the chain from DMASession through the
      // consumer platform to DMAEnvironment.
      getBindings.add(environment);
    }

    @Override public DMAConsumerPlatform get() {
      // Returns whatever provideDMAConsumerPlatform yields for the singleton environment; the
      // value is not kept by this binding.
      return module.provideDMAConsumerPlatform(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideFeaturedViewProvidesAdapter extends ProvidesBinding<FeaturedView> implements Provider<FeaturedView> {
    /**
     * Module instance that builds FeaturedView.
     */
    private final DMADaggerModule module;
    /**
     * Each of these six fields is set in attach and read in get. The read order in get must follow
     * the parameter order of provideFeaturedView, starting with the image cache.
     */
    private Binding<BlurImageCache> imageCache;
    private Binding<Picasso> picasso;
    private Binding<GooglePlayFunctionality> googlePlay;
    private Binding<DMAEnvironment> environment;
    private Binding<DMASession> session;
    private Binding<DMAAnalytics> analytics;

    /**
     * Each adapter constructor calls its super constructor first, and this one then stores the
     * module; no dependency is resolved until attach.
     */
    public ProvideFeaturedViewProvidesAdapter(DMADaggerModule module) {
      // Not a singleton, so each injection of FeaturedView gets the result of a fresh
      // provideFeaturedView call.
      super("com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideFeaturedView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests run in field order. Any key that neither a contributed binding nor an @Inject
      // class satisfies is reported against DMADaggerModule while linking.
      imageCache = (Binding<BlurImageCache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      googlePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All six dependencies go into getBindings. This is how validation sees that FeaturedView
      // depends, through DMASession, on Bus, DMACache and the consumer platform.
      getBindings.add(imageCache);
      getBindings.add(picasso);
      getBindings.add(googlePlay);
      getBindings.add(environment);
      getBindings.add(session);
      getBindings.add(analytics);
    }

    @Override public FeaturedView get() {
      // Trace with environment E: the image cache and Picasso are singletons built once from E;
      // googlePlay calls provideGooglePlayFunctionality each time, which in turn calls
      // provideDMACatalogPlatform(E) again; the session and analytics are singletons. Two
      // successive calls therefore share E, the cache, Picasso, the session and analytics, but
      // each runs the Google Play provider anew.
      return module.provideFeaturedView(imageCache.get(), picasso.get(), googlePlay.get(), environment.get(), session.get(), analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvidesSunsetFeaturesProvidesAdapter extends ProvidesBinding<DMASunsetFeatures> implements Provider<DMASunsetFeatures> {
    /**
     * No Binding fields, because providesSunsetFeatures has no parameters. This adapter keeps the
     * base attach and getDependencies, which link nothing.
     */
    private final DMADaggerModule module;

    public ProvidesSunsetFeaturesProvidesAdapter(DMADaggerModule module) {
      // The true flag tells the graph to keep the first result, so providesSunsetFeatures runs at
      // most once and WatchNowView always receives that same instance.
      super("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "providesSunsetFeatures");
      this.module = module;
      setLibrary(false);
    }

    @Override public DMASunsetFeatures get() {
      // Called without arguments. For a singleton binding the graph only reaches this method on
      // the first request.
      return module.providesSunsetFeatures();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideWatchNowViewProvidesAdapter extends ProvidesBinding<WatchNowView> implements Provider<WatchNowView> {
    /**
     * Module instance used to build WatchNowView.
     */
    private final DMADaggerModule module;
    /**
     * Six fields in the same order as FeaturedView's adapter, which get reads in this order.
     */
    private Binding<BlurImageCache> imageCache;
    private Binding<Picasso> picasso;
    private Binding<GooglePlayFunctionality> googlePlay;
    private Binding<DMAEnvironment> environment;
    private Binding<DMASession> session;
    private Binding<DMAAnalytics> analytics;
    /**
     * The extra dependency compared with FeaturedView: WatchNowView also receives the singleton
     * sunset features.
     */
    private Binding<DMASunsetFeatures> sunsetFeatures;

    public ProvideWatchNowViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key, so each injection calls provideWatchNowView again.
      super("com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideWatchNowView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Same requests as FeaturedView's adapter plus sunset features, each naming DMADaggerModule
      // as the requester.
      imageCache = (Binding<BlurImageCache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      googlePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      // Sunset features resolve to the no-argument singleton adapter, so this request adds no
      // further dependency chain.
      sunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Seven provision dependencies reported in field order. Order has no effect on validation,
      // but it keeps the list easy to compare with get.
      getBindings.add(imageCache);
      getBindings.add(picasso);
      getBindings.add(googlePlay);
      getBindings.add(environment);
      getBindings.add(session);
      getBindings.add(analytics);
      getBindings.add(sunsetFeatures);
    }

    @Override public WatchNowView get() {
      // Passes seven values in provideWatchNowView's parameter order. Only googlePlay yields a
      // newly provided object per call; the others are singletons.
      return module.provideWatchNowView(imageCache.get(), picasso.get(), googlePlay.get(), environment.get(), session.get(), analytics.get(), sunsetFeatures.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideSharingMethodsProvidesAdapter extends ProvidesBinding<SharingMethods> implements Provider<SharingMethods> {
    /**
     * Only the module is needed, because provideSharingMethods takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideSharingMethodsProvidesAdapter(DMADaggerModule module) {
      // Singleton: the first result is kept for every later injection of SharingMethods.
      super("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideSharingMethods");
      this.module = module;
      setLibrary(false);
    }

    @Override public SharingMethods get() {
      // Reached at most once per graph because of the singleton flag.
      return module.provideSharingMethods();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideMoviesViewProvidesAdapter extends ProvidesBinding<CategoriesView> implements Provider<CategoriesView> {
    /**
     * Module instance for the provider registered under CategoriesView.
     */
    private final DMADaggerModule module;
    /**
     * Only two dependencies, and neither leads to the session or the Google Play functionality.
     */
    private Binding<Picasso> picasso;
    private Binding<DMAAnalytics> analytics;

    public ProvideMoviesViewProvidesAdapter(DMADaggerModule module) {
      // The key string is CategoriesView, while the method-name string is provideMoviesView. Both
      // must stay in step with the module if either is renamed.
      super("com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideMoviesView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Picasso and analytics are both singletons depending only on the environment, so linking
      // this adapter pulls in a short chain.
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the two dependencies that get passes on.
      getBindings.add(picasso);
      getBindings.add(analytics);
    }

    @Override public CategoriesView get() {
      // Delegates with Picasso first, matching provideMoviesView's parameter order.
      return module.provideMoviesView(picasso.get(), analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideCategoryViewProvidesAdapter extends ProvidesBinding<CategoryView> implements Provider<CategoryView> {
    /**
     * Module instance for CategoryView.
     */
    private final DMADaggerModule module;
    /**
     * Declared, requested and passed in the order provideCategoryView expects, which starts with
     * the environment rather than the image cache used first by FeaturedView.
     */
    private Binding<DMAEnvironment> environment;
    private Binding<DMAAnalytics> analytics;
    private Binding<DMASession> session;
    private Binding<GooglePlayFunctionality> googlePlayFunctionality;
    private Binding<BlurImageCache> blurImageCache;
    private Binding<Picasso> picasso;

    public ProvideCategoryViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton: each CategoryView injection calls the module again.
      super("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideCategoryView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Six requests; the last three (Google Play functionality, blur cache and Picasso) mirror
      // FeaturedView's graph in a different order.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      googlePlayFunctionality = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMADaggerModule.class, getClass().getClassLoader());
      blurImageCache = (Binding<BlurImageCache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The same six keys as FeaturedView's adapter, listed in a different order; the order does
      // not change what validation checks.
      getBindings.add(environment);
      getBindings.add(analytics);
      getBindings.add(session);
      getBindings.add(googlePlayFunctionality);
      getBindings.add(blurImageCache);
      getBindings.add(picasso);
    }

    @Override public CategoryView get() {
      // One call per get(). As with FeaturedView, only the Google Play argument is provided anew
      // each time.
      return module.provideCategoryView(environment.get(), analytics.get(), session.get(), googlePlayFunctionality.get(), blurImageCache.get(), picasso.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideMovieDetaiViewProvidesAdapter extends ProvidesBinding<MovieDetailView> implements Provider<MovieDetailView> {
    /**
     * Module instance that builds MovieDetailView.
     */
    private final DMADaggerModule module;
    /**
     * Four dependencies; unlike the list and category views, this one does not take the Google
     * Play functionality or the blur cache.
     */
    private Binding<DMAEnvironment> environment;
    private Binding<DMAAnalytics> analytics;
    private Binding<DMASession> session;
    private Binding<Picasso> picasso;

    public ProvideMovieDetaiViewProvidesAdapter(DMADaggerModule module) {
      // The method-name string only labels the binding, and the value comes from the direct call
      // in get. Renaming provideMovieDetaiView therefore means updating both places.
      super("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideMovieDetaiView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The session request links to the singleton DMASession, so this view shares the session
      // object with every other user.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports environment, analytics, session and Picasso for graph checks.
      getBindings.add(environment);
      getBindings.add(analytics);
      getBindings.add(session);
      getBindings.add(picasso);
    }

    @Override public MovieDetailView get() {
      // Argument order follows provideMovieDetaiView: environment, analytics, session, Picasso.
      return module.provideMovieDetaiView(environment.get(), analytics.get(), session.get(), picasso.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideAccessControlsViewProvidesAdapter extends ProvidesBinding<AccessControlsView> implements Provider<AccessControlsView> {
    /**
     * Module instance for the access-controls view.
     */
    private final DMADaggerModule module;
    /**
     * The only dependency; analytics itself is built from the environment.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideAccessControlsViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for AccessControlsView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideAccessControlsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Analytics is requested by its full type name, matching the key contributed in getBindings.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // A single provision dependency reported for validation.
      getBindings.add(analytics);
    }

    @Override public AccessControlsView get() {
      // Every access-controls view built here receives the singleton analytics object.
      return module.provideAccessControlsView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDiscoverViewProvidesAdapter extends ProvidesBinding<DiscoverView> implements Provider<DiscoverView> {
    /**
     * Module instance for DiscoverView.
     */
    private final DMADaggerModule module;
    /**
     * Three dependencies, all singletons, so successive get() calls receive identical arguments.
     */
    private Binding<Picasso> picasso;
    private Binding<DMAEnvironment> environment;
    private Binding<DMAAnalytics> analytics;

    public ProvideDiscoverViewProvidesAdapter(DMADaggerModule module) {
      // Not flagged singleton, so the module method decides whether repeated requests share a
      // view.
      super("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDiscoverView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests Picasso, the environment and analytics, in the order get passes them.
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the three provision dependencies.
      getBindings.add(picasso);
      getBindings.add(environment);
      getBindings.add(analytics);
    }

    @Override public DiscoverView get() {
      // Delegates with Picasso first, per provideDiscoverView's signature.
      return module.provideDiscoverView(picasso.get(), environment.get(), analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideMoviesChildViewProvidesAdapter extends ProvidesBinding<MoviesChildView> implements Provider<MoviesChildView> {
    /**
     * Module instance for MoviesChildView.
     */
    private final DMADaggerModule module;
    /**
     * Five dependencies. This view needs the session and Google Play functionality, while
     * VideosChildView below does not.
     */
    private Binding<DMAAnalytics> analytics;
    private Binding<DMASession> session;
    private Binding<GooglePlayFunctionality> googlePlay;
    private Binding<Picasso> picasso;
    private Binding<DMAEnvironment> environment;

    public ProvideMoviesChildViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for MoviesChildView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideMoviesChildView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The googlePlay request resolves to a non-singleton binding, so each MoviesChildView build
      // triggers a new provideGooglePlayFunctionality call.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      googlePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all five so validation reaches the session's and Google Play's own dependencies.
      getBindings.add(analytics);
      getBindings.add(session);
      getBindings.add(googlePlay);
      getBindings.add(picasso);
      getBindings.add(environment);
    }

    @Override public MoviesChildView get() {
      // Analytics comes first in provideMoviesChildView's parameter list; the remaining arguments
      // follow the field order.
      return module.provideMoviesChildView(analytics.get(), session.get(), googlePlay.get(), picasso.get(), environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideVideosChildViewProvidesAdapter extends ProvidesBinding<VideosChildView> implements Provider<VideosChildView> {
    /**
     * Module instance for VideosChildView.
     */
    private final DMADaggerModule module;
    /**
     * Three dependencies, all singletons.
     */
    private Binding<DMAAnalytics> analytics;
    private Binding<Picasso> picasso;
    private Binding<DMAEnvironment> environment;

    public ProvideVideosChildViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for VideosChildView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideVideosChildView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests analytics, Picasso and the environment, mirroring the field order.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the three dependencies.
      getBindings.add(analytics);
      getBindings.add(picasso);
      getBindings.add(environment);
    }

    @Override public VideosChildView get() {
      // Every argument is a singleton, so repeated calls differ only in what
      // provideVideosChildView itself builds.
      return module.provideVideosChildView(analytics.get(), picasso.get(), environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvidesRewardsViewProvidesAdapter extends ProvidesBinding<RewardsView> implements Provider<RewardsView> {
    /**
     * Module instance for RewardsView.
     */
    private final DMADaggerModule module;
    /**
     * Same six dependency types as FeaturedView, with the Google Play functionality placed fifth.
     */
    private Binding<BlurImageCache> imageCache;
    private Binding<Picasso> picasso;
    private Binding<DMAEnvironment> environment;
    private Binding<DMASession> session;
    private Binding<GooglePlayFunctionality> googlePlayFunctionality;
    private Binding<DMAAnalytics> analytics;

    public ProvidesRewardsViewProvidesAdapter(DMADaggerModule module) {
      // Method name providesRewardsView, with the "provides" spelling, labels this non-singleton
      // binding.
      super("com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "providesRewardsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Six requests in field order, each attributed to DMADaggerModule if missing.
      imageCache = (Binding<BlurImageCache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      googlePlayFunctionality = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports all six, including the session and its dependency chain.
      getBindings.add(imageCache);
      getBindings.add(picasso);
      getBindings.add(environment);
      getBindings.add(session);
      getBindings.add(googlePlayFunctionality);
      getBindings.add(analytics);
    }

    @Override public RewardsView get() {
      // Arguments follow providesRewardsView's order. Google Play functionality is again the only
      // one provided anew per call.
      return module.providesRewardsView(imageCache.get(), picasso.get(), environment.get(), session.get(), googlePlayFunctionality.get(), analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideBlurImageCacheProvidesAdapter extends ProvidesBinding<BlurImageCache> implements Provider<BlurImageCache> {
    /**
     * Module instance for the blur image cache.
     */
    private final DMADaggerModule module;
    /**
     * Environment binding; it is the cache's only input.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideBlurImageCacheProvidesAdapter(DMADaggerModule module) {
      // Singleton: the cache is built once and shared by the featured, watch-now, category and
      // rewards views.
      super("com.evtetec.disneymoviesanywhere_goo.ui.effects.BlurImageCache", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideBlurImageCache");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links the environment, which is also a singleton, so the cache is tied to the one
      // environment object.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The single provision dependency.
      getBindings.add(environment);
    }

    @Override public BlurImageCache get() {
      // Reached only on the first request because the graph keeps the result.
      return module.provideBlurImageCache(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvidesPicassoProvidesAdapter extends ProvidesBinding<Picasso> implements Provider<Picasso> {
    /**
     * Module instance for Picasso.
     */
    private final DMADaggerModule module;
    /**
     * Environment binding passed to providesPicasso.
     */
    private Binding<DMAEnvironment> environment;

    public ProvidesPicassoProvidesAdapter(DMADaggerModule module) {
      // Singleton key for the Picasso type. All injection points, including
      // GooglePlayFunctionality, share one instance.
      super("com.squareup.picasso.Picasso", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "providesPicasso");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the environment, the only argument providesPicasso takes.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the environment so validation sees that Picasso depends on it.
      getBindings.add(environment);
    }

    @Override public Picasso get() {
      // Runs once per graph. Later requests return the kept Picasso.
      return module.providesPicasso(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvidesEnvironmentProvidesAdapter extends ProvidesBinding<DMAEnvironment> implements Provider<DMAEnvironment> {
    /**
     * Module instance for DMAEnvironment, the root of this module's graph.
     */
    private final DMADaggerModule module;

    public ProvidesEnvironmentProvidesAdapter(DMADaggerModule module) {
      // Singleton with no dependencies. Every environment.get() in the other adapters returns
      // whatever providesEnvironment returned on its first call.
      super("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "providesEnvironment");
      this.module = module;
      setLibrary(false);
    }

    @Override public DMAEnvironment get() {
      // No arguments, so nothing needs to be linked before this call.
      return module.providesEnvironment();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideConnectAccountViewProvidesAdapter extends ProvidesBinding<ConnectAccountView> implements Provider<ConnectAccountView> {
    /**
     * Module instance for ConnectAccountView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics is the only dependency; the connect, connect-accounts, debug and cast-receiver
     * views below follow the same one-dependency pattern.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideConnectAccountViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for ConnectAccountView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideConnectAccountView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the singleton analytics binding.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // One provision dependency reported.
      getBindings.add(analytics);
    }

    @Override public ConnectAccountView get() {
      // Builds the view with the shared analytics object.
      return module.provideConnectAccountView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideConnectViewProvidesAdapter extends ProvidesBinding<ConnectView> implements Provider<ConnectView> {
    /**
     * Module instance for ConnectView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding set by attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideConnectViewProvidesAdapter(DMADaggerModule module) {
      // ConnectView is keyed separately from ConnectAccountView, so the two are distinct bindings
      // even though both take only analytics.
      super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideConnectView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links analytics for this view.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the analytics dependency.
      getBindings.add(analytics);
    }

    @Override public ConnectView get() {
      // Calls provideConnectView with the shared analytics object.
      return module.provideConnectView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideConnectAccountsViewProvidesAdapter extends ProvidesBinding<ConnectAccountsView> implements Provider<ConnectAccountsView> {
    /**
     * Module instance for the connect-accounts settings view.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set in attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideConnectAccountsViewProvidesAdapter(DMADaggerModule module) {
      // Key in the settings package, distinct from the ConnectAccountView key above.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideConnectAccountsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests analytics under its full type name.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported for validation.
      getBindings.add(analytics);
    }

    @Override public ConnectAccountsView get() {
      // Delegates to provideConnectAccountsView.
      return module.provideConnectAccountsView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDebugSettingsViewProvidesAdapter extends ProvidesBinding<EnvironmentView> implements Provider<EnvironmentView> {
    /**
     * Module instance for the provider registered under EnvironmentView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, the only argument.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideDebugSettingsViewProvidesAdapter(DMADaggerModule module) {
      // Key EnvironmentView and method name provideDebugSettingsView; injection matches on the key
      // string.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDebugSettingsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the analytics dependency.
      getBindings.add(analytics);
    }

    @Override public EnvironmentView get() {
      // Returns the module's EnvironmentView built with shared analytics.
      return module.provideDebugSettingsView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideCastReceiverViewProvidesAdapter extends ProvidesBinding<CastReceiverView> implements Provider<CastReceiverView> {
    /**
     * Module instance for CastReceiverView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set in attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideCastReceiverViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key in the same debug package as EnvironmentView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideCastReceiverView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the singleton analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported.
      getBindings.add(analytics);
    }

    @Override public CastReceiverView get() {
      // Delegates to provideCastReceiverView.
      return module.provideCastReceiverView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideAuthenticatorProvidesAdapter extends ProvidesBinding<Authenticator> implements Provider<Authenticator> {
    /**
     * No Binding fields, because provideAuthenticator takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideAuthenticatorProvidesAdapter(DMADaggerModule module) {
      // Singleton: one Authenticator per graph.
      super("com.evtetec.common.authentication.Authenticator", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideAuthenticator");
      this.module = module;
      setLibrary(false);
    }

    @Override public Authenticator get() {
      // Called only for the first request.
      return module.provideAuthenticator();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMASessionProvidesAdapter extends ProvidesBinding<DMASession> implements Provider<DMASession> {
    /**
     * Module instance for DMASession.
     */
    private final DMADaggerModule module;
    /**
     * Five dependency bindings. None of the keys they resolve to depends on DMASession, so linking
     * the session forms no cycle among the bindings shown here.
     */
    private Binding<Bus> bus;
    private Binding<DMAEnvironment> environment;
    private Binding<DMAAnalytics> analytics;
    private Binding<DMACache> cache;
    private Binding<DMAConsumerPlatform> consumerPlatform;

    public ProvideDMASessionProvidesAdapter(DMADaggerModule module) {
      // Singleton: the session is built once. Every view, the validator and any field injection of
      // DMASession share that object.
      super("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMASession");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the bus, environment, analytics, cache and consumer platform. All but the
      // consumer platform are singletons themselves.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", DMADaggerModule.class, getClass().getClassLoader());
      consumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting all five lets validation walk from every view that takes the session down to Bus
      // and DMACache.
      getBindings.add(bus);
      getBindings.add(environment);
      getBindings.add(analytics);
      getBindings.add(cache);
      getBindings.add(consumerPlatform);
    }

    @Override public DMASession get() {
      // Runs once. The consumer platform passed here is the one produced on that first call and is
      // never replaced for this session, even though the platform binding is not a singleton.
      return module.provideDMASession(bus.get(), environment.get(), analytics.get(), cache.get(), consumerPlatform.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    /**
     * Only the module is needed, because provideBus takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideBusProvidesAdapter(DMADaggerModule module) {
      // Singleton Bus key, so the session and any other injection point share one bus.
      super("com.squareup.otto.Bus", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideBus");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      // Reached once per graph.
      return module.provideBus();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideConnectSuccessViewProvidesAdapter extends ProvidesBinding<ConnectSuccessView> implements Provider<ConnectSuccessView> {
    /**
     * No Binding fields, because provideConnectSuccessView takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideConnectSuccessViewProvidesAdapter(DMADaggerModule module) {
      // Unlike the other no-argument adapters, this one is not a singleton. Each request calls
      // provideConnectSuccessView again.
      super("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideConnectSuccessView");
      this.module = module;
      setLibrary(false);
    }

    @Override public ConnectSuccessView get() {
      // Called on every get(), since no result is kept.
      return module.provideConnectSuccessView();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideSearchViewProvidesAdapter extends ProvidesBinding<SearchView> implements Provider<SearchView> {
    /**
     * Module instance for SearchView.
     */
    private final DMADaggerModule module;
    /**
     * Four dependencies: Picasso, the environment, the session and analytics, all singletons.
     */
    private Binding<Picasso> picasso;
    private Binding<DMAEnvironment> environment;
    private Binding<DMASession> session;
    private Binding<DMAAnalytics> analytics;

    public ProvideSearchViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for SearchView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.search.SearchView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideSearchView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the four keys in the order get passes them.
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the four provision dependencies.
      getBindings.add(picasso);
      getBindings.add(environment);
      getBindings.add(session);
      getBindings.add(analytics);
    }

    @Override public SearchView get() {
      // Because every argument is a singleton, repeated builds receive the same four objects.
      return module.provideSearchView(picasso.get(), environment.get(), session.get(), analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideContactUsViewProvidesAdapter extends ProvidesBinding<ContactUsView> implements Provider<ContactUsView> {
    /**
     * Module instance for ContactUsView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set by attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideContactUsViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key in the settings package.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideContactUsView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links the singleton analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported.
      getBindings.add(analytics);
    }

    @Override public ContactUsView get() {
      // Delegates to provideContactUsView.
      return module.provideContactUsView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideAccountHistoryViewProvidesAdapter extends ProvidesBinding<AccountHistoryView> implements Provider<AccountHistoryView> {
    /**
     * Module instance for AccountHistoryView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics and Picasso, both singletons built from the environment.
     */
    private Binding<DMAAnalytics> analytics;
    private Binding<Picasso> picasso;

    public ProvideAccountHistoryViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for AccountHistoryView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideAccountHistoryView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests analytics, then Picasso.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the two dependencies.
      getBindings.add(analytics);
      getBindings.add(picasso);
    }

    @Override public AccountHistoryView get() {
      // Argument order matches provideAccountHistoryView: analytics, then Picasso.
      return module.provideAccountHistoryView(analytics.get(), picasso.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideLinkedAccountsValidatorProvidesAdapter extends ProvidesBinding<LinkedAccountsValidator> implements Provider<LinkedAccountsValidator> {
    /**
     * Module instance for LinkedAccountsValidator.
     */
    private final DMADaggerModule module;
    /**
     * The session is a singleton; platform resolves to the non-singleton consumer platform
     * binding.
     */
    private Binding<DMASession> session;
    private Binding<DMAConsumerPlatform> platform;

    public ProvideLinkedAccountsValidatorProvidesAdapter(DMADaggerModule module) {
      // Non-singleton: each injection builds a validator through the module.
      super("com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideLinkedAccountsValidator");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Both requests point at keys also used by the session adapter, so the validator and the
      // session are linked to the same consumer-platform binding.
      session = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMADaggerModule.class, getClass().getClassLoader());
      platform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the session and the platform.
      getBindings.add(session);
      getBindings.add(platform);
    }

    @Override public LinkedAccountsValidator get() {
      // Trace: the first get() receives session S and platform P1; a second get() receives the
      // same S but a fresh P2 from provideDMAConsumerPlatform, while S keeps the platform it
      // received when it was first built.
      return module.provideLinkedAccountsValidator(session.get(), platform.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideClosedCaptioningDisplayViewProvidesAdapter extends ProvidesBinding<ClosedCaptioningDisplayView> implements Provider<ClosedCaptioningDisplayView> {
    /**
     * Module instance for ClosedCaptioningDisplayView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set in attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideClosedCaptioningDisplayViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key in the ccdisplay package.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideClosedCaptioningDisplayView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links the singleton analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported.
      getBindings.add(analytics);
    }

    @Override public ClosedCaptioningDisplayView get() {
      // Delegates to provideClosedCaptioningDisplayView.
      return module.provideClosedCaptioningDisplayView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideProfileViewProvidesAdapter extends ProvidesBinding<ProfileView> implements Provider<ProfileView> {
    /**
     * Module instance for ProfileView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, the only argument.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideProfileViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for ProfileView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideProfileView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the analytics dependency.
      getBindings.add(analytics);
    }

    @Override public ProfileView get() {
      // Delegates to provideProfileView.
      return module.provideProfileView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideAboutAppViewProvidesAdapter extends ProvidesBinding<AboutAppView> implements Provider<AboutAppView> {
    /**
     * Module instance for AboutAppView.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set by attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideAboutAppViewProvidesAdapter(DMADaggerModule module) {
      // Non-singleton key for AboutAppView.
      super("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppView", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideAboutAppView");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests analytics under its full type name.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported.
      getBindings.add(analytics);
    }

    @Override public AboutAppView get() {
      // Delegates to provideAboutAppView.
      return module.provideAboutAppView(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideGooglePlayFunctionalityProvidesAdapter extends ProvidesBinding<GooglePlayFunctionality> implements Provider<GooglePlayFunctionality> {
    /**
     * Module instance for GooglePlayFunctionality.
     */
    private final DMADaggerModule module;
    /**
     * Four dependencies. platform resolves to the non-singleton catalog platform, and the other
     * three are singletons.
     */
    private Binding<DMAEnvironment> environment;
    private Binding<DMACatalogPlatform> platform;
    private Binding<OfflineStore> offlineStore;
    private Binding<Picasso> picasso;

    public ProvideGooglePlayFunctionalityProvidesAdapter(DMADaggerModule module) {
      // Not a singleton. Every view that takes this type causes another call to
      // provideGooglePlayFunctionality, and each of those calls also provides a fresh catalog
      // platform.
      super("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", false, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideGooglePlayFunctionality");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the environment, catalog platform, offline store and Picasso, in the order get
      // passes them.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
      platform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", DMADaggerModule.class, getClass().getClassLoader());
      offlineStore = (Binding<OfflineStore>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore", DMADaggerModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the catalog platform lets validation reach DMAEnvironment through it as well as
      // directly.
      getBindings.add(environment);
      getBindings.add(platform);
      getBindings.add(offlineStore);
      getBindings.add(picasso);
    }

    @Override public GooglePlayFunctionality get() {
      // Trace: each call passes the singleton environment E, a catalog platform from a new
      // provideDMACatalogPlatform(E) call, the one offline store and the one Picasso.
      return module.provideGooglePlayFunctionality(environment.get(), platform.get(), offlineStore.get(), picasso.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMAAnalyticsProvidesAdapter extends ProvidesBinding<DMAAnalytics> implements Provider<DMAAnalytics> {
    /**
     * Module instance for DMAAnalytics.
     */
    private final DMADaggerModule module;
    /**
     * Environment binding, the only input to analytics.
     */
    private Binding<DMAEnvironment> environment;

    public ProvideDMAAnalyticsProvidesAdapter(DMADaggerModule module) {
      // Singleton: most adapters in this module request this key, and all receive the same
      // analytics object.
      super("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMAAnalytics");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Links the environment, which is why nearly every view provider depends on DMAEnvironment
      // at least indirectly.
      environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the environment dependency.
      getBindings.add(environment);
    }

    @Override public DMAAnalytics get() {
      // Runs once per graph; later requests return the kept analytics.
      return module.provideDMAAnalytics(environment.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideVideoPlayerUtilsProvidesAdapter extends ProvidesBinding<VideoPlayerUtils> implements Provider<VideoPlayerUtils> {
    /**
     * Module instance for VideoPlayerUtils.
     */
    private final DMADaggerModule module;
    /**
     * Analytics binding, set by attach.
     */
    private Binding<DMAAnalytics> analytics;

    public ProvideVideoPlayerUtilsProvidesAdapter(DMADaggerModule module) {
      // Singleton: one VideoPlayerUtils per graph, built with the shared analytics.
      super("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideVideoPlayerUtils");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the singleton analytics.
      analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMADaggerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency reported.
      getBindings.add(analytics);
    }

    @Override public VideoPlayerUtils get() {
      // Called on the first request only.
      return module.provideVideoPlayerUtils(analytics.get());
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideOfflineStoreProvidesAdapter extends ProvidesBinding<OfflineStore> implements Provider<OfflineStore> {
    /**
     * No Binding fields, because provideOfflineStore takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideOfflineStoreProvidesAdapter(DMADaggerModule module) {
      // Singleton: the offline store passed to every GooglePlayFunctionality build is the same
      // object.
      super("com.evtetec.disneymoviesanywhere_goo.platform.offline.OfflineStore", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideOfflineStore");
      this.module = module;
      setLibrary(false);
    }

    @Override public OfflineStore get() {
      // Reached once per graph.
      return module.provideOfflineStore();
    }
  }

  /**
   * A {@code dagger.internal.Binding} implementation which calls methods
   * on the module to obtain a value.
   */
  public static final class ProvideDMACacheProvidesAdapter extends ProvidesBinding<DMACache> implements Provider<DMACache> {
    /**
     * No Binding fields, because provideDMACache takes no arguments.
     */
    private final DMADaggerModule module;

    public ProvideDMACacheProvidesAdapter(DMADaggerModule module) {
      // Singleton: the cache handed to DMASession is created once.
      super("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", true, "com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule", "provideDMACache");
      this.module = module;
      setLibrary(false);
    }

    @Override public DMACache get() {
      // Called only for the first request for DMACache.
      return module.provideDMACache();
    }
  }
}
