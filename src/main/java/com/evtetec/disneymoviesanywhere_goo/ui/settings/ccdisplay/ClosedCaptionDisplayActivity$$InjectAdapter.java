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
 * A binding for {@code @Injected ClosedCaptionDisplayActivity}'s fields. The
 * injected fields of injectable classes are configured in one of two approaches:
 *
 * <ul>
 *   <li>Constructor injection: the {@literal @}Inject annotation is applied to the
 *       injectable class's constructor. When fields are injected, a new instance
 *       is created and its injectable constructor is called. If any dependencies
 *       of that constructor need field injection, they are performed recursively.
 *   <li>Field injection: when an injectable class declares {@code @Inject}
 *       annotations on its fields, an {@code InjectAdapter} is generated to
 *       know how to populate those fields. To perform field injection, this
 *       adapter fetches the field's dependencies and assigns them to the field.
 * </ul>
 *
 * This class handles <em>field injection</em> for {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity ClosedCaptionDisplayActivity}.
 *
 * @see com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity
 * @generated
 */
public final class ClosedCaptionDisplayActivity$$InjectAdapter extends Binding<ClosedCaptionDisplayActivity> implements Provider<ClosedCaptionDisplayActivity>, MembersInjector<ClosedCaptionDisplayActivity> {
  private Binding<ClosedCaptioningDisplayController> mController;
  private Binding<DMASession> mSession;
  private Binding<Bus> mBus;
  private Binding<DMAConsumerPlatform> mUserPlatform;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;
  private Binding<Authenticator> mAuthenticator;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<Picasso> mPicasso;
  private Binding<SettingsDetailActivity> supertype;

  public ClosedCaptionDisplayActivity$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptionDisplayActivity", false, ClosedCaptionDisplayActivity.class);
  }

  @Override public void attach(Linker linker) {
    mController = (Binding<ClosedCaptioningDisplayController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ClosedCaptionDisplayActivity.class, getClass().getClassLoader());
    supertype = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", ClosedCaptionDisplayActivity.class, getClass().getClassLoader(), false, true);
  }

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

  @Override public ClosedCaptionDisplayActivity get() {
    ClosedCaptionDisplayActivity result = new ClosedCaptionDisplayActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ClosedCaptionDisplayActivity object) {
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
    supertype.injectMembers(object);
  }

}
