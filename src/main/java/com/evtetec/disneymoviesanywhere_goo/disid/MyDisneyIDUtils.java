package com.evtetec.disneymoviesanywhere_goo.disid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that contains static methods for handling some JSON object
 * parsing and general utility functions.
 */
public class MyDisneyIDUtils {

	/**
	 * Package-private constructor; the class only offers static methods.
	 */
	MyDisneyIDUtils() {}


	/**
	 * Returns a String object for a JSONObject at a particular key
	 * @param obj JSONObject to check
	 * @param key key to look at
	 * @return string representing the value at the key we looked at
	 */
	static String getString(JSONObject obj, String key) {
		// Returns null if the object is null or the key isn't present
		if (obj == null || obj.isNull(key)) {
			// Null here means the object is null, the key is absent, or the key holds JSON null.
			return null;
		}

		try {
			// An unreadable value also returns null, so callers cannot tell it apart from an
			// absent key.
			return obj.getString(key);
		} catch (JSONException e) {
			return null;
		}
	}


	/**
	 * Returns a boolean object for a JSONObject at a particular key
	 * @param obj JSONObject to check
	 * @param key key to look at
	 * @return boolean representing the value at the key we looked at
	 */
	static boolean getBoolean(JSONObject obj, String key) {
		// Returns false if the object is null or the key isn't present
		// This can also happen if JSON has a "false" value at the given key
		// location
		if (obj == null || obj.isNull(key)) {
			return false;
		}

		try {
			// Absent, null and non-boolean values all return false, just like a real false.
			return obj.getBoolean(key);
		} catch (JSONException e) {
			return false;
		}
	}


	/**
	 * Returns an int object for a JSONObject at a particular key
	 * @param obj JSONObject to check
	 * @param key key to look at
	 */
	static int getInt(JSONObject obj, String key) {
		// Returns 0 if the object is null or the key isn't present
		// This can also happen if the JSON has a 0 value.
		if (obj == null || obj.isNull(key)) {
			return 0;
		}

		try {
			// Absent, null and non-convertible values all return 0, just like a real 0.
			return obj.getInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}


	/**
	 * Returns an int object for a JSONObject at a particular key
	 * @param obj JSONObject to check
	 * @param key key to look at
	 * @param def the default value to return
	 * @return int representing the value at the key we looked at
	 */
	static int getInt(JSONObject obj, String key, int def) {
		// Returns their default value if the object is null or the key isn't
		// present.
		if (obj == null || obj.isNull(key)) {
			// def covers the absent and null cases as well as the unconvertible case below, so a
			// real value equal to def cannot be told apart.
			return def;
		}

		try {
			return obj.getInt(key);
		} catch (JSONException e) {
			return def;
		}
	}


	/**
	 * Returns an JSONObject object for a JSONObject at a particular key
	 * @param obj JSONObject to check
	 * @param key key to look at
	 * @return JSONObject representing the value at the key we looked at
	 */
	static JSONObject getJSONObject(JSONObject obj, String key) {
		// Returns null if the object is null or the key isn't present
		if (obj == null || obj.isNull(key)) {
			return null;
		}

		try {
			// A key holding a non-object value also returns null.
			return obj.getJSONObject(key);
		} catch (JSONException e) {
			return null;
		}
	}


	/**
	 * Determines if JSON object has a given key
	 * @param obj JSON object to check
	 * @param key key to look for
	 * @return boolean value for whether or not there was a match
	 */
	static boolean hasKey(JSONObject obj, String key) {
		// Simple:  If the JSON object is null, it can't have the key in it
		// If the key isn't present, can't have it in there.
		return !(obj == null || obj.isNull(key));
	}


	/**
	 * Determine if a String object is null or contains no data.
	 * @param s the string object to use for comparison.
	 * @return true if s is null or if s contains no data; otherwise returns false
	 */
	static boolean isNullOrEmpty(String s) {
		// Only length zero counts as empty; a string of spaces does not.
		return s == null || (s.length() == 0);
	}


	/**
	 * Determine if a JSON object is null or contains no data.
	 * @param j the JSON object to use for comparison.
	 * @return true if j is null or if j contains no data; otherwise returns false
	 */
	static boolean isNullOrEmpty(JSONObject j) {
		// length() counts keys, so {} is empty.
		return j == null || (j.length() == 0);
	}


	// Determine if a String object is a number or not
	static boolean isNumeric(String s) {
		// Null and "" are never numeric.
		if (!isNullOrEmpty(s)) {
			// Double.parseDouble trims whitespace and accepts forms such as "1e5", "NaN" and
			// "Infinity", so all of these count as numeric. "12abc" does not.
			try {
				//noinspection ResultOfMethodCallIgnored
				Double.parseDouble(s);
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		} else {
			return false;
		}
	}

} // class MyDisneyIDUtils
