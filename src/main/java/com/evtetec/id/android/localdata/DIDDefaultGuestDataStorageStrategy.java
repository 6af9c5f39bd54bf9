/*
 * Persists session data in the private "did_local_data" SharedPreferences file, storing each key
 * under the "did.session." prefix. The guest record is kept under the client id plus ".guest", and
 * writes and clears of that key also push the change into the DIDGuest singleton, so the in-memory
 * guest and the stored copy change together. Each write collects its changes in one editor and
 * commits them with apply, which writes asynchronously.
 */
package com.evtetec.id.android.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evtetec.id.android.DIDGuest;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DIDInternalElement
class DIDDefaultGuestDataStorageStrategy implements DIDGuestDataStorageStrategy {
    private static final String TAG = DIDDefaultGuestDataStorageStrategy.class.getSimpleName();
    /**
     * Added to every key this class writes or reads by name; clearSessionData is the exception and
     * removes every entry in the file regardless of prefix.
     */
    static final String PREF_PREFIX = "did.session.";

    static final String DID_LOCAL_DATA_PREF = "did_local_data";

    private static DIDDefaultGuestDataStorageStrategy instance = null;
    private final SharedPreferences mSharedPreferences;

    private DIDDefaultGuestDataStorageStrategy(Context context) {
        mSharedPreferences = context.getSharedPreferences(DID_LOCAL_DATA_PREF, Context.MODE_PRIVATE);
    }

    @DIDInternalElement
    public static DIDDefaultGuestDataStorageStrategy getInstance(Context context) {
        if (null == instance) {
            return new DIDDefaultGuestDataStorageStrategy(context);
        } else {
            return instance;
        }
    }

    @Override
    @DIDInternalElement
    @DIDTrace
    public void setData(DIDLocalData didLocalData) {
        Log.d(DIDLogger.tag(TAG), "setData() called.");
        JSONObject data = didLocalData.getData();
        // A null or empty payload writes nothing.
        if (!DIDUtils.isNullOrEmpty(data)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // The guest value is parsed and merged into DIDGuest first, and the guest's
                    // resulting JSON, not the raw value, is what gets stored; a GuestException
                    // skips only this key.
                    if (key.equals(GUEST_DATA_KEY())) {
                        try {
                            DIDGuest.getInstance().update(new JSONObject(data.getString(key)));
                            String guestData = DIDGuest.getInstance().getGuestJSON().toString();
                            setGuestData(guestData, editor);
                        } catch (DIDGuest.GuestException e) {
                            DIDLogger.logException(TAG, e);
                        }
                    } else {
                        // general data
                        if (!data.isNull(key)) {
                            // A JSON null value deletes the stored key instead of writing it, for
                            // example {"theme": null} removes "did.session.theme".
                            editor.putString(PREF_PREFIX + key, data.getString(key));
                        } else {
                            editor.remove(PREF_PREFIX + key);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException drops only the current key; the loop goes on and the other
                    // puts are still applied.
                    DIDLogger.logException(TAG, e);
                }
            }

            // One apply for all keys, so the whole batch is committed together.
            editor.apply();
        }
    }

    @Override
    @DIDInternalElement
    public DIDLocalData getData(DIDLocalData data) {
        Log.d(DIDLogger.tag(TAG), "getData() called.");
        JSONObject requested = data.getData();

        if (!DIDUtils.isNullOrEmpty(requested)) {
            Iterator<String> keys = requested.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Replaces each requested key's value in the passed object with the stored string,
                // or with an empty string when nothing is stored; keys that were not requested are
                // not read.
                data.setData(key, mSharedPreferences.getString(PREF_PREFIX + key, ""));
            }
        }

        return data;
    }

    @Override
    @DIDInternalElement
    public void clearData(DIDLocalData data) {
        Log.d(DIDLogger.tag(TAG), "clearData() called.");
        JSONObject clearedData = data.getData();
        if (!DIDUtils.isNullOrEmpty(clearedData)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            Iterator<String> keys = clearedData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                editor.remove(PREF_PREFIX + key);

                // Removing the guest key also clears the in-memory DIDGuest so it does not outlive
                // its stored copy.
                if (key.equals(GUEST_DATA_KEY())) {
                    try {
                        DIDGuest.getInstance().update((JSONObject) null);
                    } catch (DIDGuest.GuestException e) {
                        DIDLogger.logException(TAG, e);
                    }
                }
            }

            editor.apply();
        }
    }

    private String GUEST_DATA_KEY() {
        // Built on each call from the current client id, so guest data written under one client id
        // is not found after the id changes.
        return DIDSessionConfig.getClientId() + ".guest";
    }

    @Override
    @DIDInternalElement
    public void clearSessionData() {
        // Removes every entry in the file, prefixed or not, and resets DIDGuest only when the file
        // was not empty.
        Map<String, ?> all = mSharedPreferences.getAll();

        if (!all.isEmpty()) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            for (String key : all.keySet()) {
                editor.remove(key);
            }
            editor.apply();

            try {
                DIDGuest.getInstance().update((JSONObject) null);
            } catch (DIDGuest.GuestException e) {
                DIDLogger.logException(TAG, e);
            }
        }
    }

    @Override
    @DIDInternalElement
    @DIDTrace
    public void setGuestData(String guest) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        setGuestData(guest, editor);
        editor.apply();
    }

    @Override
    @DIDInternalElement
    public JSONObject getGuestData() {
        JSONObject guestDataJSONObject = null;
        // Returns null when nothing is stored, the value is empty, or it fails to parse; parse
        // errors are logged.
        String guestDataString = mSharedPreferences.getString(PREF_PREFIX + GUEST_DATA_KEY(), null);

        if (!DIDUtils.isNullOrEmpty(guestDataString)) {
            try {
                guestDataJSONObject = new JSONObject(guestDataString);
            } catch (JSONException e) {
                DIDLogger.logException(TAG, e);
            }
        }

        return guestDataJSONObject;
    }

    @Override
    @DIDInternalElement
    public void clearDataAndLogout() {
        clearSessionData();
    }

    @Override
    @DIDInternalElement
    public void removeAccountCache() {
        // This is the default storage, no account cache manipulation needs to occur
    }

    private void setGuestData(String guest, SharedPreferences.Editor editor) {
        // A null or empty guest string removes the stored guest instead of writing an empty value.
        if (!DIDUtils.isNullOrEmpty(guest)) {
            editor.putString(PREF_PREFIX + GUEST_DATA_KEY(), guest);
        } else {
            editor.remove(PREF_PREFIX + GUEST_DATA_KEY());
        }
    }
}
