/*
 * Controller for the debug settings screen: it returns its injected view, bus, platform,
 * analytics, environment and cache through the DMAController hooks. The same bus, analytics,
 * environment and cache also go to the superclass constructor.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAUserPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class DebugSettingsController extends DMAController {

    /**
     * These fields are set by injectMembers only after the constructor returns, so every getter
     * here returns null until injection has run.
     */
    @Inject DebugSettingsView mView;
    @Inject Bus mBus;
    @Inject DMAPlatform mPlatform;
    @Inject DMAUserPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;

    /**
     * Takes the four dependencies DMAController's constructor needs; the view and both platforms
     * arrive only through field injection.
     */
    public DebugSettingsController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
        super(bus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    protected DMAPlatform getPlatform() {
        return mPlatform;
    }

    protected DMAUserPlatform getUserPlatform() {
        return mUserPlatform;
    }

    @Override
    protected DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache() {
        return mCache;
    }
}
