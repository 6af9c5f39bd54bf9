/*
 * Builds and injects MoviesChildActivity for the Dagger 1 object graph. attach resolves one
 * binding for each of the thirteen injected fields, plus a members-only binding for
 * DMAControllerActivity. getDependencies reports all of these as members-injection dependencies so
 * the graph can check and link them. get creates a new activity and passes it to injectMembers.
 * injectMembers copies each binding's value into the matching field and then lets the superclass
 * binding fill the inherited fields. attach must run before get or injectMembers, because every
 * binding field is null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.movieschild;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MoviesChildActivity$$InjectAdapter extends Binding<com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity> implements javax.inject.Provider<com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity>, dagger.MembersInjector<com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity> {
  /**
   * Each binding matches the MoviesChildActivity field of the same name. They stay null until
   * attach assigns them.
   */
  private Binding<com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController> mController;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession> mSession;
  private Binding<com.squareup.otto.Bus> mBus;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform> mUserPlatform;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform> mDomainPlatform;
  private Binding<com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics> mAnalytics;
  private Binding<com.evtetec.disneymoviesanywhere_goo.DMAEnvironment> mEnvironment;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache> mCache;
  private Binding<com.evtetec.common.authentication.Authenticator> mAuthenticator;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality> mGooglePlay;
  private Binding<com.squareup.picasso.Picasso> mPicasso;
  private Binding<com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures> mSunsetFeatures;
  /**
   * Members-only binding for the superclass. It fills DMAControllerActivity's own injected fields
   * after this class's fields are set.
   */
  private Binding<com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity> supertype;

  public MoviesChildActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with the "members/"
    // prefix. false marks the binding as not a singleton, so each get builds a fresh activity. The
    // class argument names who required the binding in linker errors.
    super("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity", false, com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request looks up a binding by the key string of the field's type, records
    // MoviesChildActivity as the requester, and uses this adapter's class loader to find adapters.
    // The linker may return a binding that is not linked yet and links it before values are read.
    mController = (Binding<com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildController", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mSession = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mBus = (Binding<com.squareup.otto.Bus>) linker.requestBinding("com.squareup.otto.Bus", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mDomainPlatform = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<com.evtetec.disneymoviesanywhere_goo.DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mCache = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<com.evtetec.common.authentication.Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mGooglePlay = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<com.squareup.picasso.Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader());
    // Requested by the "members/" key, so only field injection is used and not construction. false
    // lets it resolve even if DMAControllerActivity declares no injections of its own. true marks
    // the request as library use.
    supertype = (Binding<com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mController);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserPlatform);
    injectMembersBindings.add(mDomainPlatform);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAuthenticator);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mGooglePlay);
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(mSunsetFeatures);
    // Including the superclass binding makes its dependencies part of this binding's validation
    // and linking as well.
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity get() {
    // A new instance on every call, since the constructor passed false for singleton.
    com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity result = new com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity object) {
    // Each value comes from that binding's get() at injection time. Whether it is a shared or a
    // new object depends on how that dependency is bound elsewhere.
    object.mController = mController.get();
    object.mSession = mSession.get();
    object.mBus = mBus.get();
    object.mUserPlatform = mUserPlatform.get();
    object.mDomainPlatform = mDomainPlatform.get();
    object.mAnalytics = mAnalytics.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
    object.mAuthenticator = mAuthenticator.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mGooglePlay = mGooglePlay.get();
    object.mPicasso = mPicasso.get();
    object.mSunsetFeatures = mSunsetFeatures.get();
    // Runs after this class's fields are assigned, so superclass fields are filled last.
    supertype.injectMembers(object);
  }

}
