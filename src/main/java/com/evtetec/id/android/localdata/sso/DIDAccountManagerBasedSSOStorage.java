/*
 * Keeps one SSO record per namespace as Android AccountManager accounts of a single account type.
 * The token, SWID, namespace, expiry, package name and user data are stored as account user data.
 * Construction checks account permissions and, while the type is still unresolved, reads the
 * account type from the authenticator XML that DIDSSOAuthenticatorService metadata points to. That
 * type goes into the static SSO_ACCOUNT_TYPE, which every instance shares. retrieve, getAccount
 * and purge list accounts of that type and act on the first whose stored namespace equals
 * DIDSessionConfig.getSSONamespace(), ignoring case; write uses getAccount to find its account.
 */
package com.evtetec.id.android.localdata.sso;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDSessionConfig;
import com.evtetec.id.android.DIDUtils;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@DIDInternalElement
public class DIDAccountManagerBasedSSOStorage implements DIDSSOStorage {
    private Context context;
    /**
     * All AccountManager calls go through this delegate, built from the same context.
     */
    private AccountManagerDelegate accountManagerDelegate;

    private static final String TAG = DIDAccountManagerBasedSSOStorage.class.getSimpleName();
    /**
     * Sentinel meaning the type has not been resolved yet; it is distinct from null, which is set
     * after a failed lookup.
     */
    private static final String SSO_NO_ACCOUNT_TYPE = "no_account_type";

    /**
     * Static and package-visible, so all instances share it. It holds the sentinel until resolved,
     * then the parsed accountType, or null after a failed lookup.
     */
    static String SSO_ACCOUNT_TYPE = SSO_NO_ACCOUNT_TYPE;

    @DIDInternalElement
    public DIDAccountManagerBasedSSOStorage(Context context) {
        this.context = context;
        accountManagerDelegate = new AccountManagerDelegate(context);
        // Permissions are checked before the type lookup, so a missing-permission exception is
        // raised first.
        checkPermissions();
        // Only the sentinel triggers a lookup. Once parsing succeeds, or a failure sets null,
        // later instances skip it because equalsIgnoreCase(null) is false, so a failed lookup is
        // not retried in this process.
        if (SSO_NO_ACCOUNT_TYPE.equalsIgnoreCase(SSO_ACCOUNT_TYPE)) {
            getAccountTypeFromXmlData();
        }
    }

