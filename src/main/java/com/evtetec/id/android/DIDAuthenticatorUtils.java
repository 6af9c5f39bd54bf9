package com.evtetec.id.android;

import com.evtetec.id.android.localdata.DIDLocalData;

/**
 * The local data a sign-in stores besides the guest: which app signed in and with which SDK.
 */
public class DIDAuthenticatorUtils {

    public static DIDLocalData createAuthenticatorData() {
        String data = String.format("{\"data\":{\"%s.authenticator\":\"android-%s\"}}",
                DIDSessionConfig.getClientId(), BuildConfig.VERSION_NAME);
        try {
            return new DIDLocalData(data);
        } catch (DIDLocalData.LocalDataException e) {
            throw new IllegalStateException(e);
        }
    }
}
