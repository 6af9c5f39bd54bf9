/*
 * A Dagger 1 binding adapter that builds DiscoverController and fills its @Inject fields. attach
 * must run first: it resolves one binding per field, plus one for DMAController's members, and
 * before that every field here is null. get() builds the controller from four of these bindings
 * and then calls injectMembers. injectMembers sets all eight fields and then hands the object to
 * the DMAController binding. As a result, the four constructor dependencies are also written into
 * fields after construction.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.discover;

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
 * Serves as both the provider of new controllers and the injector for existing ones.
 */
public final class DiscoverController$$InjectAdapter extends Binding<DiscoverController> implements Provider<DiscoverController>, MembersInjector<DiscoverController> {
  private Binding<DiscoverView> mView;
  private Binding<DMASession> mSession;
  private Binding<DMACache> mCache;
  private Binding<Bus> mBus;
  private Binding<DMAPlatform> mPlatform;
  private Binding<DMAUserPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  /**
   * Injects the fields declared on DMAController; the fields above only cover DiscoverController's
   * own fields.
   */
  private Binding<DMAController> supertype;

  public DiscoverController$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; both are the
    // class's full name, and the members key carries the "members/" prefix.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.discover.DiscoverController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.discover.DiscoverController", false, DiscoverController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is a full type name, and DiscoverController is named as the class requiring it, so
    // a missing binding is reported against that class.
    mView = (Binding<DiscoverView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.discover.DiscoverView", DiscoverController.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DiscoverController.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", DiscoverController.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DiscoverController.class, getClass().getClassLoader());
    mPlatform = (Binding<DMAPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform", DiscoverController.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAUserPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform", DiscoverController.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DiscoverController.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DiscoverController.class, getClass().getClassLoader());
    // The "members/" key asks for a binding that injects DMAController's fields, not one that
    // constructs it.
    supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", DiscoverController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies for a given injected class. Returns a set of all of the
   * bindings that must be injected into classes - i.e. fields annotated with @Inject.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor's four arguments are field bindings too, so getBindings stays empty.
    injectMembersBindings.add(mView);
    // Every field binding is listed, including the four that the constructor also consumes, so the
    // linker treats them all as dependencies.
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPlatform);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<DiscoverController>}.
   */
  @Override
  public DiscoverController get() {
    // The argument order must match DiscoverController's constructor: bus, analytics, environment,
    // cache.
    DiscoverController result = new DiscoverController(mBus.get(), mAnalytics.get(), mEnvironment.get(), mCache.get());
    // Construction alone leaves the @Inject fields null, so members are injected before the
    // instance is returned.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<DiscoverController>}.
   */
  @Override
  public void injectMembers(DiscoverController object) {
    object.mView = mView.get();
    object.mSession = mSession.get();
    object.mCache = mCache.get();
    object.mBus = mBus.get();
    object.mPlatform = mPlatform.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    // Runs after this class's fields are set, so DMAController's injected fields are filled last.
    supertype.injectMembers(object);
  }

}