    @Override
    @DIDInternalElement
    public DIDSSOProperties retrieve() {
        if (DIDUtils.isNullOrEmpty(SSO_ACCOUNT_TYPE)) {
            return null;
        }

        Account[] accounts = accountManagerDelegate.getAccountsByType(SSO_ACCOUNT_TYPE);
        if (accounts == null || accounts.length < 1) {
            return null;
        }

        // Accounts whose namespace entry is absent or differs, ignoring case, from the session
        // namespace are skipped.
        for (Account account : accounts) {
            String ssoNamespace = accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SSO_NAMESPACE);

            if (ssoNamespace == null || !ssoNamespace.equalsIgnoreCase(DIDSessionConfig.getSSONamespace())) {
                continue;
            }

            try {
                // The builder does no checks, so any missing user-data entry comes back as a null
                // field.
                return new DIDSSOProperties.SSOPropertiesBuilder()
                        .swid(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SWID))
                        .refreshToken(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.REFRESH_TOKEN))
                        .ssoNamespace(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SSO_NAMESPACE))
                        .refreshTokenExpires(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.REFRESH_EXPIRES))
                        .ssoAppPackageName(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SSO_APP_PACKAGE_NAME))
                        .userData(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.USER_DATA))
                        .build();

            } catch (Exception e) {
                DIDLogger.logException(TAG, e);
            }

            // Reached only when building threw: the loop stops at the first matching account, so
            // other matching accounts are not tried and null is returned.
            break;
        }

        return null;
    }

    @Override
    @DIDInternalElement
    public void write(DIDSSOProperties properties) {
        if (DIDUtils.isNullOrEmpty(SSO_ACCOUNT_TYPE) || properties == null) {
            return;
        }

        // The account name is the app label with whitespace removed, e.g. "My App" becomes
        // "MyApp".
        String name = getAppName();

        // An account already in this namespace is updated in place; otherwise a new one is added
        // only if createUserData accepts the properties.
        Account account = getAccount();
        if (account == null) {
            Bundle userAccountData = createUserData(properties);
            // A null bundle means a required field was empty, so nothing is added; the account is
            // added with no password and a second bundle built from the same properties.
            if (userAccountData != null)
                accountManagerDelegate.addAccountExplicitly(new Account(name, SSO_ACCOUNT_TYPE), null, createUserData(properties));
        } else {
            // On update only the user-data entry can change; see updateUserData.
            updateUserData(account, properties);
        }
    }

    @Override
    @DIDInternalElement
    public Account getAccount() {
        // This method has no account-type guard; the shared type is passed to the delegate as is.
        Account[] accounts = accountManagerDelegate.getAccountsByType(SSO_ACCOUNT_TYPE);

        if (accounts == null || accounts.length < 1) {
            return null;
        }

        for (Account account : accounts) {

            // The namespace is read for each account; if the session has none, every account is
            // skipped and null is returned.
            String ssoNamespace = DIDSessionConfig.getSSONamespace();
            if (ssoNamespace == null) continue;
            if (ssoNamespace.equalsIgnoreCase(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SSO_NAMESPACE))) {
                return account;
            }
        }
        return null;
    }

    @VisibleForTesting
    @DIDInternalElement
    protected Bundle createUserData(DIDSSOProperties properties) {
        Bundle bundle = null;

        // SWID, refresh token, package name and namespace are required. Expiry and user data are
        // stored as given, even when null.
        if (properties != null && !DIDUtils.isNullOrEmpty(properties.getSwid()) && !DIDUtils.isNullOrEmpty(properties.getRefreshToken())
                && !DIDUtils.isNullOrEmpty(properties.getSSOAppPackageName()) && !DIDUtils.isNullOrEmpty(properties.getSSONamespace())) {
            bundle = new Bundle();
            bundle.putString(DIDSSOStorageConstants.SWID, properties.getSwid());
            bundle.putString(DIDSSOStorageConstants.REFRESH_TOKEN, properties.getRefreshToken());
            bundle.putString(DIDSSOStorageConstants.SSO_NAMESPACE, properties.getSSONamespace());
            bundle.putString(DIDSSOStorageConstants.REFRESH_EXPIRES, properties.getRefreshTokenExpires());
            bundle.putString(DIDSSOStorageConstants.SSO_APP_PACKAGE_NAME, properties.getSSOAppPackageName());
            bundle.putString(DIDSSOStorageConstants.USER_DATA, properties.getUserData());
        }

        return bundle;
    }

    @Override
    @DIDInternalElement
    public void purge() {
        if (DIDUtils.isNullOrEmpty(SSO_ACCOUNT_TYPE)) {
            return;
        }

        Account[] accounts = accountManagerDelegate.getAccountsByType(SSO_ACCOUNT_TYPE);

        if (accounts == null || accounts.length < 1) {
            return;
        }

        // Removes only the first account matching the session namespace, then returns.
        for (Account account : accounts) {
            String ssoNamespace = DIDSessionConfig.getSSONamespace();

            if (ssoNamespace == null) continue;
            if (ssoNamespace.equalsIgnoreCase(accountManagerDelegate.getUserData(account, DIDSSOStorageConstants.SSO_NAMESPACE))) {
                accountManagerDelegate.removeAccount(account);
                return;
            }
        }
    }

    @VisibleForTesting
    protected void updateUserData(Account account, DIDSSOProperties properties) {
        // Applies the same required fields as createUserData. Even when they pass, only USER_DATA
        // is written, and only when non-empty; the stored token, SWID, expiry and package name
        // keep their old values.
        if (account != null && properties != null && !DIDUtils.isNullOrEmpty(properties.getSwid())
                && !DIDUtils.isNullOrEmpty(properties.getRefreshToken()) && !DIDUtils.isNullOrEmpty(properties.getSSOAppPackageName())
                && !DIDUtils.isNullOrEmpty(properties.getSSONamespace())) {
            if (!DIDUtils.isNullOrEmpty(properties.getUserData()))
                accountManagerDelegate.setUserData(account, DIDSSOStorageConstants.USER_DATA, properties.getUserData());
        }
    }

    private String getAppName() {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        // Fallback kept when the package lookup throws; whitespace stripping leaves "(unknown)"
        // unchanged.
        String appName = "(unknown)";
        try {
            ai = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), 0);
            appName = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            DIDLogger.logException(TAG, e);
        }
        return appName.replaceAll("\\s+", "");
    }

    private void getAccountTypeFromXmlData() {
        ComponentName myService = new ComponentName(context, DIDSSOAuthenticatorService.class);

        try {
            // The service's android.accounts.AccountAuthenticator metadata entry holds the
            // resource id of the authenticator XML. A missing service or metadata makes this line
            // throw, which is handled below.
            int resId = context.getPackageManager().getServiceInfo(myService, PackageManager.GET_META_DATA).metaData.getInt("android.accounts.AccountAuthenticator");

            XmlPullParser xpp = context.getResources().getXml(resId);

            // Walks parser events until the first account-authenticator start tag. Its accountType
            // attribute, or null when absent, becomes the shared type. With no such tag, the
            // sentinel remains and the next instance tries again.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("account-authenticator")) {
                        Map<String, String> attrs = getAttributes(xpp);
                        SSO_ACCOUNT_TYPE = attrs.get("accountType");
                        break;
                    }
                }
                xpp.next();
            }
        } catch (Exception e) {
            // Any failure, including a DIDException from getAttributes, sets the type to null so
            // later storage calls return early, then surfaces as a DIDException.
            SSO_ACCOUNT_TYPE = null;
            DIDLogger.logException(TAG, e);
            throw new DIDException("Required SSO Service declaration and its metadata in manifest is missing");
        }
    }

    private Map<String, String> getAttributes(XmlPullParser parser) throws Exception {
        int count = parser.getAttributeCount();
        // XmlPullParser reports -1 when the current event is not a start tag.
        if(count == -1) {
            throw new DIDException("Required entity attributes is missing");
        }

        // A repeated attribute name keeps its last value.
        Map<String, String> attrs = new HashMap<>(count);

        for (int x = 0; x < count; x++) {
            attrs.put(parser.getAttributeName(x), parser.getAttributeValue(x));
        }

        return attrs;
    }

    private void checkPermissions() {
        // The check runs only up to API level 22. It throws only when all three permissions are
        // denied, so holding any one of them passes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                && context.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.MANAGE_ACCOUNTS") != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission("android.permission.AUTHENTICATE_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
            throw new DIDException("Required permissions for SSO are missing");
        }
    }
}
