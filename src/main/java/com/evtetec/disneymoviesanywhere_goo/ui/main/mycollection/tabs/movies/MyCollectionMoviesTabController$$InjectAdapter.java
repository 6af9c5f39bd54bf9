package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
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

/**
 * A binding representing a constructor injection, members injection, or both. Note that this implements both the {@code Binding}
 * and {@code MembersInjector} interfaces.
 */
public final class MyCollectionMoviesTabController$$InjectAdapter extends Binding<MyCollectionMoviesTabController> implements Provider<MyCollectionMoviesTabController>, MembersInjector<MyCollectionMoviesTabController> {
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<MyCollectionMoviesTabView> viewBinding;
  private Binding<MyCollectionMyMoviesController> myMoviesBinding;
  private Binding<MyCollectionOnThisDeviceController> onThisDeviceBinding;
  private Binding<DMASession> sessionBinding;
  private Binding<DMAMarketingPlatform> marketingPlatformBinding;
  private Binding<DMAConsumerPlatform> consumerPlatformBinding;
  private Binding<DMAMultiControllerController> supertypeBinding;

  public MyCollectionMoviesTabController$$InjectAdapter() {
    // The second key is the members-injection key. The false flag marks the binding as not a
    // singleton, so each get() builds a new controller.
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabController", false, MyCollectionMoviesTabController.class);
  }

  /**
   * Used internally link bindings/providers together at runtime so that dependencies can be resolved.
   * Bindings should be linked within calls to {@link Binding#attach(Linker)} just prior to the first
   * call to either {@link #get()} or {@link #injectMembers(T)}.
   *
   * @param linker the linker that may create a new binding to the referenced key.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the types declared on the constructor
    // and the fields.
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    viewBinding = (Binding<MyCollectionMoviesTabView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabView", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    myMoviesBinding = (Binding<MyCollectionMyMoviesController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMyMoviesController", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    onThisDeviceBinding = (Binding<MyCollectionOnThisDeviceController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionOnThisDeviceController", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    sessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    marketingPlatformBinding = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    consumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MyCollectionMoviesTabController.class, getClass().getClassLoader());
    // The "members/" key injects only the superclass's fields. The first false flag allows
    // DMAMultiControllerController to have no injectable members.
    supertypeBinding = (Binding<DMAMultiControllerController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController", MyCollectionMoviesTabController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical graphs.
   *
   * @param getBindings return value for {@link Binding#get()} members to the set
   * {@code injectMembersBindings} return value for {@link Binding#injectMembers(Object)} members to the set
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings and field dependencies into injectMembersBindings;
    // this split is used when checking the dependency graph.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    injectMembersBindings.add(viewBinding);
    injectMembersBindings.add(myMoviesBinding);
    injectMembersBindings.add(onThisDeviceBinding);
    injectMembersBindings.add(sessionBinding);
    injectMembersBindings.add(marketingPlatformBinding);
    injectMembersBindings.add(consumerPlatformBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   * Returns the fully injected instance, which may be newly created. Injectable constructed types (like those with
   * {@code @Inject}-annotated constructors) will be newly created for each injection site (unless scoped).
   */
  @Override public MyCollectionMoviesTabController get() {
    // The constructor runs before any field is injected, so it must not touch mView, the child
    // controllers, the session or the platforms.
    MyCollectionMoviesTabController result = new MyCollectionMoviesTabController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects {@code object}'s members.
   *
   * @param object the object with members to inject.
   */
  @Override public void injectMembers(MyCollectionMoviesTabController object) {
    // This class's fields are set before the superclass's fields.
    object.mView = viewBinding.get();
    object.mMyMovies = myMoviesBinding.get();
    object.mOnThisDevice = onThisDeviceBinding.get();
    object.mSession = sessionBinding.get();
    object.mMarketingPlatform = marketingPlatformBinding.get();
    object.mConsumerPlatform = consumerPlatformBinding.get();
    // Superclass fields are injected last.
    supertypeBinding.injectMembers(object);
  }

}
