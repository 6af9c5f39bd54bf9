// Stand-in for the identity SDK's Google sign-in module (see DIDGoogleSignInExternal): the signed-in Google
// account as the identity service's social login takes it.
package com.evtetec.id.android.google;

import com.evtetec.id.android.external.DIDExternalData;

public class DIDGoogleSignInData extends DIDExternalData {

    /** Takes {account name, token}: the account name is the id and the email of the Google account. */
    @Override
    public void parseSocialData(Object data) {
        String[] account = (String[]) data;
        setNamespace("AM-GOOGLE");
        setExternalId(account[0]);
        setExternalToken(account[1]);
        setEmail(account[0]);
    }
}
