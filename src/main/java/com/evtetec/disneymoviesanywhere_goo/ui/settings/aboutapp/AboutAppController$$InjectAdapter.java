/*
 * Dagger binding that creates AboutAppController by constructor injection and then fills its
 * injected view field. The four constructor dependencies (bus, analytics, environment, cache) are
 * requested in attach and reported through getBindings. The view binding and the DMAController
 * members binding are reported as members dependencies. get resolves the constructor arguments,
 * calls the @Inject constructor, then runs injectMembers, so mView is set only after the
 * constructor has returned.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AboutAppController>} implementation which injects the members of
 * AboutAppController, as well as any members defined in its supertypes only. Note that this binding
 * does not inject members defined in subtypes of AboutAppController.
 */
public final class AboutAppController$$InjectAdapter extends Binding<AboutAppController> implements Provider<AboutAppController>, MembersInjector<AboutAppController> {
  private Binding<Bus> busBinding;

  private Binding<DMAAnalytics> analyticsBinding;

  private Binding<DMAEnvironment> environmentBinding;

  private Binding<DMACache> cacheBinding;

  private Binding<AboutAppView> mViewBinding;

  private Binding<DMAController> superBinding;

  /**
   * false makes this a non-singleton binding, so every get call constructs a new controller.
   */
  public AboutAppController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController", false, AboutAppController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AboutAppController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AboutAppController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AboutAppController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AboutAppController.class, getClass().getClassLoader());
    // The view is requested by its interface type AboutAppView, so which implementation arrives
    // depends on how the graph binds that interface.
    mViewBinding = (Binding<AboutAppView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppView", AboutAppController.class, getClass().getClassLoader());
    // Members-only request for DMAController, so fields declared on the base class are injected
    // too.
    superBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", AboutAppController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The split follows use: getBindings holds what get passes to the constructor, and
    // injectMembersBindings holds what injectMembers assigns afterwards.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public AboutAppController get() {
    // Argument order must match the constructor's parameter order: bus, analytics, environment,
    // cache.
    AboutAppController result = new AboutAppController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AboutAppController object) {
    // The package-visible mView is written directly; the supertype binding then handles inherited
    // fields.
    object.mView = mViewBinding.get();
    superBinding.injectMembers(object);
  }
}
