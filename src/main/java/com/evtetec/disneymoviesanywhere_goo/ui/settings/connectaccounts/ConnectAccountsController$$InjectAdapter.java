/*
 * Wires ConnectAccountsController into a Dagger 1 object graph. attach looks up one Binding per
 * dependency through the Linker, and getDependencies reports them so the graph can be linked. get
 * then builds the controller and fills its fields. Four dependencies are constructor arguments,
 * five are field injections, and a members binding for DMAController fills the superclass fields
 * last. The Binding fields stay null until attach has run, so attach must come before get or
 * injectMembers.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as both the provider (get) and the members injector (injectMembers) for the controller,
 * so one object answers both kinds of lookup.
 */
public final class ConnectAccountsController$$InjectAdapter extends Binding<ConnectAccountsController> implements Provider<ConnectAccountsController>, MembersInjector<ConnectAccountsController> {
    private Binding<Bus> busBinding;
    private Binding<DMAAnalytics> analyticsBinding;
    private Binding<DMAEnvironment> environmentBinding;
    private Binding<DMACache> cacheBinding;
    private Binding<ConnectAccountsView> mViewBinding;
    private Binding<DMASession> mSessionBinding;
    private Binding<DMAConsumerPlatform> mConsumerPlatformBinding;
    private Binding<DMAMarketingPlatform> mMarketingPlatformBinding;
    private Binding<LinkedAccountsValidator> mLinkedAccountsValidatorBinding;
    private Binding<DMAController> supertypeBinding;

    public ConnectAccountsController$$InjectAdapter() {
        // Registers the provide key (the class name) and the members key (with the members/
        // prefix); the false flag makes the binding non-singleton, so each get builds a new
        // controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController", false, ConnectAccountsController.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each dependency is resolved by its key string, with the controller class named as the
        // requester and this adapter's class loader used to load it.
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConnectAccountsController.class, getClass().getClassLoader());
        this.analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectAccountsController.class, getClass().getClassLoader());
        this.environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectAccountsController.class, getClass().getClassLoader());
        this.cacheBinding = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectAccountsController.class, getClass().getClassLoader());
        this.mViewBinding = (Binding<ConnectAccountsView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsView", ConnectAccountsController.class, getClass().getClassLoader());
        this.mSessionBinding = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectAccountsController.class, getClass().getClassLoader());
        this.mConsumerPlatformBinding = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ConnectAccountsController.class, getClass().getClassLoader());
        this.mMarketingPlatformBinding = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", ConnectAccountsController.class, getClass().getClassLoader());
        this.mLinkedAccountsValidatorBinding = (Binding<LinkedAccountsValidator>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.LinkedAccountsValidator", ConnectAccountsController.class, getClass().getClassLoader());
        // The superclass is requested by its members/ key rather than as a provided type, so only
        // DMAController's injectable fields are filled and no separate instance is built.
        this.supertypeBinding = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", ConnectAccountsController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Constructor arguments go into getBindings because get needs them to build the object;
        // the field and superclass bindings go into injectMembersBindings because only
        // injectMembers reads them.
        getBindings.add(this.busBinding);
        getBindings.add(this.analyticsBinding);
        getBindings.add(this.environmentBinding);
        getBindings.add(this.cacheBinding);
        injectMembersBindings.add(this.mViewBinding);
        injectMembersBindings.add(this.mSessionBinding);
        injectMembersBindings.add(this.mConsumerPlatformBinding);
        injectMembersBindings.add(this.mMarketingPlatformBinding);
        injectMembersBindings.add(this.mLinkedAccountsValidatorBinding);
        injectMembersBindings.add(this.supertypeBinding);
    }

    @Override
    public ConnectAccountsController get() {
        // Argument order must match the constructor: bus, analytics, environment, cache.
        ConnectAccountsController result = new ConnectAccountsController(this.busBinding.get(), this.analyticsBinding.get(), this.environmentBinding.get(), this.cacheBinding.get());
        // Fields are filled only after construction, so the constructor cannot use mView, mSession
        // or the other injected fields.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConnectAccountsController object) {
        // Assigns the package-private fields directly, which only works because this adapter sits
        // in the controller's package.
        object.mView = this.mViewBinding.get();
        object.mSession = this.mSessionBinding.get();
        object.mConsumerPlatform = this.mConsumerPlatformBinding.get();
        object.mMarketingPlatform = this.mMarketingPlatformBinding.get();
        object.mLinkedAccountsValidator = this.mLinkedAccountsValidatorBinding.get();
        // Superclass fields are filled after this class's own.
        this.supertypeBinding.injectMembers(object);
    }
}
