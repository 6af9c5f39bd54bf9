/*
 * Dagger binding that creates LoginManager objects and fills their two injected fields. attach()
 * asks the linker for the DMAConsumerPlatform and DMASession bindings, and getDependencies()
 * reports them to the graph. get() builds a new LoginManager and passes it to injectMembers(),
 * which copies one instance from each binding into its fields. attach() must run first, because
 * both binding fields stay null until it does.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoginManager$$InjectAdapter extends Binding<LoginManager> implements Provider<LoginManager>, MembersInjector<LoginManager> {
    private Binding<DMAConsumerPlatform> mConsumerPlatform;
    private Binding<DMASession> mSession;

    public LoginManager$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, a singleton flag and the
        // requiring class. Because the flag is false, each get() call builds a new LoginManager.
        super("com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager", "members/com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager", false, LoginManager.class);
    }

    public void attach(Linker linker) {
        this.mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", LoginManager.class, getClass().getClassLoader());
        this.mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", LoginManager.class, getClass().getClassLoader());
    }

    /**
     * Both bindings go into the members-injection set and none into the get set, because
     * LoginManager receives them through fields rather than constructor parameters.
     */
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.mConsumerPlatform);
        injectMembersBindings.add(this.mSession);
    }

    public LoginManager get() {
        LoginManager result = new LoginManager();
        injectMembers(result);
        return result;
    }

    public void injectMembers(LoginManager object) {
        object.mConsumerPlatform = this.mConsumerPlatform.get();
        object.mSession = this.mSession.get();
    }
}
