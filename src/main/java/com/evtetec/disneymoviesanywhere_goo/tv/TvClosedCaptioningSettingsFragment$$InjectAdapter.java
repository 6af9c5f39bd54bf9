package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type helper attached by Dagger to help instantiate and inject instances of a single
 * type.  Dependencies are injected after the instance is created, but before it is made
 * available to the requestor.
 */
public final class TvClosedCaptioningSettingsFragment$$InjectAdapter extends Binding<TvClosedCaptioningSettingsFragment> implements Provider<TvClosedCaptioningSettingsFragment>, MembersInjector<TvClosedCaptioningSettingsFragment> {
  private Binding<DMAEnvironment> mEnvironment;

  public TvClosedCaptioningSettingsFragment$$InjectAdapter() {
    // Not a singleton: every get() builds a new fragment.
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvClosedCaptioningSettingsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvClosedCaptioningSettingsFragment", false, TvClosedCaptioningSettingsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Resolved once at link time; injectMembers reads it afterward.
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvClosedCaptioningSettingsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Field injection only, so the binding is listed as a members dependency.
    injectMembersBindings.add(mEnvironment);
  }

  @Override
  public TvClosedCaptioningSettingsFragment get() {
    TvClosedCaptioningSettingsFragment result = new TvClosedCaptioningSettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TvClosedCaptioningSettingsFragment object) {
    // Sets the field the fragment marks with @Inject.
    object.mEnvironment = mEnvironment.get();
  }

}
