/*
 * Settings screen for closed-caption display. The parent SettingsDetailActivity obtains its
 * controller through onCreateController and its services through the overridden getters. Each
 * getter returns one @Inject field, so it gives null until injection has filled that field. Back
 * navigation ends with the same rise and slide-to-right transition whether it comes from the
 * system back key or from the action bar's home item.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import android.view.MenuItem;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ClosedCaptioningDisplayActivity extends SettingsDetailActivity {

    @Inject ClosedCaptioningDisplayController mController;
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
        // Returns the injected ClosedCaptioningDisplayController as the controller that drives
        // this screen.
        return mController;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button goes through onBackPressed so it gets the same exit
            // animation. Returning true stops any further handling of the item.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Any other menu item is left to the parent's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs right after the parent's back handling, so the exit uses these two animations
        // instead of the default ones.
        overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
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
