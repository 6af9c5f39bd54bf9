/*
 * Static helpers that the web service in this document uses to decide how to route integer request
 * codes, to check the network before running a request, to read application meta-data, and to turn
 * request and result codes into readable names for log output. Every method is stateless, so the
 * methods can be called from any thread, including the request threads the service starts.
 */
package com.evtetec.id.android.webclient;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.Locale;

/**
 * Utility methods
 */
public final class DisneyIDWebUtils {

	/**
	 * Get the client version
	 *
	 * @return String
	 */
	public static String getVersion() {
		return "2.0.7-RC.2";
	}

	/**
	 * Get the device's language preference
	 * 
	 * @return String such as 'en-US', taken from the default locale
	 */
	public static String getDeviceLanguagePreference() {
		// Locale.toString joins language and country with an underscore, so en_US becomes en-US.
		// Every underscore is replaced, so a variant part is joined with a hyphen as well.
		return Locale.getDefault().toString().replace("_", "-");
	}

	/**
	 * Check the device for connectivity
	 * 
	 * @param applicationContext Context
	 * 
	 * @return boolean value for connectivity state
	 */
	public static boolean isConnected(Context applicationContext) {
		// Starts as true, so a null context counts as connected and callers go on to run the
		// request instead of reporting a network error.
		boolean connected = true;

		if (applicationContext != null) {
			ConnectivityManager cm = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// A device with no active network gives a null NetworkInfo, and that case counts as
			// disconnected, the same as a network that exists but is not yet connected.
			connected = (activeNetwork != null && activeNetwork.isConnected());
		}

		return connected;
	}

	/**
	 * Determine if request is automatically executed
	 * 
	 * @param request int
	 * 
	 * @return boolean
	 */
	public static boolean isSilentRequest(int request) {
		// The service's main-thread handler runs a message only when its code is in this set and
		// drops any other code. This includes 278 and 279, the codes scheduled for token refresh.
		return (request == 257 ||
                request == 265 ||
                request == 256 ||
                request == 272 ||
                request == 278 ||
                request == 279 ||
                request == 273 ||
                request == 263);
	}

	/**
	 * Determine if request is for internal use.
	 *
	 * @param request int
	 * @return true for internal request codes
	 */
	public static boolean isInternalRequest(int request) {
		// right now there is only one
		return request == 279;
	}

	/**
	 * In executeRequest this is the only code sent on to the web view while offline. Every other
	 * code gets a network error result instead.
	 */
	static boolean isOfflineRequest(int request) {
		return request == 256;
	}

	/**
	 * Get the application meta data
	 * 
	 * @param applicationContext Context
	 * 
	 * @return Bundle
	 */
	static Bundle getApplicationMetaData(Context applicationContext) {
		// A null context, or a package the PackageManager cannot find, falls through to return
		// null.
		if (applicationContext != null) {
			ApplicationInfo ai;
			try {
				ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);

				// The metaData bundle is itself null when the manifest declares no meta-data, so
				// callers must check for null even on success.
				return ai.metaData;
			} catch (PackageManager.NameNotFoundException e) { }
		}

		return null;
	}

	/**
	 * Get the response code for debugging purposes.
	 * 
	 * @param response int
	 * 
	 * @return String
	 */
	public static String getResultCodeStr(int response) {
        String responseName;
		// The negative codes from -2 to -15 name web loading errors. Any code not listed falls to
		// its decimal text, so 42 gives "42" rather than failing.
		switch(response) {
		case -1:
			responseName = "RESULT_OK";
			break;
		case 0:
			responseName = "RESULT_CANCELED";
			break;
		case 3:
			responseName = "RESULT_LOGGED_IN";
			break;
		case 4:
			responseName = "RESULT_LOGGED_OUT";
			break;
		case 5:
			responseName = "RESULT_PROFILE_OK";
			break;
		case 6:
			responseName = "RESULT_ERROR";
			break;
		case 7:
			responseName = "RESULT_NETWORK_ERROR";
			break;
		case -2:
			responseName = "RESULT_ERROR_HOST_LOOKUP";
			break;
		case -3:
			responseName = "RESULT_ERROR_UNSUPPORTED_AUTH_SCHEME";
			break;
		case -4:
			responseName = "RESULT_ERROR_AUTHENTICATION";
			break;
		case -5:
			responseName = "RESULT_ERROR_PROXY_AUTHENTICATION";
			break;
		case -6:
			responseName = "RESULT_ERROR_CONNECT";
			break;
		case -7:
			responseName = "RESULT_ERROR_IO";
			break;
		case -8:
			responseName = "RESULT_ERROR_TIMEOUT";
			break;
		case -9:
			responseName = "RESULT_ERROR_REDIRECT_LOOP";
			break;
		case -10:
			responseName = "RESULT_ERROR_UNSUPPORTED_SCHEME";
			break;
		case -11:
			responseName = "RESULT_ERROR_FAILED_SSL_HANDSHAKE";
			break;
		case -12:
			responseName = "RESULT_ERROR_BAD_URL";
			break;
		case -13:
			responseName = "RESULT_ERROR_FILE";
			break;
		case -14:
			responseName = "RESULT_ERROR_FILE_NOT_FOUND";
			break;
		case -15:
			responseName = "RESULT_ERROR_TOO_MANY_REQUESTS";
			break;
		default:
			responseName = String.valueOf(response);
			break;
		}

		return responseName;
	}

	/**
	 * Get the request code for debugging purposes.
	 * 
	 * @param request int
	 * 
	 * @return String
	 */
	public static String getRequestCodeStr(int request) {
        String requestName;
		// Used in log messages, such as the service's failed-refresh log, which passes 279 and
		// gets REQUEST_REFRESH_TOKEN_INTERNAL. An unknown code returns its number as text.
		switch(request) {
		case 153:
			requestName = "REQUEST_LOGIN";
			break;
		case 265:
			requestName = "REQUEST_SILENT_LOGIN";
			break;
		case 257:
			requestName = "REQUEST_IS_LOGGED_IN";
			break;
		case 256:
			requestName = "REQUEST_LOGOUT";
			break;
		case 259:
			requestName = "REQUEST_CREATE_PROFILE";
			break;
		case 260:
			requestName = "REQUEST_FORGOT_USERNAME";
			break;
		case 261:
			requestName = "REQUEST_FORGOT_PASSWORD";
			break;
		case 258:
			requestName = "REQUEST_UPDATE_PROFILE";
			break;
		case 262:
			requestName = "REQUEST_UPDATE_DISPLAYNAME";
			break;
		case 263:
			requestName = "REQUEST_NEW_PROSPECT";
			break;
		case 264:
			requestName = "REQUEST_ONE_CLICK_CREATE";
			break;
		case 272:
			requestName = "REQUEST_GET_GUEST";
			break;
		case 273:
			requestName = "REQUEST_VALIDATE_TOKEN";
			break;
		case 274:
			requestName = "REQUEST_FACEBOOK_LOGIN";
			break;
		case 276:
			requestName = "REQUEST_UNLINK_FACEBOOK";
			break;
            case 275:
            requestName = "REQUEST_GOOGLE_LOGIN";
            break;
            case 277:
            requestName = "REQUEST_UNLINK_GOOGLE";
            break;
            case 278:
            requestName = "REQUEST_REFRESH_TOKEN";
            break;
            case 279:
                requestName = "REQUEST_REFRESH_TOKEN_INTERNAL";
                break;
            default:
			requestName = String.valueOf(request);
			break;
		}

		return requestName;
	}
}
