/*
 * Chooses how guest data is stored and loaded from one setting, the SSO namespace. A null or empty
 * namespace selects the preference-based default storage, together with a loader that pushes the
 * stored guest JSON into the DIDGuest singleton. Any other namespace returns SSO variants, which
 * are handed those defaults as constructor arguments.
 */
package com.evtetec.id.android.localdata;

import android.content.Context;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDUtils;

import org.json.JSONObject;

/**
 * Picks the storage and initialization strategies: account-based SSO ones when an SSO namespace
 * is configured, the preference-based defaults otherwise.
 */
public class DIDGuestDataStorageStrategyFactory {
    private static final String TAG = DIDGuestDataStorageStrategyFactory.class.getSimpleName();

    /**
     * A shared, stateless loader. A guest that DIDGuest rejects with GuestException is logged
     * rather than thrown to the caller.
     */
    private static final DIDGuestDataInitializationStrategy DEFAULT_INITIALIZATION = new DIDGuestDataInitializationStrategy() {
        @Override
        public void loadGuest(DIDGuestDataStorageStrategy storageStrategy) {
            JSONObject guest = storageStrategy.getGuestData();
            try {
                DIDGuest.getInstance().update(guest);
            } catch (DIDGuest.GuestException e) {
                DIDLogger.logException(TAG, e);
            }
        }
    };

    public static DIDGuestDataStorageStrategy getGuestDataStorageStrategy(Context context, String ssoNamespace) {
        // The default storage is fetched even on the SSO path, because the SSO strategy is built
        // with it as an argument.
        DIDGuestDataStorageStrategy defaultStrategy = DIDDefaultGuestDataStorageStrategy.getInstance(context);
        if (DIDUtils.isNullOrEmpty(ssoNamespace)) {
            return defaultStrategy;
        }
        return DIDSSOGuestDataStorageStrategy.getInstance(context, defaultStrategy);
    }

    public static DIDGuestDataInitializationStrategy getGuestDataInitializationStrategy(Context context, String ssoNamespace) {
        if (DIDUtils.isNullOrEmpty(ssoNamespace)) {
            return DEFAULT_INITIALIZATION;
        }
        return DIDSSOGuestDataInitializationStrategy.getInstance(context, DEFAULT_INITIALIZATION);
    }
}
