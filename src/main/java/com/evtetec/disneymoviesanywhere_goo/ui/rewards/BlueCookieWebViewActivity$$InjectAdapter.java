/*
 * Dagger binding that builds BlueCookieWebViewActivity instances and fills their injected
 * DMASession field. attach asks the Linker for the DMASession binding, getDependencies reports it,
 * and get and injectMembers read it. attach therefore has to run before either of them, because
 * until then mSession is null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object that can have members
 * injected into it.
 */
public final class BlueCookieWebViewActivity$$InjectAdapter extends Binding<BlueCookieWebViewActivity> implements Provider<BlueCookieWebViewActivity>, MembersInjector<BlueCookieWebViewActivity> {

    public BlueCookieWebViewActivity$$InjectAdapter() {
        // The arguments give the provide key, the members key built from the class name, false for
        // non-singleton, and the class that needs the binding, so each get builds a new activity.
        super("com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.BlueCookieWebViewActivity", false, BlueCookieWebViewActivity.class);
    }

    private Binding<DMASession> mSession;

    @Override
    public void attach(Linker linker) {
        mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", BlueCookieWebViewActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only a members-injection dependency is recorded, since get uses the no-argument
        // constructor.
        injectMembersBindings.add(mSession);
    }


    @Override
    public BlueCookieWebViewActivity get() {
        BlueCookieWebViewActivity result = new BlueCookieWebViewActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BlueCookieWebViewActivity object) {
        object.mSession = mSession.get();
    }

}
