/*
 * Supplies Dagger with ConnectGoogleAccountActivity instances and fills their two injected fields.
 * attach must run first: it asks the Linker for the Authenticator and DMAAnalytics bindings by
 * key. getDependencies then reports them as members-injection dependencies, and get and
 * injectMembers read through them.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing ConnectGoogleAccountActivity's members.
 */
public final class ConnectGoogleAccountActivity$$InjectAdapter extends Binding<ConnectGoogleAccountActivity>
        implements Provider<ConnectGoogleAccountActivity>, MembersInjector<ConnectGoogleAccountActivity> {
    private Binding<Authenticator> mAuthenticator;
    private Binding<DMAAnalytics> mAnalytics;

    public ConnectGoogleAccountActivity$$InjectAdapter() {
        // The first key is the provide key and the second the members key; false marks the binding
        // as not a singleton.
        super("com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectGoogleAccountActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectGoogleAccountActivity", false, ConnectGoogleAccountActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ConnectGoogleAccountActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectGoogleAccountActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the members set, not the get set, because the activity gets them by field
        // injection after a no-argument constructor.
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(mAnalytics);
    }

    @Override
    public ConnectGoogleAccountActivity get() {
        ConnectGoogleAccountActivity result = new ConnectGoogleAccountActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConnectGoogleAccountActivity object) {
        // Writes straight into the package-visible @Inject fields, so this adapter has to live in
        // the activity's package.
        object.mAuthenticator = mAuthenticator.get();
        object.mAnalytics = mAnalytics.get();
    }
}
