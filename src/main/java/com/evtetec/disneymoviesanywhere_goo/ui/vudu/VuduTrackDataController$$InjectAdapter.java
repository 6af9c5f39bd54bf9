/*
 * Dagger 1 binding that creates VuduTrackDataController and injects its single DMAAnalytics field.
 * attach resolves the analytics binding through the linker, getDependencies reports it for members
 * injection, and get builds a new controller and then fills the field from that binding. attach
 * must come first, or the binding is still null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vudu;

import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object whose members are injected.
 */
public final class VuduTrackDataController$$InjectAdapter extends Binding<VuduTrackDataController> implements Provider<VuduTrackDataController>, MembersInjector<VuduTrackDataController> {
  private Binding<DMAAnalytics> mAnalytics;

  public VuduTrackDataController$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController", "members/com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController", false, VuduTrackDataController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The lookup is by the analytics class name, with the controller named as the type that needs
    // it.
    mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", VuduTrackDataController.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The controller has a no-argument constructor, so its only dependency is listed for field
    // injection.
    injectMembersBindings.add(mAnalytics);
  }

  @Override
  public VuduTrackDataController get() {
    VuduTrackDataController result = new VuduTrackDataController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VuduTrackDataController object) {
    object.mAnalytics = mAnalytics.get();
  }

}
