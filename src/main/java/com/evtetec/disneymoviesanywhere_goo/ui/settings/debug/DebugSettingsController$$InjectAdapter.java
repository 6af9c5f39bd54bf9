/*
 * Creates and injects DebugSettingsController for the Dagger object graph. attach must run first:
 * it looks up a binding for each injected field's type, plus the members binding of DMAController.
 * get then builds the controller through its four-argument constructor and fills its fields in
 * injectMembers, finishing with the DMAController fields. getDependencies reports every binding as
 * a members dependency and adds nothing to the get set.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} implementation which injects the
 * {@code @Inject} annotated fields and constructor of
 * {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsController}.
 */
public final class DebugSettingsController$$InjectAdapter extends Binding<DebugSettingsController> implements Provider<DebugSettingsController>, MembersInjector<DebugSettingsController> {
  private Binding<DebugSettingsView> mView;
  private Binding<Bus> mBus;
  private Binding<DMAPlatform> mPlatform;
  private Binding<DMAUserPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  /**
   * Injects the fields DMAController declares, rather than providing an instance.
   */
  private Binding<DMAController> controllerSupertype;

  public DebugSettingsController$$InjectAdapter() {
    // The first key serves requests for the controller itself and the "members/" key serves
    // members-only injection. false marks it as not a singleton, so each get builds a new
    // controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsController", false, DebugSettingsController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, and the controller class is named as the one
    // requiring the binding.
    mView = (Binding<DebugSettingsView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.DebugSettingsView", DebugSettingsController.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", DebugSettingsController.class, getClass().getClassLoader());
    mPlatform = (Binding<DMAPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform", DebugSettingsController.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAUserPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform", DebugSettingsController.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DebugSettingsController.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DebugSettingsController.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", DebugSettingsController.class, getClass().getClassLoader());
    // The "members/" key asks for a binding that injects an existing DMAController's fields rather
    // than one that creates an instance.
    controllerSupertype = (Binding<DMAController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", DebugSettingsController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed to inject the members of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the members set; the constructor takes four of the same bindings.
    injectMembersBindings.add(mView);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPlatform);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(controllerSupertype);
  }

  /**
   * Returns a fully-initialized instance of this binding.
   */
  @Override
  public DebugSettingsController get() {
    // Bus, analytics, environment and cache are fetched here for the constructor and fetched again
    // by injectMembers for the fields. Whether the two fetches give the same object depends on how
    // those bindings are scoped.
    DebugSettingsController result = new DebugSettingsController(mBus.get(), mAnalytics.get(), mEnvironment.get(), mCache.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses as well.
   */
  @Override
  public void injectMembers(DebugSettingsController object) {
    // Assigns the package-private fields directly, which only works because this adapter sits in
    // the controller's package.
    object.mView = mView.get();
    object.mBus = mBus.get();
    object.mPlatform = mPlatform.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    // Runs after the subclass fields, so the supertype's fields are injected last.
    controllerSupertype.injectMembers(object);
  }

}
