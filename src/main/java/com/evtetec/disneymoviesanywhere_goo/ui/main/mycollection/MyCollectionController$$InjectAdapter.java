/*
 * Builds MyCollectionController objects for a Dagger object graph. attach resolves a binding for
 * each dependency through the Linker, and getDependencies reports them to the graph. get calls the
 * four-argument constructor, then injectMembers fills the four injected fields and hands the rest
 * to the DMAMultiControllerController members binding. attach must run before get or
 * injectMembers, because every binding field stays null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.MyCollectionController}
 */
public final class MyCollectionController$$InjectAdapter extends Binding<MyCollectionController> implements Provider<MyCollectionController>, MembersInjector<MyCollectionController> {
    /**
     * Bus, analytics, environment and cache bindings feed the constructor in get.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    /**
     * View, tab-controller and session bindings are assigned straight into package-visible fields
     * in injectMembers.
     */
    private Binding<MyCollectionView> viewBinding;
    private Binding<MyCollectionMoviesTabController> moviesControllerBinding;
    private Binding<MyCollectionFavoritesTabController> favoritesControllerBinding;
    private Binding<DMASession> sessionBinding;
    /**
     * This binding injects only the superclass's fields, because its key uses the members/ prefix;
     * it never constructs anything.
     */
    private Binding<DMAMultiControllerController> supertypeBinding;

    public MyCollectionController$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, the singleton flag and the
        // class the binding is required by; with the singleton flag false, each get call builds a
        // new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.MyCollectionController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.MyCollectionController", false, MyCollectionController.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request names MyCollectionController as the requester and uses this class's loader;
        // the Linker links the returned binding before it is used.
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MyCollectionController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionController.class, getClass().getClassLoader());
        viewBinding = (Binding<MyCollectionView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.MyCollectionView", MyCollectionController.class, getClass().getClassLoader());
        moviesControllerBinding = (Binding<MyCollectionMoviesTabController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionMoviesTabController", MyCollectionController.class, getClass().getClassLoader());
        favoritesControllerBinding = (Binding<MyCollectionFavoritesTabController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabController", MyCollectionController.class, getClass().getClassLoader());
        sessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MyCollectionController.class, getClass().getClassLoader());
        // The extra flags mark this as a members binding that may have no injections of its own,
        // so a superclass without @Inject fields still links.
        supertypeBinding = (Binding<DMAMultiControllerController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController", MyCollectionController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor dependencies are reported as get bindings, while field and supertype
        // dependencies are reported as members-injection bindings, which mirrors how get and
        // injectMembers consume them.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(viewBinding);
        injectMembersBindings.add(moviesControllerBinding);
        injectMembersBindings.add(favoritesControllerBinding);
        injectMembersBindings.add(sessionBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public MyCollectionController get() {
        // The constructor runs before any field is injected, so mView and the tab controllers are
        // still null inside the constructor and the superclass constructor.
        MyCollectionController result = new MyCollectionController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectionController object) {
        object.mView = viewBinding.get();
        object.mMoviesController = moviesControllerBinding.get();
        object.mFavoritesController = favoritesControllerBinding.get();
        object.mSession = sessionBinding.get();
        // Superclass fields are injected after this class's own fields, so code that runs during
        // superclass injection can already see mView and the tab controllers.
        supertypeBinding.injectMembers(object);
    }

}
