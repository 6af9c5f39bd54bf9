/*
 * Connects TvDetailsFragment to Dagger's runtime object graph. attach looks up one binding per
 * injected dependency by its type-name key, getDependencies reports those bindings so the linker
 * can resolve them, and injectMembers copies each binding's value into the fragment's
 * package-visible fields. get builds a fresh fragment with the no-argument constructor and then
 * injects it. attach must run before the other methods, because the binding fields stay null until
 * then.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TvDetailsFragment$$InjectAdapter extends Binding<TvDetailsFragment> implements Provider<TvDetailsFragment>, MembersInjector<TvDetailsFragment> {
  private Binding<DMACatalogPlatform> mCatalogPlatform;
  private Binding<DMAConsumerPlatform> mConsumerPlatform;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<GooglePlayFunctionality> mGooglePlay;
  private Binding<DMASession> mSession;
  private Binding<DMACache> mCache;
  private Binding<DMAAnalytics> mAnalytics;
  private Binding<DMASunsetFeatures> mSunsetFeatures;

  public TvDetailsFragment$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key with its "members/" prefix,
    // false so no single shared instance is kept, and the fragment class as the requester.
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvDetailsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvDetailsFragment", false, TvDetailsFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the dependency's fully qualified type name. The fragment class is passed as the
    // requester, and this adapter's class loader is used to find the dependency's own binding.
    mCatalogPlatform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", TvDetailsFragment.class, getClass().getClassLoader());
    mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", TvDetailsFragment.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvDetailsFragment.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", TvDetailsFragment.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", TvDetailsFragment.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TvDetailsFragment.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", TvDetailsFragment.class, getClass().getClassLoader());
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", TvDetailsFragment.class, getClass().getClassLoader());
    mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", TvDetailsFragment.class, getClass().getClassLoader());
  }

  /**
   * Only the members-injection set is filled, because the fragment receives all of its
   * dependencies through fields and none through its constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCatalogPlatform);
    injectMembersBindings.add(mConsumerPlatform);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mGooglePlay);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(mAnalytics);
    injectMembersBindings.add(mSunsetFeatures);
  }

  /**
   * Because the binding is not a singleton, every call creates and injects a new fragment.
   */
  @Override public TvDetailsFragment get() {
    TvDetailsFragment result = new TvDetailsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Each field is overwritten with the binding's current value, so a second call replaces whatever
   * the first one assigned.
   */
  @Override public void injectMembers(TvDetailsFragment object) {
    object.mCatalogPlatform = mCatalogPlatform.get();
    object.mConsumerPlatform = mConsumerPlatform.get();
    object.mEnvironment = mEnvironment.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mGooglePlay = mGooglePlay.get();
    object.mSession = mSession.get();
    object.mCache = mCache.get();
    object.mAnalytics = mAnalytics.get();
    object.mSunsetFeatures = mSunsetFeatures.get();
  }
}
