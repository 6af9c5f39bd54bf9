/*
 * Dagger wiring that builds an AccessControlsActivity and fills its injected fields. attach asks
 * the linker for one binding per field, plus the members binding of SettingsDetailActivity, and
 * keeps them in the fields below. getDependencies reports all of them as members-injection
 * dependencies, because the activity is built with its no-argument constructor and needs nothing
 * at construction time. get and injectMembers only work after attach has run: until then every
 * binding field is null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to instantiate an AccessControlsActivity with the correct dependencies.
 */
public final class AccessControlsActivity$$InjectAdapter extends Binding<AccessControlsActivity>
        implements Provider<AccessControlsActivity>, MembersInjector<AccessControlsActivity> {
    private Binding<AccessControlsController> mController;
    private Binding<SettingsDetailActivity> supertype;
    private Binding<DMASession> mSession;
    private Binding<Bus> mBus;
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMACache> mCache;
    private Binding<Authenticator> mAuthenticator;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    private Binding<Picasso> mPicasso;

    public AccessControlsActivity$$InjectAdapter() {
        // The first key lets callers ask for the activity itself, and the "members/" key lets them
        // ask only for field injection. false marks the binding as not a singleton, so each get
        // builds a new activity.
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsActivity", false,
                AccessControlsActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the fully qualified type name. AccessControlsActivity is passed as the
        // requiring class, so resolution errors name it.
        mController = (Binding<AccessControlsController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols.AccessControlsController", AccessControlsActivity.class,
                getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", AccessControlsActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AccessControlsActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", AccessControlsActivity.class,
                getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", AccessControlsActivity.class, getClass()
                .getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", AccessControlsActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", AccessControlsActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", AccessControlsActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", AccessControlsActivity.class,
                getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", AccessControlsActivity.class, getClass().getClassLoader());
        // The "members/" key requests only the superclass's field injection, not a way to
        // construct it. The extra false, true flags let the superclass link even if it declares no
        // @Inject members of its own.
        supertype = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", AccessControlsActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, which matches
        // get using a plain constructor with no injected arguments.
        injectMembersBindings.add(mController);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AccessControlsActivity get() {
        // The no-argument constructor is used, so all dependencies arrive through injectMembers
        // and none through constructor arguments.
        AccessControlsActivity result = new AccessControlsActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AccessControlsActivity object) {
        // These direct assignments compile only because the activity's fields are package-private
        // and this adapter sits in the same package.
        object.mController = mController.get();
        object.mSession = mSession.get();
        object.mBus = mBus.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mAnalytics = mAnalytics.get();
        object.mEnvironment = mEnvironment.get();
        object.mCache = mCache.get();
        object.mAuthenticator = mAuthenticator.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mPicasso = mPicasso.get();
        // The superclass fields are filled last, after this class's own fields, by delegating to
        // the SettingsDetailActivity members binding.
        supertype.injectMembers(object);
    }
}
