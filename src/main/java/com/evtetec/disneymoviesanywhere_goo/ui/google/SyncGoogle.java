/*
 * Settings screen that signs the user in to a Google account through Google Play services and then
 * requests an ID token for a server client. Pressing the button sets mShouldResolve and connects.
 * If a failed connection has a resolution, it is launched, and onActivityResult reconnects
 * afterwards. onConnected starts GetIdTokenTask on a background thread. The remaining overrides
 * hand the injected services to the SettingsDetailActivity base class.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.google;

import android.accounts.Account;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

public class SyncGoogle extends SettingsDetailActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Appended to the audience:server:client_id: prefix in GetIdTokenTask to name the server the
	 * ID token is issued for.
	 */
	private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

	private static final int REQUEST_CODE_GOOGLE_LOGIN = 10010;

	/**
	 * True while a resolution activity is on screen, which stops onConnectionFailed from launching
	 * a second one.
	 */
	private boolean mIsResolving = false;
	/**
	 * Set only by a button press and cleared by a cancelled resolution or a connection, so a
	 * failure opens a resolution screen only while a user-started sign-in is pending.
	 */
	private boolean mShouldResolve = false;

	private GoogleApiClient mGoogleApiLogin = null;

	private Button mSignInButton;

	private GetIdTokenTask mGetIdTokenTask = null;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_google);

		// The client is built here but does not connect until the button is pressed; the Plus API
		// is added because GetIdTokenTask reads the account name through Plus.AccountApi.
		mGoogleApiLogin = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(new Scope(Scopes.PROFILE))
				.build();

		mSignInButton = (Button) findViewById(R.id.sigin_in_btn);
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag must be set before connect so that a failure from this attempt is
				// allowed to start a resolution.
				mShouldResolve = true;
				mGoogleApiLogin.connect();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {

		if (requestCode == REQUEST_CODE_GOOGLE_LOGIN) {
			// A cancelled resolution clears mShouldResolve, so the reconnect below fails quietly
			// instead of reopening the dialog; with RESULT_OK the flag stays set.
			if (resultCode != RESULT_OK) {
				mShouldResolve = false;

			}

			mIsResolving = false;
			mGoogleApiLogin.connect();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		L.d("onConnectionFailed:" + connectionResult);

		// For example, the first failure after a press has mIsResolving false and mShouldResolve
		// true, so a resolution starts; a later failure while that screen is open is ignored.
		if (!mIsResolving && mShouldResolve) {
			// Has resolution
			if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(this, REQUEST_CODE_GOOGLE_LOGIN);
					mIsResolving = true;
				} catch (IntentSender.SendIntentException e) {
					L.e("Could not resolve ConnectionResult.", e);
					mIsResolving = false;
					// If the resolution intent cannot be sent, connecting again yields a fresh
					// ConnectionResult and another pass through this method.
					mGoogleApiLogin.connect();
				}
			}

		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		L.d("Connected to google account");

		// Indicate that the sign in process is complete.
		mShouldResolve = false;

		// GoogleAuthUtil.getToken blocks and must not run on the main thread, so the request goes
		// to the shared thread pool executor.
		mGetIdTokenTask = (GetIdTokenTask) new GetIdTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		L.d("Connection suspended: %d", cause);
	}

	@Override
	public void onDestroy() {
		if (mGoogleApiLogin != null) {
			mGoogleApiLogin.disconnect();
		}
		super.onDestroy();
	}


	/**
	 * This method and the getters below give the base class the injected objects, which are null
	 * until injection has run.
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
	protected DMAEnvironment getEnvironment() {
		return mEnvironment;
	}

	@Override
	protected DMAConsumerPlatform getConsumerPlatform() {
		return mUserPlatform;
	}

	@Override
	protected Bus getBus() {
		return mBus;
	}

	@Override
	protected DMACache getCache() {
		return mCache;
	}

	@Override
	protected Picasso getPicasso() {
		return mPicasso;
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
	public DMAAnalytics getAnalytics() {
		return mAnalytics;
	}

	private class GetIdTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String token = null;
			String accountName = Plus.AccountApi.getAccountName(mGoogleApiLogin);
			Account account = new Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
			// The audience:server:client_id: prefix makes getToken return an ID token for that
			// server client rather than an access token.
			String scopes = "audience:server:client_id:" + SERVER_CLIENT_ID;

			try {
				token = GoogleAuthUtil.getToken(getApplicationContext(), account, scopes);
			} catch (IOException e) {
				L.e("Error retrieving ID token.", e);
			} catch (GoogleAuthException e) {
				L.e("Error retrieving ID token.", e);
			}
			// Null when either exception was caught.
			return token;
		}

		@Override
		protected void onPostExecute(String token) {
			// Runs on the main thread and logs only whether retrieval succeeded, never the token
			// itself.
			L.i("ID token retrieved: " + (token != null));
		}

	}
}
