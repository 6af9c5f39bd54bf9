/*
 * Wires dependencies into the SyncGoogle activity for the Dagger 1 object graph. The linker first
 * calls attach, which looks up one binding per injected field and a members binding for the
 * SettingsDetailActivity superclass. getDependencies then reports all of them as members-injection
 * dependencies. After linking, get builds an instance with the no-argument constructor, and
 * injectMembers fills its ten fields from those bindings before passing the object to the
 * superclass binding so that inherited fields are set too.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle's members.
 */
public final class SyncGoogle$$InjectAdapter extends Binding<com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle> implements Provider<com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle>, MembersInjector<com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle> {
  private Binding<com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController> mController;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform> mUserPlatform;
  private Binding<com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics> mAnalytics;
  private Binding<com.evtetec.disneymoviesanywhere_goo.DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<com.evtetec.common.authentication.Authenticator> mAuthenticator;
  private Binding<com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<com.squareup.picasso.Picasso> mPicasso;
  /**
   * Members binding for the parent activity, used to inject the fields declared above SyncGoogle
   * in its class hierarchy.
   */
  private Binding<com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity> supertype;

  public SyncGoogle$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton, so each get call builds a new activity object.
    super("com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle", "members/com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle", false, com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name with no qualifier, so the linker resolves it to the
    // unqualified binding the graph provides for that type; SyncGoogle is named as the requester
    // and this adapter's class loader is used for lookups.
    mController = (Binding<com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mUserPlatform = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mAnalytics = (Binding<com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mEnvironment = (Binding<com.evtetec.disneymoviesanywhere_goo.DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mAuthenticator = (Binding<com.evtetec.common.authentication.Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    mPicasso = (Binding<com.squareup.picasso.Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector rather than a provider; the
    // trailing false and true let the superclass have no injectable members and keep the linker
    // from reporting the binding as unused.
    supertype = (Binding<com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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
  public com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle get() {
    // Calling get before attach has linked the fields fails with a NullPointerException inside
    // injectMembers.
    com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle result = new com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.ui.google.SyncGoogle object) {
    // Direct assignment works because SyncGoogle declares these fields package-private in this
    // same package.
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
    // Superclass injection runs after SyncGoogle's own fields are set, so inherited fields are
    // filled last.
    supertype.injectMembers(object);
  }

}
