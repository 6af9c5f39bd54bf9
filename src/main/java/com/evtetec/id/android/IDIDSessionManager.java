package com.evtetec.id.android;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Describes the interactions between the UI thin client and the DIDSessionManager underlying SDK.
 */
public interface IDIDSessionManager {

    /**
     * When a DIDRequest is handled at the manager level, it needs to communicate various states
     * back to its delegate.
     */
    interface DIDSessionManagerDelegate {
        /**
         * The manager is notifying the delegate that an SSO login attempt has succeeded.
         *
         * @param action contains the token that should be used with onResume.
         */
        void onSSOLoginSuccess(DIDAdditionalAction action);

        /**
         * The manager is notifying the delegate that an SSO login attempt has failed.
         *
         * @param failure information regarding failure of the request.
         */
        void onSSOLoginFailure(DIDSessionManagerFailure failure);

        /**
         * The manager is notifying its delegate that a token refresh has succeeded.
         *
         * @param action contains the appRestartToken that should be used with onResume.
         */
        void onTokenRefreshSuccess(DIDAdditionalAction action);

        /**
         * The manager is notifying its delegate that a token refresh attempt has failed.
         *
         * @param failure information regarding failure of the request.
         */
        void onTokenRefreshFailure(DIDSessionManagerFailure failure);
    }

    interface RequestSuccess<T> {
        /**
         * Indicates that a request made to the SDK was successful.
         *
         * @param result data returned by the SDK.
         */
        public void success(T result);
    }

    /**
     * This is the failure callback paired with RequestSuccess. It receives a
     * DIDSessionManagerFailure, the same type the delegate's SSO login and token refresh failure
     * methods get, so one handler can serve both paths.
     */
    interface RequestFailure {
        /**
         * Indicates a request made to the SDK failed.
         *
         * @param failure information about the failure.
         */
        public void failure(DIDSessionManagerFailure failure);
    }


    /**
     * Set this class instance as the delegate for communicating with the parent UI layer.
     *
     * @param delegate designated recipient of messages received by the component
     */
    void setDelegate(DIDSessionManagerDelegate delegate);

    /**
     * Logs the guest in through SSO with the given credentials.
     *
     * @param username text username entered by user.
     * @param password text password entered by user.
     * @param optIn    designates if user has opted into communications.
     *                 This value should only be sent as true if guest specifically opts in.
     */
    void loginSSO(String username, String password, boolean optIn);

    /**
     * Forces a refresh of the account tokens.
     */
    void forceTokenRefresh();

    /**
     * Refreshes the account tokens internally.
     */
    void internalTokenRefresh();

    /**
     * Shuts down the SDK.
     */
    void shutdown();

    /**
     * Signs out the user.
     */
    void logout();

    /**
     * Schedules an initial refresh of the tokens of a logged in guest.
     */
    void scheduleInitialRefreshForLoggedInGuest();

    /**
     * Get the activity status for the current guest.
     *
     * @param transactionId any valid UUID the caller wishes to use to identify a transaction.
     * @param success       called if the activity status can be successfully returned by the SDK
     * @param failure       called if the activity status cannot be determined
     */
    void getActivityStatus(String transactionId, RequestSuccess<DIDActivityStatusResult> success, RequestFailure failure);

    /**
     * Get the editable profile fields for the guest on this device.
     *
     * @param success called with a list of the guest's editable profile fields on success
     * @param failure called if an error occurs while retrieving the editable profile fields
     */
    void getEditableProfileFields(RequestSuccess<JSONObject> success, RequestFailure failure);

    /**
     * Set the editable profile fields for the guest on this device.
     * @param updatedFields editable fields the caller wishes to edit
     * @param success called if the fields can be successfully updated
     * @param failure called if an error occurs while attempting to edit the editable fields
     */
    void setEditableProfileFields(JSONObject updatedFields, RequestSuccess<JSONObject> success, RequestFailure failure) throws Exception;

    /**
     * Attempts to get fresh tokens for a guest by performing a PPU token exchange with the given blue cookie.
     *
     * @param blueCookie a PPU BlueCookie
     * @param success    called if the SDK can successfully perform the exchange
     * @param failure    called if an error occurs while attempting to make the PPU exchange
     */
    void loginWithBlueCookie(String blueCookie, @NonNull RequestSuccess<DIDAdditionalAction> success, RequestFailure failure);
}
