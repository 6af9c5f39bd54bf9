/*
 * Supplies RewardsController instances to a Dagger object graph. attach looks up one binding for
 * each of the eight injected fields and one members binding for the DMAController superclass, and
 * getDependencies reports all nine to the graph. get builds a controller from four of those
 * bindings and then calls injectMembers to fill every field. attach must run before get or
 * injectMembers, because both read the binding fields that attach stores, and those fields are
 * null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.rewards;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as both the provider and the members injector for RewardsController, so one object
 * answers requests for new controllers and requests to fill existing ones.
 */
public final class RewardsController$$InjectAdapter extends Binding<RewardsController>
  implements Provider<RewardsController>, MembersInjector<RewardsController> {
  private Binding<RewardsView> mView;
  private Binding<DMASession> mSession;
  private Binding<com.squareup.otto.Bus> mBus;
  private Binding<DMAPlatform> mPlatform;
  private Binding<DMAUserPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<DMAController> supertype;

  /**
   * The first key is the provider key and the second, with the members/ prefix, is the
   * members-injection key; false marks the binding as not a singleton, so each get call constructs
   * a new controller.
   */
  public RewardsController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.rewards.RewardsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.rewards.RewardsController", false, RewardsController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each lookup is keyed by the fully qualified type name, with RewardsController given as the
    // requiring class for linker error reports.
    mView = (Binding<RewardsView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.rewards.RewardsView", RewardsController.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", RewardsController.class, getClass().getClassLoader());
    mBus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", RewardsController.class, getClass().getClassLoader());
    mPlatform = (Binding<DMAPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform", RewardsController.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAUserPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform", RewardsController.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", RewardsController.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", RewardsController.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", RewardsController.class, getClass().getClassLoader());
    // The members/ key asks for the injector of DMAController's own fields rather than a provider
    // of a DMAController, which lets injectMembers delegate the superclass fields.
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", RewardsController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are members bindings; the constructor takes four of the same bindings.
    injectMembersBindings.add(mView);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPlatform);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RewardsController get() {
    // Bus, analytics, environment and cache are read once for the constructor and read again by
    // injectMembers, so those four fields are assigned twice.
    RewardsController result = new RewardsController(mBus.get(), mAnalytics.get(), mEnvironment.get(), mCache.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RewardsController object) {
    object.mView = mView.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mPlatform = mPlatform.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    // Runs after this class's own fields are set, so DMAController's injected fields are filled
    // last.
    supertype.injectMembers(object);
  }

}
