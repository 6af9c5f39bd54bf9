/*
 * Dagger binding that builds and fills an AboutAppActivity from the object graph. attach asks the
 * Linker for one binding per injected field, plus the members binding of SettingsDetailActivity.
 * getDependencies reports all of them as members dependencies, because the activity is built with
 * its no-argument constructor. injectMembers then copies one value from each binding into the
 * activity's package-visible fields and hands the object on to the supertype binding. attach must
 * run before get or injectMembers, since every binding field stays null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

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
 * A {@code Binding<AboutAppActivity>} implementation which injects the members of
 * AboutAppActivity, as well as any members defined in its supertypes only. Note that this binding
 * does not inject members defined in subtypes of AboutAppActivity.
 */
public final class AboutAppActivity$$InjectAdapter extends Binding<AboutAppActivity> implements Provider<AboutAppActivity>, MembersInjector<AboutAppActivity> {
  private Binding<AboutAppController> mController;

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
   * Members-only binding for SettingsDetailActivity, used to inject the fields the activity
   * inherits.
   */
  private Binding<SettingsDetailActivity> superBinding;

  /**
   * The first key serves requests for whole instances and the second serves members-only
   * injection. false marks the binding as not a singleton, so each get call creates a new
   * activity.
   */
  public AboutAppActivity$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppActivity", false, AboutAppActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request is keyed by the fully qualified type name, names AboutAppActivity as the class
    // that needs it, and resolves through this adapter's class loader.
    mController = (Binding<AboutAppController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp.AboutAppController", AboutAppActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", AboutAppActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AboutAppActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", AboutAppActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AboutAppActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AboutAppActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AboutAppActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", AboutAppActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", AboutAppActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AboutAppActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for field injection of the supertype rather than a provider of it.
    // The false flag lets SettingsDetailActivity have no injected fields of its own.
    superBinding = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", AboutAppActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because no constructor arguments are needed; every entry here
    // is used only when injecting fields.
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
    injectMembersBindings.add(superBinding);
  }

  @Override
  public AboutAppActivity get() {
    // Builds through the no-argument constructor and then fills the fields, so the caller gets a
    // fully injected object.
    AboutAppActivity result = new AboutAppActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AboutAppActivity object) {
    // Own fields are set first and supertype fields last, each get call resolving one value from
    // the linked graph.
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
    superBinding.injectMembers(object);
  }
}
