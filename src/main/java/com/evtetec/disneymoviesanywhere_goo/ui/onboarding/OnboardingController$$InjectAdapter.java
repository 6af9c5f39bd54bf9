/*
 * Supplies OnboardingController instances to the dependency graph and injects existing ones.
 * attach asks the Linker for one binding per injected field, plus a members binding for
 * DMAController; get builds the controller from four of those bindings and then fills all eight
 * fields; injectMembers ends by injecting DMAController's own members. attach must run before get
 * or injectMembers, because until then every binding field is null. Keys are fully qualified type
 * names, and the members/ prefix asks for members injection rather than for a provider of the
 * type.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acting as a Binding, a Provider and a MembersInjector lets one object both create controllers
 * and inject ones created elsewhere.
 */
public final class OnboardingController$$InjectAdapter extends Binding<OnboardingController>
        implements Provider<OnboardingController>, MembersInjector<OnboardingController> {
    private Binding<OnboardingView> mView;
    private Binding<DMASession> mSession;
    private Binding<Bus> mBus;
    private Binding<DMAPlatform> mPlatform;
    private Binding<DMAUserPlatform> mUserPlatform;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMACache> mCache;
    private Binding<DMAController> supertype;

    public OnboardingController$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get builds a new
        // controller.
        super("com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingController", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingController", false, OnboardingController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mView = (Binding<OnboardingView>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingView", OnboardingController.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", OnboardingController.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OnboardingController.class, getClass().getClassLoader());
        mPlatform = (Binding<DMAPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform", OnboardingController.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAUserPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform", OnboardingController.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", OnboardingController.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", OnboardingController.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", OnboardingController.class, getClass().getClassLoader());
        // The members/ key returns a binding that injects fields declared on DMAController, not
        // one that supplies a DMAController.
        supertype = (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", OnboardingController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding is a members-injection dependency; the constructor takes four of them.
        injectMembersBindings.add(mView);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mPlatform);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OnboardingController get() {
        // Construction followed by field injection; the object is not usable before
        // injectMembers returns.
        OnboardingController result = new OnboardingController(mBus.get(), mAnalytics.get(), mEnvironment.get(), mCache.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OnboardingController object) {
        // Fields are assigned directly, which needs them to be visible from this package, as
        // OnboardingController's package-private fields are.
        object.mView = mView.get();
        object.mSession = mSession.get();
        object.mBus = mBus.get();
        object.mPlatform = mPlatform.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mAnalytics = mAnalytics.get();
        object.mEnvironment = mEnvironment.get();
        object.mCache = mCache.get();
        // Superclass fields are injected last, after this class's own fields.
        supertype.injectMembers(object);
    }

}
