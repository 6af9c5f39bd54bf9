package com.evtetec.id.android.webclient;

import com.evtetec.id.android.webclient.constants.DisneyIDGuestConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDGuest class wraps the Guest JSON and provides accessors to the contents.
 */
public final class DisneyIDGuest implements DisneyIDGuestConst {

	private static DisneyIDGuest instance = null;
    /**
     * guest is static, so every DisneyIDGuest instance reads and writes the same JSON. This
     * includes instances made through the package-private constructor.
     */
    private static JSONObject guest;

    /**
     * A method to instantiate DisneyIDGuest.
     * @return a new DisneyIDGuest if it doesn't exist, otherwise returns the existing instance of DisneyIDguest
     */ 
    public static DisneyIDGuest getInstance() {
        if (instance == null) {
            instance = new DisneyIDGuest();
        }
        return instance;
    }

    /**
     * Constructor for DisneyIDGuest.
     */ 	
	DisneyIDGuest() {}

    /**
     * A method to update the Guest JSON from within the DisneyIDGuest.
     * @param json the guest JSON
     * @throws GuestException
     */	
	public void update(JSONObject json) throws GuestException {	
		// A guest must be a non-empty object with a "token" key. An invalid update throws and
		// leaves the previous guest in place.
		if (!validGuestJSON(json)) {
			throw new GuestException();
		}
		guest = json;
	}

    /**
     * A custom exception for DisneyIDGuest.
     */	
	public class GuestException extends Exception {
		
		private static final long serialVersionUID = 1L;
		private static final String DEFAULT_MESSAGE = "Invalid DisneyIDGuest object";
		
		public GuestException() {
			super(DEFAULT_MESSAGE);
		}		
	}


    /**
     * A method to update the Guest JSON from within the DisneyIDGuest.
     * @param json the guest JSON as a string
     * @throws GuestException
     */    
    public void update(String json) throws GuestException {
        // The string is parsed twice: once to validate it and once to store it. A string that
        // fails validation leaves the previous guest unchanged.
        if (!validGuestJSON(json)) {
            throw new GuestException();
        }

        try {
            guest = new JSONObject(json);
        } catch (JSONException e) {
            // This is reached only if a second parse of the same string fails after validation has
            // already parsed it.
            throw new GuestException();
        }
    }

    /**
     * A method to clear the DisneyIDGuest model.
     */	
	public void clear() {
		guest = null;
	}

    /**
     * A method to get the Guest JSON contained in the DisneyIDGuest object.
     * @return the Guest JSON contained in the DisneyIDGuest object
     */	
	public JSONObject getGuestJSON() {
		return guest;
	}

    /**
     * A method to calculate the seconds until token expiration.
     * @return seconds until the token expires
     */	
	public long secondsUntilTokenExpiration() {
        // Returns 0 when the guest, token, creation time or TTL is missing. The result goes
        // negative once the token has expired.
        long expireTime, time, result = 0;

        if (hasGuest() && hasToken() && getToken().hasCreationTime() && getToken().hasTTL()) {
            // Creation time and TTL must be in seconds to match the clock below. For example,
            // creation 1000 plus TTL 3600 with a clock of 2000 gives 2600.
            expireTime = (long)getToken().getCreationTime() + (long)getToken().getTTL();
            time = System.currentTimeMillis() / 1000;
            result = expireTime - time;
        }

        return result;
	}

    /**
     * A method to get the token JSON contained in the DisneyIDGuest object.
     * @return the token JSON contained in the DisneyIDGuest object
     */	
	protected JSONObject getTokenJSON() {
		if (hasToken()) {
			try {
				return guest.getJSONObject("token");
			} catch (JSONException e) {}
		}		
		return null;
	}

    /**
     * A method to get a DisneyIDToken object from token JSON contained in the DisneyIDGuest.
     * @return DisneyIDToken object
     */	
	protected DisneyIDToken getToken() {
		// Always returns a wrapper. The JSON inside it is null when there is no usable token
		// object.
		return new DisneyIDToken(getTokenJSON());
	}

    /**
     * A method to get the profile JSON contained in the DisneyIDGuest object.
     * @return the profile JSON contained in the DisneyIDGuest object
     */	
	protected JSONObject getProfileJSON() {
		if (hasProfile()) {
			try {
				return guest.getJSONObject("profile");
			} catch (JSONException e) {}
		}		
		return null;
	}
	
    /**
     * A method to get a DisneyIDProfile object from the profile JSON contained in the DisneyIDGuest.
     * @return DisneyIDProfile object
     */	
	protected DisneyIDProfile getProfile() {
		return new DisneyIDProfile(getProfileJSON());
	}

