/*
 * Shows a sign-in form and logs the user in through the injected LoginManager, passing it a
 * success and an error callback. Success stores the returned LoginInfo in the session and closes
 * the screen. An HTTP 403 answer switches to a backup web login and sets a flag; when the base
 * class later reports a Disney ID login, that flag makes this screen close. Other errors mark the
 * email field. The overridden getters hand the injected services to the DMAActivity base class,
 * and losing connectivity sends the user to a movies screen.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAActivity;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginManager;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.movieschild.MoviesChildActivity;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class LoginActivity extends DMAActivity {

    /**
     * Picks LoginActivityTablet or LoginActivity from the caller's isTablet flag.
     */
    public static void start(Context context, boolean isTablet) {
        Intent intent = new Intent(context, isTablet ? LoginActivityTablet.class : LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the screen be launched from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Button mBtnSignIn;
    private EditText mTbUserName;
    private EditText mTbPassword;
    private TextView mTextViewCreateAccount;
    private TextView mForgotUsername;
    private TextView mForgotPassword;
    private ProgressBar mProgressBar;

    /**
     * Package-private so the injection adapter in this package can assign them; all are null until
     * injection runs.
     */
    @Inject DMAEnvironment mEnvironment;
    @Inject DMASession mSession;
    @Inject DMAAnalytics mAnalytics;
    @Inject Picasso mPicasso;
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject Bus mBus;
    @Inject DMACache mCache;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Authenticator mAuthenticator;
    @Inject LoginManager mLoginManager;
    @Inject DMASunsetFeatures mSunsetFeatures;

    /**
     * Given to LoginManager as the success callback; its argument is cast to LoginInfo, so the
     * caller must pass that type.
     */
    private DisneyRunnable mSuccessRunnable = new DisneyRunnable() {
        @Override public void run(Object login) {
            mProgressBar.setVisibility(View.GONE);

            LoginInfo loginInfo = (LoginInfo) login;
            mSession.onLoggedIn(loginInfo);
            finish();
        }
    };

    /**
     * Set only on the 403 path and read in onDisneyIDLoggedIn to decide whether a later login
     * should close this screen.
     */
    protected boolean mUseBackupWebLogin = false;
    private DisneyRunnable mLoginErrorRunnable = new DisneyRunnable() {
        @Override public void run(Object obj) {
            mProgressBar.setVisibility(View.GONE);
            mBtnSignIn.setVisibility(View.VISIBLE);

            // The null check on getResponse covers errors that carry no HTTP response; only a 403
            // status takes the backup path.
            if (obj instanceof RetrofitError && ((RetrofitError) obj).getResponse() != null
                    && ((RetrofitError) obj).getResponse().getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
                // use backup web service
                mUseBackupWebLogin = true;
                // The backup login reuses the email and password still in the form fields.
                startBackupWebLogin(mTbUserName.getText().toString(), mTbPassword.getText().toString());
            }
            else {
                // Any other failure, including non-RetrofitError objects, shows one generic
                // message on the email field and moves focus there.
                mTbUserName.setError(getString(R.string.error_invalid_email_signin));
                mTbUserName.requestFocus();
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be looked up before the listeners below are attached to them.
        setContentView(R.layout.activity_login);
        mBtnSignIn = (Button) findViewById(R.id.btn_login);
        mTbUserName = (EditText) findViewById(R.id.input_email);
        mTbPassword = (EditText) findViewById(R.id.input_password);
        mTextViewCreateAccount = (TextView) findViewById(R.id.link_signup);
        mForgotUsername = (TextView) findViewById(R.id.forgot_username);
        mForgotPassword = (TextView) findViewById(R.id.forgot_password);
        mProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);

        mForgotUsername.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startForgotUserName();
            }
        });

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startForgotPassword();
            }
        });

        mBtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the session reports no connectivity does nothing, with no message
                // shown.
                if (mSession.hasConnectivity()) {
                    attemptSignIn();
                }
            }
        });

        // When all features are disabled, the create-account link is hidden and gets no click
        // listener.
        if (mSunsetFeatures.isAllFeaturesDisabled()) {
            mTextViewCreateAccount.setVisibility(View.GONE);
        }
        else {
            mTextViewCreateAccount.setVisibility(View.VISIBLE);
            mTextViewCreateAccount.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    startSignUp();
                    mDIDLoginController.finishOnSuccess();
                }
            });
        }

        mTbPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this reads as (event non-null and key is ENTER) or
                // action is DONE; pressing Enter gives a non-null event with KEYCODE_ENTER and
                // passes.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptSignIn();
                }
                // Returning false leaves the event unconsumed, so the default editor action still
                // runs after the sign-in attempt.
                return false;
            }
        });

        // Prefills the email only when the session is logged in and holds LoginInfo; otherwise the
        // field stays as the layout left it.
        if (getSession().isLoggedIn() && getSession().getLoginInfo() != null) {
            mTbUserName.setText(getSession().getLoginInfo().getEmail());
        }
    }

    /**
     * These overrides give DMAActivity the instances injected into this subclass.
     */
    @Override protected DMASession getSession() {
        return mSession;
    }

    @Override protected DMAEnvironment getEnvironment() {
        return mEnvironment;
    }

    @Override protected DMAConsumerPlatform getConsumerPlatform() {
        return mUserPlatform;
    }

    @Override protected Bus getBus() {
        return mBus;
    }

    @Override protected DMACache getCache() {
        return mCache;
    }

    @Override protected Picasso getPicasso() {
        return mPicasso;
    }

    @Override protected VideoPlayerUtils getVideoPlayerUtils() {
        return mVideoPlayerUtils;
    }

    @Override protected Authenticator getAuthenticator() {
        return mAuthenticator;
    }

    @Override public DMAAnalytics getAnalytics() {
        return mAnalytics;
    }

    private void attemptSignIn() {
        // The keyboard is hidden only when a view has focus, since the window token comes from
        // that view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // The two runnables own the rest of the flow: both hide the progress bar, and the error
        // runnable shows the sign-in button again.
        mLoginManager.attemptLogin(mTbUserName.getText().toString(), mTbPassword.getText().toString(), mLoginErrorRunnable, mSuccessRunnable);

        mProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while a request is
        // running.
        mBtnSignIn.setVisibility(View.INVISIBLE);
    }

    @Override protected void onDisneyIDLoggedIn() {
        super.onDisneyIDLoggedIn();
        // Closes only after a backup web login; otherwise the success runnable has already handled
        // closing.
        if (mUseBackupWebLogin) {
            finish(); // logged in through web, close this sign in page
        }
    }

    @Override protected void onConnectivityChanged(boolean isConnected) {
        super.onConnectivityChanged(isConnected);

        // On loss of connectivity, opens MoviesChildActivity; CLEAR_TOP removes activities above
        // it if it is already in the task, and NO_ANIMATION skips the transition.
        if (!isConnected) {
            MoviesChildActivity.start(this, "", "FEATURE_COLLECTION", "feature",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, true, mEnvironment.isTablet(), true);
        }
    }
}
