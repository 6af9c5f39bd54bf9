package com.evtetec.id.android.localdata;

import org.json.JSONObject;

/**
 * Where the guest and the session's local data are kept on the device.
 */
public interface DIDGuestDataStorageStrategy {
    void setData(DIDLocalData didLocalData);

    DIDLocalData getData(DIDLocalData data);

    void clearData(DIDLocalData data);

    void clearSessionData();

    void setGuestData(String guest);

    JSONObject getGuestData();

    void clearDataAndLogout();

    void removeAccountCache();
}
