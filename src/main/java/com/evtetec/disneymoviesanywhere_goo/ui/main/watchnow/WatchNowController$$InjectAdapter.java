/*
 * Lets Dagger 1 create and fill WatchNowController instances. attach() asks the Linker for one
 * binding per dependency. getDependencies() reports those bindings so the graph can be checked.
 * get() builds the controller from the four constructor bindings and then calls injectMembers(),
 * which sets each injected field and finishes with DMAController's own members. Every field
 * binding is null until attach() has run, so the linker must call attach() before get() or
 * injectMembers() is used.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as Provider and MembersInjector for WatchNowController. get() covers both construction and
 * field injection, while injectMembers() alone fills an instance that already exists.
 */
public final class WatchNowController$$InjectAdapter extends Binding<WatchNowController> implements Provider<WatchNowController>, MembersInjector<WatchNowController> {
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<WatchNowView> mViewBinding;
  private Binding<DMASession> mSessionBinding;
  private Binding<DMACatalogPlatform> mCatalogPlatformBinding;
  private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
  private Binding<DMAClientPlatform> mClientPlatformBinding;
  private Binding<GooglePlayFunctionality> mGooglePlayBinding;
  private Binding<LinkedAccountsValidator> mLinkedAccountsValidatorBinding;
  private Binding<DMACache> mCacheBinding;
  private Binding<Bus> mBusBinding;
  private Binding<DMADomainPlatform> mDomainPlatformBinding;
  private Binding<DMAAnalytics> mAnalyticsBinding;
  private Binding<DMAEnvironment> mEnvironmentBinding;
  private Binding<MoviesChildController> moviesChildControllerBinding;
  private Binding<DMASunsetFeatures> mSunsetFeaturesBinding;
  /**
   * This is the members-injection binding for the superclass DMAController. It is used only to
   * inject the inherited fields.
   */
  private Binding<DMAController> supertypeBinding;

  public WatchNowController$$InjectAdapter() {
    // The provide key is the class name, and the members key is the same name with the "members/"
    // prefix. The false argument marks the binding as non-singleton, so each get() constructs a
    // new controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController", false, WatchNowController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name. WatchNowController.class is passed as the
    // requesting type, and this adapter's class loader is used to find the matching adapter.
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", WatchNowController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", WatchNowController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", WatchNowController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", WatchNowController.class, getClass().getClassLoader());
    mViewBinding = (Binding<WatchNowView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowView", WatchNowController.class, getClass().getClassLoader());
    mSessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", WatchNowController.class, getClass().getClassLoader());
    mCatalogPlatformBinding = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", WatchNowController.class, getClass().getClassLoader());
    mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", WatchNowController.class, getClass().getClassLoader());
    mClientPlatformBinding = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", WatchNowController.class, getClass().getClassLoader());
    mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", WatchNowController.class, getClass().getClassLoader());
    mLinkedAccountsValidatorBinding = (Binding<LinkedAccountsValidator>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator", WatchNowController.class, getClass().getClassLoader());
    mCacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", WatchNowController.class, getClass().getClassLoader());
    mBusBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", WatchNowController.class, getClass().getClassLoader());
    mDomainPlatformBinding = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", WatchNowController.class, getClass().getClassLoader());
    mAnalyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", WatchNowController.class, getClass().getClassLoader());
    mEnvironmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", WatchNowController.class, getClass().getClassLoader());
    moviesChildControllerBinding = (Binding<MoviesChildController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController", WatchNowController.class, getClass().getClassLoader());
    mSunsetFeaturesBinding = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", WatchNowController.class, getClass().getClassLoader());
    // The "members/" key asks for injection of DMAController's fields only. The trailing false
    // lets the superclass have no @Inject members without this being an error.
    supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", WatchNowController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings. Field and supertype dependencies go into
    // injectMembersBindings, which matches how get() and injectMembers() use them.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(mSessionBinding);
    injectMembersBindings.add(mCatalogPlatformBinding);
    injectMembersBindings.add(mConsumerPlatformBinding);
    injectMembersBindings.add(mClientPlatformBinding);
    injectMembersBindings.add(mGooglePlayBinding);
    injectMembersBindings.add(mLinkedAccountsValidatorBinding);
    injectMembersBindings.add(mCacheBinding);
    injectMembersBindings.add(mBusBinding);
    injectMembersBindings.add(mDomainPlatformBinding);
    injectMembersBindings.add(mAnalyticsBinding);
    injectMembersBindings.add(mEnvironmentBinding);
    injectMembersBindings.add(moviesChildControllerBinding);
    injectMembersBindings.add(mSunsetFeaturesBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public WatchNowController get() {
    // The arguments must stay in the constructor's parameter order. Changing the constructor's
    // signature requires changing this line as well.
    WatchNowController result = new WatchNowController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    // The fields are set only after construction, so the controller's constructor cannot use
    // mView, mSession or any other injected field.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WatchNowController object) {
    // These are direct field writes, so each target field must stay non-private and keep its name.
    object.mView = mViewBinding.get();
    object.mSession = mSessionBinding.get();
    object.mCatalogPlatform = mCatalogPlatformBinding.get();
    object.mConsumerPlatform = mConsumerPlatformBinding.get();
    object.mClientPlatform = mClientPlatformBinding.get();
    object.mGooglePlay = mGooglePlayBinding.get();
    object.mLinkedAccountsValidator = mLinkedAccountsValidatorBinding.get();
    object.mCache = mCacheBinding.get();
    object.mBus = mBusBinding.get();
    object.mDomainPlatform = mDomainPlatformBinding.get();
    object.mAnalytics = mAnalyticsBinding.get();
    object.mEnvironment = mEnvironmentBinding.get();
    object.moviesChildController = moviesChildControllerBinding.get();
    object.mSunsetFeatures = mSunsetFeaturesBinding.get();
    // Superclass members are injected last, after all of this class's fields have been set.
    supertypeBinding.injectMembers(object);
  }
}
