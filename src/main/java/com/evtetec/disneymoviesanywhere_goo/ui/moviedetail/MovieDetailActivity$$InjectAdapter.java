/*
 * Supplies MovieDetailActivity instances to the Dagger object graph and fills their injected
 * fields. attach must run first. It asks the Linker for one binding per injected field, plus a
 * members binding for DMAControllerActivity, and stores them in the fields below. getDependencies
 * then reports those bindings to the graph. get and injectMembers read a value from each binding
 * and assign it to the matching activity field, then hand the object to the superclass binding.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that creates {@link MovieDetailActivity} instances and injects their fields.
 */
@SuppressWarnings("all")
public final class MovieDetailActivity$$InjectAdapter extends Binding<MovieDetailActivity> implements Provider<MovieDetailActivity>, MembersInjector<MovieDetailActivity> {
  private Binding<MovieDetailController> mController;
  private Binding<GooglePlayFunctionality> mGooglePlay;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<SharingMethods> mSharing;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<Picasso> mPicasso;
  private Binding<DMASunsetFeatures> mSunsetFeatures;
  /**
   * Members-injection binding for DMAControllerActivity, so fields declared in the superclass are
   * filled as well as the ones listed above.
   */
  private Binding<DMAControllerActivity> supertype;

  public MovieDetailActivity$$InjectAdapter() {
    // The first key names the type for provision and the second, prefixed with members/, names it
    // for field injection. The false argument marks the binding as not a singleton, so each get
    // builds a new activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailActivity", false, MovieDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked") @Override
  public void attach(Linker linker) {
    // Each request uses the dependency's fully qualified class name as its key and names
    // MovieDetailActivity as the class requiring it. The lookup uses this adapter's own class
    // loader.
    mController = (Binding<MovieDetailController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailController", MovieDetailActivity.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MovieDetailActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MovieDetailActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", MovieDetailActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MovieDetailActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MovieDetailActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MovieDetailActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MovieDetailActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", MovieDetailActivity.class, getClass().getClassLoader());
    mSharing = (Binding<SharingMethods>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", MovieDetailActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", MovieDetailActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", MovieDetailActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", MovieDetailActivity.class, getClass().getClassLoader());
    // This request uses the members/ key, so the binding injects DMAControllerActivity's fields on
    // an existing object rather than providing a new one. It passes two extra flags that the field
    // requests above leave at their defaults.
    supertype = (Binding<DMAControllerActivity>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", MovieDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this class depends on. All of them are field
   * injections, so they go into the {@code injectMembersBindings} set.
   * 
   * @param getBindings a set of dependencies, typically for @Inject constructed objects
   * @param injectMembersBindings a set of injectable classes 
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding, the superclass one included, goes into injectMembersBindings and none into
    // getBindings. The activity is built with its no-argument constructor, so only its fields
    // receive dependencies.
    injectMembersBindings.add(mController);
    injectMembersBindings.add(mGooglePlay);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mSharing);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mSunsetFeatures);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new {@link MovieDetailActivity} and injects its members.
   */
  @Override
  public MovieDetailActivity get() {
    // The constructor takes no arguments, so every dependency arrives through injectMembers.
    MovieDetailActivity result = new MovieDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Set injectable fields on {@code object}.
   */
  @Override
  public void injectMembers(MovieDetailActivity object) {
    // Each get call asks its binding for a value, which may be new or shared depending on how that
    // binding is scoped. The activity fields are package-private so this same-package adapter can
    // assign them directly.
    object.mController = mController.get();
    object.mGooglePlay = mGooglePlay.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mSharing = mSharing.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mPicasso = mPicasso.get();
    object.mSunsetFeatures = mSunsetFeatures.get();
    // The superclass binding runs last, after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
