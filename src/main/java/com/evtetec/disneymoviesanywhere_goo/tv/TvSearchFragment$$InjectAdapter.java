/*
 * Supplies TvSearchFragment instances and fills their injected fields through Dagger 1's Binding
 * machinery. The linker first calls attach, which resolves one binding for each of the six
 * injected field types plus the members binding of DisneySearchFragment. getDependencies then
 * reports all seven as members-injection dependencies. get constructs a fragment and passes it to
 * injectMembers, which assigns each field from its binding and then lets the supertype binding
 * fill inherited fields. attach must run before get or injectMembers, because the binding fields
 * stay null until it does.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.tv.extend.DisneySearchFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TvSearchFragment$$InjectAdapter extends Binding<TvSearchFragment> implements Provider<TvSearchFragment>, MembersInjector<TvSearchFragment> {
  private Binding<DMACatalogPlatform> mCatalogPlatform;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<VideoPlayerUtils> mVideoPlayerUtils;
  private Binding<GooglePlayFunctionality> mGooglePlay;
  private Binding<DMASession> mSession;
  private Binding<DMACache> mCache;
  private Binding<DisneySearchFragment> supertype;

  public TvSearchFragment$$InjectAdapter() {
    // The first key serves provision and the "members/" key serves field injection. false marks
    // the binding as not a singleton, so each get builds a new fragment.
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvSearchFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvSearchFragment", false, TvSearchFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Every dependency is looked up by its fully qualified type name. TvSearchFragment.class is
    // passed as the requester, so resolution failures name it.
    mCatalogPlatform = (Binding<DMACatalogPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", TvSearchFragment.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvSearchFragment.class, getClass().getClassLoader());
    mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", TvSearchFragment.class, getClass().getClassLoader());
    mGooglePlay = (Binding<GooglePlayFunctionality>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", TvSearchFragment.class, getClass().getClassLoader());
    mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TvSearchFragment.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", TvSearchFragment.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key rather than its type key, because only
    // injection into its fields is needed, not a provider that creates it.
    supertype = (Binding<DisneySearchFragment>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.tv.extend.DisneySearchFragment", TvSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding is listed as a members-injection dependency, since this adapter only sets
    // fields and never passes constructor arguments.
    injectMembersBindings.add(mCatalogPlatform);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mVideoPlayerUtils);
    injectMembersBindings.add(mGooglePlay);
    injectMembersBindings.add(mSession);
    injectMembersBindings.add(mCache);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TvSearchFragment get() {
    TvSearchFragment result = new TvSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TvSearchFragment object) {
    object.mCatalogPlatform = mCatalogPlatform.get();
    object.mEnvironment = mEnvironment.get();
    object.mVideoPlayerUtils = mVideoPlayerUtils.get();
    object.mGooglePlay = mGooglePlay.get();
    object.mSession = mSession.get();
    object.mCache = mCache.get();
    // Inherited fields are filled after this class's own six, through the superclass's members
    // binding.
    supertype.injectMembers(object);
  }

}
