// Stand-in for the identity SDK's optional Google sign-in module, which DIDExternalFactory loads by name when it
// is packaged: the user picks a Google account on the device and Play services gives its token (here through the
// Play services stand-in, which takes accounts and tokens from the platform AccountManager).
package com.evtetec.id.android.google;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.external.DIDExternal;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class DIDGoogleSignInExternal extends DIDExternal {

    /** The request code of the account chooser, which DIDSocialRegistrationActivity hands back to onActivityResult. */
    static final int REQUEST_SIGN_IN = 9000;
    static final String SCOPE = "oauth2:email profile";

    @Override
    public void getExternalData() {
        Intent chooser = AccountPicker.newChooseAccountIntent(null, null, new String[] {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, false, null, null, null, null);
        ((Activity) mContext).startActivityForResult(chooser, REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        final String account = intent == null ? null : intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                DIDGoogleSignInData data = new DIDGoogleSignInData();
                data.parseSocialData(new String[] {account, GoogleAuthUtil.getToken(mContext, account, SCOPE)});
                main.post(() -> mCallback.onExternalData(data));
            } catch (IOException | GoogleAuthException e) {
                main.post(() -> mCallback.onError(new DIDException(e)));
            }
        }).start();
    }

    @Override
    public String getExternalSDKVersion() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE_PREFIX + "GOOGLE";
    }

    @Override
    public int getRequestCode() {
        return DIDRequestCode.REQUEST_GOOGLE_LOGIN;
    }
}
