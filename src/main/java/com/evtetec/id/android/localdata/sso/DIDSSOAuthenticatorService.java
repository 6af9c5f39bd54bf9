package com.evtetec.id.android.localdata.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Declares the SSO account type; its manifest meta-data names the authenticator xml.
 */
public class DIDSSOAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
