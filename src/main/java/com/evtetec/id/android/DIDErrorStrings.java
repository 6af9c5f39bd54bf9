/*
 * Turns an error code or a key into localized text through DIDLocalizationManager.
 */
package com.evtetec.id.android;

import android.content.Context;

import com.evtetec.id.android.localization.DIDLocalizationManager;

public class DIDErrorStrings {
	
	private DIDErrorStrings() {
	}
	
	/**
	 * Use the DIDLocalizationManager to get localized strings
	 */
	public static String getString(final int errorCode, Context context) {
        String resp;
		switch (errorCode) {
            // Code 6 and the default case use the same key, so the result is the same for every
            // errorCode.
            case 6: resp = DIDLocalizationManager.getInstance(context).getText("clnt_service_error"); break;
            default: resp = DIDLocalizationManager.getInstance(context).getText("clnt_service_error"); break;
		}
        return resp;
	}
	

	public static String getString(String key) {
		// Unlike the int overload, this passes no context to the localization manager.
		return DIDLocalizationManager.getInstance().getText(key);
	}
}
