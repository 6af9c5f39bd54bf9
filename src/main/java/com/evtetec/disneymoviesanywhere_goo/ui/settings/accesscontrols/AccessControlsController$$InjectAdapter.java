/*
 * Dagger wiring for AccessControlsController, which, unlike the activity, is built through its
 * @Inject constructor. attach resolves the four constructor arguments (bus, analytics,
 * environment, cache), the two injected fields (view and session) and the DMAController members
 * binding. getDependencies sorts these into construction-time and member-injection sets. get calls
 * the constructor and then injectMembers, so the controller is complete before it is returned.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to instantiate an AccessControlsController with the correct dependencies.
 */
public final class AccessControlsController$$InjectAdapter extends Binding<AccessControlsController>
        implements Provider<AccessControlsController>, MembersInjector<AccessControlsController> {
    private Binding<Bus> bus;
    private Binding<DMAAnalytics> analytics;
    private Binding<DMAEnvironment> environment;
    private Binding<DMACache> cache;
    private Binding<AccessControlsView> mView;
    private Binding<DMASession> mSession;
    private Binding<DMAController> supertype;

    public AccessControlsController$$InjectAdapter() {
        // false marks the binding as not a singleton, so every get returns a fresh controller with
        // a freshly resolved view.
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols" +
                ".AccessControlsController",
                false, AccessControlsController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccessControlsController.class, getClass().getClassLoader());
        analytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AccessControlsController.class, getClass().getClassLoader());
        environment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AccessControlsController.class, getClass().getClassLoader());
        cache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AccessControlsController.class, getClass().getClassLoader());
        // The view is requested by its interface type, so whatever the graph binds for
        // AccessControlsView is what the controller will render to.
        mView = (Binding<AccessControlsView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsView", AccessControlsController.class,
                getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", AccessControlsController.class, getClass().getClassLoader());
        // This binding only injects the DMAController superclass's fields. The false, true flags
        // let linking succeed even if the superclass has no @Inject members.
        supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", AccessControlsController.class, getClass()
                .getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The four constructor arguments go in getBindings because they must be ready before the
        // object exists. The fields and the superclass binding are only needed afterwards, during
        // injectMembers.
        getBindings.add(bus);
        getBindings.add(analytics);
        getBindings.add(environment);
        getBindings.add(cache);
        injectMembersBindings.add(mView);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AccessControlsController get() {
        // The argument order must match the constructor signature (bus, analytics, environment,
        // cache). The arguments are matched by position, not by name.
        AccessControlsController result = new AccessControlsController(bus.get(), analytics.get(), environment.get(), cache.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AccessControlsController object) {
        // The view and session are set on the controller first, then the superclass members are
        // filled by the delegated binding.
        object.mView = mView.get();
        object.mSession = mSession.get();
        supertype.injectMembers(object);
    }
}
