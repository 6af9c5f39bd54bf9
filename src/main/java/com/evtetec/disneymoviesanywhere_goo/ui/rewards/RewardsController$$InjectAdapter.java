/*
 * Builds and fills RewardsController objects for Dagger's object graph. attach resolves one
 * binding per dependency through the Linker, and it must run before get or injectMembers, since
 * both read those fields. get calls the four-argument constructor with the bus, analytics,
 * environment and cache. It then hands the new object to injectMembers, which assigns the six
 * injected fields and lets the DMAController members binding fill the superclass fields.
 * getDependencies reports the same bindings, split into constructor and field dependencies, so the
 * graph can check for cycles.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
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
 * A binding for {@link RewardsController}.
 */
@SuppressWarnings("all")
public final class RewardsController$$InjectAdapter extends Binding<RewardsController>
  implements Provider<RewardsController>, MembersInjector<RewardsController> {
  /**
   * These are resolved in attach. The first four feed the constructor, the next six fill the
   * injected fields, and supertypeBinding covers DMAController's own injected members.
   */
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<RewardsView> mViewBinding;
  private Binding<DMASession> mSessionBinding;
  private Binding<DMACatalogPlatform> mCatalogPlatformBinding;
  private Binding<DMAMarketingPlatform> mMarketingPlatformBinding;
  private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
  private Binding<GooglePlayFunctionality> mGooglePlayBinding;
  private Binding<DMAController> supertypeBinding;

  public RewardsController$$InjectAdapter() {
    // Registers under a provide key and a members-injection key for RewardsController. The false
    // flag means each get builds a new instance rather than sharing one.
    super("com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsController", false, RewardsController.class);
  }

  /**
   * Used internally link the bindings/providers together at runtime.
   */
  @Override
  public void attach(Linker linker) {
    // Each lookup uses a fully qualified class name as its key and names RewardsController as the
    // requester, so a missing binding is reported against this class.
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RewardsController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", RewardsController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", RewardsController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", RewardsController.class, getClass().getClassLoader());
    mViewBinding = (Binding<RewardsView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsView", RewardsController.class, getClass().getClassLoader());
    mSessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", RewardsController.class, getClass().getClassLoader());
    mCatalogPlatformBinding = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", RewardsController.class, getClass().getClassLoader());
    mMarketingPlatformBinding = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", RewardsController.class, getClass().getClassLoader());
    mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", RewardsController.class, getClass().getClassLoader());
    mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", RewardsController.class, getClass().getClassLoader());
    // The members/ key asks only for DMAController's field injection, not for constructing one,
    // because RewardsController's constructor already calls the superclass constructor.
    supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", RewardsController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings, while field and superclass injections go into
    // injectMembersBindings, matching how get and injectMembers use them.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(mSessionBinding);
    injectMembersBindings.add(mCatalogPlatformBinding);
    injectMembersBindings.add(mMarketingPlatformBinding);
    injectMembersBindings.add(mConsumerPlatformBinding);
    injectMembersBindings.add(mGooglePlayBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public RewardsController get() {
    // Constructor arguments are resolved before any field, so the injected fields are still unset
    // inside the constructor.
    RewardsController result = new RewardsController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RewardsController object) {
    // Fields are assigned directly, so they must stay non-private and visible from this package.
    object.mView = mViewBinding.get();
    object.mSession = mSessionBinding.get();
    object.mCatalogPlatform = mCatalogPlatformBinding.get();
    object.mMarketingPlatform = mMarketingPlatformBinding.get();
    object.mConsumerPlatform = mConsumerPlatformBinding.get();
    object.mGooglePlay = mGooglePlayBinding.get();
    // Runs last, after RewardsController's own fields are set, to fill the fields declared on
    // DMAController.
    supertypeBinding.injectMembers(object);
  }

}
