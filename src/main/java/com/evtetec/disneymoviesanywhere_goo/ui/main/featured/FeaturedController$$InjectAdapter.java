/*
 * Builds a FeaturedController in two stages and wires in its dependencies. attach asks the Linker
 * for one binding per constructor argument, one per @Inject field, and one for the DMAController
 * members. get calls the four-argument constructor with the parameter bindings, then hands the new
 * object to injectMembers, which fills the twelve fields and lets the supertype binding inject the
 * inherited members. attach must run before get or injectMembers, because until then every binding
 * field is null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.featured;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as both a Provider, which creates new instances, and a MembersInjector, which fills an
 * object that already exists, so one class covers both ways the graph can ask for a
 * FeaturedController.
 */
public final class FeaturedController$$InjectAdapter extends Binding<FeaturedController> implements Provider<FeaturedController>, MembersInjector<FeaturedController> {
  private Binding<FeaturedView> field_mView;
  private Binding<DMASession> field_mSession;
  private Binding<DMACatalogPlatform> field_mCatalogPlatform;
  private Binding<DMAConsumerPlatform> field_mConsumerPlatform;
  private Binding<DMAClientPlatform> field_mClientPlatform;
  private Binding<GooglePlayFunctionality> field_mGooglePlay;
  private Binding<LinkedAccountsValidator> field_mLinkedAccountsValidator;
  private Binding<DMACache> field_mCache;
  private Binding<Bus> field_mBus;
  private Binding<DMADomainPlatform> field_mDomainPlatform;
  private Binding<DMAAnalytics> field_mAnalytics;
  private Binding<DMAEnvironment> field_mEnvironment;
  /**
   * These four bindings feed the constructor, in the order it declares them. Bus, DMAAnalytics,
   * DMAEnvironment and DMACache are also requested as fields, and each request calls get() on its
   * own binding.
   */
  private Binding<Bus> parameter_bus;
  private Binding<DMAAnalytics> parameter_analytics;
  private Binding<DMAEnvironment> parameter_environment;
  private Binding<DMACache> parameter_cache;
  /**
   * Injects the members declared on DMAController; it is applied last in injectMembers.
   */
  private Binding<DMAController> supertype;

  public FeaturedController$$InjectAdapter() {
    // In Dagger 1 the arguments are the provide key, the members key with the "members/" prefix,
    // false so that this binding itself is not a singleton, and the class that requires it.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedController", false, FeaturedController.class);
  }

  @Override
  public void attach(Linker linker) {
    // requestBinding returns the binding registered for each key. The casts are unchecked and rely
    // on the key string naming the same type as the field.
    parameter_bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FeaturedController.class, getClass().getClassLoader());
    parameter_analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", FeaturedController.class, getClass().getClassLoader());
    parameter_environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", FeaturedController.class, getClass().getClassLoader());
    parameter_cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", FeaturedController.class, getClass().getClassLoader());
    field_mView = (Binding<FeaturedView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedView", FeaturedController.class, getClass().getClassLoader());
    field_mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", FeaturedController.class, getClass().getClassLoader());
    field_mCatalogPlatform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", FeaturedController.class, getClass().getClassLoader());
    field_mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", FeaturedController.class, getClass().getClassLoader());
    field_mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", FeaturedController.class, getClass().getClassLoader());
    field_mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", FeaturedController.class, getClass().getClassLoader());
    field_mLinkedAccountsValidator = (Binding<LinkedAccountsValidator>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator", FeaturedController.class, getClass().getClassLoader());
    field_mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", FeaturedController.class, getClass().getClassLoader());
    field_mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FeaturedController.class, getClass().getClassLoader());
    field_mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", FeaturedController.class, getClass().getClassLoader());
    field_mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", FeaturedController.class, getClass().getClassLoader());
    field_mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", FeaturedController.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of DMAController. The two flags,
    // mustHaveInjections false and library true, let that class have no @Inject members without
    // the Linker rejecting it.
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", FeaturedController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_bus);
    getBindings.add(parameter_analytics);
    getBindings.add(parameter_environment);
    getBindings.add(parameter_cache);
    injectMembersBindings.add(field_mView);
    injectMembersBindings.add(field_mSession);
    injectMembersBindings.add(field_mCatalogPlatform);
    injectMembersBindings.add(field_mConsumerPlatform);
    injectMembersBindings.add(field_mClientPlatform);
    injectMembersBindings.add(field_mGooglePlay);
    injectMembersBindings.add(field_mLinkedAccountsValidator);
    injectMembersBindings.add(field_mCache);
    injectMembersBindings.add(field_mBus);
    injectMembersBindings.add(field_mDomainPlatform);
    injectMembersBindings.add(field_mAnalytics);
    injectMembersBindings.add(field_mEnvironment);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeaturedController get() {
    // The arguments appear in the constructor's order: bus, analytics, environment, cache.
    FeaturedController result = new FeaturedController(parameter_bus.get(), parameter_analytics.get(), parameter_environment.get(), parameter_cache.get());
    // The fields are filled right after construction, so the constructor body never sees them set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeaturedController object) {
    // The subclass fields are assigned first and the DMAController members last, through the
    // supertype binding.
    object.mView = field_mView.get();
    object.mSession = field_mSession.get();
    object.mCatalogPlatform = field_mCatalogPlatform.get();
    object.mConsumerPlatform = field_mConsumerPlatform.get();
    object.mClientPlatform = field_mClientPlatform.get();
    object.mGooglePlay = field_mGooglePlay.get();
    object.mLinkedAccountsValidator = field_mLinkedAccountsValidator.get();
    object.mCache = field_mCache.get();
    object.mBus = field_mBus.get();
    object.mDomainPlatform = field_mDomainPlatform.get();
    object.mAnalytics = field_mAnalytics.get();
    object.mEnvironment = field_mEnvironment.get();
    // This hands the same object to the DMAController members injector so its inherited @Inject
    // fields are set too.
    supertype.injectMembers(object);
  }

}
