/*
 * Wires MainActivity's injected fields through Dagger 1's runtime binding model. The linker first
 * calls attach, which resolves one Binding per dependency from its key string. getDependencies
 * then hands those bindings back so the graph can link them. Finally, get or injectMembers reads a
 * value from each binding and writes it straight into the activity's fields. The superclass's own
 * members binding is resolved as well and invoked last, so fields declared on
 * DMAMultiControllerPagerActivity are filled too. attach must run before get or injectMembers,
 * because every binding field stays null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerPagerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for the {@code @Inject}-annotated fields in {@link MainActivity}.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
    implements Provider<MainActivity>, MembersInjector<MainActivity> {
  /**
   * One resolved binding per injected field of MainActivity, all assigned in attach. injectMembers
   * dereferences every one of them, so injecting before attach has run throws a
   * NullPointerException.
   */
  private Binding<FeaturedController> mFeatured;
  private Binding<WatchNowController> mWatchNow;
  /**
   * Named mMovies but bound to CategoriesController, matching the activity field of the same name.
   */
  private Binding<CategoriesController> mMovies;
  private Binding<Picasso> mPicasso;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<SharingMethods> mSharing;
  private Binding<DMAClientPlatform> mClientPlatform;
  private Binding<GooglePlayFunctionality> mGooglePlay;
  private Binding<DMASunsetFeatures> mSunsetFeatures;
  /**
   * Members-only binding for the superclass, used just to fill the fields that
   * DMAMultiControllerPagerActivity declares itself.
   */
  private Binding<DMAMultiControllerPagerActivity> supertype;

  /**
   * Passes four things to the base class: the provide key, which is the plain class name; the
   * members key, the same name prefixed with members/; a singleton flag of false; and
   * MainActivity.class as the requiring type. Because the flag is false, get builds a new activity
   * on every call.
   */
  public MainActivity$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity", false, MainActivity.class);
  }

  /**
   * Called by the linker before any injection. Each requestBinding looks up the binding for a
   * fully qualified key, names MainActivity as the requester and uses this adapter's class loader.
   * The unchecked casts rely on each key naming exactly the type of its field.
   */
  @Override
  public void attach(Linker linker) {
    mFeatured = (Binding<FeaturedController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.featured.FeaturedController", MainActivity.class, getClass().getClassLoader());
    mWatchNow = (Binding<WatchNowController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.watchnow.WatchNowController", MainActivity.class, getClass().getClassLoader());
    mMovies = (Binding<CategoriesController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesController", MainActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", MainActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MainActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MainActivity.class, getClass().getClassLoader());
    mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MainActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MainActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MainActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MainActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", MainActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", MainActivity.class, getClass().getClassLoader());
    mSharing = (Binding<SharingMethods>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", MainActivity.class, getClass().getClassLoader());
    mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", MainActivity.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MainActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", MainActivity.class, getClass().getClassLoader());
    // The superclass uses the members/ key plus two extra flags. mustHaveInjections is false, so
    // the superclass need not declare any @Inject field of its own, and it is marked as a library
    // binding.
    supertype = (Binding<DMAMultiControllerPagerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerPagerActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All seventeen bindings go into the members-injection set and none into getBindings. The
   * activity is built with its no-argument constructor, so every dependency arrives by field
   * assignment rather than through constructor arguments.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mFeatured);
    injectMembersBindings.add(mWatchNow);
    injectMembersBindings.add(mMovies);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mSharing);
    injectMembersBindings.add(mClientPlatform);
    injectMembersBindings.add(mGooglePlay);
    injectMembersBindings.add(mSunsetFeatures);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates the instance with the default constructor and then fills it exactly as injectMembers
   * does for an existing object.
   */
  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns each field of the activity directly, which requires those fields in MainActivity to be
   * non-private. Whether a field gets a shared or a fresh object depends only on the scope of the
   * binding it reads.
   */
  @Override
  public void injectMembers(MainActivity object) {
    object.mFeatured = mFeatured.get();
    object.mWatchNow = mWatchNow.get();
    object.mMovies = mMovies.get();
    object.mPicasso = mPicasso.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mConsumerPlatform = mConsumerPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mSharing = mSharing.get();
    object.mClientPlatform = mClientPlatform.get();
    object.mGooglePlay = mGooglePlay.get();
    object.mSunsetFeatures = mSunsetFeatures.get();
    // Runs after all subclass fields are set, so any superclass injection sees those fields
    // already filled.
    supertype.injectMembers(object);
  }

}
