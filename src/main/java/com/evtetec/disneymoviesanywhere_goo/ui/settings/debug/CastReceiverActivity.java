/*
 * Activity that supplies its injected controller and services to the DMAControllerActivity base
 * class. Dagger fills the ten @Inject fields, and each override returns one of them, with
 * onCreateController handing over the CastReceiverController.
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

public class CastReceiverActivity extends DMAControllerActivity {

    /**
     * These fields are package-private rather than private so the generated adapter in the same
     * package can assign them directly.
     */
    @Inject CastReceiverController mController;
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
        // Returns null if the base class asks before members injection has run; the same holds for
        // every getter below.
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
     * Unlike the other overrides this one is public, so callers outside the class hierarchy can
     * also reach the analytics instance.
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
