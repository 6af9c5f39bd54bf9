/*
 * Builds MyCollectionMyMoviesController instances for a Dagger 1 object graph and injects their
 * fields. attach looks up one binding per dependency. getDependencies reports those bindings,
 * split into constructor and field sets. get builds the controller from four of them, then
 * injectMembers fills the other three fields and passes the object to the superclass's members
 * binding. attach must run before get or injectMembers, because every binding field stays null
 * until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCollectionMyMoviesController$$InjectAdapter extends Binding<MyCollectionMyMoviesController> implements Provider<MyCollectionMyMoviesController>, MembersInjector<MyCollectionMyMoviesController> {
  /**
   * Bindings for the four constructor arguments, all resolved in attach.
   */
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  /**
   * Bindings for the three package-visible fields that injectMembers assigns.
   */
  private Binding<MyCollectionMoviesView> mViewBinding;
  private Binding<GooglePlayFunctionality> mGooglePlayBinding;
  private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
  /**
   * Used only to inject the superclass's own fields into an existing object, never to construct
   * one.
   */
  private Binding<MyCollectionMoviesController> superBinding;

  public MyCollectionMyMoviesController$$InjectAdapter() {
    // The plain key lets the graph provide new instances and the members/ key lets it inject an
    // existing one; false leaves the binding unscoped, so each get call builds a fresh controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMyMoviesController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMyMoviesController", false, MyCollectionMyMoviesController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each lookup uses a fully qualified type name as its key, names the controller class as
    // requester and uses this adapter's class loader.
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    mViewBinding = (Binding<MyCollectionMoviesView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MyCollectionMyMoviesController.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so it supplies field injection only; the
    // two extra flags are passed for this lookup alone.
    superBinding = (Binding<MyCollectionMoviesController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController", MyCollectionMyMoviesController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into the first set, and field dependencies, including the
    // superclass members binding, go into the second.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(mGooglePlayBinding);
    injectMembersBindings.add(mConsumerPlatformBinding);
    injectMembersBindings.add(superBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public MyCollectionMyMoviesController get() {
    // Constructor dependencies are resolved first and fields are set only afterwards, so the
    // injected fields are still null while the constructor runs.
    MyCollectionMyMoviesController result = new MyCollectionMyMoviesController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given object that have been
   * requested of this binding.
   */
  @Override public void injectMembers(MyCollectionMyMoviesController object) {
    // The subclass fields are assigned before delegating, and the superclass binding then fills
    // the inherited injected fields of the same object.
    object.mView = mViewBinding.get();
    object.mGooglePlay = mGooglePlayBinding.get();
    object.mConsumerPlatform = mConsumerPlatformBinding.get();
    superBinding.injectMembers(object);
  }
}
