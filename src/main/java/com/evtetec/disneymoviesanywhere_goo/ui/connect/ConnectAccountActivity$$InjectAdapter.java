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
 * A {@code Binding<ConnectAccountActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating new instances via {@code ConnectAccountActivity()}
 * <li>Injecting the linked fields.
 * </ul>
 *
 * @generated
 */
@SuppressWarnings("ALL")
public final class ConnectAccountActivity$$InjectAdapter extends Binding<ConnectAccountActivity> implements Provider<ConnectAccountActivity>, MembersInjector<ConnectAccountActivity> {
  /**
   * @generated
   */
  private Binding<ConnectAccountController> mController;

  /**
   * @generated
   */
  private Binding<DMASession> mSession;

  /**
   * @generated
   */
  private Binding<Bus> mBus;

  /**
   * @generated
   */
  private Binding<DMAConsumerPlatform> mUserPlatform;

  /**
   * @generated
   */
  private Binding<DMAAnalytics> mAnalytics;

  /**
   * @generated
   */
  private Binding<DMAEnvironment> mEnvironment;

  /**
   * @generated
   */
  private Binding<DMACache> mCache;

  /**
   * @generated
   */
  private Binding<Authenticator> mAuthenticator;

  /**
   * @generated
   */
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;

  /**
   * @generated
   */
  private Binding<Picasso> mPicasso;

  /**
   * @generated
   */
  private Binding<DMAControllerActivity> supertypeBinding;

  /**
   * @generated
   */
  public ConnectAccountActivity$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountActivity", false, ConnectAccountActivity.class);
  }

  /**
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    mController = (Binding<ConnectAccountController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectAccountController", ConnectAccountActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectAccountActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ConnectAccountActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ConnectAccountActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectAccountActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectAccountActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectAccountActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", ConnectAccountActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ConnectAccountActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ConnectAccountActivity.class, getClass().getClassLoader());
    supertypeBinding = (Binding<DMAControllerActivity>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", ConnectAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * @generated
   */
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
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   * @generated
   */
  @Override
  public ConnectAccountActivity get() {
    ConnectAccountActivity result = new ConnectAccountActivity();
    injectMembers(result);
    return result;
  }

  /**
   * @generated
   */
  @Override
  public void injectMembers(ConnectAccountActivity object) {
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
    supertypeBinding.injectMembers(object);
  }

}
