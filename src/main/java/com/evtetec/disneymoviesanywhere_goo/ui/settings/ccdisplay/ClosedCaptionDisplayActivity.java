/*
 * Settings detail screen for closed-caption display whose collaborators are all field-injected and
 * handed to SettingsDetailActivity through the overridden accessors. onCreateController supplies
 * the injected ClosedCaptioningDisplayController. The home button is routed through onBackPressed,
 * so both ways out play the same rise and slide-to-right transition.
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

public class ClosedCaptionDisplayActivity extends SettingsDetailActivity {

    /**
     * These fields are left non-private because the injection adapter assigns each one directly,
     * before it injects the SettingsDetailActivity members.
     */
    @Inject
    ClosedCaptioningDisplayController mController;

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
        // Returns the injected controller, which is still null if this is called before injection.
        return mController;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;

        switch (item.getItemId()) {
            // The action bar home button behaves like Back and reuses its exit animation; every
            // other item goes to the base class.
            case android.R.id.home:
                onBackPressed();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }

        return success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the custom animation replaces the default one for
        // the closing transition.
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
