package com.evtetec.id.android;

import com.evtetec.id.android.webclient.DisneyIDDisplayName;
import com.evtetec.id.android.webclient.DisneyIDNRT;
import com.evtetec.id.android.webclient.constants.DisneyIDGuestConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DIDGuest class wraps the Guest JSON and provides accessors to the contents.
 */
public final class DIDGuest implements DisneyIDGuestConst {

	private static DIDGuest instance = null;
    /**
     * guest is static, so every DIDGuest instance reads and writes the same JSON. This
     * includes instances made through the package-private constructor.
     */
    private static JSONObject guest;
    private boolean lowTrust;

    /**
     * A method to instantiate DIDGuest.
     * @return a new DIDGuest if it doesn't exist, otherwise returns the existing instance of DIDGuest
     */ 
    public static DIDGuest getInstance() {
        if (instance == null) {
            instance = new DIDGuest();
        }
        return instance;
    }

    /**
     * Constructor for DIDGuest.
     */ 	
	DIDGuest() {}

    /**
     * A method to update the Guest JSON from within the DIDGuest.
     * @param json the guest JSON
     * @throws GuestException
     */	
	public void update(JSONObject json) throws GuestException {	
		// A guest must be a non-empty object with a "token" key. An invalid update throws and
		// leaves the previous guest in place.
		if (json == null) {
			clear();
			return;
		}
		if (!validGuestJSON(json)) {
			throw new GuestException();
		}
		guest = json;
	}

    /**
     * A custom exception for DIDGuest.
     */	
	public class GuestException extends Exception {
		
		private static final long serialVersionUID = 1L;
		private static final String DEFAULT_MESSAGE = "Invalid DIDGuest object";
		
		public GuestException() {
			super(DEFAULT_MESSAGE);
		}		
	}


    /**
     * A method to update the Guest JSON from within the DIDGuest.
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
     * A method to clear the DIDGuest model.
     */	
	public void clear() {
		guest = null;
	}

    /**
     * A method to get the Guest JSON contained in the DIDGuest object.
     * @return the Guest JSON contained in the DIDGuest object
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
     * A method to get the token JSON contained in the DIDGuest object.
     * @return the token JSON contained in the DIDGuest object
     */	
	public JSONObject getTokenJSON() {
		if (hasToken()) {
			try {
				return guest.getJSONObject("token");
			} catch (JSONException e) {}
		}		
		return null;
	}

    /**
     * A method to get a DIDToken object from token JSON contained in the DIDGuest.
     * @return DIDToken object
     */	
	public DIDToken getToken() {
		// Always returns a wrapper. The JSON inside it is null when there is no usable token
		// object.
		return new DIDToken(getTokenJSON());
	}

    /**
     * A method to get the profile JSON contained in the DIDGuest object.
     * @return the profile JSON contained in the DIDGuest object
     */	
	public JSONObject getProfileJSON() {
		if (hasProfile()) {
			try {
				return guest.getJSONObject("profile");
			} catch (JSONException e) {}
		}		
		return null;
	}
	
    /**
     * A method to get a DIDProfile object from the profile JSON contained in the DIDGuest.
     * @return DIDProfile object
     */	
	public DIDProfile getProfile() {
		return new DIDProfile(getProfileJSON());
	}

    /**
     * A method to get the nrt JSON contained in the DIDGuest object.
     * @return the nrt JSON contained in the DIDGuest object
     */	
	public JSONObject getNRTJSON() {
		if (hasNRT()) {
			try {
				return guest.getJSONObject("nrt");
			} catch (JSONException e) {}
		}		
		return null;
	}
	
    /**
     * A method to get a DisneyIDNRT object from the nrt JSON contained in the DIDGuest.
     * @return DisneyIDNRT object
     */	
	public DisneyIDNRT getNRT() {
		return new DisneyIDNRT(getNRTJSON());
	}

    /**
     * A method to check whether the login is authorized.
     * @return true if login is authorized, false if not
     */	
	public boolean loginAuthorized() {
		return DIDUtils.getBoolean(guest, "loginAuthorized");
	}

