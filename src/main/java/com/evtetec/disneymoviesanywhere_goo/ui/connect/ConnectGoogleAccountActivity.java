/*
 * Lets the user pick a Google account, obtains a server auth code for it and hands the result back
 * to the calling activity. onCreate opens the account picker, and onActivityResult stores the
 * chosen name in mGoogleLinkEmail. getUsername(false) then passes that name and REQUEST_STRING to
 * onEmailSelected. Errors from the Authenticator arrive in onGoogleLinkError, which may launch a
 * Play Services or consent screen whose result returns to onActivityResult and retries. Outcomes
 * end in onAccountLinkFinished, which either sets RESULT_OK with code, email and client id, or
 * sets RESULT_CANCELED, and then finishes.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.connect;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import javax.inject.Inject;

public class ConnectGoogleAccountActivity extends Activity {

    private static final String EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
    private static final String OPEN_ID_SCOPE = "openid";
    private static final String VIDEO_LOCKER_SCOPE = "https://www.googleapis.com/auth/android_video.locker";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Builds "oauth2:server:client_id:" plus CLIENT_ID plus ":api_scope:", followed by the three
     * scopes joined by single spaces: video locker, email, then openid.
     */
    private static final String REQUEST_STRING = "oauth2:server:client_id:" + CLIENT_ID + ":api_scope:"
            + VIDEO_LOCKER_SCOPE + " " + EMAIL_SCOPE + " " + OPEN_ID_SCOPE;

    /**
     * These codes tell apart the kinds of result arriving in onActivityResult, so each must stay
     * distinct.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
    private static final int REQUEST_CODE_UPDATE_PLAY_SERVICES = 1003;

    @Inject Authenticator mAuthenticator;
    @Inject DMAAnalytics mAnalytics;

    /**
     * Null until the picker returns RESULT_OK; every token request and the success result read it.
     */
    private String mGoogleLinkEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((DMAApplication) getApplication()).inject(this);
        // Injection above runs first so that mAuthenticator and mAnalytics are set before
        // getUsername can reach them through showAccountDialog.
        super.onCreate(savedInstanceState);
        getUsername(true);
    }

    /**
     * true opens the account picker. false requests the auth code for the stored email, but only
     * when the device is online; otherwise it cancels and shows a toast.
     */
    private void getUsername(boolean shouldOpenDialog) {
        if (shouldOpenDialog) {
            showAccountDialog();
        } else if (Utils.isDeviceOnline(this)) {
            onEmailSelected(mGoogleLinkEmail, REQUEST_STRING);
        } else {
            onAccountLinkFinished(null);
            Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Unlike the other branches, this one does not return, so super.onActivityResult also runs
        // for picker results.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            // Receiving a result from the AccountPicker
            if (resultCode == RESULT_OK) {
                mGoogleLinkEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // With the account name acquired, go get the auth token.
                getUsername(false);
            } else if (resultCode == RESULT_CANCELED) {
                onAccountLinkFinished(null);
                // The account picker dialog closed without selecting an account.
                // Notify users that they must pick an account to proceed.
                Toast.makeText(this, getString(R.string.connect_account_none_selected_message), Toast.LENGTH_SHORT).show();
            }
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR || requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)) {
            handleAuthorizeResult(resultCode, data);
            return;
        } else if (requestCode == REQUEST_CODE_UPDATE_PLAY_SERVICES) {
            // Play Services is checked again after the update screen; if it is still unavailable,
            // the link is cancelled instead of the error dialog reopening.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                showAccountDialog();
            } else {
                onAccountLinkFinished(null);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAuthorizeResult(int resultCode, Intent data) {
        // A null data intent is reported as an error unless resultCode is RESULT_OK or RESULT_CANCELED.
        if (data == null && resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
            Toast.makeText(this, "Unknown error", Toast.LENGTH_SHORT).show();
            return;
        }
        // RESULT_OK retries the token request for the same mGoogleLinkEmail that the picker set
        // earlier.
        if (resultCode == RESULT_OK) {
            // Receiving a result that follows a GoogleAuthException, try auth again
            onEmailSelected(mGoogleLinkEmail, REQUEST_STRING);
        } else if (resultCode == RESULT_CANCELED) {
            // The canceled message is a format string filled with "Google"; the dialog's button
            // then cancels the link.
            showAccountLinkAlertDialog(getString(R.string.connect_account_canceled_title),
                    String.format(getString(R.string.connect_account_canceled_message), "Google"));
        } else {
            Toast.makeText(this, "Unknown error", Toast.LENGTH_SHORT).show();
        }
    }

    public void showAccountDialog() {
        // If Play Services is available, the picker opens, limited to com.google accounts. A
        // recoverable error shows an update dialog that reports back under
        // REQUEST_CODE_UPDATE_PLAY_SERVICES. Any other status cancels with a long toast.
        int isPlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isPlayServicesAvailable == ConnectionResult.SUCCESS) {
            final String[] accountTypes = new String[]{"com.google"};
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
            startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
        } else if (GooglePlayServicesUtil.isUserRecoverableError(isPlayServicesAvailable)) {
            // The dialog's result returns through onActivityResult, and cancelling it ends the activity.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isPlayServicesAvailable, this, REQUEST_CODE_UPDATE_PLAY_SERVICES,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            onAccountLinkFinished(null);
                        }
                    });
            mAnalytics.trackGooglePlayServicesUpdate();
            dialog.show();
        } else {
            onAccountLinkFinished(null);
            Toast.makeText(this, R.string.unrecoverable_play_services_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a server auth code for the given account and scope; errors are
     * handled on the UI thread.
     */
    public void onEmailSelected(final String pEmail, final String pScope) {
        // onError is moved to the UI thread because onGoogleLinkError shows dialogs and starts
        // activities.
        mAuthenticator.getAuthCode(this, pEmail, pScope, new Authenticator.AuthenticatorListener() {
            @Override
            public void onSuccess(final String authCode) {
                onAccountLinkFinished(authCode);
            }

            @Override
            public void onError(final Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        onGoogleLinkError(e);
                    }
                });
            }
        });

    }

    protected void onGoogleLinkError(final Exception e) {
        // Checks run from most to least specific. GooglePlayServicesAvailabilityException and
        // UserRecoverableAuthException are both GoogleAuthException subclasses, so reordering
        // would send them to the unrecoverable branch.
        if (e instanceof GooglePlayServicesAvailabilityException) {
            int statusCode = ((GooglePlayServicesAvailabilityException) e).getConnectionStatusCode();
            // This dialog's result reaches handleAuthorizeResult, which retries on RESULT_OK.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
            mAnalytics.trackGooglePlayServicesUpdate();
            dialog.show();
        } else if (e instanceof UserRecoverableAuthException) {
            Intent intent = ((UserRecoverableAuthException) e).getIntent();
            // The result of this intent also goes to handleAuthorizeResult, through the
            // play-services request code.
            startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
        } else if (e instanceof GoogleAuthException) {
            showAccountLinkAlertDialog("Unrecoverable error", e.getMessage());
        } else {
            showAccountLinkAlertDialog("Following Error occured, please try again.", e.getMessage());
        }
    }

    private void showAccountLinkAlertDialog(String title, String message) {
        showAccountLinkAlertDialog(title, message, getString(R.string.continue_choice));
    }

    private void showAccountLinkAlertDialog(String title, String message, String buttonText) {
        // Cancelling is switched off, so the dialog closes through the positive button, which
        // reports a cancelled link.
        DialogUtils.StyledDialogDataHolder dataHolder = new DialogUtils.StyledDialogDataHolder()
                .title(title)
                .message(message)
                .isCancelable(false)
                .positiveText(buttonText)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onAccountLinkFinished(null);
                    }
                });
        DialogUtils.showStyledDialog(this, dataHolder);
    }

    private void onAccountLinkFinished(String authCode) {
        // A null code means the link failed or was abandoned, and the caller gets RESULT_CANCELED
        // with no data.
        if (authCode != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(DMAActivity.Keys.GOOGLE_AUTH_CODE.key, authCode);
            returnIntent.putExtra(DMAActivity.Keys.EMAIL.key, mGoogleLinkEmail);
            returnIntent.putExtra(DMAActivity.Keys.CLIENT_ID.key, CLIENT_ID);
            ConnectGoogleAccountActivity.this.setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            ConnectGoogleAccountActivity.this.setResult(RESULT_CANCELED);
            finish();
        }
    }
}
