/*
 * Runs a Google account-linking flow and returns its outcome to the caller as an activity result.
 * onCreate injects dependencies and opens the account picker. The picked account name is kept in
 * mGoogleLinkEmail and is passed with REQUEST_STRING to the Authenticator for an auth code. Play
 * services problems and recoverable auth errors launch system dialogs or intents; their results
 * come back through onActivityResult, which either retries or ends the flow. Finished paths go
 * through onAccountLinkFinished, which sets RESULT_OK with the code or RESULT_CANCELED, then
 * finishes.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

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

/**
 * Activity for linking a Google account.
 */
public class ConnectGoogleAccountActivity extends Activity {
  public static final String CLIENT_ID = "000000000000-clientidplaceholder.apps.googleusercontent.com";
  public static final String APPAUTH_CLIENT_ID = "000000000000-appauthplaceholder.apps.googleusercontent.com";
  public static final String VIDEO_LOCKER_SCOPE = "https://www.googleapis.com/auth/android_video.locker";
  public static final String EMAIL_SCOPE = "https://www.googleapis.com/auth/userinfo.email";
  public static final String OPEN_ID_SCOPE = "openid";

  /**
   * Each request code routes one launched flow back to its branch in onActivityResult, so the
   * values must stay distinct.
   */
  private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
  private static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
  private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
  private static final int REQUEST_CODE_UPDATE_PLAY_SERVICES = 1003;

  @Inject
  Authenticator mAuthenticator;

  @Inject
  DMAAnalytics mAnalytics;

