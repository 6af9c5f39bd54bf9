/*
 * Dagger binding that constructs GoogleWebViewConnectActivity and fills its twelve @Inject fields.
 * attach asks the linker for one binding per field type, keyed by fully qualified class name, plus
 * a members-only binding for DMAActivity. getDependencies reports all thirteen so the graph can
 * link and validate them. injectMembers copies each binding's value into its field, then delegates
 * to the DMAActivity binding so any injectable members of the superclass are set too. get builds a
 * new instance and injects it the same way.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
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
 * Dependency injection adapter for GoogleWebViewConnectActivity
 */
public final class GoogleWebViewConnectActivity$$InjectAdapter extends Binding<GoogleWebViewConnectActivity>
  implements Provider<GoogleWebViewConnectActivity>, MembersInjector<GoogleWebViewConnectActivity> {
  /**
   * Each field holds the linked binding for one injected type. All of them are null until attach
   * runs.
   */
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
  /**
   * This is a members-injection binding for the superclass, not a provider: it only sets
   * DMAActivity's fields on an existing object.
   */
  private Binding<DMAActivity> supertype;

  public GoogleWebViewConnectActivity$$InjectAdapter() {
    // The provide key and the members key share the class name, with the latter prefixed by
    // members/. false means the binding is not a singleton, so each get returns a new activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.GoogleWebViewConnectActivity", false, GoogleWebViewConnectActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are bare class names with no qualifier, so each type must be bound unqualified
    // somewhere in the graph.
    this.mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mSharing = (Binding<SharingMethods>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    this.mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", GoogleWebViewConnectActivity.class, getClass().getClassLoader());
    // The trailing false lets DMAActivity have no injectable members without raising an error. The
    // true marks the request as a library binding, so it is not reported as unused.
    this.supertype = (Binding<DMAActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAActivity", GoogleWebViewConnectActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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
    // The supertype binding is listed too, so the linker resolves it before injectMembers
    // delegates to it.
    injectMembersBindings.add(supertype);
  }

  @Override
  public GoogleWebViewConnectActivity get() {
    // Builds the activity with its no-argument constructor. An activity created by the framework
    // needs only injectMembers.
    GoogleWebViewConnectActivity result = new GoogleWebViewConnectActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GoogleWebViewConnectActivity object) {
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
    // The subclass fields are set first, then the DMAActivity binding fills the superclass members
    // on the same object.
    supertype.injectMembers(object);
  }
}
