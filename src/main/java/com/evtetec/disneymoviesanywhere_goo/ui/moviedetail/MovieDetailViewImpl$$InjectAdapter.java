/*
 * Dagger members-only binding that fills the injected fields of MovieDetailViewImpl. attach asks
 * the Linker for the DMASunsetFeatures binding and for the members binding of the DMAView
 * supertype. getDependencies reports both as members-injection dependencies so the graph can
 * validate them. injectMembers then sets the field and lets the supertype binding inject its own
 * fields. attach must run before injectMembers, since both binding fields stay null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.moviedetail;

import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.DMAView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Generated adapter used by dagger to inject members into a class.
 */
public final class MovieDetailViewImpl$$InjectAdapter extends Binding<MovieDetailViewImpl> implements MembersInjector<MovieDetailViewImpl> {
  private Binding<DMASunsetFeatures> mSunsetFeatures;
  private Binding<DMAView> supertype;

  public MovieDetailViewImpl$$InjectAdapter() {
    // A null provide key with a "members/" key makes this a binding that injects an existing
    // instance instead of creating one.
    super(null, "members/com.evtetec.disneymoviesanywhere_goo.ui.moviedetail.MovieDetailViewImpl", false, MovieDetailViewImpl.class);
  }

  @Override
  public void attach(Linker linker) {
    mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", MovieDetailViewImpl.class, getClass().getClassLoader());
    supertype = (Binding<DMAView>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAView", MovieDetailViewImpl.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSunsetFeatures);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(MovieDetailViewImpl object) {
    object.mSunsetFeatures = mSunsetFeatures.get();
    // The subclass field is set first, then injection is delegated up so DMAView's own injected
    // members are filled on the same object.
    supertype.injectMembers(object);
  }
}
