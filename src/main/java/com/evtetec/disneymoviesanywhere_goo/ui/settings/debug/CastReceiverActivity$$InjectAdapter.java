/*
 * Wires every injected field of CastReceiverActivity into Dagger's runtime graph. The Linker calls
 * attach first, which looks up one Binding per field by its key string plus a members binding for
 * the DMAControllerActivity supertype. getDependencies then reports all of them as
 * members-injection dependencies, because the activity is built with its no-arg constructor and
 * needs nothing at construction time. injectMembers copies each Binding's value into the matching
 * package-private field and then passes the same object to the supertype binding, so subclass
 * fields are set before superclass fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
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
 * A binding for {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity}'s
 * members.
 */
public  final class CastReceiverActivity$$InjectAdapter extends Binding<CastReceiverActivity>
    implements Provider<CastReceiverActivity>, MembersInjector<CastReceiverActivity> {
  private Binding<CastReceiverController> mController;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<Picasso> mPicasso;
  private Binding<DMAControllerActivity> supertype;

  public CastReceiverActivity$$InjectAdapter() {
    // The provide key is the bare class name and the members key carries the members/ prefix. The
    // false marks the binding as not a singleton, so each get() builds a new activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity", false, com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Every request names CastReceiverActivity as the requester and uses this adapter's class
    // loader. All Binding fields stay null until attach runs, so calling get or injectMembers
    // earlier throws NullPointerException.
    mController = (Binding<CastReceiverController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.CastReceiverController", CastReceiverActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", CastReceiverActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CastReceiverActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", CastReceiverActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", CastReceiverActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", CastReceiverActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", CastReceiverActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", CastReceiverActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", CastReceiverActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", CastReceiverActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection, not for a way to construct
    // it. The trailing false, true relax the demand that the supertype have injectable members of
    // its own.
    supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", CastReceiverActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings stays empty because construction takes no arguments. All eleven bindings,
    // including supertype, are needed only by injectMembers.
    injectMembersBindings.add(mController);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CastReceiverActivity get() {
    // Builds through the public no-arg constructor and injects at once, so this method never hands
    // out an instance with unset fields.
    CastReceiverActivity result = new CastReceiverActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CastReceiverActivity object) {
    // Each field receives whatever its Binding yields at this moment. Whether two activities share
    // an object depends on how the binding behind each key is scoped, not on this adapter.
    object.mController = mController.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mPicasso = mPicasso.get();
    // Runs after the subclass assignments, so DMAControllerActivity's own injected fields are
    // filled last. Dropping this call would leave them unset.
    supertype.injectMembers(object);
  }

}
