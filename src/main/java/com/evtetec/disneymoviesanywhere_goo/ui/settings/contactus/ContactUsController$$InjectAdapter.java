/*
 * Dagger binding that builds ContactUsController instances. Its four services, Bus, DMAAnalytics,
 * DMAEnvironment and DMACache, go to the injecting constructor. The view, session and client
 * platform are set as fields afterwards, and the DMAController members binding then fills the
 * inherited fields. attach must run before get or injectMembers, because until then all binding
 * fields are null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
@SuppressWarnings("ALL")
public final class ContactUsController$$InjectAdapter extends Binding<ContactUsController> implements Provider<ContactUsController>, MembersInjector<ContactUsController> {
    private Binding<Bus> mBus;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMACache> mCache;
    private Binding<ContactUsView> mView;
    private Binding<DMASession> mSession;
    private Binding<DMAClientPlatform> mClientPlatform;
    /**
     * Field injector for the fields declared in DMAController; it is only used through
     * injectMembers, never to provide a controller.
     */
    private Binding<DMAController> mDMAController;

    public ContactUsController$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get constructs a new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController", false, ContactUsController.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ContactUsController.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ContactUsController.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ContactUsController.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ContactUsController.class, getClass().getClassLoader());
        // ContactUsView is an interface, so this key must be satisfied by a provider in the object
        // graph; it cannot be built from a constructor.
        mView = (Binding<ContactUsView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsView", ContactUsController.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ContactUsController.class, getClass().getClassLoader());
        mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", ContactUsController.class, getClass().getClassLoader());
        mDMAController = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", ContactUsController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for method invocations.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments go into getBindings and field dependencies go into
        // injectMembersBindings. The split must match get and injectMembers, so moving a
        // dependency between the constructor and a field means moving it here too.
        getBindings.add(mBus);
        getBindings.add(mAnalytics);
        getBindings.add(mEnvironment);
        getBindings.add(mCache);
        injectMembersBindings.add(mView);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mClientPlatform);
        injectMembersBindings.add(mDMAController);
    }

    /**
     * Returns the fully-injected instance.
     */
    @Override
    public ContactUsController get() {
        // Argument order must match the constructor: bus, analytics, environment, cache.
        ContactUsController result = new ContactUsController(mBus.get(), mAnalytics.get(), mEnvironment.get(), mCache.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}.
     */
    @Override
    public void injectMembers(ContactUsController object) {
        // These fields are set after construction, so the constructor cannot use mView, mSession
        // or mClientPlatform.
        object.mView = mView.get();
        object.mSession = mSession.get();
        object.mClientPlatform = mClientPlatform.get();
        // Runs last and injects the fields declared in DMAController on the same controller.
        mDMAController.injectMembers(object);
    }

}
