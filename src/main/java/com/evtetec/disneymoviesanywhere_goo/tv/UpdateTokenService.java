/*
 * Background IntentService that silently renews a logged-in session's tokens and then reloads the
 * app config. onHandleIntent marks a silent login and posts the refresh token through the consumer
 * platform asynchronously. On success, the session takes the new login info, the client config is
 * stored in the environment and UpdateRecommendationsService is started. On failure, the error
 * decides between logging a network fault, logging out on a 4xx status, or logging a server fault.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.IntentService;
import android.content.Intent;

import com.evtetec.common.kibana.KibanaLogger;
import com.evtetec.common.kibana.KibanaMessage;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.LoginInfo;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateTokenService extends IntentService {
    @Inject
    DMAClientPlatform mClientPlatform;

    @Inject
    DMAConsumerPlatform mConsumerPlatform;

    @Inject
    DMASession mSession;

    @Inject
    DMAEnvironment mEnvironment;

    /**
     * Blocks a second refresh while one is outstanding. It is set before the request and cleared
     * in either callback, not when onHandleIntent returns.
     */
    boolean refreshInProgress = false;

    public UpdateTokenService() {
        super("UpdateTokenService");
    }

    @Override
    public void onCreate() {
        ((DMAApplication)getApplication()).inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The lock covers only the login check and starting the request. The Retrofit callbacks
        // run later, outside this block.
        synchronized (this) {
            if (mSession.isLoggedIn()) {
                mSession.setStartedSilentLogin();
                refreshTokens();
            }
        }
    }

    private void refreshTokens() {
        if (!refreshInProgress) {
            refreshInProgress = true;
            // Build JSON body
            JsonObject json = new JsonObject();
            json.addProperty("refreshToken", mSession.getRefreshToken());

            mConsumerPlatform.refreshTokens(json, new Callback<LoginInfo>() {
                @Override
                public void success(LoginInfo loginInfo, Response response) {
                    // The flag clears right after the session update, so another intent can start
                    // a refresh while the config fetch below is still pending.
                    UpdateTokenService.this.mSession.onLoggedIn(loginInfo);
                    refreshInProgress = false;
                    mClientPlatform.getConfig(new Callback<DMAConfig>() {
                        @Override
                        public void success(DMAConfig dmaConfig, Response response) {
                            mEnvironment.setConfig(dmaConfig);
                            // Recommendations are rebuilt only after both the token refresh and
                            // the config fetch succeed. A config failure is only logged.
                            startService(new Intent(UpdateTokenService.this,
                                    UpdateRecommendationsService.class));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            L.e(error.getMessage());
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    refreshInProgress = false;
                    // A network error is checked first because it carries no response. For
                    // example, status 401 logs the session out, while 503, or a non-network error
                    // without a response, lands in the server-error branch.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {

                        KibanaLogger.log(new KibanaMessage.Builder().setDeveloperMessage("UpdateTokenService: Network Error").create());
                        L.e("Network Error");
                    } else if (error.getResponse() != null && error.getResponse().getStatus() >= 400 && error.getResponse().getStatus() < 500) {
                        // Need to clear all tokens since they didn't match
                        KibanaLogger.log(new KibanaMessage.Builder().setDeveloperMessage("UpdateTokenService: Authorization Error").setError(error.getResponse().getStatus()).create());
                        L.e("Authorization Error: " + error.getResponse().getStatus());
                        mSession.onLoggedOut();
                    } else {
                        KibanaLogger.log(new KibanaMessage.Builder().setDeveloperMessage("UpdateTokenService: Server Error").create());
                        L.e("Server Error");
                    }
                }
            });
        }
    }
}
