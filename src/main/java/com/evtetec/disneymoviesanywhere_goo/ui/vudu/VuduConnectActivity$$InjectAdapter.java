/*
 * Dagger 1 binding that builds VuduConnectActivity and fills its two @Inject fields. The linker
 * calls attach to look up the DMAEnvironment and VuduTrackDataController bindings by key, and
 * getDependencies reports both as members-injection dependencies. injectMembers then copies an
 * instance from each binding into the activity's package-private fields, and get creates a new
 * activity and injects it. attach must run before get or injectMembers, or the binding fields are
 * still null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.vudu;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object whose members are injected.
 */
public final class VuduConnectActivity$$InjectAdapter extends Binding<VuduConnectActivity> implements Provider<VuduConnectActivity>, MembersInjector<VuduConnectActivity> {
  private Binding<DMAEnvironment> mEnvironment;
  private Binding<VuduTrackDataController> mVuduTrackData;

  public VuduConnectActivity$$InjectAdapter() {
    // The first key is the provider key, the second the "members/" key for field injection; false
    // marks the binding as not a singleton.
    super("com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduConnectActivity", false, VuduConnectActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // VuduConnectActivity is passed as the requiring type, and this adapter's class loader is used
    // to load the requested binding.
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", VuduConnectActivity.class, getClass().getClassLoader());
    mVuduTrackData = (Binding<VuduTrackDataController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.vudu.VuduTrackDataController", VuduConnectActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments; both dependencies
    // are needed only for field injection.
    injectMembersBindings.add(mEnvironment);
    injectMembersBindings.add(mVuduTrackData);
  }

  @Override
  public VuduConnectActivity get() {
    VuduConnectActivity result = new VuduConnectActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VuduConnectActivity object) {
    object.mEnvironment = mEnvironment.get();
    object.mVuduTrackData = mVuduTrackData.get();
  }

}
