package com.evtetec.id.android.webclient;

import android.content.Context;

import com.evtetec.id.android.localization.LocalizationManager;

public class DisneyIDWebErrorStrings {
	
	private DisneyIDWebErrorStrings() {
	}
	
	/**
	 * Use the LocalizationManager to get localized strings
	 */
	public static String getString(final int errorCode, Context context) {
        String resp;
		switch (errorCode) {
            case 6: resp = LocalizationManager.getInstance(context).getText("clnt_service_error"); break;
            default: resp = LocalizationManager.getInstance(context).getText("clnt_service_error"); break;
		}
        return resp;
	}
	
}
