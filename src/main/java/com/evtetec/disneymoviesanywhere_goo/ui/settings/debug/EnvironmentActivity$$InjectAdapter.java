/*
 * Links the injectable fields of EnvironmentActivity into Dagger's runtime graph. attach runs
 * first and resolves one Binding per field from its key string, plus a members-only binding for
 * DMAControllerActivity. Because the activity is created with a no-arg constructor,
 * getDependencies lists every binding under members injection and none under construction.
 * injectMembers assigns the subclass fields from their bindings and only then lets the supertype
 * binding fill the inherited ones.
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
 * A binding for {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity}'s
 * members.
 */
public  final class EnvironmentActivity$$InjectAdapter extends Binding<EnvironmentActivity>
    implements Provider<EnvironmentActivity>, MembersInjector<EnvironmentActivity> {
  private Binding<EnvironmentController> mController;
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

  public EnvironmentActivity$$InjectAdapter() {
    // The first key is used to provide instances and the members/ key to inject an existing one.
    // The false flag means no singleton, so each get() creates a separate activity.
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity", false, com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // The controller is requested under the EnvironmentController key, and every request records
    // EnvironmentActivity as the requester. The fields remain null until attach completes, so
    // earlier calls to get or injectMembers fail with NullPointerException.
    mController = (Binding<EnvironmentController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController", EnvironmentActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", EnvironmentActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", EnvironmentActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", EnvironmentActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", EnvironmentActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", EnvironmentActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", EnvironmentActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", EnvironmentActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", EnvironmentActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", EnvironmentActivity.class, getClass().getClassLoader());
    // Only superclass field injection is requested here. The false, true pair lets the link
    // succeed even if DMAControllerActivity declares no injectable members.
    supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", EnvironmentActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // With no constructor arguments, getBindings receives nothing. The eleven bindings added here
    // feed injectMembers only.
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
  public EnvironmentActivity get() {
    // Injects immediately after construction, so this method never returns an activity whose
    // fields are still unset.
    EnvironmentActivity result = new EnvironmentActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnvironmentActivity object) {
    // Each assignment takes the binding's current value. Sharing of objects across activities is
    // decided by the scope of each bound key, not here.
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
    // Comes last, so inherited fields are set after the subclass's own. Without it
    // DMAControllerActivity's injected fields would stay unset.
    supertype.injectMembers(object);
  }

}
