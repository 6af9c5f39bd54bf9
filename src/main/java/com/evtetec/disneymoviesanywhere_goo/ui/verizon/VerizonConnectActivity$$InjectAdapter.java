/*
 * Creates and field-injects the connect activity through Dagger's runtime linker. attach must run
 * before get or injectMembers, because it resolves the single environment binding by its type
 * name. The binding is not a singleton, so get builds a fresh instance on each call.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.verizon;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VerizonConnectActivity$$InjectAdapter extends Binding<VerizonConnectActivity> implements Provider<VerizonConnectActivity>, MembersInjector<VerizonConnectActivity> {
  private Binding<DMAEnvironment> mEnvironment;

  public VerizonConnectActivity$$InjectAdapter() {
    super("com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.verizon.VerizonConnectActivity", false, VerizonConnectActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", VerizonConnectActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as a members dependency only; the no-argument constructor needs nothing.
    injectMembersBindings.add(mEnvironment);
  }

  @Override
  public VerizonConnectActivity get() {
    VerizonConnectActivity result = new VerizonConnectActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VerizonConnectActivity object) {
    // A new injected field on the activity needs a matching binding field, request, dependency and
    // assignment here.
    object.mEnvironment = mEnvironment.get();
  }
}
