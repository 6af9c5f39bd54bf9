/*
 * Builds ClosedCaptioningDisplayController objects and fills their injected members for Dagger.
 * attach looks up bindings for the four constructor arguments, the mView field and the
 * DMAController members, and getDependencies reports them so the graph can be validated. get
 * constructs the controller from the four constructor bindings and then calls injectMembers, which
 * sets mView before running the superclass injection. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ClosedCaptioningDisplayController$$InjectAdapter gen'ed by dagger
 */
public final class ClosedCaptioningDisplayController$$InjectAdapter
        extends Binding<ClosedCaptioningDisplayController> implements Provider<ClosedCaptioningDisplayController>, MembersInjector<ClosedCaptioningDisplayController> {

    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<ClosedCaptioningDisplayView> mViewBinding;
    private Binding<DMAController> supertype;

    public ClosedCaptioningDisplayController$$InjectAdapter() {
        // The first key is used to provide instances and the "members/" key to inject an existing
        // one; false marks the binding as not singleton, so each get() builds a new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayController", false, ClosedCaptioningDisplayController.class);
    }

    /**
     * used internally to link bindings/providers together at run time
     * according to their dependencies.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ClosedCaptioningDisplayController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ClosedCaptioningDisplayController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ClosedCaptioningDisplayController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ClosedCaptioningDisplayController.class, getClass().getClassLoader());
        mViewBinding = (Binding<ClosedCaptioningDisplayView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay.ClosedCaptioningDisplayView", ClosedCaptioningDisplayController.class, getClass().getClassLoader());
        // The "members/" key asks for DMAController's members injector rather than a way to
        // construct it; the false flag lets DMAController have no @Inject fields of its own.
        supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", ClosedCaptioningDisplayController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * used internally to gather a complete list of provider and member bindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments go into getBindings; the field and the supertype members go into
        // injectMembersBindings below.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(mViewBinding);
        injectMembersBindings.add(supertype);
    }

    /**
     * used internally to provide a new instance with its members injected
     */
    @Override
    public ClosedCaptioningDisplayController get() {
        // The argument order must match the controller constructor: bus, analytics, environment,
        // cache.
        ClosedCaptioningDisplayController result = new ClosedCaptioningDisplayController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    /**
     * used internally to inject members directly without having to
     * invoke provide
     */
    @Override
    public void injectMembers(ClosedCaptioningDisplayController object) {
        // The subclass field is set first, then the superclass's injected members are filled.
        object.mView = mViewBinding.get();
        supertype.injectMembers(object);
    }

}
