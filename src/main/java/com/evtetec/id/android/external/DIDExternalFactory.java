package com.evtetec.id.android.external;

import android.util.Log;

import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.processor.DIDInternalElement;

/**
 * External Factory
 */
@DIDInternalElement
public final class DIDExternalFactory {

	private static final String TAG = DIDExternalFactory.class.getSimpleName();

	// external class full name
	private static final String FACEBOOK_EXTERNAL = "com.evtetec.id.android.facebook.DIDFacebookExternal";
	private static final String GOOGLE_SIGN_IN_EXTERNAL = "com.evtetec.id.android.google.DIDGoogleSignInExternal";

	/**
	 * Disable constructor
	 */
	private DIDExternalFactory() {

	}

	/**
	 * Creates external library
	 *
	 * @param namespace account namespace
	 * @return external class
	 * not support - return null
	 * is not available - return null
	 */
	protected static DIDExternal createExternal(String namespace) {
		// An unknown or null namespace maps to 0, which no case accepts, so this logs and returns
		// null.
		return createExternal(DIDExternalUtils.getRequestCode(namespace));
	}

	/**
	 * Creates external library
	 *
	 * @param request request code
	 * @return external class
	 * request code not support - return null
	 * external library is not available - return null
	 */
	@DIDInternalElement
	public static DIDExternal createExternal(int request) {
		DIDExternal external = null;
		String name = getNameOfClass(request);
		if (name == null) {
			Log.e(DIDLogger.tag(TAG), "External ID not supported [External ID: " + request + "]");
		} else {
			Class<?> classExternal = null;
			try {
				// The class is loaded by name so the social libraries stay optional at build time.
				classExternal = Class.forName(name);
			} catch (ClassNotFoundException e) {
				// external library not packaged with the app
			}
			if (classExternal != null) {
				try {
					// The class needs a public no-argument constructor; a failed instantiation or
					// cast is logged and leaves the result null.
					external = (DIDExternal) classExternal.newInstance();
				} catch (Exception e) {
					DIDLogger.logException(TAG, e);
				}
			}
		}
		// Null means the request is unsupported or the class is not packaged. Each call builds a
		// new instance.
		return external;
	}

	/**
	 * Gets name of class called by request code.
	 *
	 * @param request request code
	 * @return class name
	 */
	private static String getNameOfClass(int request) {
		String name = null;
		// When adding a provider, keep these cases in step with isExternal and
		// DIDExternalUtils.getRequestCode.
		switch (request) {
			case DIDRequestCode.REQUEST_FACEBOOK_LOGIN:
				name = FACEBOOK_EXTERNAL;
				break;
			case DIDRequestCode.REQUEST_GOOGLE_LOGIN:
				name = GOOGLE_SIGN_IN_EXTERNAL;
				break;
			default:
				break;
		}
		return name;
	}

	/**
	 * Checks if the request code belongs to external type
	 *
	 * @param request
	 * @return
	 */
	@DIDInternalElement
	public static boolean isExternal(int request) {
		return request == DIDRequestCode.REQUEST_FACEBOOK_LOGIN ||
		    request == DIDRequestCode.REQUEST_GOOGLE_LOGIN;
	}
}
