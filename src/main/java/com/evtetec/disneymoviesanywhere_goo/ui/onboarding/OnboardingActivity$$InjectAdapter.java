/*
 * Dagger binding that builds OnboardingActivity and fills its injected fields. attach() asks the
 * Linker for one binding per injected field, keyed by the field type's fully qualified name, and
 * also for the members binding of DMAActivity. getDependencies() reports all of these as
 * members-injection dependencies so the graph can link and validate them. get() constructs an
 * activity and passes it to injectMembers(), which copies one instance from each binding into the
 * matching field and then lets the superclass binding fill DMAActivity's own fields. attach() must
 * run before get() or injectMembers(), because every binding field is null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OnboardingActivity$$InjectAdapter extends Binding<OnboardingActivity>
        implements Provider<OnboardingActivity>, MembersInjector<OnboardingActivity> {
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMASession> mSession;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<Picasso> mPicasso;
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<DMADomainPlatform> mDomainPlatform;
    private Binding<Bus> mBus;
    private Binding<DMACache> mCache;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    private Binding<Authenticator> mAuthenticator;
    /**
     * Members binding for DMAActivity, looked up under its "members/" key, so injection also
     * reaches the fields the activity inherits.
     */
    private Binding<DMAActivity> supertype;

    public OnboardingActivity$$InjectAdapter() {
        // Passes the provide key, the members-injection key, false so the binding is not a
        // singleton and each get() builds a new activity, and the class recorded as the requester.
        super("com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.onboarding.OnboardingActivity", false, OnboardingActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each request names the dependency by its fully qualified type and records
        // OnboardingActivity as the requester, so a missing binding is reported against this
        // class.
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", OnboardingActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", OnboardingActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", OnboardingActivity.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", OnboardingActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", OnboardingActivity.class, getClass().getClassLoader());
        mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", OnboardingActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", OnboardingActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", OnboardingActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", OnboardingActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", OnboardingActivity.class, getClass().getClassLoader());
        // Unlike the requests above, this one uses the members-only key and two extra flags, so
        // the superclass is linked for member injection and not for construction.
        supertype = (Binding<DMAActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAActivity", OnboardingActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set and none into getBindings, because the
        // activity is built with its no-argument constructor and receives nothing through it.
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mDomainPlatform);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OnboardingActivity get() {
        OnboardingActivity result = new OnboardingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OnboardingActivity object) {
        object.mEnvironment = mEnvironment.get();
        object.mSession = mSession.get();
        object.mAnalytics = mAnalytics.get();
        object.mPicasso = mPicasso.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mDomainPlatform = mDomainPlatform.get();
        object.mBus = mBus.get();
        object.mCache = mCache.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mAuthenticator = mAuthenticator.get();
        // Runs after this class's fields are assigned, so the superclass binding fills in whatever
        // DMAActivity itself declares for injection.
        supertype.injectMembers(object);
    }

}
