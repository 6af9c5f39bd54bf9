/*
 * Key names for SSO data. The six qualified strings key the user-data entries on each SSO account,
 * and the last three name a preferences file and keys for login flags.
 */
package com.evtetec.id.android.localdata.sso;

public interface DIDSSOStorageConstants {
    String SWID = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.SWID";
    String REFRESH_TOKEN = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.REFRESH_TOKEN";
    String SSO_NAMESPACE = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.SSO_NAMESPACE";
    String REFRESH_EXPIRES = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.REFRESH_EXPIRES";

    String SSO_APP_PACKAGE_NAME = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.SSO_APP_PACKAGE_NAME";
    String USER_DATA = "com.evtetec.id.android.localdata.sso.DIDSSOStorageConstants.USER_DATA";

    String DID_SSO_DATA_PREF = "did_sso_data";
    /**
     * Key for the in-progress boolean that DIDSSOLoginManager reads and writes.
     */
    String SSO_LOGIN_IN_PROGRESS_KEY = "did_sso_request_flag";
    String SSO_LOGIN_FLAG_KEY = "did_sso_login_flag";
}
