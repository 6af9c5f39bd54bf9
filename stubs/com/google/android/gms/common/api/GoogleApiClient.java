// Stand-in for Google Play services' GoogleApiClient. It connects when Play services is installed
// and, for an API that signs in, when the device holds a Google account; otherwise it reports the
// failure (sign-in resolves through the platform's account chooser).
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAccountName;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = builder.mApis;
        mCallbacks = builder.mCallbacks;
        mFailedListeners = builder.mFailedListeners;
    }

    /**
     * Each call runs the checks and fires the callbacks again, unlike the library, where connect
     * does nothing while the client is connected or connecting.
     */
    public void connect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectionResult failure = tryConnect();
                if (failure != null) {
                    for (OnConnectionFailedListener listener : mFailedListeners) {
                        listener.onConnectionFailed(failure);
                    }
                } else {
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    private ConnectionResult tryConnect() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (status != ConnectionResult.SUCCESS) {
            return new ConnectionResult(status, null);
        }
        for (Api api : mApis) {
            if (api.needsAccount()) {
                Account[] accounts = AccountManager.get(mContext).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                if (accounts.length == 0) {
                    PendingIntent chooser = PendingIntent.getActivity(mContext, 0,
                            AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE},
                                    false, null, null, null, null),
                            PendingIntent.FLAG_IMMUTABLE);
                    return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser);
                }
                mAccountName = accounts[0].name;
            }
        }
        mConnected = true;
        return null;
    }

    public void disconnect() {
        mConnected = false;
        mAccountName = null;
    }

    public String getAccountName() {
        if (!mConnected) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
        return mAccountName;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        /**
         * The scope is dropped here; the library adds it to the scopes requested when signing in.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /**
         * No API is required in this stub, while the library's build throws when addApi was never
         * called.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
