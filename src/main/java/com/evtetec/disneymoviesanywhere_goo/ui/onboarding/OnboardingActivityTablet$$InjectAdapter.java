/*
 * Dagger binding that creates OnboardingActivityTablet and fills its injected fields. attach()
 * must run first, because it resolves the four field bindings and the parent-class members
 * binding; until then those fields are null and get() or injectMembers() would fail.
 * getDependencies() reports all five bindings as members-injection dependencies only. get() builds
 * the activity with its no-argument constructor and then calls injectMembers(), which sets this
 * class's fields and then lets the OnboardingActivity members binding fill the inherited ones.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects dependencies for OnboardingActivityTablet
 */
public final class OnboardingActivityTablet$$InjectAdapter extends Binding<OnboardingActivityTablet> implements Provider<OnboardingActivityTablet>, MembersInjector<OnboardingActivityTablet> {
    private Binding<DMASession> mSession;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<Picasso> mPicasso;
    private Binding<DMADomainPlatform> mDomainPlatform;
    private Binding<OnboardingActivity> supertype;

    public OnboardingActivityTablet$$InjectAdapter() {
        // The first key is the provides key and the second is the members-injection key; false
        // marks the binding as not a singleton.
        super("com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivityTablet", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivityTablet", false, OnboardingActivityTablet.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", OnboardingActivityTablet.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", OnboardingActivityTablet.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", OnboardingActivityTablet.class, getClass().getClassLoader());
        mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", OnboardingActivityTablet.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of OnboardingActivity, not for a way to
        // construct it, so the parent's injected fields can be filled on this object.
        supertype = (Binding<OnboardingActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity", OnboardingActivityTablet.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mDomainPlatform);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OnboardingActivityTablet get() {
        OnboardingActivityTablet result = new OnboardingActivityTablet();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OnboardingActivityTablet object) {
        object.mSession = mSession.get();
        object.mAnalytics = mAnalytics.get();
        object.mPicasso = mPicasso.get();
        object.mDomainPlatform = mDomainPlatform.get();
        // Runs after this class's own fields are set, so the same instance also receives every
        // field OnboardingActivity declares with @Inject.
        supertype.injectMembers(object);
    }
}
