package com.evtetec.id.android.localdata.sso;

import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;

import org.json.JSONObject;

/**
 * Callbacks and entry points for SSO login, welcome display and logout, implemented by
 * DIDSSOLoginManager. The two login methods take a DIDSSOProperties record, and the instant one
 * also takes the storage for guest data.
 */
public interface DIDSSOLoginManagerDelegate {
    void onSuccessfulSSOLogin(DIDGuestDataStorageStrategy guestDataStorageStrategy, JSONObject data);
    void onFailureSSOLogin();
    void showWelcomeMessage();
    void sendSuccessfulSSOLoginResponse();
    void sendSuccessfulSSOLogoutResponse();
    void ssoLoginWithRefreshToken(DIDSSOProperties ssoProperties, boolean isSliverCancellable);
    void ssoInstantLogin(DIDSSOProperties ssoProperties, DIDGuestDataStorageStrategy guestDataStorageStrategy);
    void ssoLogout();
}
