/*
 * Dagger binding that creates ContactUsActivity instances and fills their injected fields. attach
 * resolves one Binding per field through the Linker. getDependencies reports all of them as field
 * dependencies, since the activity has a no-argument constructor. get or injectMembers then reads
 * each binding into the matching activity field. attach must run before get or injectMembers,
 * because until then every binding field is null. After its own ten fields, injection is passed to
 * the SettingsDetailActivity members binding so that inherited fields are filled too.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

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
 * A binding representing an object's dependencies.
 */
@SuppressWarnings("ALL")
public final class ContactUsActivity$$InjectAdapter extends Binding<ContactUsActivity> implements Provider<ContactUsActivity>, MembersInjector<ContactUsActivity> {
    /**
     * Each field holds the binding for the ContactUsActivity field of the same name; all stay null
     * until attach runs.
     */
    private Binding<ContactUsController> mController;
    private Binding<DMASession> mSession;
    private Binding<Bus> mBus;
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMACache> mCache;
    private Binding<Authenticator> mAuthenticator;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    private Binding<Picasso> mPicasso;
    /**
     * Unlike the others, this binding only injects the superclass's fields and never provides an
     * instance.
     */
    private Binding<SettingsDetailActivity> mSettingsDetailActivity;

    /**
     * The first key lets the graph provide the activity, and the "members/" key lets it inject an
     * existing one. false marks the binding as not a singleton, so each get call creates a new
     * activity.
     */
    public ContactUsActivity$$InjectAdapter() {
        super("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsActivity", false, ContactUsActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mController = (Binding<ContactUsController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus.ContactUsController", ContactUsActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ContactUsActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ContactUsActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ContactUsActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ContactUsActivity.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ContactUsActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ContactUsActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", ContactUsActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ContactUsActivity.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ContactUsActivity.class, getClass().getClassLoader());
        // The "members/" prefix asks for the superclass's field injector rather than a provider,
        // which is all that injectMembers needs from it.
        mSettingsDetailActivity = (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", ContactUsActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for method invocations.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because the
        // constructor takes no arguments. A field added to the activity needs a line here as well
        // as in attach and injectMembers.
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
        injectMembersBindings.add(mSettingsDetailActivity);
    }

    /**
     * Returns the fully-injected instance.
     */
    @Override
    public ContactUsActivity get() {
        // The activity is built with its no-argument constructor and is fully injected before it
        // is returned.
        ContactUsActivity result = new ContactUsActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}.
     */
    @Override
    public void injectMembers(ContactUsActivity object) {
        // Each dependency is resolved through its own binding at injection time, so scoping is
        // decided by those bindings, not here.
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
        // Runs after the subclass fields are set and fills the fields declared in
        // SettingsDetailActivity on the same object.
        mSettingsDetailActivity.injectMembers(object);
    }

}
