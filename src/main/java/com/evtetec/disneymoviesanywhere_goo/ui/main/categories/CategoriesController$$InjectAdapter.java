/*
 * Dagger binding that builds CategoriesController instances and fills in their injected fields.
 * attach resolves each dependency by key through the Linker, and it has to run before get or
 * injectMembers, because both read the bindings it stores. get passes the bus, analytics,
 * environment and cache to the constructor. injectMembers then sets mView and mDomainPlatform and
 * hands the object to the DMAController members binding, so inherited fields are filled as well.
 * getDependencies reports the same bindings to the graph.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.categories;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves both as a provider, which constructs new controllers, and as a members injector, which
 * fills the fields of an existing one.
 */
public final class CategoriesController$$InjectAdapter extends Binding<CategoriesController> implements Provider<CategoriesController>, MembersInjector<CategoriesController> {
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<CategoriesView> viewBinding;
    private Binding<DMADomainPlatform> domainPlatformBinding;
    private Binding<DMAController> supertypeBinding;

    public CategoriesController$$InjectAdapter() {
        // The arguments are the provide key, the members key, false so each get builds a new
        // controller instead of reusing one, and the class these bindings belong to.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesController", false, CategoriesController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CategoriesController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", CategoriesController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", CategoriesController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", CategoriesController.class, getClass().getClassLoader());
        viewBinding = (Binding<CategoriesView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.categories.CategoriesView", CategoriesController.class, getClass().getClassLoader());
        domainPlatformBinding = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", CategoriesController.class, getClass().getClassLoader());
        // The members/ prefix asks for the superclass's field-injection binding, not for a
        // provider of a DMAController instance.
        supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", CategoriesController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The four constructor arguments go in the first set; the two field bindings and the
        // superclass members binding go in the second.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(viewBinding);
        injectMembersBindings.add(domainPlatformBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public CategoriesController get() {
        // The constructor runs first and field injection second, so fields are set only on a fully
        // constructed object.
        CategoriesController result = new CategoriesController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CategoriesController object) {
        object.mView = viewBinding.get();
        object.mDomainPlatform = domainPlatformBinding.get();
        // Superclass fields are filled after the two subclass fields, through the binding resolved
        // in attach.
        supertypeBinding.injectMembers(object);
    }
}
