/*
 * Builds MyCollectionFavoritesTabController instances for the Dagger 1 object graph and fills
 * their injected fields. attach asks the Linker for one binding per dependency. getDependencies
 * reports those bindings, split between the ones the constructor needs and the ones used for
 * member injection. get constructs the controller from the four constructor bindings and then
 * calls injectMembers, which sets the four package-private fields and passes the object to the
 * superclass's members binding. attach must run before get or injectMembers, since both read the
 * binding fields it assigns.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController;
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
 * Acts as a Provider when a new controller is needed and as a MembersInjector when an instance
 * already exists; both paths end in injectMembers.
 */
public final class MyCollectionFavoritesTabController$$InjectAdapter extends Binding<MyCollectionFavoritesTabController> implements Provider<MyCollectionFavoritesTabController>, MembersInjector<MyCollectionFavoritesTabController> {
    /**
     * Bindings for the constructor arguments; each stays null until attach runs.
     */
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<MyCollectionFavoritesTabView> mViewBinding;
    private Binding<MyCollectionFavoriteMoviesController> mMoviesBinding;
    private Binding<MyCollectionFavoriteVideosController> mVideosBinding;
    private Binding<DMASession> mSessionBinding;
    /**
     * Members-only binding of the superclass, so the fields it declares are injected as well.
     */
    private Binding<DMAMultiControllerController> superBinding;

    public MyCollectionFavoritesTabController$$InjectAdapter() {
        // The first key names the provided type and the second, prefixed with members/, is the
        // member-injection key; false marks the binding as not a singleton, so every get call
        // builds a new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabController", false, MyCollectionFavoritesTabController.class);
    }

    @Override
    public void attach(Linker linker) {
        busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        mViewBinding = (Binding<MyCollectionFavoritesTabView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoritesTabView", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        mMoviesBinding = (Binding<MyCollectionFavoriteMoviesController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteMoviesController", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        mVideosBinding = (Binding<MyCollectionFavoriteVideosController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.favorites.MyCollectionFavoriteVideosController", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        mSessionBinding = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MyCollectionFavoritesTabController.class, getClass().getClassLoader());
        // Requests the superclass members binding with mustHaveInjections set to false, so linking
        // does not fail if the superclass has no @Inject members of its own.
        superBinding = (Binding<DMAMultiControllerController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAMultiControllerController", MyCollectionFavoritesTabController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor dependencies go in the first set, and field and superclass dependencies go
        // in the second, matching the split between get and injectMembers.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(mViewBinding);
        injectMembersBindings.add(mMoviesBinding);
        injectMembersBindings.add(mVideosBinding);
        injectMembersBindings.add(mSessionBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public MyCollectionFavoritesTabController get() {
        // Only the constructor arguments are resolved here; the fields stay null until
        // injectMembers runs on the next line.
        MyCollectionFavoritesTabController result = new MyCollectionFavoritesTabController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectionFavoritesTabController object) {
        // Assigns the fields directly, which works because the adapter is in the same package and
        // the fields are package-private.
        object.mView = mViewBinding.get();
        object.mMovies = mMoviesBinding.get();
        object.mVideos = mVideosBinding.get();
        object.mSession = mSessionBinding.get();
        // Superclass fields are injected last, after this class's own fields.
        superBinding.injectMembers(object);
    }
}