	/**
	 * "profileFieldsRequired" may be an array, which counts as true when it is non-empty, or a
	 * boolean. A missing key or any other type gives false.
	 */
	public boolean profileFieldsRequired() {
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
        			result = guest.getBoolean("profileFieldsRequired");
        		} catch (JSONException ex) {}
        	}
        }
        return result;
	}


	/**
	 * Null when the key is missing or holds a boolean instead of an array.
	 */
	public JSONArray getProfileFieldsRequired() {
        if (hasGuest()) {
        	try {
                return guest.getJSONArray("profileFieldsRequired");
        	} catch (JSONException e) {}
        }
        return null;
	}
	
	public boolean getLegalDocumentsRequired() {
		return DIDUtils.getBoolean(guest, "legalDocumentsRequired");
	}


	public boolean getMarketingListsRequired() {
		return DIDUtils.getBoolean(guest, "marketingListsRequired");
	}


	public boolean getFieldsRequired() {
		return DIDUtils.getBoolean(guest, "fieldsRequired");
	}

	public boolean getDisplayNameCreated() {
		return DIDUtils.getBoolean(guest, "displayNameCreated");
	}

	/**
	 * A method to get a DisneyIDDisplayName object from DIDGuest.guest.
	 * @return DisneyIDDisplayName object
	 */
	public DisneyIDDisplayName getDisplayName() {
		// Passes the whole guest, not its displayName object. The wrapper extracts that object
		// itself.
		return new DisneyIDDisplayName(guest);
	}
	
    /**
     * A method to check if guest exists.
     * @return true if guest exists, false if not
     */	
	public boolean hasGuest() {
		return !DIDUtils.isNullOrEmpty(guest);
	}

    /**
     * A method to check if token exists.
     * @return true if token exists, false if not
     */	
	public boolean hasToken() {
		return DIDUtils.hasKey(guest, "token");
	}

    /**
     * A method to check if profile exists.
     * @return true if profile exists, false if not
     */	
	public boolean hasProfile() {
		return DIDUtils.hasKey(guest, "profile");
	}

	public boolean hasDisplayName() {
		return DIDUtils.hasKey(guest, "displayName");
	}

    /**
     * A method to check if nrt exists.
     * @return true if nrt exists, false if not
     */	
	public boolean hasNRT() {
		return DIDUtils.hasKey(guest, "nrt");
	}

    /**
     * A method to check the validity of the guest JSON.
     * @param json the guest JSON to validate
     * @return true if guest JSON is valid, false if not
     */	
	public static boolean validGuestJSON(JSONObject json) {
		// Only requires a non-empty object with a "token" key. The token's contents are not
		// checked.
		return (!DIDUtils.isNullOrEmpty(json) && DIDUtils.hasKey(json, "token"));
	}

    /**
     * An overloaded method to check the validity of the guest JSON.
     * @param json the guest JSON to validate
     * @return true if guest JSON is valid, false if not
     */	
	public static boolean validGuestJSON(String json) {
		boolean validGuestJSON = false;
		if (!DIDUtils.isNullOrEmpty(json)) {
			try {
				// A string that cannot be parsed is reported as invalid instead of throwing.
				validGuestJSON = validGuestJSON(new JSONObject(json));
			} catch (JSONException e) {}
		}
		return validGuestJSON;
	}


	public boolean isLoggedIn() {
		return hasToken() && getToken().hasAccessToken();
	}

	public boolean isAccessTokenExpired() {
		return getToken().getSecondsUntilAccessTokenExpiration() <= 0;
	}

	public boolean isRefreshTokenExpired() {
		return secondsUntilRefreshTokenExpiration() <= 0;
	}

	public long secondsUntilRefreshTokenExpiration() {
		return getToken().getSecondsUntilRefreshTokenExpiration();
	}

	public String getEtag() {
		return getProfile().getEtag();
	}

	public JSONObject getDisplayNameJSON() {
		return DIDUtils.getJSONObject(guest, "displayName");
	}

	public void setLowTrust(boolean lowTrust) {
		this.lowTrust = lowTrust;
	}
}
