/*
 * Forwards each call unchanged to one AccountManager fetched at construction. This gives the SSO
 * storage one narrow object for listing accounts by type, reading and writing per-account user
 * data, adding an account and removing it.
 */
package com.evtetec.id.android.localdata.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The AccountManager calls the SSO storage makes.
 */
class AccountManagerDelegate {
    private final AccountManager mAccountManager;

    AccountManagerDelegate(Context context) {
        mAccountManager = AccountManager.get(context);
    }

    Account[] getAccountsByType(String type) {
        return mAccountManager.getAccountsByType(type);
    }

    String getUserData(Account account, String key) {
        return mAccountManager.getUserData(account, key);
    }

    void setUserData(Account account, String key, String value) {
        mAccountManager.setUserData(account, key, value);
    }

    /**
     * Returns false when the account could not be added, for example when it already exists.
     */
    boolean addAccountExplicitly(Account account, String password, Bundle userData) {
        return mAccountManager.addAccountExplicitly(account, password, userData);
    }

    /**
     * The boolean that removeAccountExplicitly returns is not passed on to callers.
     */
    void removeAccount(Account account) {
        mAccountManager.removeAccountExplicitly(account);
    }
}
