/*
 * A settings screen activity that hands its injected collaborators to the SettingsDetailActivity
 * base class through overridden hooks. Its adapter assigns every field from the Dagger graph
 * before the base class can use them. Each getter just returns its field, so a call made before
 * injection would return null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Holds no logic of its own. The screen's behaviour comes from the injected
 * AccessControlsController returned by onCreateController.
 */
public class AccessControlsActivity extends SettingsDetailActivity {
    /**
     * The fields are package-private rather than private so the generated adapter in this package
     * can assign them directly.
     */
    @Inject
    AccessControlsController mController;
    @Inject
    DMASession mSession;
    @Inject
    Bus mBus;
    @Inject
    DMAConsumerPlatform mUserPlatform;
    @Inject
    DMAAnalytics mAnalytics;
    @Inject
    DMAEnvironment mEnvironment;
    @Inject
    DMACache mCache;
    @Inject
    Authenticator mAuthenticator;
    @Inject
    VideoPlayerUtils mVideoPlayerUtils;
    @Inject
    Picasso mPicasso;

    @Override
    protected IsController onCreateController() {
        // The same injected controller instance is returned on every call. It is not built here.
        return mController;
    }

    @Override
    protected DMASession getSession() {
        return mSession;
    }

    @Override
    protected Bus getBus() {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics() {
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

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso() {
        return mPicasso;
    }
}
