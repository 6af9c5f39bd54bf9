/*
 * Activity that gives the DMAControllerActivity base class its dependencies through overrides,
 * each returning a Dagger-injected field. onCreateController hands over the injected
 * EnvironmentController.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class EnvironmentActivity extends DMAControllerActivity {

    /**
     * Left package-private so the generated adapter in this package can write it without
     * reflection; the other fields follow the same rule.
     */
    @Inject EnvironmentController mController;
    @Inject Authenticator mAuthenticator;
    @Inject DMASession mSession;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject Bus mBus;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMACache mCache;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;

    @Override
    protected IsController onCreateController() {
        // Yields null when reached before injection; every override below behaves the same way.
        return this.mController;
    }

    @Override
    protected DMASession getSession() {
        return this.mSession;
    }

    @Override
    protected DMAEnvironment getEnvironment() {
        return this.mEnvironment;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return this.mUserPlatform;
    }

    @Override
    protected Bus getBus() {
        return this.mBus;
    }

    @Override
    protected DMACache getCache() {
        return this.mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return this.mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return this.mAuthenticator;
    }

    /**
     * The only public override here, so the analytics instance is also reachable from outside the
     * class hierarchy.
     */
    @Override
    public DMAAnalytics getAnalytics() {
        return this.mAnalytics;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
