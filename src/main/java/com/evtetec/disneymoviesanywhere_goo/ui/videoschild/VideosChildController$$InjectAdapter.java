/*
 * Builds VideosChildController instances and fills their injected fields for the Dagger 1 object
 * graph. The linker calls attach first, which looks up one binding for each dependency by its
 * string key. getDependencies then reports those bindings in two groups. After that, get can
 * construct a controller from the four constructor bindings and hand it to injectMembers.
 * injectMembers sets the four field bindings and finally lets the DMAController members binding
 * inject the inherited fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.videoschild;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Auto Generated
 */
public final class VideosChildController$$InjectAdapter extends Binding<VideosChildController>
        implements Provider<VideosChildController>, MembersInjector<VideosChildController> {
    /**
     * Bindings for the four constructor arguments of VideosChildController; like every binding
     * field here, each stays null until attach runs.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<VideosChildView> viewBinding;
    private Binding<DMASession> sessionBinding;
    private Binding<DMADomainPlatform> domainPlatformBinding;
    private Binding<DMAConsumerPlatform> consumerPlatformBinding;
    /**
     * Members-only binding for the superclass, used to inject DMAController's own fields; it never
     * constructs anything.
     */
    private Binding<DMAController> supertypeBinding;

    /**
     * Passes the provider key, the "members/" key and false for the singleton flag, so each call
     * to get builds a new controller.
     */
    public VideosChildController$$InjectAdapter() {
        super("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildController", "members/com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildController", false, VideosChildController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Every request names the controller as the requesting class and uses this adapter's class
        // loader to resolve the key.
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", VideosChildController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", VideosChildController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", VideosChildController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", VideosChildController.class, getClass().getClassLoader());
        viewBinding = (Binding<VideosChildView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.videoschild.VideosChildView", VideosChildController.class, getClass().getClassLoader());
        sessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", VideosChildController.class, getClass().getClassLoader());
        domainPlatformBinding = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", VideosChildController.class, getClass().getClassLoader());
        consumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", VideosChildController.class, getClass().getClassLoader());
        // The "members/" prefix asks for field injection of DMAController rather than a provider
        // of it.
        supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", VideosChildController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Constructor dependencies go into getBindings, while field and supertype dependencies go into
     * injectMembersBindings, so the linker can check both kinds.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(viewBinding);
        injectMembersBindings.add(sessionBinding);
        injectMembersBindings.add(domainPlatformBinding);
        injectMembersBindings.add(consumerPlatformBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public VideosChildController get() {
        // The constructor runs first and fields are set afterwards, so mView, mSession and the
        // platform fields are still null inside the constructor.
        VideosChildController result = new VideosChildController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VideosChildController object) {
        object.mView = viewBinding.get();
        object.mSession = sessionBinding.get();
        object.mDomainPlatform = domainPlatformBinding.get();
        object.mConsumerPlatform = consumerPlatformBinding.get();
        // Runs after this class's own fields are set, so the superclass members are injected last.
        supertypeBinding.injectMembers(object);
    }
}
