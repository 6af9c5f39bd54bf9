/*
 * Dagger members-injection binding that fills the injected fields of a DMAFragment. attach asks
 * the Linker for bindings of the environment, the analytics object and the CommonFragment members
 * injector. getDependencies reports all three so the graph can link them. injectMembers sets the
 * two fields and then hands the same object to the supertype binding. attach has to run before
 * injectMembers, because the three binding fields stay null until then.
 */
package com.evtetec.disneymoviesanywhere_goo;

import com.evtetec.common.ui.CommonFragment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} implementation that injects the dependencies of a
 * {@code com.evtetec.disneymoviesanywhere_goo.DMAFragment}; it also injects the dependencies of the closest
 * ancestor class that has {@link javax.inject.Inject @Inject}-annotated dependencies.
 */
public final class DMAFragment$$InjectAdapter extends Binding<DMAFragment> implements MembersInjector<DMAFragment> {
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<CommonFragment> supertype;

    public DMAFragment$$InjectAdapter() {
        // A null provide key means this binding only injects members into an existing object and
        // never creates one; false marks it as not a singleton.
        super(null, "members/com.evtetec.disneymoviesanywhere_goo.DMAFragment", false, DMAFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", DMAFragment.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", DMAFragment.class, getClass().getClassLoader());
        // The extra false lets the CommonFragment binding have no injectable members, and true
        // marks it as a library binding, so neither case fails linking.
        supertype = (Binding<CommonFragment>) linker.requestBinding("members/com.evtetec.common.ui.CommonFragment", DMAFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set, not the get set, because they are only needed when
        // fields are injected.
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(DMAFragment object) {
        // The fields are assigned directly, so they must stay visible to this package; the
        // supertype injection runs after this class's own fields.
        object.mEnvironment = mEnvironment.get();
        object.mAnalytics = mAnalytics.get();
        supertype.injectMembers(object);
    }

}
