/*
 * Supplies LoginActivity instances and fills their injected fields for Dagger's object graph.
 * Dagger calls attach first, which resolves one binding per injected dependency plus one for the
 * DMAActivity superclass. getDependencies then reports those bindings so the graph can link and
 * validate them. get() and injectMembers read from the resolved bindings, so neither may run
 * before attach. Each injection copies a value from every field binding into the matching field of
 * the activity, and only after that hands the object to the superclass binding.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.login;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding of {@link com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity}'s members for injection.
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity>
        implements Provider<LoginActivity>, MembersInjector<LoginActivity> {

    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMASession> mSession;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<Picasso> mPicasso;
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<Bus> mBus;
    private Binding<DMACache> mCache;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    private Binding<Authenticator> mAuthenticator;
    private Binding<LoginManager> mLoginManager;
    private Binding<DMASunsetFeatures> mSunsetFeatures;
    /**
     * Members-injection binding for DMAActivity, used to fill whatever fields the superclass
     * itself declares for injection.
     */
    private Binding<DMAActivity> supertype;

    public LoginActivity$$InjectAdapter() {
        // Registers the plain class name as the provide key and the "members/"-prefixed name as
        // the members-injection key; false marks the binding as not a singleton.
        super("com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity", false, LoginActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each provide key is the fully qualified type name of the field, and LoginActivity.class
        // is passed as the object requiring it.
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", LoginActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", LoginActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", LoginActivity.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", LoginActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", LoginActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", LoginActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", LoginActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", LoginActivity.class, getClass().getClassLoader());
        mLoginManager = (Binding<LoginManager>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager", LoginActivity.class, getClass().getClassLoader());
        mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", LoginActivity.class, getClass().getClassLoader());
        // The "members/" key asks for field injection of DMAActivity rather than a provided
        // instance; the extra flags tell the linker that the superclass need not have injectable
        // members and may be a library type.
        supertype = (Binding<DMAActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and getBindings stays empty, because get()
        // builds the activity through its no-argument constructor and so needs nothing at
        // construction time.
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(mLoginManager);
        injectMembersBindings.add(mSunsetFeatures);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LoginActivity get() {
        // Because the binding is not a singleton, each call creates a fresh activity and injects
        // it.
        LoginActivity result = new LoginActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginActivity object) {
        // Direct assignment works because the activity's injected fields are package-private and
        // this class sits in the same package.
        object.mEnvironment = mEnvironment.get();
        object.mSession = mSession.get();
        object.mAnalytics = mAnalytics.get();
        object.mPicasso = mPicasso.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mBus = mBus.get();
        object.mCache = mCache.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mAuthenticator = mAuthenticator.get();
        object.mLoginManager = mLoginManager.get();
        object.mSunsetFeatures = mSunsetFeatures.get();
        // The superclass members are injected last, after every LoginActivity field has been set.
        supertype.injectMembers(object);
    }

}
