package com.evtetec.id.android.external;

import android.content.Context;
import android.text.TextUtils;

import com.evtetec.id.android.constants.DIDRequestCode;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.ArrayList;
import java.util.List;

/**
 * External utilities
 */
@DIDInternalElement
public class DIDExternalUtils {

	// external login supported query parameters
	public static final String EXTERNAL_LOGIN_SUPPORTED_PARAM = "socialLoginSupported";

	// external namespace
	final static String GOOGLE_NAMESPACE = DIDExternal.NAMESPACE_PREFIX + "GOOGLE";
	/**
	 * These yield "AM-GOOGLE" and "AM-FACEBOOK".
	 */
	final static String FACEBOOK_NAMESPACE = DIDExternal.NAMESPACE_PREFIX + "FACEBOOK";


	protected static String getGoogleNamespace (){
		return GOOGLE_NAMESPACE;
	}

	protected static String getFacebookNamespace (){
		return FACEBOOK_NAMESPACE;
	}


	/**
	 * Gets supported external namespaces
	 *
	 * @return external namespaces - external namespaces
	 * no external library available - namespaces == null
	 */
	protected static List<String> getSupportedExternals(Context context) {
		List<String> namespaces = new ArrayList<>();
		DIDExternal external;

		// Google is checked first, so its namespace leads the joined query value.
		external = DIDExternalFactory.createExternal(DIDRequestCode.REQUEST_GOOGLE_LOGIN);
		if (external != null) {
			// Context is set before isAvailable so the availability check can use it.
			external.setContext(context);
			if (external.isAvailable()) {
				namespaces.add(external.getNamespace());
			}
		}

		external = DIDExternalFactory.createExternal(DIDRequestCode.REQUEST_FACEBOOK_LOGIN);
		if (external != null) {
			external.setContext(context);
			if (external.isAvailable()) {
				namespaces.add(external.getNamespace());
			}
		}

		// An empty list becomes null, so callers test for null rather than for emptiness.
		if (namespaces.size() <= 0) {
			namespaces = null;
		}
		return namespaces;
	}

	/**
	 * Gets supported external namespaces with query parameters
	 *
	 * @return supported external namespaces query param
	 * google available - socialLoginSupported=AM-GOOGLE
	 * facebook available - socialLoginSupported=AM-FACEBOOK
	 * no external library available - socialLoginSupported=
	 */
	@DIDInternalElement
	public static String getSupportedExternalsQuery(Context context) {
		String queryParam;
		List<String> namespaces = getSupportedExternals(context);
		if (namespaces != null) {
			queryParam = EXTERNAL_LOGIN_SUPPORTED_PARAM + "=" + TextUtils.join(",", namespaces);
		} else {
			// The parameter is still emitted when nothing is available, with an empty value.
			queryParam = EXTERNAL_LOGIN_SUPPORTED_PARAM + "=";
		}
		return queryParam;
	}

	/**
	 * Get request code from namespace
	 * If no matching namespace, return 0
	 *
	 * @param namespace external namespace
	 * @return external request code
	 */
	@DIDInternalElement
	public static int getRequestCode(String namespace) {
		int index = 0;
		if (namespace != null) {
			// Matching ignores case, so "am-google" also maps. Any other value, or null, returns
			// 0.
			if (namespace.equalsIgnoreCase(GOOGLE_NAMESPACE)) {
				index = DIDRequestCode.REQUEST_GOOGLE_LOGIN;
			} else if (namespace.equalsIgnoreCase(FACEBOOK_NAMESPACE)) {
				index = DIDRequestCode.REQUEST_FACEBOOK_LOGIN;
			}
		}
		return index;
	}
}
