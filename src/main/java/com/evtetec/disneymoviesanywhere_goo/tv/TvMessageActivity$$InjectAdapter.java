package com.evtetec.disneymoviesanywhere_goo.tv;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's injectable dependencies. Used to inject
 * members without using constructor injection.
 */
public final class TvMessageActivity$$InjectAdapter extends Binding<TvMessageActivity>
        implements Provider<TvMessageActivity>, MembersInjector<TvMessageActivity> {
    private Binding<Bus> mBus;
    private Binding<TvBaseActivity> supertype;

    /**
     * Creates a binding to the class for provisioning and member injection.
     */
    public TvMessageActivity$$InjectAdapter() {
        // Dagger keys: the first is for provisioning and the "members/" one is for field
        // injection. false marks the binding as not a singleton.
        super("com.evtetec.disneymoviesanywhere_goo.tv.TvMessageActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvMessageActivity", false,
                TvMessageActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time according
     * to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TvMessageActivity.class, getClass().getClassLoader());
        // This requests the superclass's members-only binding, so TvBaseActivity's own injected
        // fields are filled as well.
        supertype = (Binding<TvBaseActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.tv.TvBaseActivity", TvMessageActivity.class, getClass().getClassLoader(),
                false, true);
    }

    /**
     * Used internally to obtain dependency information, such as for cyclical
     * graphs.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies. The activity is built with its no-arg
        // constructor, so it has no constructor dependencies.
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public TvMessageActivity get() {
        TvMessageActivity result = new TvMessageActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member fields on the given instance.
     */
    @Override
    public void injectMembers(TvMessageActivity object) {
        // This class's field is set first, then the superclass fields are injected.
        object.mBus = mBus.get();
        supertype.injectMembers(object);
    }

}
