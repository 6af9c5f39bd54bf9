/*
 * Contact form screen that supplies SettingsDetailActivity with its controller and shared
 * services. It does this through overridden getters that each return an injected field. Every
 * getter returns null until the injection adapter has filled the fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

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
 * The fields stay non-final and package-visible because the adapter in this package assigns them
 * directly.
 */
@SuppressWarnings("CanBeFinal")
public class ContactUsActivity extends SettingsDetailActivity {
    @Inject ContactUsController mController;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject Authenticator mAuthenticator;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;

    @Override
    protected IsController onCreateController() {
        // Hands the injected controller to the superclass, which drives the screen through it.
        return mController;
    }

    @Override
    protected void onDisneyIDLoginCancel() {
        super.onDisneyIDLoginCancel();

        // Cancelling the login that the controller starts from the comment field closes the
        // contact screen instead of leaving the form open.
        finish();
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
