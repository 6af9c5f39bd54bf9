package com.evtetec.disneymoviesanywhere_goo.disid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the local data received from the DisneyID service on
 * the calling page.
 *
 * Cookie values are stored as strings.
 */
public class DisneyIDLocalData {

	@SuppressWarnings("WeakerAccess")
	class LocalDataException extends Exception {
		private static final long serialVersionUID = 1L;
		private static final String DEFAULT_MESSAGE =
				"Invalid DisneyIDLocalData object";

		public LocalDataException() {
			super(DEFAULT_MESSAGE);
		}

		public LocalDataException(String message) {
			super(message);
		}
	} // class LocalDataException


	// Constants for JSON Object keys
	private static final String COOKIE_NAME = "cookieName";
	private static final String COOKIE_VALUE = "cookieValue";
	private static final String OPT_CALLBACK = "optCallback";

	// Instance variables
	private JSONObject json;            // The corresponding JSON object
	private HashMap<String,String> cookies;  // Local data cookies received
	private String callback;


	/**
	 * Class constructor
	 * @param data string representation of json object
	 */
	DisneyIDLocalData(String data) throws LocalDataException {
		try {
			// Any parse failure, including null or malformed input, becomes the default
			// LocalDataException; the original exception is not kept.
			json = new JSONObject(data);
		} catch (Exception e) {
			throw new LocalDataException();
		}

		// Make sure we have at least SOME data
		if (json.isNull(COOKIE_NAME)) {
			// isNull is true both when the key is absent and when it holds JSON null, so either
			// case rejects the data.
			throw new LocalDataException("cookieName is null");
		}

		// Store off the cookie data
		cookies = new HashMap<>();
		String key;
		try {
			Object cookieNameObj = json.get(COOKIE_NAME);
			// A string cookieName names a single cookie whose value comes from cookieValue.
			// Otherwise cookieName is read as an object of name/value pairs.
			if (cookieNameObj instanceof String) {
				key = (String) cookieNameObj;
				// A missing or null cookieValue is stored as "", so every key always maps to a
				// string.
				if (!json.isNull(COOKIE_VALUE)) {
					cookies.put(key, json.getString(COOKIE_VALUE));
				} else {
					cookies.put(key, "");
				}
			} else {
				JSONObject cookieNameJSON;
				cookieNameJSON = (JSONObject) cookieNameObj;
				Iterator<String> keys = cookieNameJSON.keys();
				while (keys.hasNext()) {
					key = keys.next();
					if (!cookieNameJSON.isNull(key)) {
						// Null entries become "", the same rule as the single-cookie case.
						cookies.put(key, cookieNameJSON.getString(key));
					} else {
						cookies.put(key, "");
					}
				}
			}
		} catch (JSONException | ClassCastException e) {
			throw new LocalDataException();
		}

		// Store off the optional (non-cookie) callback
		if (!json.isNull(OPT_CALLBACK)) {
			try {
				// A callback that cannot be read as a string leaves callback null, so
				// hasCallback() returns false.
				callback = json.getString(OPT_CALLBACK);
			} catch (JSONException e) {
				callback = null;
			}
		}
	}


	/**
	 * Getter method
	 * @return hash cookies
	 */
	HashMap<String,String> getCookies() {
	    // Returns the live map rather than a copy, so changes made through it affect this object.
	    return cookies;
	}


	/**
	 * Convert the local data we received into a String that most closely
	 * represents what we were passed.
	 * @return A String representation of what local data was received.
	 */
	String formatResponse() {
		// If we're just returning the value for a cookie name, just return
		// it.  If it's a number, return it unquoted, otherwise quote it.
		String value;
		Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
		// With zero cookies this takes the else branch and returns "{}". One cookie gives a bare
		// value: "42" returns 42, and "abc" returns "abc" with quotes around it.
		if (cookies.size() == 1) {
			if (iterator.hasNext()) {
				Map.Entry<String, String> response = iterator.next();
				value = response.getValue();
				if (!MyDisneyIDUtils.isNumeric(value)) {
					value = JSONObject.quote(value);
				}
			} else {
				value = null;
			}
		} else {
			// Convert the value for each cookie name into the proper Object
			// type so they're NOT all slapped with quotes
			JSONObject response = new JSONObject(cookies);
			while (iterator.hasNext()) {
				Map.Entry<String, String> pairs = iterator.next();
				String cookieValue = pairs.getValue();
				try {
					if (MyDisneyIDUtils.isNumeric(cookieValue)) {
						// Numeric strings replace their string entries. For example, "12" becomes
						// the integer 12 and "1.5" becomes the double 1.5.
						if (cookieValue.contains(".")) {
							response.put(pairs.getKey(), Double.parseDouble(cookieValue));
						} else {
							response.put(pairs.getKey(), Long.parseLong(cookieValue));
						}
					} else {
						response.put(pairs.getKey(), cookieValue);
					}
				} catch (JSONException | NumberFormatException e) {
				}
			}

			// The whole thing has 0 or more key/value relationships
			value = response.toString();
		}

		return value;
	}


	/**
	 * Method to determine if we have a callback to report or not
	 * @return boolean representing if a callback is present
	 */
	boolean hasCallback() {
		return !MyDisneyIDUtils.isNullOrEmpty(callback);
	}


	/**
	 * Simple getter method.
	 * @return the callback value
	 */
	String getCallback() {
		return callback;
	}


	/**
	 * Add/set a key/value to the current cookies HashMap
	 * @param key the key (name) to use
	 * @param value the value to set
	 */
	void setCookie(String key, String value) {
		// This only replaces the value of a key that already exists. That is not a structural
		// change, so readLocalData can call it while iterating the map.
		cookies.put(key, value);
	}

} // class DisneyIDLocalData
