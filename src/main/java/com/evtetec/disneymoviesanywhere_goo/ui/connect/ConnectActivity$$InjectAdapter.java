/*
 * Supplies ConnectActivity instances to Dagger's object graph and fills their injected fields.
 * attach looks up one binding for each injected field, plus the members binding of
 * DMAControllerActivity. getDependencies reports all of them to the graph. injectMembers copies
 * each binding's value into the matching field, then hands the same object to the superclass
 * binding. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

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
 * It is both a Provider and a MembersInjector, so the graph can either build a new activity or
 * fill one that Android has already created.
 */
public final class ConnectActivity$$InjectAdapter extends Binding<ConnectActivity> implements Provider<ConnectActivity>, MembersInjector<ConnectActivity> {
  /**
   * Each binding field serves the activity field of the same name and stays null until attach
   * assigns it.
   */
  private Binding<ConnectController> mController;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<Picasso> mPicasso;
  /**
   * Binding for the superclass's own injected fields, so those are filled without this class
   * naming them.
   */
  private Binding<DMAControllerActivity> supertype;

  public ConnectActivity$$InjectAdapter() {
    // The first key provides the type and the members/ key names its field injection. Passing
    // false marks it non-singleton, so each get call builds a fresh activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity", false, ConnectActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names, and ConnectActivity.class is passed as the requiring
    // type for each lookup.
    mController = (Binding<ConnectController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectController", ConnectActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConnectActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ConnectActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ConnectActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ConnectActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ConnectActivity.class, getClass().getClassLoader());
    // Uses the members/ key because only the superclass's field injection is needed, not a way to
    // construct it.
    supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", ConnectActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into getBindings, since the constructor
    // takes no arguments.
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
    // Listing supertype makes the graph resolve the superclass's dependencies as well.
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConnectActivity get() {
    // Plain constructor call; every injected field is set before the object is returned.
    ConnectActivity result = new ConnectActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConnectActivity object) {
    // Fields are assigned directly, so they must stay package-visible in ConnectActivity.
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
    // Runs after this class's own fields are set. Without it the superclass's @Inject fields would
    // stay unset.
    supertype.injectMembers(object);
  }
}
