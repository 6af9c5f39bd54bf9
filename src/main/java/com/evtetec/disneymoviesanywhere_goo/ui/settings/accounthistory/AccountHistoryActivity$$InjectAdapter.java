/*
 * Wires ten dependencies into AccountHistoryActivity for Dagger's object graph. attach runs first
 * and looks up one binding per injected field by its fully qualified key, plus the members binding
 * of SettingsDetailActivity. getDependencies then reports all of them as members-injection
 * dependencies, because the activity is built with its no-argument constructor and get() needs
 * nothing else. get() and injectMembers read the bindings obtained in attach, so they must not be
 * called before linking. The activity's own fields are set first, then the fields its superclass
 * injects.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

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
 * Acts as both provider and members injector, so the graph can either create a fresh activity or
 * fill an instance that was created elsewhere.
 */
public final class AccountHistoryActivity$$InjectAdapter extends Binding<AccountHistoryActivity> implements Provider<AccountHistoryActivity>, MembersInjector<AccountHistoryActivity> {
  private Binding<AccountHistoryController> mController;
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
   * Binding for the injected members of SettingsDetailActivity, keyed with the "members/" prefix;
   * it only injects fields and provides no instances.
   */
  private Binding<SettingsDetailActivity> supertype;

  public AccountHistoryActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members into existing ones; false
    // marks the binding as not a singleton, so every get() builds a new activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryActivity", false, AccountHistoryActivity.class);
  }

  @Override public void attach(Linker linker) {
    mController = (Binding<AccountHistoryController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory.AccountHistoryController", AccountHistoryActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", AccountHistoryActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccountHistoryActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", AccountHistoryActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AccountHistoryActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AccountHistoryActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AccountHistoryActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", AccountHistoryActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", AccountHistoryActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AccountHistoryActivity.class, getClass().getClassLoader());
    // The two extra arguments let the superclass have no injected members at all and treat the
    // request as a library binding, so linking does not fail when the superclass declares no
    // injections.
    supertype = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", AccountHistoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * getBindings stays empty because get() uses the no-argument constructor; every dependency,
   * including the superclass binding, is needed only during member injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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

  @Override public AccountHistoryActivity get() {
    AccountHistoryActivity result = new AccountHistoryActivity();
    // Each call creates and fills a new activity object, so callers never share an instance
    // through this adapter.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AccountHistoryActivity object) {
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
    // Runs after the subclass fields above are assigned and fills the fields declared by
    // SettingsDetailActivity on the same object.
    supertype.injectMembers(object);
  }
}
