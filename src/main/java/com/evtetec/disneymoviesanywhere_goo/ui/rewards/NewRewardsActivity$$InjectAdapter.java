/*
 * Builds and fills in the activity that shows rewards, through Dagger's runtime binding model.
 * Before anything else, the linker calls attach, which looks up one binding per injected field by
 * its type key. getDependencies then reports all of those bindings as member-injection
 * dependencies, so the graph can resolve them. After that, get or injectMembers copies each
 * resolved value into the activity's package-visible fields and passes the same object to the
 * parent class's members binding. Until attach has run, every binding field is null, so neither
 * get nor injectMembers can be called before it.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.rewards;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the generated code to a provider of the dependencies of a class
 */
public final class NewRewardsActivity$$InjectAdapter extends Binding<NewRewardsActivity> implements Provider<NewRewardsActivity>, MembersInjector<NewRewardsActivity> {
    /**
     * One binding per injected field of the activity; each stays null until attach assigns it, and
     * each is read only through get() in injectMembers.
     */
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<Authenticator> mAuthenticator;
    private Binding<Bus> mBus;
    private Binding<DMACache> mCache;
    private Binding<DMAConsumerPlatform> mConsumerPlatform;
    private Binding<RewardsController> mController;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<GooglePlayFunctionality> mGooglePlay;
    private Binding<Picasso> mPicasso;
    private Binding<DMASession> mSession;
    private Binding<SharingMethods> mSharing;
    private Binding<DMASunsetFeatures> mSunsetFeatures;
    /**
     * Uses the same DMAConsumerPlatform key as mConsumerPlatform, so both activity fields are
     * filled from one kind of binding and get whatever that binding returns on each call.
     */
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    /**
     * Binding for the parent activity's own injected members, requested with a members-only key so
     * that its fields are filled after this class's fields.
     */
    private Binding<DMAControllerActivity> supertype;

    /**
     * Passes the provide key (the bare class name), the members key (the same name with the
     * "members/" prefix), false for the singleton flag, and the class as the requirer.
     */
    public NewRewardsActivity$$InjectAdapter() {
        super("com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.rewards.NewRewardsActivity", false, NewRewardsActivity.class);
    }

    /**
     * Every request names NewRewardsActivity as the requirer and uses this adapter's class loader,
     * so a missing binding is reported against the activity.
     */
    @Override
    public void attach(Linker linker) {
        mController = (Binding<RewardsController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.rewards.RewardsController", NewRewardsActivity.class, getClass().getClassLoader());
        mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", NewRewardsActivity.class, getClass().getClassLoader());
        mSharing = (Binding<SharingMethods>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods", NewRewardsActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", NewRewardsActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NewRewardsActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", NewRewardsActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", NewRewardsActivity.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", NewRewardsActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", NewRewardsActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", NewRewardsActivity.class, getClass().getClassLoader());
        mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", NewRewardsActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", NewRewardsActivity.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NewRewardsActivity.class, getClass().getClassLoader());
        mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", NewRewardsActivity.class, getClass().getClassLoader());
        // The two extra flags mark the parent members binding as not required to have injections
        // and as library-provided, so a parent with no @Inject fields still links.
        supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", NewRewardsActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Nothing goes into getBindings because the activity is built with its no-argument
     * constructor; all 15 bindings, the parent's included, are member-injection dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mController);
        injectMembersBindings.add(mConsumerPlatform);
        injectMembersBindings.add(mSharing);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(mGooglePlay);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mSunsetFeatures);
        injectMembersBindings.add(supertype);
    }

    /**
     * Creates the activity with its no-argument constructor and fills its fields right away, so
     * the caller never receives a half-injected object.
     */
    @Override
    public NewRewardsActivity get() {
        NewRewardsActivity result = new NewRewardsActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Each field gets the value that its binding returns at this moment; no value is cached in the
     * adapter, so scoping is left entirely to the bindings.
     */
    @Override
    public void injectMembers(NewRewardsActivity object) {
        object.mController = mController.get();
        object.mConsumerPlatform = mConsumerPlatform.get();
        object.mSharing = mSharing.get();
        object.mSession = mSession.get();
        object.mBus = mBus.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mAnalytics = mAnalytics.get();
        object.mEnvironment = mEnvironment.get();
        object.mCache = mCache.get();
        object.mAuthenticator = mAuthenticator.get();
        object.mGooglePlay = mGooglePlay.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mPicasso = mPicasso.get();
        object.mSunsetFeatures = mSunsetFeatures.get();
        // The parent's members run last, after this class's fields are set, so no parent field is
        // filled before the subclass fields.
        supertype.injectMembers(object);
    }

}
