/*
 * Supplies and fills the @Inject fields of ClosedCaptioningDisplayActivity for the Dagger object
 * graph. attach must run first: it asks the Linker for one binding per injected field, plus a
 * members-only binding for SettingsDetailActivity. getDependencies reports those same bindings so
 * the graph can be checked. injectMembers later pulls a value from each binding, assigns it to the
 * matching field, and then hands the object to the superclass binding. get builds a new activity
 * with its no-argument constructor and injects it the same way.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the @Inject-annotated fields in {@link ClosedCaptioningDisplayActivity}.
 */
public final class ClosedCaptioningDisplayActivity$$InjectAdapter extends Binding<ClosedCaptioningDisplayActivity> implements Provider<ClosedCaptioningDisplayActivity>, MembersInjector<ClosedCaptioningDisplayActivity> {
  /**
   * Every binding field is null until attach runs, so calling get or injectMembers before attach
   * would throw a NullPointerException.
   */
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<Authenticator> mAuthenticator;
  private Binding<Bus> mBus;
  private Binding<DMACache> mCache;
  private Binding<ClosedCaptioningDisplayController> mController;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<Picasso> mPicasso;
  private Binding<DMASession> mSession;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  /**
   * Binding for the superclass's own injected fields. Its key carries the members/ prefix, so it
   * fills fields rather than providing instances.
   */
  private Binding<SettingsDetailActivity> supertype;

  public ClosedCaptioningDisplayActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false for singleton so that get makes a new
    // activity on every call, and the class itself as the requiring object.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayActivity", false, ClosedCaptioningDisplayActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified name of the field's type, and each request names the
    // activity as the side that needs it.
    mController = (Binding<ClosedCaptioningDisplayController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader());
    // Unlike the other requests, this one uses a members/ key and passes two extra flags, because
    // only field injection of the parent class is needed.
    supertype = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", ClosedCaptioningDisplayActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into injectMembersBindings because the activity gets every dependency
    // through fields. getBindings is left untouched since no constructor arguments are injected.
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
  public ClosedCaptioningDisplayActivity get() {
    // The activity is created here with new and then receives the same field injection as an
    // instance passed to injectMembers.
    ClosedCaptioningDisplayActivity result = new ClosedCaptioningDisplayActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ClosedCaptioningDisplayActivity object) {
    // Each get() resolves through its linked binding, so that binding's own scope decides whether
    // a shared or a fresh instance is assigned.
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
    // Runs after this class's fields are set, so the parent's injected fields are filled last.
    supertype.injectMembers(object);
  }

}
