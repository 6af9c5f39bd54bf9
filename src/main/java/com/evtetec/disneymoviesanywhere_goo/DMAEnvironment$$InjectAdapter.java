/*
 * Injects the DMASunsetFeatures field of DMAEnvironment through the injection framework's binding
 * protocol. attach resolves the binding by its key, and getDependencies reports it as a
 * members-injection dependency. injectMembers then writes the binding's current value into the
 * target. attach must run before injectMembers, because the binding field stays null until then.
 */
package com.evtetec.disneymoviesanywhere_goo;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector that supplies the {@link DMASunsetFeatures} field of {@link DMAEnvironment}.
 */
public final class DMAEnvironment$$InjectAdapter extends Binding<DMAEnvironment> implements MembersInjector<DMAEnvironment> {
    private Binding<DMASunsetFeatures> sunsetFeatures;

    public DMAEnvironment$$InjectAdapter() {
        super(null, "members/com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", false, DMAEnvironment.class);
    }

    @Override public void attach(Linker linker) {
        sunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding(
                "com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", DMAEnvironment.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(sunsetFeatures);
    }

    @Override public void injectMembers(DMAEnvironment object) {
        object.sunsetFeatures = sunsetFeatures.get();
    }
}
