package com.evtetec.id.android.webclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * The DisneyIDLocalDataHandler class handles getting and setting of data
 * according to the local data specification.
 */
class DisneyIDLocalDataHandler {

    private static final String TAG = DisneyIDLocalDataHandler.class.getSimpleName();
    /**
     * Each cookie is stored under this prefix plus its name. For example, cookie "abc" is stored
     * as "did.session.abc".
     */
    private static final String PREF_PREFIX = "did.session.";
    private static final String DID_LOCAL_DATA_PREF = "did_local_data";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    /**
     * Constructor for DisneyIDLocalDataHandler.
     * @param context the context
     */
    DisneyIDLocalDataHandler(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the preferences file to this app.
        mSharedPreferences = mContext.getSharedPreferences(DID_LOCAL_DATA_PREF, Context.MODE_PRIVATE);
    }

    /**
     * A method to write data to the local data spec.
     * @param localData the DisneyIDLocalData object containing object properties to write to the spec
     * @return true if the write was successful, false if not
     */
    boolean writeLocalData(DisneyIDLocalData localData) {
        Log.d(TAG, "writeLocalData() called.");
        boolean saved = false;

        // All cookies go through one editor, so a single commit saves them together.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Iterator<?> iterator = localData.getCookies().entrySet().iterator();
        while (iterator.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> pairs = (Map.Entry<String, String>)iterator.next();
            editor.putString(PREF_PREFIX + pairs.getKey(), pairs.getValue());
        }
        // commit() writes synchronously and returns whether the write succeeded.
        saved = editor.commit();

        return saved;
    }

    /**
     * A method to read data from the local data spec.
     * @param localData the DisneyIDLocalData object containing object properties to be read from the spec
     * @return the DisneyIDLocalData object containing the data loaded from the spec
     */
    DisneyIDLocalData readLocalData(DisneyIDLocalData localData) {
        Log.d(TAG, "readLocalData() called.");

        Iterator<?> iterator = localData.getCookies().entrySet().iterator();
        while (iterator.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> pairs = (Map.Entry<String, String>)iterator.next();
            // Only keys already in localData are read, and a missing preference becomes "".
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // it is allowed during this iteration. Adding a new key here would throw
            // ConcurrentModificationException.
            localData.setCookie(pairs.getKey(), mSharedPreferences.getString(PREF_PREFIX + pairs.getKey(), ""));
        }

        // Returns the same object that was passed in, updated in place.
        return localData;
    }

    /**
     * A method to delete data from the local data spec.
     * @param localData the DisneyIDLocalData object containing object properties to be deleted from the spec
     * @return true if the delete was successful, false if not
     */
    boolean deleteLocalData(DisneyIDLocalData localData) {
        Log.d(TAG, "deleteLocalData() called.");
        boolean deleted = false;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Iterator<?> iterator = localData.getCookies().entrySet().iterator();
        while (iterator.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> pairs = (Map.Entry<String, String>)iterator.next();
            // Only the keys named in localData are removed, and their values are ignored.
            editor.remove(PREF_PREFIX + pairs.getKey());
        }
        deleted = editor.commit();

        return deleted;
    }

}
