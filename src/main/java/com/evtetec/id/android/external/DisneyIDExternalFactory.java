/*
 * Turns a provider namespace or numeric request code into a provider class name and instantiates
 * that class reflectively through its no-argument constructor. Namespaces go through
 * DisneyIDExternalUtils.getRequestCode first. An unknown code logs an error and yields null; a
 * class missing from the classpath or one that cannot be instantiated also yields null.
 */
package com.evtetec.id.android.external;

import android.util.Log;

/**
 * Description: factory for creating external APIs.
 */
public final class DisneyIDExternalFactory
{
	private static final String TAG = "DisneyIDExternalFactory";

	private static final String GOOGLE_PLUS_EXTERNAL = "com.evtetec.id.android.googleplus.DisneyIDGooglePlusExternal";
	private static final String FACEBOOK_EXTERNAL = "com.evtetec.id.android.facebook.DisneyIDFacebookExternal";
	private static DisneyIDExternalFactory instance = null;

	protected DisneyIDExternalFactory()
	{
		// EXISTS TO DEFEAT INSTANTIATION.
	}

	public static DisneyIDExternalFactory instance()
	{
		if (instance == null)
		{
			instance = new DisneyIDExternalFactory();
		}

		return instance;
	}

	public DisneyIDExternal createExternal(String namespace)
	{
		// A namespace matching neither provider becomes code 0, which getNameOfClass rejects, so
		// the result is null.
		return createExternal(DisneyIDExternalUtils.getRequestCode(namespace));
	}

	public DisneyIDExternal createExternal(int externalId)
	{
		DisneyIDExternal externalApi = null;
		String className = getNameOfClass(externalId);
		if (className == null)
		{
			Log.e(TAG, "External ID not supported [External ID: " + externalId + "]");
		}
		else
		{
			try
			{
				Class<?> didExternal = Class.forName(className);
				try
				{
					// A loaded class that does not implement DisneyIDExternal throws
					// ClassCastException here, which none of these handlers catch.
					externalApi = (DisneyIDExternal) didExternal.newInstance();
				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
			catch (ClassNotFoundException e)
			{
				// Ignore, returns null
			}
		}
		return externalApi;
	}

	/**
	 * Codes 275 and 277 map to the Google Plus class, 274 and 276 to the Facebook class; any other
	 * code gives null.
	 */
	private static String getNameOfClass(int request)
	{
		String name = null;

		switch (request)
		{
		case 275:
		case 277:
			name = GOOGLE_PLUS_EXTERNAL;
			break;

		case 274:
		case 276:
			name = FACEBOOK_EXTERNAL;
			break;

		default:
			break;
		}

		return name;
	}

	/**
	 * Accepts the same four codes as getNameOfClass; true says nothing about whether the class can
	 * actually be loaded.
	 */
	public static boolean isExternal(int request)
	{
		boolean validNamespace = false;

		switch (request)
		{
		case 274:
		case 275:
		case 276:
		case 277:
			validNamespace = true;
			break;
		}

		return validNamespace;
	}
}
