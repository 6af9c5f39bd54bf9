/*
 * Creates and field-injects VideosChildActivity through Dagger's runtime linker. attach resolves
 * thirteen field bindings by type name plus the superclass members binding, and getDependencies
 * reports all fourteen as members dependencies. injectMembers copies one instance from each
 * binding into the matching activity field, then hands the object to the superclass binding. get
 * builds a new activity with the no-argument constructor and injects it. attach must run before
 * either call; otherwise every binding field is still null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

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
 * Acts as provider and members injector at once; both paths end in injectMembers.
 */
public final class VideosChildActivity$$InjectAdapter extends Binding<VideosChildActivity> implements Provider<VideosChildActivity>, MembersInjector<VideosChildActivity> {
  /**
   * One binding per injected activity field, kept in the same order in attach, getDependencies and
   * injectMembers. Adding a field to the activity means adding it in all four places.
   */
  private Binding<VideosChildController> mController;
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
   * Binding for DMAControllerActivity's own injected members, so inherited fields are filled too.
   */
  private Binding<DMAControllerActivity> supertype;

  public VideosChildActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with a members/
    // prefix. false marks the binding non-singleton, so each get returns a new instance.
    super("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildActivity", false, VideosChildActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is a fully qualified type name that must match a binding the graph can supply. Each
    // is requested on behalf of VideosChildActivity and loaded through this class's loader.
    mController = (Binding<VideosChildController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildController", VideosChildActivity.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", VideosChildActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", VideosChildActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", VideosChildActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", VideosChildActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", VideosChildActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", VideosChildActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", VideosChildActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", VideosChildActivity.class, getClass().getClassLoader());
    mSharing = (Binding<SharingMethods>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", VideosChildActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", VideosChildActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", VideosChildActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", VideosChildActivity.class, getClass().getClassLoader());
    // Requested by members key rather than type, so it injects DMAControllerActivity's fields
    // instead of constructing an instance.
    supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", VideosChildActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because the constructor takes no arguments, so only members
    // dependencies exist.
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

  @Override
  public VideosChildActivity get() {
    // Uses the no-argument constructor; nothing is passed in, so all injected state comes from
    // injectMembers.
    VideosChildActivity result = new VideosChildActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VideosChildActivity object) {
    // Fields are assigned in attach order; each get() call throws if attach never ran, since the
    // binding field would still be null.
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
    // Superclass members are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }
}
