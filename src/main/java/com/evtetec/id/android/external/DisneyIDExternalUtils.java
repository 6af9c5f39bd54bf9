/*
 * Translates provider namespace strings into the request codes the factory uses, and builds a
 * query parameter naming the providers usable on this device. getSupportedExternals creates each
 * provider through the factory, hands it the context, and keeps its namespace only when
 * isAvailable returns -1.
 */
package com.evtetec.id.android.external;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DisneyIDExternalUtils
{

	static final String GOOGLE_PLUS_NAMESPACE = "AM-GOOGLE";
	static final String FACEBOOK_NAMESPACE = "AM-FACEBOOK";
	  public static final String EXTERNAL_LOGIN_SUPPORTED_PARAM = "social-login-supported";

	  /**
	   * Checks Google Plus (275) before Facebook (274), which fixes the list order. It returns
	   * null rather than an empty list when neither qualifies, including when neither class can be
	   * loaded.
	   */
	  public static List<String> getSupportedExternals(Context context) {
	      List<String> externalList = new ArrayList<String>();
	      DisneyIDExternal mDisneyIDExternal;

	      mDisneyIDExternal = DisneyIDExternalFactory.instance().createExternal(275);
	      if ( null != mDisneyIDExternal ){
	          mDisneyIDExternal.setContext(context);
	          if (-1 == mDisneyIDExternal.isAvailable()){
	              externalList.add(mDisneyIDExternal.getNamespace());
	          }
	      }

	      mDisneyIDExternal = DisneyIDExternalFactory.instance().createExternal(274);
	      if ( null != mDisneyIDExternal ){
	          mDisneyIDExternal.setContext(context);
	          if (-1 == mDisneyIDExternal.isAvailable()){
	              externalList.add(mDisneyIDExternal.getNamespace());
	          }
	      }

	    if(externalList.size() <= 0) {
	      externalList = null;
	    }
	    return externalList;
	  }

	  /**
	   * With both providers available, the value is their namespaces joined by commas in Google
	   * Plus, then Facebook order. With none, it yields "social-login-supported=" with an empty
	   * value.
	   */
	  public static String getSupportedExternalsQuery(Context context) {
	    List<String> supportedExternals = getSupportedExternals(context);

	    return supportedExternals != null ? EXTERNAL_LOGIN_SUPPORTED_PARAM + "=" + TextUtils.join(",", supportedExternals ) : EXTERNAL_LOGIN_SUPPORTED_PARAM + "=";
	  }




	/**
	 * Matching ignores case, so "am-facebook" gives 274. A null or unrecognized namespace gives 0,
	 * which the factory treats as unsupported.
	 */
	public static int getRequestCode(String namespace)
	{
		int code = 0;

		if (namespace != null)
		{
			if (namespace.equalsIgnoreCase(getGooglePlusNamespace()))
			{
				code = 275;
			}
			else if (namespace.equalsIgnoreCase(getFacebookNamespace()))
			{
				code = 274;
			}
		}

		return code;
	}
	
	public static String getGooglePlusNamespace()
	{
		return GOOGLE_PLUS_NAMESPACE;
	}
	
	
	public static String getFacebookNamespace()
	{
		return FACEBOOK_NAMESPACE;
	}

}
