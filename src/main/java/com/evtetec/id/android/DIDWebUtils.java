package com.evtetec.id.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evtetec.id.android.constants.DIDRequestCode;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static methods used to support and assist in the creation of webview related methods.
 */

public final class DIDWebUtils {
    private static final String TAG = DIDWebUtils.class.getSimpleName();
    private static final String DIDTARGET_EXTERNAL = "didtarget=external";

    public static String getVersion() {
        return "3.4.9";
    }

    /**
     * Convenience method to check for network connectivity.
     *
     * @param context Context calling method.
     * @return true if network is active; false if not.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm;
        NetworkInfo activeNetwork;

        // A null context means not connected.
        if (null != context) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();

            if (connected) {

                // On a mobile network, the answer becomes the mobile-data-enabled flag read through
                // reflection. If that lookup or call fails, it falls back to the active network's
                // state.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        // getDeclaredMethod finds only methods declared on the concrete class, so
                        // the runtime class is looked up rather than ConnectivityManager itself.
                        Class<?> conmanClass = Class.forName(cm.getClass().getName());
                        Method ingetMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled");
                        ingetMobileDataEnabledMethod.setAccessible(true);
                        return (Boolean) ingetMobileDataEnabledMethod.invoke(cm);
                    } catch (Exception ignore) {
                        DIDLogger.logException(TAG, ignore);
                    }
                }
            }
        }

        return connected;
    }

    /**
     * Convenience method to determine the type of network being used to connect.
     *
     * @return name of network connection type or "none" if device is disconnected.
     */
    public static String determineConnectionType(Context context) {
        // Unlike isConnected, this needs a non-null context. Results look like "wifi", "mobile
        // (connecting)", "mobile (disconnected)" or "none".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null ? (activeNetwork.isConnected() ? activeNetwork.getTypeName().toLowerCase() : (activeNetwork.isConnectedOrConnecting() ? activeNetwork.getTypeName().toLowerCase() + " (connecting)" : activeNetwork.getTypeName().toLowerCase() + " (disconnected)")) : "none";
    }


    /**
     * Determines if a service call is considered silent.
     *
     * @param request request code being checked.
     * @return boolean - true if silent; false if not.
     */
    @SuppressWarnings("SameReturnValue")
    public static boolean isSilentRequest(int request) {

        // Only 513, refresh guest data, is silent. This must agree with the one code
        // DIDTokenManager handles.
        switch (request) {
            case DIDRequestCode.REQUEST_REFRESH_GUEST_DATA:
                return true;
            default:
                return false;

        }
    }

    /**
     * Determines if a service call requires authentication.
     *
     * @param requestCode request code being checked.
     * @return boolean - true if authentication required; false if not.
     */
    public static boolean isAuthRequired(int requestCode) {

        // These are update profile, update display name and PPU in getRequestCodeStr.
        switch (requestCode) {
            case DIDRequestCode.REQUEST_UPDATE_PROFILE:
            case DIDRequestCode.REQUEST_UPDATE_DISPLAYNAME:
            case DIDRequestCode.REQUEST_PPU:
                return true;
            default:
                return false;

        }
    }


    /**
     * Determines if URL contains external request and hands it off to Android to be processed by an external browser.
     *
     * @param context - Context calling method.
     * @param url     - URL to redirect.
     * @return true if did cause page to be redirected external; false if no redirect was performed.
     */
    public static boolean externalTargetUrl(Context context, String url) {
        boolean externalTarget = false;
        if (!DIDUtils.isNullOrEmpty(url)) {
            //regex for "&didtarget=external" or if at first param "didtarget=external", unless it is followed by "="
            final Pattern p = Pattern.compile("&didtarget=external?(?=&|$)|didtarget=external?(&|$)");
            final Matcher m = p.matcher(url);
            if (m.find()) {
                // Only the first marker is removed before the URL goes to another app.
                url = m.replaceFirst("");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    // If no app can open the URL, this logs the failure and returns false, so the
                    // caller keeps handling it.
                    context.startActivity(i);
                    externalTarget = true;
                } catch (ActivityNotFoundException e) {
                    DIDLogger.logException(TAG, e);
                }
            }
        }

