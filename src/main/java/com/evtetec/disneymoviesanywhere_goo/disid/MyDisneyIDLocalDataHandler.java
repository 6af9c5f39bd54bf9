package com.evtetec.disneymoviesanywhere_goo.disid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * An object to handle all the local data stuff for us.  This class works closely
 * with the DisneyIDLocalData class.
 * @see DisneyIDLocalData
 */
public class MyDisneyIDLocalDataHandler {

	private static final String TAG = MyDisneyIDLocalDataHandler.class.getSimpleName();

	private static final String DID_LOCAL_DATA_PREF = "did_local_data";
	/**
	 * Every cookie key is stored under this prefix. For example, cookie "a" is stored as
	 * "did.session.a", which keeps these entries apart from other keys.
	 */
	private static final String PREF_PREFIX = "did.session.";	// Namespace local data areas

	private Context mContext;
	private SharedPreferences mSharedPreferences;


	/**
	 * Constructor - sets the initial preferences file.
	 * @param context a reference to the current 'Context'
	 */
	MyDisneyIDLocalDataHandler(Context context) {
		mContext = context;
		// The preferences file "did_local_data" is opened in private mode, so only this app can
		// read it.
		mSharedPreferences = mContext.getSharedPreferences(DID_LOCAL_DATA_PREF,
				Context.MODE_PRIVATE);
	}


	/**
	 * Stores off any local data that has been received.
	 * @param localData local data that has been received
	 * @return whether successfully or not the local data stored off.
	 */
	boolean writeLocalData(DisneyIDLocalData localData) {
		Log.d(TAG, "writeLocalData() called.");

		SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();

		// Iterate over all of the key/value relationships and save them off
		// in the preferences file for later retrieval.
		HashMap<String, String> cookies = localData.getCookies();
		// Each cookie overwrites any stored value under the same name; stored keys that are not in
		// the map are left alone. commit() writes synchronously and returns false if the write
		// fails.
		for (Map.Entry<String, String> pairs : cookies.entrySet()) {
			// Put each cookie name/values we received in the preference file
			sharedPreferencesEditor.putString(PREF_PREFIX+pairs.getKey(), pairs.getValue());
		}

		// Commit the data
		return sharedPreferencesEditor.commit();
	}


	/**
	 * Retrieves the local data from the preferences areas.
	 * @param localData a DisneyIDLocalData object
	 * @return the given DisneyIDLocalData object with its values replaced by
	 * the stored ones ("" where nothing is stored).
	 */
	DisneyIDLocalData readLocalData(DisneyIDLocalData localData) {
		Log.d(TAG, "readLocalData() called.");

		// Determine if we have the data our caller wants and pass it back
		// overwriting the original values given in localData.
		HashMap<String, String> cookies = localData.getCookies();
		for (Map.Entry<String, String> pairs : cookies.entrySet()) {
			// A name with nothing stored reads back as "", the same value the constructor uses for
			// null. Only names already in the map are looked up.
			localData.setCookie(pairs.getKey(), mSharedPreferences.getString(PREF_PREFIX+
					pairs.getKey(),""));
		}

		// This is the same instance, updated in place.
		return localData;
	}


	/**
	 * Removes the local data from the preferences areas.
	 * @param localData a DisneyIDLocalData object
	 * @return whether or not the removal was committed
	 */
	boolean deleteLocalData(DisneyIDLocalData localData) {
		Log.d(TAG, "deleteLocalData() called.");

		// Remove each cookie named in localData from the preferences file
		SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
		HashMap<String, String> cookies = localData.getCookies();
		for (Map.Entry<String, String> pairs : cookies.entrySet()) {
			// Only the names present in localData are removed; other stored keys remain.
			sharedPreferencesEditor.remove(PREF_PREFIX+pairs.getKey());
		}
		return sharedPreferencesEditor.commit();
	}

} // class MyDisneyIDLocalDataHandler
