/*
 * Wraps another storage strategy to mirror the signed-in guest into account-based SSO storage
 * while still passing every read, write and clear on to it. When guest data is written, either as
 * the guest key inside setData or through setGuestData, it builds SSO properties from the guest's
 * token, blanks the access token and TTL in the copied user data, writes them, and sets a login
 * flag in the "did_sso_data" preferences file that the SSO initialization strategy reads. Logging
 * out purges the account storage and that file before the wrapped strategy clears its own data.
 */
package com.evtetec.id.android.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDToken;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.localdata.sso.DIDAccountManagerBasedSSOStorage;
import com.evtetec.id.android.localdata.sso.DIDSSOProperties;
import com.evtetec.id.android.localdata.sso.DIDSSOStorage;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
class DIDSSOGuestDataStorageStrategy implements DIDGuestDataStorageStrategy {
    private static final String TAG = DIDSSOGuestDataStorageStrategy.class.getSimpleName();
    private static DIDSSOGuestDataStorageStrategy instance = null;
    private final SharedPreferences mSharedPreferences;
    private DIDGuestDataStorageStrategy defaultStrategy;
    private DIDSSOStorage DIDSSOStorage;
    private Context mContext;

    private DIDSSOGuestDataStorageStrategy(Context context, DIDGuestDataStorageStrategy defaultStrategy) {
        mContext = context;
        this.defaultStrategy = defaultStrategy;
        this.DIDSSOStorage = new DIDAccountManagerBasedSSOStorage(context);
        mSharedPreferences = context.getSharedPreferences("did_sso_data", Context.MODE_PRIVATE);
    }

    @DIDInternalElement
    public static DIDSSOGuestDataStorageStrategy getInstance(Context context, DIDGuestDataStorageStrategy defaultStrategy) {
        if (null == instance) {
            // Once the instance exists, the arguments of later calls are ignored.
            instance = new DIDSSOGuestDataStorageStrategy(context.getApplicationContext(), defaultStrategy);
            return instance;
        } else {
            return instance;
        }
    }

    @Override
    @DIDInternalElement
    public void setData(DIDLocalData didLocalData) {
        JSONObject data = didLocalData.getData();
        // Only the guest key is mirrored here; after this loop the whole payload, guest key
        // included, still goes to the wrapped strategy.
        if (!DIDUtils.isNullOrEmpty(data)) { // Filter which data to persist
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    if (key.equals(GUEST_DATA_KEY())) {
                        // Any exception, including a parse error, is logged and skips the SSO
                        // mirroring for this key only.
                        DIDGuest.getInstance().update(new JSONObject(data.getString(key)));
                        String guestData = DIDGuest.getInstance().getGuestJSON().toString();
                        setProfileAndTokenData(guestData);
                        setSSOLoginFlag();
                    }
                } catch (Exception e) {
                    DIDLogger.logException(TAG, e);
                }
            }
        }

        // Persist data in default behavior
        defaultStrategy.setData(didLocalData);

    }

    @Override
    @DIDInternalElement
    public DIDLocalData getData(DIDLocalData data) {
        return defaultStrategy.getData(data);
    }

    @Override
    @DIDInternalElement
    public void clearData(DIDLocalData data) {
        defaultStrategy.clearData(data);
    }

    @Override
    @DIDInternalElement
    public void clearSessionData() {
        defaultStrategy.clearSessionData();
    }

    @Override
    @DIDInternalElement
    public JSONObject getGuestData() {
        return defaultStrategy.getGuestData();
    }

    @Override
    @DIDInternalElement
    public void setGuestData(String guest) {
        // An empty guest skips the SSO write and the flag but is still passed on to the wrapped
        // strategy.
        if (!DIDUtils.isNullOrEmpty(guest)) { //Profile is showed or logged, store it
            setProfileAndTokenData(guest);
            setSSOLoginFlag();
        }
        defaultStrategy.setGuestData(guest);
    }

    @Override
    @DIDInternalElement
    public void clearDataAndLogout() {
        // SSO storage and flags are cleared first, then the wrapped strategy clears its own data.
        removeAccountCache();
        defaultStrategy.clearDataAndLogout();
    }

    @Override
    @DIDInternalElement
    public void removeAccountCache() {
        DIDSSOStorage.purge();
        clearSSOFlags();
    }

    private String GUEST_DATA_KEY() {
        return DIDSessionConfig.getClientId() + ".guest";
    }

    private void setProfileAndTokenData(String guest) {
        // A parse failure leaves userData null, which fails the check below so nothing is written.
        JSONObject userData = null;

        try {
            userData = new JSONObject(guest);
        } catch (JSONException e) {
            DIDLogger.logException(TAG, e);
        }

        // Writes only when the guest JSON has a token and the DIDGuest singleton has a profile
        // with a non-empty username; the profile check reads the singleton, not the parsed string.
        if (!DIDUtils.isNullOrEmpty(userData) && DIDUtils.hasKey(userData, DIDToken.TOKEN_KEY) && DIDGuest.getInstance().hasProfile() && !DIDUtils.isNullOrEmpty(DIDGuest.getInstance().getProfile().getUsername())) {

            try {
                // Built before the access token is blanked, so the refresh token, SWID and expiry
                // come from the full token.
                DIDToken token = new DIDToken(userData.getJSONObject(DIDToken.TOKEN_KEY));
                DIDSSOProperties.SSOPropertiesBuilder builderProperties = new DIDSSOProperties.SSOPropertiesBuilder();
                builderProperties.refreshToken(token.getRefreshToken());
                builderProperties.swid(token.getSWID());
                builderProperties.ssoNamespace(DIDSessionConfig.getSSONamespace());
                builderProperties.refreshTokenExpires(token.getRefreshTokenExpiration());
                builderProperties.ssoAppPackageName(mContext.getPackageName());

                //Let's remove session
                JSONObject jsonToken = userData.getJSONObject(DIDToken.TOKEN_KEY);
                // jsonToken is the object inside userData, so blanking its access token and TTL
                // changes the userData string stored below while the refresh token stays.
                jsonToken.put(DIDToken.ACCESS_TOKEN_KEY, "");
                jsonToken.put(DIDToken.TTL_KEY, "");

                builderProperties.userData(userData.toString());
                DIDSSOStorage.write(builderProperties.build());

            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }
    }


    private void setSSOLoginFlag() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("did_sso_login_flag", true);
        editor.apply();
    }

    private void clearSSOFlags() {
        // Removes every key in "did_sso_data", which includes the login flag read by isSSOLoggedIn
        // in the initialization strategy.
        Map<String, ?> all = mSharedPreferences.getAll();

        if (!all.isEmpty()) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (String key : all.keySet()) {
                editor.remove(key);
            }
            editor.apply();
        }

    }
}
