/*
 * Receives the outcome of a Google OAuth authorization through AppAuth and hands it back to the
 * activity that launched it. startWithResult starts the phone or tablet class for a result. When
 * onCreate finds an AppAuth response or error in its intent, it returns RESULT_OK with the
 * authorization code and GOOGLE_REDIRECT_URL, or RESULT_CANCELED, then finishes. The overridden
 * DMAActivity getters return the injected fields.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.SharingMethods;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

/**
 * Activity to handle the Google account linking workflow through a WebView.
 */
public class GoogleWebViewConnectActivity extends DMAActivity {
  public static final String OAUTH_LINK = "https://accounts.google.com/o/oauth2/auth?access_type=offline";

  /**
   * This custom-scheme redirect URI is returned with a successful code under the REDIRECT_URL key.
   */
  public static final String GOOGLE_REDIRECT_URL = "com.googleusercontent.apps.000000000000-appauthplaceholder:/oauth2redirect";

  @Inject DMASession mSession;

  @Inject Bus mBus;
  @Inject DMAConsumerPlatform mConsumerPlatform;
  @Inject DMAAnalytics mAnalytics;
  @Inject DMAEnvironment mEnvironment;
  @Inject DMACache mCache;
  @Inject Authenticator mAuthenticator;
  @Inject Picasso mPicasso;
  @Inject VideoPlayerUtils mVideoPlayerUtils;
  @Inject SharingMethods mSharing;
  @Inject DMAClientPlatform mClientPlatform;
  @Inject GooglePlayFunctionality mGooglePlay;

  public static void startWithResult(Activity caller, boolean isTablet, int requestCode) {
    // isTablet only selects the class to start. GoogleWebViewConnectTabletActivity adds nothing,
    // so both give the same result shape under requestCode.
    Intent intent = new Intent(caller, isTablet ? GoogleWebViewConnectTabletActivity.class : GoogleWebViewConnectActivity.class);
    caller.startActivityForResult(intent, requestCode);
  }

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout is set before the result check, so a launch that finishes at once still inflates
    // it.
    setContentView(R.layout.activity_webview);

    // Reads an AppAuth authorization response or error from the launching intent. Without either,
    // the activity stays open on the WebView layout.
    AuthorizationResponse resp = AuthorizationResponse.fromIntent(this.getIntent());
    AuthorizationException ex = AuthorizationException.fromIntent(this.getIntent());

    // Whenever a response or error is present, the activity finishes. A missing code yields
    // RESULT_CANCELED with an empty intent.
    if (resp != null || ex != null) {
      String code = resp != null ? resp.authorizationCode : null;
      Intent resIntent = new Intent();
      if (code != null) {
        Log.d("GCCONNECT", "Google code received");
        resIntent.putExtra(DMAActivity.Keys.GOOGLE_AUTH_CODE.key, code);
        resIntent.putExtra(DMAActivity.Keys.REDIRECT_URL.key, GOOGLE_REDIRECT_URL);
      }

      // Example: an intent carrying only an error gives a null resp and a null code, so the result
      // is RESULT_CANCELED with an intent that has no extras.
      setResult(code == null ? RESULT_CANCELED : RESULT_OK, resIntent);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Defers entirely to DMAActivity; no request codes are handled here.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected DMASession getSession() {
    // Each getter gives DMAActivity the matching field that the inject adapter fills.
    return mSession;
  }

  @Override
  protected Bus getBus() {
    return mBus;
  }

  @Override
  protected DMAConsumerPlatform getConsumerPlatform() {
    return mConsumerPlatform;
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
