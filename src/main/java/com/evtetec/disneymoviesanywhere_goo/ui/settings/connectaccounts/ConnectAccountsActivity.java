/*
 * A settings screen where linked provider accounts are connected, unlinked and their purchase
 * option updated. It opens either plainly through start or through startLinking, which carries a
 * provider id; onCreate reads that id and begins linking straight away. onCreate also hands the
 * controller callbacks that route its connect, unlink and purchase-option events to the activity's
 * linkAccount, unlinkAccount and updatePurchaseOption. When there is no connectivity, a dialog is
 * shown that closes the screen. The getters pass the injected dependencies to
 * SettingsDetailActivity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.request.OnResultListener;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.utils.DialogUtils;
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

public class ConnectAccountsActivity extends SettingsDetailActivity {

    /**
     * Intent extra key for the provider id written by startLinking and read in onCreate.
     */
    private static final String LINK_TO_PROVIDER = "link_to_provider";

    @Inject
    ConnectAccountsController mController;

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

    private AlertDialog mOfflineModeDialog;

    private boolean mUseModalTransition;

    /**
     * Puts no provider extra on the intent, so onCreate starts no link.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConnectAccountsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The id is stored under LINK_TO_PROVIDER. A null or empty id leads to no linking in onCreate.
     */
    public static void startLinking(Context context, String linkToProviderId) {
        Intent intent = new Intent(context, ConnectAccountsActivity.class);
        intent.putExtra(LINK_TO_PROVIDER, linkToProviderId);
        context.startActivity(intent);
    }

    @Override
    protected IsController onCreateController() {
        return mController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String linkProviderId = getIntent().getStringExtra(LINK_TO_PROVIDER);
        // For example, an id of "" is skipped, while any non-empty id such as "x" calls
        // linkAccount("x").
        if( linkProviderId != null && !linkProviderId.isEmpty() ) {
            linkAccount(linkProviderId);
        }

        // Connects controller-side user actions back to the activity, since the linking and update
        // operations are carried out by the activity.
        mController.setSystemFunctionality(new ConnectAccountsController.SystemFunctionality(){

            @Override
            public void onConnectAccount(String id) {
                linkAccount(id);
            }

            @Override
            public void onUnlinkAccount(String id) {
                unlinkAccount(id);
            }

            @Override
            public void onUpdatePurchaseOption(String purchaseSource, OnResultListener<Object> requestListener) {
                updatePurchaseOption(purchaseSource, requestListener);
            }
        });

        // Checks the launching intent once here and checks every later intent in onNewIntent.
        checkForVuduLinking(getIntent());
        checkOnline();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkForVuduLinking(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The flag works only once: it is cleared here, so only the next startActivity gets the
        // slide-from-bottom animation, and later launches use the default animation.
        if( mUseModalTransition ) {
            mUseModalTransition = false;
            overridePendingTransition( R.anim.slide_from_bottom, R.anim.stay);
        }
    }

    @Override
    public void onAccountLinkFinished() {
        // Tells the controller that linking has ended, so it can react to the outcome.
        mController.onAccountLinkFinished();
    }

    private void checkOnline() {
        if( !mSession.hasConnectivity() ) {
            mOfflineModeDialog = DialogUtils.getOfflineDialog(this);
            // Both cancel and dismiss finish the activity, so closing the dialog in any way leaves
            // this screen.
            mOfflineModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

            mOfflineModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            mOfflineModeDialog.show();
        }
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
