/*
 * Loads the guest through a wrapped default strategy, then reconciles it with single-sign-on
 * properties read from account-based SSO storage. Depending on login state, SWID match and
 * refresh-token expiry, it clears local session data and logs out, signs in from the shared
 * properties, or copies the shared profile into the local guest. A flag in the "did_sso_data"
 * preferences file tells whether the local session came from SSO.
 */
package com.evtetec.id.android.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.localdata.sso.DIDAccountManagerBasedSSOStorage;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManager;
import com.evtetec.id.android.localdata.sso.DIDSSOLoginManagerDelegate;
import com.evtetec.id.android.localdata.sso.DIDSSOProperties;
import com.evtetec.id.android.localdata.sso.DIDSSOStorage;
import com.evtetec.id.android.processor.DIDInternalElement;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
class DIDSSOGuestDataInitializationStrategy implements DIDGuestDataInitializationStrategy {
    private static DIDSSOGuestDataInitializationStrategy instance = null;
    private DIDGuestDataInitializationStrategy defaultStrategy;
    private DIDSSOStorage DIDSSOStorage;
    private DIDSSOLoginManagerDelegate didSSOLoginManagerDelegate;
    private Context mContext;

    private DIDSSOGuestDataInitializationStrategy(Context context, DIDGuestDataInitializationStrategy defaultStrategy) {
        this.defaultStrategy = defaultStrategy;
        this.DIDSSOStorage = new DIDAccountManagerBasedSSOStorage(context);
        mContext = context;
        didSSOLoginManagerDelegate = new DIDSSOLoginManager(mContext);
    }

    @DIDInternalElement
    public static DIDSSOGuestDataInitializationStrategy getInstance(Context context, DIDGuestDataInitializationStrategy defaultStrategy) {
        if (null == instance) {
            // Once the instance exists, the arguments of later calls are ignored.
            instance = new DIDSSOGuestDataInitializationStrategy(context.getApplicationContext(), defaultStrategy);
            return instance;
        } else {
            return instance;
        }
    }

    @Override
    @DIDInternalElement
    public void loadGuest(DIDGuestDataStorageStrategy storageStrategy) {
        // Runs first so DIDGuest is filled before its login state and SWID are compared below.
        defaultStrategy.loadGuest(storageStrategy);

        DIDSSOProperties properties = DIDSSOStorage.retrieve();
        if (DIDGuest.getInstance().isLoggedIn()) {
            if (properties != null) {
                // SWIDs are compared ignoring case; a mismatch means the app and the shared
                // account hold different users, so local session data is dropped before resolving
                // which one to keep.
                if (!DIDGuest.getInstance().getToken().getSWID().equalsIgnoreCase(properties.getSwid())) {
                    //Conflict
                    storageStrategy.clearSessionData();
                    // An expired shared refresh token leads to SSO logout; otherwise the shared
                    // user is signed in, directly from the stored user data when present, else
                    // through the refresh token.
                    if(isRefreshDataExpired(properties.getRefreshTokenExpires())) { //Normal login
                        didSSOLoginManagerDelegate.ssoLogout();
                    } else {
                        if(properties.getUserData() == null) {
                            didSSOLoginManagerDelegate.ssoLoginWithRefreshToken(properties, false);
                        } else {
                            didSSOLoginManagerDelegate.ssoInstantLogin(properties, storageStrategy);
                        }
                    }
                } else {
                    copyProfileDataFromAccountToApp(properties); //Keep database with the most fresh data
                }
            } else {
                // With no shared properties, a session not flagged as SSO is passed to
                // storageStrategy.setGuestData, while a flagged session means the shared account
                // is gone and the app logs out.
                if (!isSSOLoggedIn()) { // Coming from db, must set account data
                    storageStrategy.setGuestData(DIDGuest.getInstance().getGuestJSON().toString());
                } else { // Not logged in from account storage, conflict.
                    didSSOLoginManagerDelegate.ssoLogout();
                }
            }
        } else if(properties != null){
                if(properties.getUserData() == null) {
                    didSSOLoginManagerDelegate.ssoLoginWithRefreshToken(properties, false);
                } else{
                    didSSOLoginManagerDelegate.ssoInstantLogin(properties, storageStrategy);
                }

        }
    }

    private boolean isRefreshDataExpired(String refreshTokenExpires) {
        long refreshExpInUnix = DIDUtils.toUnixTime(refreshTokenExpires);
        // The difference in milliseconds is cut to whole seconds by truncation toward zero: an
        // expiry 1500 ms ago gives -1 and counts as expired, while one 500 ms ago gives 0 and does
        // not.
        long remainingSec = (refreshExpInUnix - System.currentTimeMillis()) / 1000L;
        return remainingSec < 0;
    }

    private boolean isSSOLoggedIn() {
        SharedPreferences preferences = mContext.getSharedPreferences("did_sso_data", Context.MODE_PRIVATE);
        return preferences.getBoolean("did_sso_login_flag", false);
    }

    /**
     * Replaces only the "profile" member of the local guest JSON with the shared one and keeps the
     * token and other app data as loaded; nothing changes if the shared data has no profile or
     * fails to parse.
     */
    private void copyProfileDataFromAccountToApp(DIDSSOProperties properties) {//We have only profile, we must copy all app data keeping session data
        if(properties.getUserData() != null) {
            try {
                JSONObject dataInDb = DIDGuest.getInstance().getGuestJSON();
                JSONObject dataInAccount = new JSONObject(properties.getUserData());

                if(DIDUtils.hasKey(dataInAccount, "profile")) {
                    JSONObject accountDataProfile = dataInAccount.getJSONObject("profile");

                    dataInDb.put("profile", accountDataProfile);
                    DIDGuest.getInstance().update(dataInDb);
                }

            } catch (JSONException | DIDGuest.GuestException e) {
                e.printStackTrace();
            }
        }
    }
}
