/*
 * Builds MyCollectionFavoriteVideosController objects for the Dagger object graph and fills their
 * injected fields. attach resolves one binding per dependency, and getDependencies reports them as
 * constructor or field dependencies. get constructs the controller from the four constructor
 * bindings and then calls injectMembers, which sets the view and consumer platform fields before
 * delegating to the superclass binding. attach must run before get or injectMembers, since the
 * binding fields are null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosView;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCollectionFavoriteVideosController$$InjectAdapter extends Binding<MyCollectionFavoriteVideosController> implements Provider<MyCollectionFavoriteVideosController>, MembersInjector<MyCollectionFavoriteVideosController> {
    /**
     * These four bindings feed only the constructor call in get.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<MyCollectionVideosView> mViewBinding;
    private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
    /**
     * Injects the fields that MyCollectionVideosController declares.
     */
    private Binding<MyCollectionVideosController> supertypeBinding;

    public MyCollectionFavoriteVideosController$$InjectAdapter() {
        // One key serves requests for the controller and the members/ key serves field-only
        // injection. The false flag means each get creates a new controller instead of reusing
        // one.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteVideosController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteVideosController", false, MyCollectionFavoriteVideosController.class);
    }

    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        mViewBinding = (Binding<MyCollectionVideosView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosView", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MyCollectionFavoriteVideosController.class, getClass().getClassLoader());
        // The members/ key requests only field injection of the superclass, not its construction.
        supertypeBinding = (Binding<MyCollectionVideosController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.videos.MyCollectionVideosController", MyCollectionFavoriteVideosController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor bindings go in the first set, and field and superclass bindings go in the
        // second, so the graph can validate both kinds of dependency.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(mViewBinding);
        injectMembersBindings.add(mConsumerPlatformBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public MyCollectionFavoriteVideosController get() {
        // Resolves the constructor dependencies in parameter order, then injects fields so that
        // the returned controller is fully populated.
        MyCollectionFavoriteVideosController result = new MyCollectionFavoriteVideosController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectionFavoriteVideosController object) {
        // Own fields are set before the superclass binding runs. This method also serves callers
        // that inject an existing controller without constructing one.
        object.mView = mViewBinding.get();
        object.mConsumerPlatform = mConsumerPlatformBinding.get();
        supertypeBinding.injectMembers(object);
    }

}
