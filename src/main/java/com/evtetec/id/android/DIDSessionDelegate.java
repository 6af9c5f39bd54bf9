/*
 * Callbacks for a DIDSession's delegate. DIDSession registers the delegate with
 * DIDSessionDelegateManager on start. forceTokenRefresh calls the two refresh callbacks directly
 * instead of through that manager.
 */
package com.evtetec.id.android;

/**
 * Receives the results of a DIDSession's requests.
 */
public interface DIDSessionDelegate {
    void onLogin();

    void onLogout();

    void onUpdate(String updateData);

    void onClose();

    void onError(DIDException exception);

    void onForceTokenRefreshSuccess();

    void onForceTokenRefreshFailure(DIDException e);

    void onRefreshGuestDataSuccess();

    void onRefreshGuestDataFailure(DIDException e);

    void onLoginBlueSuccess();

    void onLoginBlueFailure(DIDException e);

    void onLowTrust();

    void onReauth();

    void onRefresh();

    void onCreate();

    void onOptIn(String data);
}
