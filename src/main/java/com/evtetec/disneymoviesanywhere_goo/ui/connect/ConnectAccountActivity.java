/*
 * Hosts the account-connect screen: start() launches it with a slide-up animation, and onCreate
 * wires the injected ConnectAccountController so that a finished link opens the success screen and
 * closes this one. A static counter allows only one launch until the running instance is
 * destroyed. When connectivity is lost, the screen hands off to the main screen's featured page.
 * The protected getters at the end give the superclass its injected dependencies.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAControllerActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AccountLinkMessage;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.connectsuccess.ConnectSuccessActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.main.MainActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ConnectAccountActivity extends DMAControllerActivity
{

    /**
     * Counts start() calls since the last onDestroy; being static, it is shared by the phone and
     * tablet variants.
     */
    private static int sCounter = 0;

    public static void start(Activity invokingActivity, final boolean isTablet)
    {
        sCounter++;
        // Only the first call launches: two quick calls take the counter to 1 and then 2, so the
        // second is ignored until onDestroy resets it to 0.
        if (sCounter <= 1)
        {
            Intent intent = new Intent(invokingActivity, isTablet ? ConnectAccountActivityTablet.class : ConnectAccountActivity.class);
            invokingActivity.startActivity(intent);
            // Called right after startActivity so that the slide-from-bottom animation applies to
            // this launch.
            invokingActivity.overridePendingTransition(R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        sCounter = 0;
    }

    @Inject DMAAnalytics mAnalytics;
    @Inject ConnectAccountController mController;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Authenticator mAuthenticator;
    @Inject Picasso mPicasso;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Records the page-load analytics event on every onCreate, including recreations of the
        // activity.
        mController.trackConnectPageLoad();
        // The callback must be attached before any link callback reaches the controller, which
        // calls it without a null check; on completion it opens the success screen with the
        // captured link message and finishes this activity.
        mController.attachSystemFunctionality(new ConnectAccountController.SystemFunctionality()
        {
            @Override
            public void onDoneConnecting(AccountLinkMessage accountLinkMessage)
            {
                ConnectSuccessActivity.start(ConnectAccountActivity.this, getEnvironment().isTablet(), accountLinkMessage);
                finish();
            }
        });
        // The launching intent is checked here, and onNewIntent repeats the check for intents
        // delivered to an already running instance.
        checkForVuduLinking(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        checkForVuduLinking(intent);
    }

    @Override
    protected void onAccountLinkFinished()
    {
        // Forwards only while the session is not fully linked; once it is, the controller's
        // onAccountLinkChanged is the path that can report completion.
        if (!getSession().isFullyLinked())
        {
            mController.onAccountLinkFinished();
        }
    }

    @Override
    protected void hide()
    {
        mController.hide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the menu key, so the superclass never handles it on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super so that the slide-to-top animation replaces the one for the transition
        // super starts.
        overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
    }

    @Override
    protected IsController onCreateController()
    {
        return mController;
    }

    @Override
    protected void onConnectivityChanged(final boolean hasConnectivity)
    {
        super.onConnectivityChanged(hasConnectivity);
        if (!hasConnectivity)
        {
            // On lost connectivity the user is sent to the main screen with a deep-link bundle
            // whose page index selects MENUBAR_FEATURED; this activity is not finished here.
            Bundle deepLinkBundle = new Bundle();
            deepLinkBundle.putInt("com.evtetec.dma.ui.main.MainActivity.pageindex", MainActivity.MENUBAR_FEATURED);
            MainActivity.startWithDeepLink(this, mEnvironment.isTablet(), deepLinkBundle, 0);
            overridePendingTransition(R.anim.rise, R.anim.slide_to_right);
        }
    }

    /**
     * This and the getters below return the injected fields, so they give null if called before
     * injection.
     */
    @Override
    protected DMASession getSession()
    {
        return mSession;
    }

    @Override
    protected Bus getBus()
    {
        return mBus;
    }

    @Override
    protected DMAConsumerPlatform getConsumerPlatform()
    {
        return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics()
    {
        return mAnalytics;
    }

    @Override
    protected DMAEnvironment getEnvironment()
    {
        return mEnvironment;
    }

    @Override
    protected DMACache getCache()
    {
        return mCache;
    }

    @Override
    protected VideoPlayerUtils getVideoPlayerUtils()
    {
        return mVideoPlayerUtils;
    }

    @Override
    protected Authenticator getAuthenticator()
    {
        return mAuthenticator;
    }

    @Override
    protected Picasso getPicasso()
    {
        return mPicasso;
    }
}
