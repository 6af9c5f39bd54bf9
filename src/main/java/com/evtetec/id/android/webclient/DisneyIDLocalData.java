package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDLocalData class handles JSON and data mappings according to the local data specification.
 */
class DisneyIDLocalData {

    private static final String COOKIE_NAME = "cookieName";
    private static final String COOKIE_VALUE = "cookieValue";
    private static final String OPT_CALLBACK = "optCallback";

	private JSONObject json;
    private HashMap<String, String> cookies;
    private String callback;

    /**
     * Constructor for DisneyIDLocalData.
     * @param data JSON string to initialize the local data object with
     * @throws LocalDataException
     */
	DisneyIDLocalData(String data) throws LocalDataException {
		// Catches Exception, not only JSONException, so every parse failure becomes a
		// LocalDataException.
		try {
			json = new JSONObject(data);
		} catch (Exception e) {
			throw new LocalDataException();
		}
		
        // isNull is true both for a missing key and for JSON null, so both are rejected.
        if (json.isNull("cookieName")) {
            throw new LocalDataException("cookieName is null");
        }
        
        cookies = new HashMap<String, String>();
		try {
            Object cookieNameObj = json.get("cookieName");

            // "cookieName" is either a single name paired with "cookieValue", or an object mapping
            // names to values. A missing or null value is stored as "".
            if (cookieNameObj instanceof String) {
                String key = (String) cookieNameObj;
                if (!json.isNull("cookieValue")) {
                    cookies.put(key, json.getString("cookieValue"));
                } else {
                    cookies.put(key, "");
                }
            } else {
            	JSONObject cookieNameJSON = (JSONObject) cookieNameObj;
	            Iterator<?> keys = cookieNameJSON.keys();
	            while(keys.hasNext()) {
	                String key = (String) keys.next();
	                if (! cookieNameJSON.isNull(key)) {
	                    cookies.put(key, cookieNameJSON.getString(key));
	                } else {
	                    cookies.put(key, "");
	                }
	            }
            }
		} catch (JSONException e) {
			throw new LocalDataException();
		}
		
        // optCallback is optional. When it is missing or null, callback stays null.
        if (!json.isNull("optCallback")) {
	    	try {
				callback = json.getString("optCallback");
			} catch (JSONException e) {}
        }
	}

    /**
     * A method to return the cookies contained within the DisneyIDLocalData object.
     * @return the cookies contained with the DisneyIDLocalData object
     */
    HashMap<String, String> getCookies() {
        return cookies;
    }

    /**
     * A method to return the data formatted to be returned to the website.
     * @return JSON, string, or null, depending on the data contained in the local data object
     */
	String formatResponse() {
        // With one cookie, the bare value is returned: a numeric value as is, anything else as a
        // quoted JSON string. For example, 42 becomes 42 and abc becomes "abc". With zero or
        // several cookies, a JSON object is returned, and an empty cookie map gives "{}".
        Iterator<?> iterator = cookies.entrySet().iterator();
        String value;

        if (cookies.size() == 1) {
            if (iterator.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> pairs = (Map.Entry<String, String>)iterator.next();
                value = pairs.getValue();
                if (!DIDUtils.isNumeric(value)) {
                    value = JSONObject.quote(value);
                }
            } else {
                value = null;
            }
        } else {
            // Starts with every cookie as a string, then overwrites each value that is numeric
            // with its number form.
            JSONObject response = new JSONObject(cookies);
            while (iterator.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> pairs = (Map.Entry<String, String>)iterator.next();
                String cookieValue = pairs.getValue();
                try {
                    if (DIDUtils.isNumeric(cookieValue)) {
                        // A dot decides between double and integer. For example, "1.5" becomes 1.5 and
                        // "7" becomes 7.
                        if (cookieValue.contains(".")) {
                            response.put(pairs.getKey(), Double.parseDouble(cookieValue));
                        } else {
                            response.put(pairs.getKey(), Long.parseLong(cookieValue));
                        }
                    } else {
                        response.put(pairs.getKey(), cookieValue);
                    }
                } catch (JSONException e) {
                } catch (NumberFormatException e) {}
            }
            value = response.toString();
        }

        return value;
    }

    /**
     * A method to determine if a callback exists in the DisneyIDLocalData object.
     * @return true if there is a callback, false of not
     */
    boolean hasCallback() {
        return !DIDUtils.isNullOrEmpty(callback);
    }

    /**
     * A method to return the callback.
     * @return the callback
     */
	String getCallback() {
        return callback;
    }

    /**
     * A method to set a cookie in the DisneyIDLocalData object.
     * @param key the object key
     * @param value the object value
     */
	void setCookie(String key, String value) {
        // Replaces the value of an existing key. readLocalData relies on this to fill in the
        // values it loads.
        cookies.put(key, value);
    }

    class LocalDataException extends Exception {

        private static final long serialVersionUID = 1L;
        private static final String DEFAULT_MESSAGE = "Invalid DisneyIDLocalData object";

        /**
         * A constructor for the LocalDataException class.
         */
        public LocalDataException() {
            super(DEFAULT_MESSAGE);
        }

        /**
         * A constructor for the LocalDataException class.
         * @param message message to add to exception
         */
        public LocalDataException(String message) {
            super(message);
        }
    }

}