    /**
     * A method to get the nrt JSON contained in the DisneyIDGuest object.
     * @return the nrt JSON contained in the DisneyIDGuest object
     */	
	protected JSONObject getNRTJSON() {
		if (hasNRT()) {
			try {
				return guest.getJSONObject("nrt");
			} catch (JSONException e) {}
		}		
		return null;
	}
	
    /**
     * A method to get a DisneyIDNRT object from the nrt JSON contained in the DisneyIDGuest.
     * @return DisneyIDNRT object
     */	
	protected DisneyIDNRT getNRT() {
		return new DisneyIDNRT(getNRTJSON());
	}

    /**
     * A method to check whether the login is authorized.
     * @return true if login is authorized, false if not
     */	
	protected boolean loginAuthorized() {
		return DisneyIDUtils.getBoolean(guest, "loginAuthorized");
	}

	/**
	 * "profileFieldsRequired" may be an array, which counts as true when it is non-empty, or a
	 * boolean. A missing key or any other type gives false.
	 */
	protected boolean profileFieldsRequired() {
		boolean result = false;
        if (hasGuest()) {
        	try {
        		JSONArray fields = guest.getJSONArray("profileFieldsRequired");
        		if (fields.length() > 0) {
        			result = true;
        		}
        	} catch (JSONException e) {
        		// not an array, fall back to a boolean flag
        		try {
        			result = (boolean)guest.getBoolean("profileFieldsRequired");
        		} catch (JSONException ex) {}
        	}
        }
        return result;
	}


	/**
	 * Null when the key is missing or holds a boolean instead of an array.
	 */
	protected JSONArray getProfileFieldsRequired() {
        if (hasGuest()) {
        	try {
                return guest.getJSONArray("profileFieldsRequired");
        	} catch (JSONException e) {}
        }
        return null;
	}
	
	protected boolean getLegalDocumentsRequired() {
		return DisneyIDUtils.getBoolean(guest, "legalDocumentsRequired");
	}


	protected boolean getMarketingListsRequired() {
		return DisneyIDUtils.getBoolean(guest, "marketingListsRequired");
	}


	protected boolean getFieldsRequired() {
		return DisneyIDUtils.getBoolean(guest, "fieldsRequired");
	}

	protected boolean getDisplayNameCreated() {
		return DisneyIDUtils.getBoolean(guest, "displayNameCreated");
	}

	/**
	 * A method to get a DisneyIDDisplayName object from DisneyIDGuest.guest.
	 * @return DisneyIDDisplayName object
	 */
	protected DisneyIDDisplayName getDisplayName() {
		// Passes the whole guest, not its displayName object. The wrapper extracts that object
		// itself.
		return new DisneyIDDisplayName(guest);
	}
	
    /**
     * A method to check if guest exists.
     * @return true if guest exists, false if not
     */	
	public boolean hasGuest() {
		return !DisneyIDUtils.isNullOrEmpty(guest);
	}

    /**
     * A method to check if token exists.
     * @return true if token exists, false if not
     */	
	protected boolean hasToken() {
		return DisneyIDUtils.hasKey(guest, "token");
	}

    /**
     * A method to check if profile exists.
     * @return true if profile exists, false if not
     */	
	protected boolean hasProfile() {
		return DisneyIDUtils.hasKey(guest, "profile");
	}

	protected boolean hasDisplayName() {
		return DisneyIDUtils.hasKey(guest, "displayName");
	}

    /**
     * A method to check if nrt exists.
     * @return true if nrt exists, false if not
     */	
	protected boolean hasNRT() {
		return DisneyIDUtils.hasKey(guest, "nrt");
	}

    /**
     * A method to check the validity of the guest JSON.
     * @param json the guest JSON to validate
     * @return true if guest JSON is valid, false if not
     */	
	protected static boolean validGuestJSON(JSONObject json) {
		// Only requires a non-empty object with a "token" key. The token's contents are not
		// checked.
		return (!DisneyIDUtils.isNullOrEmpty(json) && DisneyIDUtils.hasKey(json, "token"));
	}

    /**
     * An overloaded method to check the validity of the guest JSON.
     * @param json the guest JSON to validate
     * @return true if guest JSON is valid, false if not
     */	
	protected static boolean validGuestJSON(String json) {
		boolean validGuestJSON = false;
		if (!DisneyIDUtils.isNullOrEmpty(json)) {
			try {
				// A string that cannot be parsed is reported as invalid instead of throwing.
				validGuestJSON = validGuestJSON(new JSONObject(json));
			} catch (JSONException e) {}
		}
		return validGuestJSON;
	}

}