        return externalTarget;
    }

    /**
     * Constructs a DIDResponse with ERROR_NO_INTERNET.
     *
     * @param context The caller context.
     * @param request The request for which the error occurred.
     */
    public static void reportNetworkError(final Context context, DIDRequest request) {
        // Code 7 is used both as the result code and as the exception code. It maps to
        // ERROR_NO_INTERNET in getResultCodeStr.
        DIDResponse response = new DIDResponse(7, request,
                new DIDException(7));
        DIDSessionDelegateManager.getInstance(context).sendResponse(response);
    }

    /**
     * These names are for logging only. An unknown code comes back as its decimal text, so 99
     * gives "99".
     */
    public static String getResultCodeStr(int resultCode) {
        String uiStatus;
        switch (resultCode) {
            case 0:
                uiStatus = "RESULT_CANCELED";
                break;
            case 3:
                uiStatus = "RESULT_LOGGED_IN";
                break;
            case 16:
                uiStatus = "RESULT_PROFILE_CREATE";
                break;
            case 17:
                uiStatus = "RESULT_PROFILE_UPDATE";
                break;
            case -1:
                uiStatus = "ERROR_INTERNAL";
                break;
            case -2:
                uiStatus = "ERROR_HOST_LOOKUP";
                break;
            case -3:
                uiStatus = "ERROR_UNSUPPORTED_AUTH_SCHEME";
                break;
            case -4:
                uiStatus = "ERROR_AUTHENTICATION";
                break;
            case -5:
                uiStatus = "ERROR_PROXY_AUTHENTICATION";
                break;
            case -6:
                uiStatus = "ERROR_CONNECT";
                break;
            case -7:
                uiStatus = "ERROR_IO";
                break;
            case -8:
                uiStatus = "ERROR_TIMEOUT";
                break;
            case -9:
                uiStatus = "ERROR_REDIRECT_LOOP";
                break;
            case -10:
                uiStatus = "ERROR_UNSUPPORTED_SCHEME";
                break;
            case -11:
                uiStatus = "ERROR_FAILED_SSL_HANDSHAKE";
                break;
            case -12:
                uiStatus = "ERROR_BAD_URL";
                break;
            case -13:
                uiStatus = "ERROR_FILE";
                break;
            case -14:
                uiStatus = "ERROR_FILE_NOT_FOUND";
                break;
            case -15:
                uiStatus = "ERROR_TOO_MANY_REQUESTS";
                break;
            case 7:
                uiStatus = "ERROR_NO_INTERNET";
                break;
            case 20:
                uiStatus = "RESULT_LOW_TRUST";
                break;
            case 21:
                uiStatus = "RESULT_OPT_IN";
                break;
            case 22:
                uiStatus = "RESULT_REAUTH";
                break;
            case 23:
                uiStatus = "RESULT_REFRESH";
                break;
            case 24:
                uiStatus = "RESULT_REFRESH_GUEST_DATA_SUCCESS";
                break;
            case 25:
                uiStatus = "RESULT_REFRESH_GUEST_DATA_FAILURE";
                break;
            default:
                uiStatus = String.valueOf(resultCode);
        }
        return uiStatus;
    }

    /**
     * An unknown request code comes back as its decimal text, so 1000 gives "1000".
     */
    public static String getRequestCodeStr(int requestCode) {
        String uiStatus;
        switch (requestCode) {
            case DIDRequestCode.REQUEST_CREATE_PROFILE:
                uiStatus = "REQUEST_CREATE_PROFILE";
                break;
            case DIDRequestCode.REQUEST_PPU:
                uiStatus = "REQUEST_PPU";
                break;
            case DIDRequestCode.REQUEST_FORGOT_PASSWORD:
                uiStatus = "REQUEST_FORGOT_PASSWORD";
                break;
            case DIDRequestCode.REQUEST_FORGOT_USERNAME:
                uiStatus = "REQUEST_FORGOT_USERNAME";
                break;
            case DIDRequestCode.REQUEST_LOGIN:
                uiStatus = "REQUEST_LOGIN";
                break;
            case DIDRequestCode.REQUEST_LOW_TRUST:
                uiStatus = "REQUEST_LOW_TRUST";
                break;
            case DIDRequestCode.REQUEST_NEW_PROSPECT:
                uiStatus = "REQUEST_NEW_PROSPECT";
                break;
            case DIDRequestCode.REQUEST_REAUTH:
                uiStatus = "REQUEST_REAUTH";
                break;
            case DIDRequestCode.REQUEST_UPDATE_PROFILE:
                uiStatus = "REQUEST_UPDATE_PROFILE";
                break;
            case DIDRequestCode.REQUEST_UPDATE_DISPLAYNAME:
                uiStatus = "REQUEST_UPDATE_DISPLAYNAME";
                break;
            case DIDRequestCode.REQUEST_SOCIAL_REGISTRATION:
                uiStatus = "REQUEST_SOCIAL_REGISTRATION";
                break;
            case DIDRequestCode.REQUEST_GOOGLE_LOGIN:
                uiStatus = "REQUEST_GOOGLE_LOGIN";
                break;
            case DIDRequestCode.REQUEST_FACEBOOK_LOGIN:
                uiStatus = "REQUEST_FACEBOOK_LOGIN";
                break;
            case DIDRequestCode.REQUEST_REFRESH_GUEST_DATA:
                uiStatus = "REQUEST_REFRESH_GUEST_DATA";
                break;
            default:
                uiStatus = String.valueOf(requestCode);
        }
        return uiStatus;
    }
}
