/*
 * Builds MyCollectionFavoriteMoviesController objects for the Dagger object graph and fills their
 * injected fields. attach resolves one binding per dependency, and getDependencies reports them
 * split into constructor and field dependencies. get builds the controller from the four
 * constructor bindings, then runs injectMembers so that both its own fields and its inherited
 * fields are set. attach must run before get or injectMembers, because every binding field stays
 * null until attach assigns it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCollectionFavoriteMoviesController$$InjectAdapter extends Binding<MyCollectionFavoriteMoviesController> implements Provider<MyCollectionFavoriteMoviesController>, MembersInjector<MyCollectionFavoriteMoviesController> {
    /**
     * The first four bindings supply the constructor arguments and are read only by get.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<MyCollectionMoviesView> mViewBinding;
    private Binding<GooglePlayFunctionality> mGooglePlayBinding;
    private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
    /**
     * Covers the fields that MyCollectionMoviesController declares, so inherited injection needs
     * no code here.
     */
    private Binding<MyCollectionMoviesController> supertypeBinding;

    public MyCollectionFavoriteMoviesController$$InjectAdapter() {
        // The first key serves requests for the controller itself and the members/ key serves
        // field-only injection. The false flag marks the binding as not a singleton, so each get
        // builds a new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteMoviesController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteMoviesController", false, MyCollectionFavoriteMoviesController.class);
    }

    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        mViewBinding = (Binding<MyCollectionMoviesView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass, not for construction
        // of one.
        supertypeBinding = (Binding<MyCollectionMoviesController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController", MyCollectionFavoriteMoviesController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor dependencies go in getBindings, while field dependencies and the superclass
        // members binding go in injectMembersBindings, so the graph can check both before the
        // first get.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(mViewBinding);
        injectMembersBindings.add(mGooglePlayBinding);
        injectMembersBindings.add(mConsumerPlatformBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public MyCollectionFavoriteMoviesController get() {
        // The four constructor bindings are resolved in the constructor's parameter order. Field
        // injection follows before the controller is returned, so callers never see a controller
        // with null injected fields.
        MyCollectionFavoriteMoviesController result = new MyCollectionFavoriteMoviesController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectionFavoriteMoviesController object) {
        // Sets this class's three fields first, then delegates to the superclass binding for the
        // fields declared in MyCollectionMoviesController. This is also the entry point when an
        // existing controller only needs its fields injected.
        object.mView = mViewBinding.get();
        object.mGooglePlay = mGooglePlayBinding.get();
        object.mConsumerPlatform = mConsumerPlatformBinding.get();
        supertypeBinding.injectMembers(object);
    }

}
