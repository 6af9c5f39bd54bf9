/*
 * Handles sign-in against DMAConsumerPlatform and keeps the shared DMASession up to date.
 * attemptLogin() sends a username and password, reports the outcome to the caller, then fetches
 * user details to fill in the email and name before marking the session logged in. silentLogin()
 * swaps the stored refresh token for new tokens when the session asks for it, then loads the same
 * details. On failure it retries with a doubling delay and logs out when the final failure is not
 * a network error. The retry state lives in instance fields that all calls on one LoginManager
 * share.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.os.Handler;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.studios.android.cathoid.support.DisneyRunnable;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginManager {
    @Inject
    DMASession mSession;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    /**
     * True while a refresh request or a scheduled retry is pending, so that silentLogin() returns
     * at once instead of sending a second request.
     */
    private boolean refreshInProgress = false;
    /**
     * Counts retries of the refresh request. It is reset to zero after a success or after the
     * final failure.
     */
    private int mRefreshTokenRetryCount = 0;
    private static final int MAXIMUM_NUMBER_OF_RETRY = 3;
    /**
     * Delay in milliseconds before the next retry, doubled at each one: the retries wait 500, 1000
     * and 2000 ms, and the fourth failure in a row gives up.
     */
    private int retryTime = 500;

    public LoginManager() {
        // The cast assumes the application context is a DMAApplication, otherwise a
        // ClassCastException is thrown.
        DMAApplication dmaApplication = (DMAApplication) DMAApplication.getAppContext();
        dmaApplication.inject(this);
    }

    public void attemptLogin(final String userName, final String password, final DisneyRunnable errorRunnable, final DisneyRunnable successRunnable) {
        JsonObject signInBundle = new JsonObject();
        signInBundle.addProperty("username", userName);
        signInBundle.addProperty("password", password);

        //Do the login followed by getting the user details
        mConsumerPlatform.authenticate(signInBundle, new Callback<LoginInfo>() {
            @Override
            public void success(final LoginInfo loginInfo, Response response) {
                L.d("Successfully logged in");
                // The caller hears about success as soon as authentication succeeds, before the
                // user details arrive, so the session is not yet marked logged in when
                // successRunnable runs.
                successRunnable.run(loginInfo);

                mConsumerPlatform.getUserDetails(new Callback<LoginDetails>() {
                    @Override
                    public void success(LoginDetails loginDetails, Response response) {
                        // If the details response is not a 200, the session is never marked logged
                        // in and no error reaches the caller.
                        if(response.getStatus() != 200)
                            return;

                        loginInfo.setEmail(loginDetails.getEmail());
                        loginInfo.setName(loginDetails.getFirstName() + " " + loginDetails.getLastName());
                        mSession.setLoggedIn(loginInfo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Since this is a fail case, do not send back a error operation
                        L.e("Failed to get user detail info");
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("Sign-in error: " + error.getLocalizedMessage());
                // Only an authentication failure reaches errorRunnable. A failure while fetching
                // the details is only logged.
                errorRunnable.run(error);
            }
        });
    }

    public void silentLogin(final DisneyRunnable errorRunnable) {
        // This check sits outside the synchronized block, so it only guards against starting a new
        // refresh while one is pending on this instance.
        if (refreshInProgress) {
            //We don't want to attempt a login twice at the same time.
            return;
        }

        synchronized (mSession) {
            // Without a refresh token the session cannot be renewed, so the user is logged out and
            // errorRunnable is not called.
            if (mSession.getRefreshToken() == null) {
                logOut();
                return;
            }

            // If the access token is still current, no request is made.
            if (mSession.shouldUpdateAccessToken() == false) {
                return;
            }

            // Set before the request so that overlapping calls stop at the check above until a
            // success, a retry or the last failure clears it.
            refreshInProgress = true;

            JsonObject bundleObject = new JsonObject();
            bundleObject.addProperty("refreshToken", mSession.getRefreshToken());
            mConsumerPlatform.refreshTokens(bundleObject, new Callback<LoginInfo>() {
                @Override
                public void success(final LoginInfo loginInfo, Response response) {
                    // A success resets the backoff so that a later failure starts again at 500 ms
                    // with a full three retries.
                    mRefreshTokenRetryCount = 0;
                    retryTime = 500;
                    mSession.onLoggedIn(loginInfo);
                    refreshInProgress = false;

                    mConsumerPlatform.getUserDetails(new Callback<LoginDetails>() {
                        @Override
                        public void success(LoginDetails loginDetails, Response response) {
                            if(response.getStatus() != 200)
                                return;

                            loginInfo.setEmail(loginDetails.getEmail());
                            loginInfo.setName(loginDetails.getFirstName() + " " + loginDetails.getLastName());
                            mSession.setLoggedIn(loginInfo);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            //Since this is a fail case, do not send back a error operation
                            L.e("Failed to get user detail info");
                        }
                    });
                }

                @Override
                public void failure(final RetrofitError error) {
                    if (mRefreshTokenRetryCount < MAXIMUM_NUMBER_OF_RETRY) {
                        // A Handler created with no arguments posts to the looper of the thread
                        // running this callback, so the retry runs on that thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 L.d("Retrying refreshing the token");
                                 mRefreshTokenRetryCount++;
                                 // The flag has to be cleared before silentLogin() is called
                                 // again, or the guard at the top would stop the retry at once.
                                 refreshInProgress = false;
                                 retryTime = retryTime * 2;
                                 // The retry goes back through the refresh-token and
                                 // token-freshness checks, so it can end without a request if the
                                 // session has changed in the meantime.
                                 silentLogin(errorRunnable);
                             }
                        }, retryTime);
                    } else {
                        // Once the retries are used up, the state is reset so that the next
                        // silentLogin() call starts fresh.
                        mRefreshTokenRetryCount = 0;
                        retryTime = 500;
                        refreshInProgress = false;
                        //Bad refresh token, we should log out the user.
                        if (error.getKind() != RetrofitError.Kind.NETWORK) {
                            // Failures other than network ones are treated as a rejected refresh
                            // token and end the session. A network failure leaves the user logged
                            // in.
                            L.e("Login error not due to NETWORK issue: %s", error.getKind() + "\bBody: " + error.getMessage());
                            logOut();
                            refreshInProgress = false;
                        }
                        // The caller gets the error after the final failure whether or not the
                        // user was logged out.
                        errorRunnable.run(error);
                    }
                }
            });
        }
    }

    public void logOut() {
        mSession.onLoggedOut();
    }
}
