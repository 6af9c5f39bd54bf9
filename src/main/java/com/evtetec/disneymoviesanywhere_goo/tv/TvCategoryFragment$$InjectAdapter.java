package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * DO NOT EDIT.
 */
@SuppressWarnings("unused") 
public final class TvCategoryFragment$$InjectAdapter extends Binding<TvCategoryFragment> implements Provider<TvCategoryFragment>, MembersInjector<TvCategoryFragment> {
  private Binding<DMACatalogPlatform> mCatalogPlatform;
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<DMACache> mCache;

  public TvCategoryFragment$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment", false, com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    mCatalogPlatform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment.class, getClass().getClassLoader());
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment.class, getClass().getClassLoader());
    mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCatalogPlatform);
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mCache);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment get() {
    com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment result = new com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(com.evtetec.disneymoviesanywhere_goo.tv.TvCategoryFragment object) {
    object.mCatalogPlatform = mCatalogPlatform.get();
    object.mEnvironment = mEnvironment.get();
    object.mCache = mCache.get();
  }

}
