/*
 * Settings detail screen for the about-the-app page. It receives its collaborators through field
 * injection and exposes them to SettingsDetailActivity through overridden getters.
 * onCreateController hands back the injected AboutAppController, whose onCreateView supplies the
 * page's view.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.aboutapp;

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

public class AboutAppActivity extends SettingsDetailActivity {

    // Injected.
    @Inject AboutAppController mController;
    /**
     * These fields are package-visible so that AboutAppActivity$$InjectAdapter, in the same
     * package, can assign them directly; making them private would break that adapter.
     */
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject Authenticator mAuthenticator;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;

    /**
     * Returns the one injected controller instance rather than creating one, so it is null if
     * called before injection.
     */
    @Override
    protected IsController onCreateController() {
        return mController;
    }

    /**
     * Like the other getters below, this only returns its injected field and does no lookup of its
     * own.
     */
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
