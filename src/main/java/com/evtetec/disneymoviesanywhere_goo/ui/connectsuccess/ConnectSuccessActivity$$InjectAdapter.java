/*
 * Dagger binding that builds ConnectSuccessActivity and fills its injected fields. attach looks up
 * one binding for each of the eleven injected field types, plus the members-only binding of
 * DMAControllerActivity. getDependencies reports all twelve to the graph so it can be checked, for
 * example for cycles. get creates the activity with its no-argument constructor and then calls
 * injectMembers, which sets each field and then lets the superclass binding inject its own fields.
 * attach has to run before get or injectMembers, because until then every binding field is null
 * and any call on it throws a NullPointerException.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final class ConnectSuccessActivity$$InjectAdapter extends Binding<ConnectSuccessActivity> implements Provider<ConnectSuccessActivity>, MembersInjector<ConnectSuccessActivity> {
  /**
   * Each Binding field stays null until attach assigns it. injectMembers calls get() on it to
   * obtain the value for the activity field of the same name.
   */
  private Binding<ConnectSuccessController> mController;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<SharingMethods> mSharing;
  private Binding<Picasso> mPicasso;
  /**
   * Members-only binding of the superclass, so fields declared on DMAControllerActivity are
   * injected too, not only the ones declared on ConnectSuccessActivity.
   */
  private Binding<DMAControllerActivity> supertype;

  public ConnectSuccessActivity$$InjectAdapter() {
    // The first key lets the type be provided, and the "members/" key lets it be injected into.
    // false marks the binding as not a singleton, so each get call builds a new activity instance.
    super("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity", false, com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each lookup uses the fully qualified type name as the key. It names ConnectSuccessActivity
    // as the requiring class and passes this adapter's class loader to load the target.
    mController = (Binding<ConnectSuccessController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessController", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mSharing = (Binding<SharingMethods>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader());
    // The two extra arguments, false and true, let the superclass members binding be linked even
    // if that class declares no injectable members of its own.
    supertype = (Binding<DMAControllerActivity>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twelve bindings go into injectMembersBindings and none into getBindings. The activity
    // takes no constructor arguments, so every dependency arrives through field injection.
    injectMembersBindings.add(mController);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mSharing);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity get() {
    // Only the no-argument constructor is used, so nothing is injected until injectMembers runs on
    // the next line.
    com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity result = new com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity object) {
    // Each value comes from its binding's get(). Whether a new instance or a shared one comes back
    // depends on how that binding is provided elsewhere in the graph.
    object.mController = mController.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mSharing = mSharing.get();
    object.mPicasso = mPicasso.get();
    // The superclass fields are filled last, after all of this class's own fields have been set.
    supertype.injectMembers(object);
  }

}
