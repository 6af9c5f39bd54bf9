/*
 * Dagger 1 binding that builds MovieDetailController and fills in its injected fields. attach
 * resolves one Binding per dependency through the Linker. getDependencies then reports constructor
 * inputs as get-bindings, and field and superclass inputs as members-injection bindings. get calls
 * the four-argument constructor and then injectMembers. injectMembers sets the eight @Inject
 * fields and passes the object to the DMAController members binding, so inherited fields are
 * filled as well. attach must run before get or injectMembers, because every Binding field starts
 * out null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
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

public final class MovieDetailController$$InjectAdapter extends Binding<MovieDetailController>
    implements Provider<MovieDetailController>, MembersInjector<MovieDetailController> {
  private Binding<Bus> busBinding;
  private Binding<DMAAnalytics> analyticsBinding;
  private Binding<DMAEnvironment> environmentBinding;
  private Binding<DMACache> cacheBinding;
  private Binding<MovieDetailView> mViewBinding;
  private Binding<DMASession> mSessionBinding;
  private Binding<DMACatalogPlatform> mCatalogPlatformBinding;
  private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
  private Binding<DMAMarketingPlatform> mMarketingPlatformBinding;
  private Binding<GooglePlayFunctionality> mGooglePlayBinding;
  private Binding<DMAClientPlatform> mClientPlatformBinding;
  private Binding<DMASunsetFeatures> mSunsetFeaturesBinding;
  private Binding<DMAController> supertypeBinding;

  /**
   * Registers the provide key (the class name) and the members key (the same name prefixed with
   * members/). It marks the binding as not a singleton and names MovieDetailController as the type
   * it serves.
   */
  public MovieDetailController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailController", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailController", false, MovieDetailController.class);
  }

  /**
   * Links with Dagger internals.
   *
   * @param linker our linker
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request is keyed by the dependency's fully qualified type name and names
    // MovieDetailController as the requester.
    busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", MovieDetailController.class, getClass().getClassLoader());
    analyticsBinding = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MovieDetailController.class, getClass().getClassLoader());
    environmentBinding = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MovieDetailController.class, getClass().getClassLoader());
    cacheBinding = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MovieDetailController.class, getClass().getClassLoader());
    mViewBinding = (Binding<MovieDetailView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailView", MovieDetailController.class, getClass().getClassLoader());
    mSessionBinding = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MovieDetailController.class, getClass().getClassLoader());
    mCatalogPlatformBinding = (Binding<DMACatalogPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", MovieDetailController.class, getClass().getClassLoader());
    mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MovieDetailController.class, getClass().getClassLoader());
    mMarketingPlatformBinding = (Binding<DMAMarketingPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", MovieDetailController.class, getClass().getClassLoader());
    mGooglePlayBinding = (Binding<GooglePlayFunctionality>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MovieDetailController.class, getClass().getClassLoader());
    mClientPlatformBinding = (Binding<DMAClientPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", MovieDetailController.class, getClass().getClassLoader());
    mSunsetFeaturesBinding = (Binding<DMASunsetFeatures>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", MovieDetailController.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into the DMAController part of the object,
    // not for a way to construct a DMAController.
    supertypeBinding = (Binding<DMAController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", MovieDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this type to {@code getBindings} and
   * {@code injectMembersBindings}.
   *
   * @param getBindings the the set of dependencies requested
   *      with {@link dagger.ObjectGraph#get}.
   * @param injectMembersBindings the set of dependencies requested
   *      with {@link dagger.ObjectGraph#inject}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor arguments go in the get-bindings set because they are obtained through get
    // before the object exists.
    getBindings.add(busBinding);
    getBindings.add(analyticsBinding);
    getBindings.add(environmentBinding);
    getBindings.add(cacheBinding);
    // Field bindings and the supertype binding go in the members-injection set, because
    // injectMembers reads them only after construction.
    injectMembersBindings.add(mViewBinding);
    injectMembersBindings.add(mSessionBinding);
    injectMembersBindings.add(mCatalogPlatformBinding);
    injectMembersBindings.add(mConsumerPlatformBinding);
    injectMembersBindings.add(mMarketingPlatformBinding);
    injectMembersBindings.add(mGooglePlayBinding);
    injectMembersBindings.add(mClientPlatformBinding);
    injectMembersBindings.add(mSunsetFeaturesBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public MovieDetailController get() {
    // Constructor injection comes first, then field injection. Returning without injectMembers
    // would leave mView and the other @Inject fields null.
    MovieDetailController result = new MovieDetailController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MovieDetailController object) {
    object.mView = mViewBinding.get();
    object.mSession = mSessionBinding.get();
    object.mCatalogPlatform = mCatalogPlatformBinding.get();
    object.mConsumerPlatform = mConsumerPlatformBinding.get();
    object.mMarketingPlatform = mMarketingPlatformBinding.get();
    object.mGooglePlay = mGooglePlayBinding.get();
    object.mClientPlatform = mClientPlatformBinding.get();
    object.mSunsetFeatures = mSunsetFeaturesBinding.get();
    // Passes the object to the DMAController members binding so fields declared on the superclass
    // are injected as well. Without this call those inherited fields would stay unset.
    supertypeBinding.injectMembers(object);
  }

}
