/*
 * Supplies Dagger with a way to build a DiscoverActivity and to fill its thirteen @Inject fields,
 * followed by the fields declared in its superclass. The linker first calls attach to resolve one
 * binding per field, plus the members binding of DMAControllerActivity. It then reads
 * getDependencies to learn what those bindings rely on. After that, get or injectMembers can pull
 * a value from each binding and store it in the matching field. The adapter assigns the fields
 * directly, so they must stay package-private in DiscoverActivity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.discoverchild;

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
 * A binding for {@code class com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity}
 * Used internally by dagger to inject the members of that class
 * annotated with @Inject.
 */

public final class DiscoverActivity$$InjectAdapter extends Binding<DiscoverActivity>
    implements Provider<DiscoverActivity>, MembersInjector<DiscoverActivity> {
  /**
   * Each field holds the resolved binding for the DiscoverActivity field of the same name; it
   * stays null until attach runs.
   */
  private Binding<DiscoverController> mController;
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
   * Holds the members-injection binding of DMAControllerActivity, so that fields declared in the
   * parent class are also filled.
   */
  private Binding<DMAControllerActivity> supertype;

  public DiscoverActivity$$InjectAdapter() {
    // The first key lets callers request a DiscoverActivity instance, and the "members/" key lets
    // them request only field injection; false marks the binding as not a singleton.
    super("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverActivity", false, DiscoverActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name with no qualifier, so whichever module binds that
    // plain type provides the value; a renamed or moved type must match its string here.
    mController = (Binding<DiscoverController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.discoverchild.DiscoverController", DiscoverActivity.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DiscoverActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DiscoverActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DiscoverActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", DiscoverActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DiscoverActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DiscoverActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", DiscoverActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", DiscoverActivity.class, getClass().getClassLoader());
    mSharing = (Binding<SharingMethods>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", DiscoverActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", DiscoverActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DiscoverActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", DiscoverActivity.class, getClass().getClassLoader());
    // Uses the "members/" key so that only the superclass's field injection is requested, not a
    // way to construct a DMAControllerActivity; the two extra flags are passed to the linker
    // unchanged.
    supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", DiscoverActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because
    // constructing the activity needs no arguments and all dependencies arrive through field
    // injection.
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
  public DiscoverActivity get() {
    // Uses the no-argument constructor, then fills fields exactly as for an existing instance.
    DiscoverActivity result = new DiscoverActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiscoverActivity object) {
    // Subclass fields are assigned first and the superclass fields last; each value comes from its
    // binding's get, so whether it is shared or new depends on how that type is bound.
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
    supertype.injectMembers(object);
  }

}
