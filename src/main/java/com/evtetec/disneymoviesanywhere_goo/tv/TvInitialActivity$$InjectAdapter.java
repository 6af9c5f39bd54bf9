package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity}'s members.
 * Note that this isn't the same as a {@code members injector} which is available via
 * {@code members/com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity}.
 * Scoped bindings should share the file's scope. Unscoped bindings should always create
 * a new instance of the class.
 */
public final class TvInitialActivity$$InjectAdapter extends Binding<TvInitialActivity>
        implements Provider<TvInitialActivity>, MembersInjector<TvInitialActivity> {
    private Binding<DMAConsumerPlatform> mConsumerPlatform;
    private Binding<DMAClientPlatform> mClientPlatform;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMASession> mSession;
    private Binding<Bus> mBus;
    private Binding<DMASunsetFeatures> mSunsetFeatures;
    private Binding<TvBaseActivity> supertype;

    public TvInitialActivity$$InjectAdapter() {
        // Provider key, members key, unscoped, and class. NOT_SINGLETON means each get() builds a
        // new instance.
        super("com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvInitialActivity", NOT_SINGLETON, TvInitialActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", TvInitialActivity.class, getClass().getClassLoader());
        mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", TvInitialActivity.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvInitialActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TvInitialActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TvInitialActivity.class, getClass().getClassLoader());
        mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", TvInitialActivity.class, getClass().getClassLoader());
        // The supertype is linked by its members key, so base-class fields are filled through the
        // same graph.
        supertype = (Binding<TvBaseActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.tv.TvBaseActivity", TvInitialActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Returns the binding's dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All of these are members-injection dependencies. The no-argument constructor needs none
        // for get().
        injectMembersBindings.add(mConsumerPlatform);
        injectMembersBindings.add(mClientPlatform);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mSunsetFeatures);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of the injectable class.
     */
    @Override
    public TvInitialActivity get() {
        // Android itself creates activities, so in practice fields arrive through injectMembers
        // via inject(this). This path constructs one directly.
        TvInitialActivity result = new TvInitialActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
     * going up through the superclass hierarchy.
     */
    @Override
    public void injectMembers(TvInitialActivity object) {
        object.mConsumerPlatform = mConsumerPlatform.get();
        object.mClientPlatform = mClientPlatform.get();
        object.mEnvironment = mEnvironment.get();
        object.mSession = mSession.get();
        object.mBus = mBus.get();
        object.mSunsetFeatures = mSunsetFeatures.get();
        // Subclass fields are set first and base-class fields last. Both sets are complete before
        // super.onCreate runs.
        supertype.injectMembers(object);
    }

}
