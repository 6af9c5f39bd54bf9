/*
 * Dagger 1 adapter that builds a MoviesChildController and fills its injected fields. attach must
 * run first: it asks the Linker for one binding per dependency, keyed by class name.
 * getDependencies then reports four of them as constructor inputs and the rest as member inputs.
 * get() calls the four-argument constructor and then injectMembers, which sets the seven @Inject
 * fields and finally lets the DMAController members binding inject the superclass fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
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
 * The class serves both as a Provider, which creates new instances, and as a MembersInjector,
 * which fills an instance that already exists.
 */
public final class MoviesChildController$$InjectAdapter extends Binding<MoviesChildController> implements Provider<MoviesChildController>, MembersInjector<MoviesChildController> {
  /**
   * The first four bindings feed the constructor, in the order its parameters are declared; the
   * remaining ones feed fields.
   */
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<MoviesChildView> mViewBinding;
  private Binding<DMADomainPlatform> mDomainPlatformBinding;
  private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
  /**
   * This requests the same DMAEnvironment key as environmentBinding; one copy goes to the
   * constructor and the other to the mEnvironment field.
   */
  private Binding<DMAEnvironment> mEnvironmentBinding;
  private Binding<GooglePlayFunctionality> mGooglePlayBinding;
  private Binding<DMASession> mSessionBinding;
  private Binding<DMASunsetFeatures> mSunsetFeaturesBinding;
  /**
   * Injects the fields declared on DMAController, which lies outside this adapter's own list.
   */
  private Binding<DMAController> supertypeBinding;

  public MoviesChildController$$InjectAdapter() {
    // The arguments are the provide key, the members key with its "members/" prefix, false so that
    // no single instance is kept, and the class that requires the bindings.
    super("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController", "members/com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController", false, MoviesChildController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MoviesChildController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MoviesChildController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MoviesChildController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MoviesChildController.class, getClass().getClassLoader());
    mViewBinding = (Binding<MoviesChildView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildView", MoviesChildController.class, getClass().getClassLoader());
    mDomainPlatformBinding = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", MoviesChildController.class, getClass().getClassLoader());
    mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MoviesChildController.class, getClass().getClassLoader());
    mEnvironmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MoviesChildController.class, getClass().getClassLoader());
    mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MoviesChildController.class, getClass().getClassLoader());
    mSessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MoviesChildController.class, getClass().getClassLoader());
    mSunsetFeaturesBinding = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", MoviesChildController.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than a provider; the
    // trailing false and true are passed to Dagger's Linker with the request.
    supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", MoviesChildController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * The split tells the graph which bindings get() needs for construction and which injectMembers
   * needs afterwards.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(mDomainPlatformBinding);
    injectMembersBindings.add(mConsumerPlatformBinding);
    injectMembersBindings.add(mEnvironmentBinding);
    injectMembersBindings.add(mGooglePlayBinding);
    injectMembersBindings.add(mSessionBinding);
    injectMembersBindings.add(mSunsetFeaturesBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   * A new controller is built on every call, because the singleton flag passed in the constructor
   * is false.
   */
  @Override
  public MoviesChildController get() {
    MoviesChildController result = new MoviesChildController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * The subclass fields are assigned before the superclass members are injected; each field gets
   * whatever its binding's get() returns at that moment.
   */
  @Override
  public void injectMembers(MoviesChildController object) {
    object.mView = mViewBinding.get();
    object.mDomainPlatform = mDomainPlatformBinding.get();
    object.mConsumerPlatform = mConsumerPlatformBinding.get();
    object.mEnvironment = mEnvironmentBinding.get();
    object.mGooglePlay = mGooglePlayBinding.get();
    object.mSession = mSessionBinding.get();
    object.mSunsetFeatures = mSunsetFeaturesBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
