/*
 * Builds and fills CategoryController instances for a Dagger object graph. attach asks the Linker
 * for one binding per dependency, and getDependencies reports them in two groups: constructor
 * arguments and field injections. get builds the controller from the four constructor bindings and
 * then calls injectMembers, which sets three injected fields and passes the object to the
 * DMAController members binding. attach must run before get or injectMembers, because the binding
 * fields stay null until then. Nothing is cached, so each get call constructs a new controller.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link CategoryController}
 */
public final class CategoryController$$InjectAdapter extends Binding<CategoryController> implements Provider<CategoryController>, MembersInjector<CategoryController> {
    /**
     * The first four bindings feed the constructor, the next three feed injected fields, and the
     * last fills the fields declared on DMAController.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<CategoryView> viewBinding;
    private Binding<DMADomainPlatform> domainPlatformBinding;
    private Binding<GooglePlayFunctionality> googlePlayBinding;
    private Binding<DMAController> supertypeBinding;

    public CategoryController$$InjectAdapter() {
        // The adapter is registered under both the plain key and the "members/" key, so the same
        // object serves requests to create a controller and requests to inject an existing one.
        super("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryController", "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryController", false, CategoryController.class);
    }

    /**
     * Links required dependencies
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each request names a dependency by its key and gives CategoryController as the class
        // that requires it.
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CategoryController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", CategoryController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", CategoryController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", CategoryController.class, getClass().getClassLoader());
        viewBinding = (Binding<CategoryView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryView", CategoryController.class, getClass().getClassLoader());
        domainPlatformBinding = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", CategoryController.class, getClass().getClassLoader());
        googlePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", CategoryController.class, getClass().getClassLoader());
        // Only member injection is requested for the superclass, because DMAController is never
        // built on its own here; its constructor runs through the super call in
        // CategoryController.
        supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", CategoryController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Populates the injection sets
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These are constructor dependencies, and get cannot build the controller until they
        // resolve.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        
        // These are listed apart from the constructor dependencies because they are applied after
        // construction, and they include the superclass members binding.
        injectMembersBindings.add(viewBinding);
        injectMembersBindings.add(domainPlatformBinding);
        injectMembersBindings.add(googlePlayBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    /**
     * Creates a new instance
     */
    @Override
    public CategoryController get() {
        // Construction comes before field injection, so the CategoryController constructor cannot
        // use mView, mDomainPlatform or mGooglePlay, which are still null at that point.
        CategoryController result = new CategoryController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the required dependencies
     */
    @Override
    public void injectMembers(CategoryController object) {
        // These assignments write package-private fields directly, so the adapter has to stay in
        // the same package as CategoryController.
        object.mView = viewBinding.get();
        object.mDomainPlatform = domainPlatformBinding.get();
        object.mGooglePlay = googlePlayBinding.get();
        // Runs after this class's own fields are set and fills the fields that DMAController
        // declares for injection.
        supertypeBinding.injectMembers(object);
    }

}