  private String mGoogleLinkEmail;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ((DMAApplication) getApplication()).inject(this);
    super.onCreate(savedInstanceState);
    // savedInstanceState is not consulted, so a recreated activity also reopens the account
    // picker.
    getUsername(true);
  }

  /**
   * Server auth-code request: the oauth2:server:client_id:<id>:api_scope:<scopes> form asks for a
   * one-time code for CLIENT_ID. It covers the video locker, email and openid scopes, which are
   * separated by spaces.
   */
  private final static String REQUEST_STRING = "oauth2:server:client_id:" + CLIENT_ID + ":api_scope:" + VIDEO_LOCKER_SCOPE + " " + EMAIL_SCOPE + " " + OPEN_ID_SCOPE;

  /**
   * When pick is false, the auth code is requested for the stored email, but only while online.
   * Offline, a toast is shown and the activity finishes with RESULT_CANCELED.
   */
  private void getUsername(boolean pick) {
    if (pick) {
      showAccountDialog();
    } else if (Utils.isDeviceOnline(this)) {
      onEmailSelected(mGoogleLinkEmail, REQUEST_STRING);
    } else {
      onAccountLinkFinished(null);
      Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
    // A picked account stores its name and requests the code. A cancelled picker finishes with
    // RESULT_CANCELED. Any other picker result code only falls through to super.onActivityResult.
    if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
      if (resultCode == RESULT_OK) {
        mGoogleLinkEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        getUsername(false);
      } else if (resultCode == RESULT_CANCELED) {
        onAccountLinkFinished(null);
        Toast.makeText(this, getString(R.string.connect_account_none_selected_message), Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR || requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) {

      // Both recovery request codes share one handler. The return skips super.onActivityResult.
      handleAuthorizeResult(resultCode, data);
      return;
    } else if (requestCode == REQUEST_CODE_UPDATE_PLAY_SERVICES) {
      // Availability is checked again after the update dialog: success reopens the picker, and
      // anything else ends the link cancelled.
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
    // A null result intent shows a toast without finishing unless resultCode is RESULT_OK or
    // RESULT_CANCELED.
    if (data == null && resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
      Toast.makeText(this, "Unknown error", Toast.LENGTH_SHORT).show();
      return;
    }
    // RESULT_OK retries the code request with the stored email rather than reading anything from
    // data, so it works even when data is null.
    if (resultCode == RESULT_OK) {

      onEmailSelected(mGoogleLinkEmail,REQUEST_STRING);
    } else if (resultCode == RESULT_CANCELED) {
      // The dialog is not cancelable; its button finishes the activity with RESULT_CANCELED.
      showAccountLinkAlertDialog(
        getString(R.string.connect_account_canceled_title),
        String.format(getString(R.string.connect_account_canceled_message), "Google"));
    } else {
      Toast.makeText(this, "Unknown error", Toast.LENGTH_SHORT).show();
    }
  }

  public void showAccountDialog() {
    // The status code picks one of three outcomes. SUCCESS opens the picker. A user-recoverable
    // code shows the update dialog. Anything else finishes cancelled with a long toast.
    int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if (statusCode == ConnectionResult.SUCCESS) {
      String[] accountTypes = new String[]{"com.google"};
      // The picker is limited to Google accounts. Passing false for always-prompt lets it return a
      // single matching account without asking.
      Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false,
        null, null, null, null);
      startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);

    } else if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
      // The dialog's result returns through onActivityResult, and cancelling it ends the activity.
      Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, REQUEST_CODE_UPDATE_PLAY_SERVICES,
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
      Toast.makeText(this, R.string.unrecoverable_play_services_error,
        Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Retrieve authCode using the Authenticator
   * @param accountLinkEmail The email of the account we are requesting authCode for
   */
  public void onEmailSelected(String accountLinkEmail, String oauthString) {
    // onError moves to the UI thread before it shows dialogs or starts activities. onSuccess
    // finishes directly, on whatever thread the Authenticator calls back on.
    mAuthenticator.getAuthCode(this, accountLinkEmail, oauthString, new Authenticator.AuthenticatorListener() {
      @Override
      public void onSuccess(String authCode) {
        onAccountLinkFinished(authCode);
      }
      @Override
      public void onError(final Exception e) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            onGoogleLinkError(e);
          }
        });
      }
    });
  }

  protected void onGoogleLinkError(Exception e) {
    // The checks run from most specific to least. GooglePlayServicesAvailabilityException extends
    // UserRecoverableAuthException, which extends GoogleAuthException, so reordering the branches
    // would catch errors in the wrong one.
    if (e instanceof GooglePlayServicesAvailabilityException) {
      // The Google Play services APK is old, disabled, or not present.
      // Show a dialog created by Google Play services that allows
      // the user to update the APK
      int statusCode = ((GooglePlayServicesAvailabilityException)e)
        .getConnectionStatusCode();
      // The dialog's result returns under the Play services recovery code, where RESULT_OK retries
      // the code request.
      Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
      mAnalytics.trackGooglePlayServicesUpdate();
      dialog.show();
    } else if (e instanceof UserRecoverableAuthException) {
      Intent intent = ((UserRecoverableAuthException) e).getIntent();
      // The recovery intent reuses the Play services request code because both recoveries are
      // handled the same way.
      startActivityForResult(intent, REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
    } else if (e instanceof GoogleAuthException) {
      // Unrecoverable auth errors and any other exception show the message in a dialog whose
      // button finishes with RESULT_CANCELED.
      showAccountLinkAlertDialog("Unrecoverable error", e.getMessage());
    } else {
      showAccountLinkAlertDialog("Following Error occured, please try again.", e.getMessage());
    }
  }


  private void showAccountLinkAlertDialog(String title, String message) {
    showAccountLinkAlertDialog(title, message, getString(R.string.continue_choice));
  }

  private void showAccountLinkAlertDialog(String title, String message, String positiveButton) {
    // isCancelable(false) leaves the positive button as the only way out, so the dialog always
    // ends in onAccountLinkFinished(null).
    DialogUtils.StyledDialogDataHolder holder = new DialogUtils.StyledDialogDataHolder().
      title(title).
      message(message).
      isCancelable(false).
      positiveText(positiveButton).
      positiveListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          onAccountLinkFinished(null);
        }
      });

    DialogUtils.showStyledDialog(this, holder);
  }

  private void onAccountLinkFinished(final String authCode) {
    // A null authCode means cancellation. On success REDIRECT_URL is an empty string, whereas
    // GoogleWebViewConnectActivity returns its redirect URI under the same key.
    if (authCode != null) {
      Intent resIntent = new Intent();
      resIntent.putExtra(DMAActivity.Keys.GOOGLE_AUTH_CODE.key, authCode);
      resIntent.putExtra(DMAActivity.Keys.REDIRECT_URL.key, "");
      resIntent.putExtra(DMAActivity.Keys.EMAIL.key, mGoogleLinkEmail);
      setResult(RESULT_OK, resIntent);
      finish();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
}
