/*
 * Builds MyCollectionOnThisDeviceController instances for Dagger's object graph. After the Linker
 * calls attach to resolve each dependency key, get calls the four-argument constructor with the
 * bus, analytics, environment and cache bindings. It then runs injectMembers, which fills the five
 * injected fields and hands the same object to the superclass's members binding. getDependencies
 * reports constructor needs and field needs in separate sets. get and injectMembers read the
 * binding fields that attach sets, so attach has to run before either of them.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController;
import com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as both the Provider that creates a controller and the MembersInjector that fills an
 * existing one, so one object answers requests for the type and for its members.
 */
public final class MyCollectionOnThisDeviceController$$InjectAdapter extends Binding<MyCollectionOnThisDeviceController> implements Provider<MyCollectionOnThisDeviceController>, MembersInjector<MyCollectionOnThisDeviceController> {

    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<MyCollectionMoviesView> mViewBinding;
    private Binding<DMAEnvironment> mEnvironmentBinding;
    private Binding<GooglePlayFunctionality> mGooglePlayBinding;
    private Binding<DMASession> mSessionBinding;
    private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;

    private Binding<MyCollectionMoviesController> supertypeBinding;

    public MyCollectionOnThisDeviceController$$InjectAdapter() {
        // The first key is used to request the controller itself and the second, prefixed with
        // members/, to inject fields into an existing instance; false marks the binding as not a
        // singleton, so each get builds a new controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionOnThisDeviceController", "members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.tabs.movies.MyCollectionOnThisDeviceController", false, MyCollectionOnThisDeviceController.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is a fully qualified type name resolved through the linker with this adapter's
        // class loader; environmentBinding and mEnvironmentBinding are requested under the same
        // key, one for the constructor argument and one for the field.
        busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        analyticsBinding = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        environmentBinding = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        cacheBinding = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        mViewBinding = (Binding<MyCollectionMoviesView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesView", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        mEnvironmentBinding = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        mGooglePlayBinding = (Binding<GooglePlayFunctionality>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        mSessionBinding = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", MyCollectionOnThisDeviceController.class, getClass().getClassLoader());
        // The members/ key resolves to the superclass's field injector rather than a provider, so
        // inherited fields can be filled without constructing a separate
        // MyCollectionMoviesController.
        supertypeBinding = (Binding<MyCollectionMoviesController>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.main.mycollection.movies.MyCollectionMoviesController", MyCollectionOnThisDeviceController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Bindings used by the constructor go into getBindings, while bindings used by
        // injectMembers, including the superclass injector, go into injectMembersBindings.
        getBindings.add(busBinding);
        getBindings.add(analyticsBinding);
        getBindings.add(environmentBinding);
        getBindings.add(cacheBinding);
        injectMembersBindings.add(mViewBinding);
        injectMembersBindings.add(mEnvironmentBinding);
        injectMembersBindings.add(mGooglePlayBinding);
        injectMembersBindings.add(mSessionBinding);
        injectMembersBindings.add(mConsumerPlatformBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    @Override
    public MyCollectionOnThisDeviceController get() {
        // Constructor injection comes first and field injection second, so the injected fields are
        // still null while this constructor and the super constructor run.
        MyCollectionOnThisDeviceController result = new MyCollectionOnThisDeviceController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyCollectionOnThisDeviceController object) {
        object.mView = mViewBinding.get();
        object.mEnvironment = mEnvironmentBinding.get();
        object.mGooglePlay = mGooglePlayBinding.get();
        object.mSession = mSessionBinding.get();
        object.mConsumerPlatform = mConsumerPlatformBinding.get();
        // Delegating last lets the superclass binding fill the fields MyCollectionMoviesController
        // declares, after this class's own fields are set.
        supertypeBinding.injectMembers(object);
    }

}
