package com.evtetec.id.android.localdata.sso;

import android.accounts.Account;

/**
 * Keeps the SSO properties shared between apps on the device.
 */
public interface DIDSSOStorage {
    DIDSSOProperties retrieve();

    void write(DIDSSOProperties properties);

    Account getAccount();

    void purge();
}
