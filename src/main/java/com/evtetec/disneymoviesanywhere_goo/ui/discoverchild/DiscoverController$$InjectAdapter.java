/*
 * Supplies DiscoverController instances to a Dagger 1 object graph by combining constructor
 * injection with field injection. The linker first calls attach to resolve one binding per
 * dependency. getDependencies then reports the four constructor bindings as get-time dependencies,
 * and the six field bindings plus the DMAController members binding as injection dependencies. get
 * builds the controller from the constructor bindings and then runs injectMembers, which fills the
 * controller's fields and finally delegates to the superclass binding. attach must run before get
 * or injectMembers, because every binding field starts out null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiscoverController$$InjectAdapter extends Binding<DiscoverController> implements Provider<DiscoverController>, MembersInjector<DiscoverController> {
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<DiscoverView> viewBinding;
  /**
   * Resolves the same DMAEnvironment key as environmentBinding; this one feeds the mEnvironment
   * field, while the other feeds the constructor argument.
   */
  private Binding<DMAEnvironment> mEnvironmentBinding;
  private Binding<DMASession> sessionBinding;
  private Binding<DMACatalogPlatform> catalogPlatformBinding;
  private Binding<DMAMarketingPlatform> marketingPlatformBinding;
  private Binding<DMAConsumerPlatform> consumerPlatformBinding;
  /**
   * Members-only binding for the superclass, used to fill the fields that DMAController itself
   * declares.
   */
  private Binding<DMAController> supertypeBinding;

  public DiscoverController$$InjectAdapter() {
    // The first key is the provision key and the second is the members-injection key; false marks
    // the binding as not a singleton, so each get() call builds a new controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverController", "members/com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverController", false, DiscoverController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name; this adapter's class loader is passed along with
    // DiscoverController as the type that requires the binding.
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DiscoverController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DiscoverController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DiscoverController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", DiscoverController.class, getClass().getClassLoader());
    viewBinding = (Binding<DiscoverView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverView", DiscoverController.class, getClass().getClassLoader());
    mEnvironmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DiscoverController.class, getClass().getClassLoader());
    sessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DiscoverController.class, getClass().getClassLoader());
    catalogPlatformBinding = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", DiscoverController.class, getClass().getClassLoader());
    marketingPlatformBinding = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", DiscoverController.class, getClass().getClassLoader());
    consumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", DiscoverController.class, getClass().getClassLoader());
    // The supertype is requested by its members/ key, so it only injects DMAController's fields
    // into an existing object and never constructs one.
    supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", DiscoverController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in getBindings and field targets in injectMembersBindings, matching
    // how get and injectMembers use them.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(viewBinding);
    injectMembersBindings.add(mEnvironmentBinding);
    injectMembersBindings.add(sessionBinding);
    injectMembersBindings.add(catalogPlatformBinding);
    injectMembersBindings.add(marketingPlatformBinding);
    injectMembersBindings.add(consumerPlatformBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public DiscoverController get() {
    // Constructor values are fetched in parameter order: bus, analytics, environment, cache;
    // fields are injected only after construction.
    DiscoverController result = new DiscoverController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiscoverController object) {
    // Fields are assigned directly, so they must stay non-private and visible to this package;
    // supertypeBinding runs last, after the subclass fields are set.
    object.mView = viewBinding.get();
    object.mEnvironment = mEnvironmentBinding.get();
    object.mSession = sessionBinding.get();
    object.mCatalogPlatform = catalogPlatformBinding.get();
    object.mMarketingPlatform = marketingPlatformBinding.get();
    object.mConsumerPlatform = consumerPlatformBinding.get();
    supertypeBinding.injectMembers(object);
  }
}
