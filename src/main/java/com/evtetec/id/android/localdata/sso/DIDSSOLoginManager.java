/*
 * Drives SSO login and logout for this app. It applies SSO user data to the DIDGuest singleton,
 * stores the guest JSON, sends session responses, logs tracker events and starts refresh-token
 * logins through DIDSessionManager. A boolean in the did_sso_data preferences marks an SSO login
 * in progress. Both login methods set it; sendSuccessfulSSOLoginResponse, onFailureSSOLogin and a
 * JSON parse failure clear it. The first instance in a process also clears it, so a value
 * persisted earlier does not block new logins.
 */
package com.evtetec.id.android.localdata.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDRequest;
import com.evtetec.id.android.DIDResponse;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDSessionDelegateManager;
import com.evtetec.id.android.DIDSessionManager;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.activities.DIDLightBoxInteractionLifecycle;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.localdata.DIDGuestDataStorageStrategy;
import com.evtetec.id.android.log.DIDEventParams;
import com.evtetec.id.android.log.DIDTracker;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
public class DIDSSOLoginManager implements DIDSSOLoginManagerDelegate, DIDEventParams {

    private static final String TAG = DIDSSOLoginManager.class.getSimpleName();

    /**
     * Static, so the constructor's reset runs only for the first instance while the class is
     * loaded; it is read and set under the class lock.
     */
    private static boolean sInProgressFlagReset;

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    @DIDInternalElement
    public DIDSSOLoginManager(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(DIDSSOStorageConstants.DID_SSO_DATA_PREF, Context.MODE_PRIVATE);
        // A flag left over from an earlier process cannot belong to a running login.
        synchronized (DIDSSOLoginManager.class) {
            if (!sInProgressFlagReset) {
                sInProgressFlagReset = true;
                setSSOLoginInProgress(false);
            }
        }
    }

    @Override
    @DIDInternalElement
    public void onSuccessfulSSOLogin(DIDGuestDataStorageStrategy guestDataStorageStrategy, JSONObject data) {

        DIDGuest didGuest = DIDGuest.getInstance();
        try {
            // The guest is updated with null, then marked low-trust, then updated with the SSO
            // data. A GuestException is logged, and the guest JSON is stored anyway.
            didGuest.update((JSONObject) null);
            didGuest.setLowTrust(true);
            didGuest.update(data);
        } catch (DIDGuest.GuestException e) {
            DIDLogger.logException(TAG, e);
        }
        guestDataStorageStrategy.setGuestData(didGuest.getGuestJSON().toString());

        // Lightbox synchronization runs only after the guest data has been stored.
        DIDLightBoxInteractionLifecycle.getInstance().getLightBoxSynchronization().handleNativeSynchronization();
    }

    @Override
    @DIDInternalElement
    public void onFailureSSOLogin() {
        // Request was not successful. Safe to reset the in-progress flag.
        setSSOLoginInProgress(false);
    }

    @Override
    @DIDInternalElement
    public void showWelcomeMessage() {
        DIDGuest didGuest = DIDGuest.getInstance();
        if (didGuest.hasProfile()) {
            DIDSSOWelcomeView notification = new DIDSSOWelcomeView(mContext, didGuest.getProfile());
            notification.showWelcomeMessage();
        }
    }

    @Override
    @DIDInternalElement
    public void sendSuccessfulSSOLoginResponse() {
        DIDRequest request = new DIDRequest(DIDRequestCode.REQUEST_SSO_LOGIN);
        DIDSessionDelegateManager.getInstance(mContext).sendResponse(new DIDResponse(3, request));

        // Clearing the flag here lets a following ssoLoginWithRefreshToken pass its in-progress
        // check.
        setSSOLoginInProgress(false);
    }

    @Override
    @DIDInternalElement
    public void sendSuccessfulSSOLogoutResponse() {
        DIDRequest request = new DIDRequest(DIDRequestCode.REQUEST_CODE_NO_OP);
        DIDSessionDelegateManager.getInstance(mContext).sendResponse(new DIDResponse(34, request));
    }

    @Override
    public void ssoLogout() {
        // The SWID is read before logout() is called, so the event carries the SWID of the session
        // being ended.
        ssoLogoutEventLogger(DIDGuest.getInstance().getProfile().getSWID());

        DIDSessionManager.sharedInstance(mContext).logout();
        sendSuccessfulSSOLogoutResponse();
    }

    @Override
    public void ssoLoginWithRefreshToken(DIDSSOProperties accountData, boolean isSliverCancellable) {
        // Needs a refresh token and a SWID, while the package name is passed unchecked. A login
        // already flagged in progress makes this a no-op.
        if (accountData == null || DIDUtils.isNullOrEmpty(accountData.getRefreshToken())
                                || DIDUtils.isNullOrEmpty(accountData.getSwid())
                                || isSSOLoginInProgress()) {
            return;
        }

        setSSOLoginInProgress(true);
        DIDSessionManager.sharedInstance(mContext).loginSSO(accountData.getRefreshToken(), accountData.getSSOAppPackageName(), isSliverCancellable);
    }

    @Override
    public void ssoInstantLogin(DIDSSOProperties accountData, DIDGuestDataStorageStrategy guestDataStorageStrategy) {
        if (accountData == null || DIDUtils.isNullOrEmpty(accountData.getUserData())) {
            return;
        }

        setSSOLoginInProgress(true);

        try {
            onSuccessfulSSOLogin(guestDataStorageStrategy, new JSONObject(accountData.getUserData()));
            // Order matters: this clears the flag set above, so the refresh-token login at the end
            // is not rejected. The flag goes true, then false here, then true again inside
            // ssoLoginWithRefreshToken.
            sendSuccessfulSSOLoginResponse();

            DIDTracker.getInstance(mContext).logInstantEvent("event:login:sso",
                    String.format("from_app(%s)", mContext.getPackageName()), accountData.getSwid(), false);

            if (DIDSessionConfig.getShowSSOWelcomeView()) {
                showWelcomeMessage();
            }

            // Follows the instant login with a refresh-token login, passing true for the
            // cancellable argument.
            ssoLoginWithRefreshToken(accountData, true);

        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable user data clears the flag again, so later logins are not blocked.
            setSSOLoginInProgress(false);
        }
    }

    private boolean isSSOLoginInProgress() {
        return mSharedPreferences.getBoolean(DIDSSOStorageConstants.SSO_LOGIN_IN_PROGRESS_KEY, false);
    }

    private void setSSOLoginInProgress(boolean set) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DIDSSOStorageConstants.SSO_LOGIN_IN_PROGRESS_KEY, set);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so isSSOLoginInProgress sees the new value immediately.
        editor.apply();
    }

    private void ssoLogoutEventLogger(String preLogoutSwid) {
        DIDTracker.getInstance(mContext).logInstantEvent("event:logout:sso",
                String.format("from_app(%s)", mContext.getPackageName()), preLogoutSwid, false);
    }
}
