/*
 * Settings detail screen for account history that supplies its superclass, through overridden
 * getters, with the collaborators it asks for. Each getter returns a field that the injection
 * adapter fills, so before injection every getter returns null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accounthistory;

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

public class AccountHistoryActivity extends SettingsDetailActivity {
    /**
     * Fields are package-private so the injection adapter in the same package can assign them
     * directly.
     */
    @Inject
    AccountHistoryController mController;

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

    /**
     * Returns the injected controller rather than constructing one, so the controller, together
     * with its view and platform, comes from the object graph.
     */
    @Override
    protected IsController onCreateController() {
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
