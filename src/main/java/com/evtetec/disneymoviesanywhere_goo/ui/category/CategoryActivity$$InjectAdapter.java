/*
 * Wires the dependencies of CategoryActivity through the Dagger 1 binding API. attach asks the
 * Linker for one Binding per injected field, keyed by the field type's fully qualified name, plus
 * a members binding for DMAControllerActivity. getDependencies reports the same bindings to the
 * graph. injectMembers reads each binding into the matching field of CategoryActivity and then
 * lets the supertype binding fill the base class fields, while get builds a new activity with the
 * no-argument constructor and injects it. attach must run before get or injectMembers, since every
 * Binding field is null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.category;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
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

public final class CategoryActivity$$InjectAdapter extends Binding<CategoryActivity>
        implements Provider<CategoryActivity>, MembersInjector<CategoryActivity> {
    private Binding<CategoryController> mController;
    private Binding<Authenticator> mAuthenticator;
    private Binding<DMASession> mSession;
    private Binding<Bus> mBus;
    private Binding<DMAConsumerPlatform> mUserPlatform;
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMACache> mCache;
    private Binding<DMADomainPlatform> mDomainPlatform;
    private Binding<DMAControllerActivity> supertype;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;
    private Binding<GooglePlayFunctionality> mGooglePlay;
    private Binding<Picasso> mPicasso;
    private Binding<DMASunsetFeatures> mSunsetFeatures;

    public CategoryActivity$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, false so that each get
        // call builds a fresh instance instead of reusing one, and CategoryActivity.class as the
        // object that requires these bindings.
        super("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity",
                "members/com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryActivity",
                false, CategoryActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Keys are plain strings, so renaming or moving any of these types means updating its key
        // here, otherwise the lookup no longer matches the type.
        mController = (Binding<CategoryController>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.category.CategoryController", CategoryActivity.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", CategoryActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CategoryActivity.class, getClass().getClassLoader());
        mUserPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", CategoryActivity.class, getClass().getClassLoader());
        mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", CategoryActivity.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", CategoryActivity.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", CategoryActivity.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", CategoryActivity.class, getClass().getClassLoader());
        mAuthenticator = (Binding<Authenticator>) linker.requestBinding("com.evtetec.common.authentication.Authenticator", CategoryActivity.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", CategoryActivity.class, getClass().getClassLoader());
        mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", CategoryActivity.class, getClass().getClassLoader());
        mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", CategoryActivity.class, getClass().getClassLoader());
        mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", CategoryActivity.class, getClass().getClassLoader());

        // The members/ prefix asks for the field injector of the base class rather than a provider
        // of it; the first false lets that base class have no injectable members of its own.
        supertype = (Binding<DMAControllerActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity", CategoryActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because
        // construction uses the no-argument constructor and needs nothing from the graph.
        injectMembersBindings.add(mController);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mUserPlatform);
        injectMembersBindings.add(mDomainPlatform);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mAuthenticator);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mGooglePlay);
        injectMembersBindings.add(mPicasso);
        injectMembersBindings.add(mSunsetFeatures);

        injectMembersBindings.add(supertype);
    }

    @Override
    public CategoryActivity get() {
        CategoryActivity result = new CategoryActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CategoryActivity object) {
        // These assignments compile only because CategoryActivity declares its @Inject fields
        // package-private and the two classes share a package.
        object.mController = mController.get();
        object.mSession = mSession.get();
        object.mBus = mBus.get();
        object.mUserPlatform = mUserPlatform.get();
        object.mDomainPlatform = mDomainPlatform.get();
        object.mAnalytics = mAnalytics.get();
        object.mEnvironment = mEnvironment.get();
        object.mCache = mCache.get();
        object.mAuthenticator = mAuthenticator.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mGooglePlay = mGooglePlay.get();
        object.mPicasso = mPicasso.get();
        object.mSunsetFeatures = mSunsetFeatures.get();

        // DMAControllerActivity's fields are filled last, so when injectMembers returns, both this
        // class's fields and the base class's fields are set.
        supertype.injectMembers(object);
    }
}
