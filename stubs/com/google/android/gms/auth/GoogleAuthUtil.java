// Stand-in for Google Play services' auth.GoogleAuthUtil: tokens come from the platform's
// AccountManager for a Google account present on the device; without one no token is given.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.Arrays;

public class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        return getToken(context, new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope);
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesAvailabilityException(status, "GooglePlayServicesNotAvailable", null);
        }
        AccountManager accountManager = AccountManager.get(context);
        if (!Arrays.asList(accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        Bundle result;
        try {
            result = accountManager.getAuthToken(account, scope, null, false, null, null).getResult();
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.getMessage());
        }
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            return token;
        }
        Intent consent = result.getParcelable(AccountManager.KEY_INTENT);
        if (consent != null) {
            throw new UserRecoverableAuthException("NeedPermission", consent);
        }
        throw new GoogleAuthException("Unknown");
    }

    /**
     * Declares no exceptions, unlike the Play services clearToken, and only invalidates the token
     * in AccountManager's cache.
     */
    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
