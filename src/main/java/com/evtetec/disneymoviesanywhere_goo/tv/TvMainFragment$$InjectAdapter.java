/*
 * Supplies TvMainFragment instances and fills their nine injected service fields from the
 * dependency-injection runtime's binding graph. The linker first calls attach, which looks up one
 * binding per service by its fully qualified class name, and getDependencies then reports those
 * bindings so the graph can link them before use. After that, get builds a fragment with its
 * no-argument constructor and passes it to injectMembers, which copies each binding's current
 * value into the matching field. Calling get or injectMembers before attach would dereference
 * unset binding fields.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TvMainFragment$$InjectAdapter extends Binding<TvMainFragment> implements Provider<TvMainFragment>, MembersInjector<TvMainFragment> {
    private Binding<DMAAnalytics> mAnalytics;
    private Binding<DMACache> mCache;
    private Binding<DMACatalogPlatform> mCatalogPlatform;
    private Binding<DMAConsumerPlatform> mConsumerPlatform;
    private Binding<DMAEnvironment> mEnvironment;
    private Binding<DMAMarketingPlatform> mMarketingPlatform;
    private Binding<DMASession> mSession;
    private Binding<DMASunsetFeatures> mSunsetFeatures;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;

    /**
     * Registers both a provide key and a members-injection key for the fragment; the false
     * argument marks the binding as not a singleton, so each get call builds a new fragment.
     */
    public TvMainFragment$$InjectAdapter() {
        super("com.evtetec.disneymoviesanywhere_goo.tv.TvMainFragment", "members/com.evtetec.disneymoviesanywhere_goo.tv.TvMainFragment", false, TvMainFragment.class);
    }

    /**
     * Each lookup names TvMainFragment as the requester and resolves the service class through
     * this adapter's class loader; each result lands in its own field, so the order of requests
     * does not matter.
     */
    @Override
    public void attach(Linker linker) {
        mCatalogPlatform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", TvMainFragment.class, getClass().getClassLoader());
        mConsumerPlatform = (Binding<DMAConsumerPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", TvMainFragment.class, getClass().getClassLoader());
        mMarketingPlatform = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", TvMainFragment.class, getClass().getClassLoader());
        mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TvMainFragment.class, getClass().getClassLoader());
        mVideoPlayerUtils = (Binding<VideoPlayerUtils>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", TvMainFragment.class, getClass().getClassLoader());
        mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TvMainFragment.class, getClass().getClassLoader());
        mCache = (Binding<DMACache>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", TvMainFragment.class, getClass().getClassLoader());
        mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", TvMainFragment.class, getClass().getClassLoader());
        mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", TvMainFragment.class, getClass().getClassLoader());
    }

    /**
     * All nine bindings go into the members-injection set and none into the get set, because the
     * fragment receives them only as fields, not as constructor arguments.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mCatalogPlatform);
        injectMembersBindings.add(mConsumerPlatform);
        injectMembersBindings.add(mMarketingPlatform);
        injectMembersBindings.add(mEnvironment);
        injectMembersBindings.add(mVideoPlayerUtils);
        injectMembersBindings.add(mSession);
        injectMembersBindings.add(mCache);
        injectMembersBindings.add(mAnalytics);
        injectMembersBindings.add(mSunsetFeatures);
    }

    @Override
    public TvMainFragment get() {
        TvMainFragment result = new TvMainFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Assigns the fragment's package-private fields directly, so this adapter has to stay in the
     * fragment's package.
     */
    @Override
    public void injectMembers(TvMainFragment object) {
        object.mCatalogPlatform = mCatalogPlatform.get();
        object.mConsumerPlatform = mConsumerPlatform.get();
        object.mMarketingPlatform = mMarketingPlatform.get();
        object.mEnvironment = mEnvironment.get();
        object.mVideoPlayerUtils = mVideoPlayerUtils.get();
        object.mSession = mSession.get();
        object.mCache = mCache.get();
        object.mAnalytics = mAnalytics.get();
        object.mSunsetFeatures = mSunsetFeatures.get();
    }

}
