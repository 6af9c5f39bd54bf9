/*
 * Dagger binding that builds TvParentalControlsFragment and fills its mEnvironment field. attach
 * asks the linker for the DMAEnvironment binding, and getDependencies reports that binding as a
 * members-injection dependency. get constructs a fragment and then calls injectMembers, so attach
 * must run first or mEnvironment is still null when injecting.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TvParentalControlsFragment$$InjectAdapter extends Binding<TvParentalControlsFragment>
        implements Provider<TvParentalControlsFragment>, MembersInjector<TvParentalControlsFragment>
{

  /**
   * Resolved in attach; injectMembers reads it to supply the fragment's environment.
   */
  private Binding<DMAEnvironment> mEnvironment;

  public TvParentalControlsFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, and get() builds a new fragment on
    // every call.
    super("com.evtetec.disneymoviesanywhere_goo.tv.TvParentalControlsFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvParentalControlsFragment", false,
            TvParentalControlsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvParentalControlsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEnvironment);
  }

  @Override
  public TvParentalControlsFragment get() {
    TvParentalControlsFragment result = new TvParentalControlsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TvParentalControlsFragment object) {
    object.mEnvironment = mEnvironment.get();
  }
}
