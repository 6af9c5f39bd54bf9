package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDUtils;

import com.evtetec.id.android.webclient.constants.DisneyIDDisplayNameConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDDisplayName class wraps the DisneyID Guest Display Name (displayName) JSON and provides
 * accessors to the contents.
 */
public final class DisneyIDDisplayName implements DisneyIDDisplayNameConst {

    /**
     * Stored as given, so it may be null. hasDisplayName and getDisplayNameJSON read it again on
     * every call.
     */
    private final JSONObject guest;
    /**
     * Captured once in the constructor. Later changes to the guest's "displayName" key are not
     * seen by the getters that read this field.
     */
    private final JSONObject displayName;
    
    /**
     * Constructor for DisneyIDDisplayName.
     * @param guest the JSONObject representing the current Guest
     */
    public DisneyIDDisplayName(JSONObject guest) {
        this.guest = guest;
        // This is null when guest is null, when the key is missing, or when its value is not a
        // JSON object.
        this.displayName = getDisplayNameJSON();
    }

    /**
     * A method to check whether the DisneyIDDisplayName object has display name.
     * @return true if there is display name, false if not.
     */
    public boolean hasDisplayName() {
    	return this.guest != null && this.guest.has("displayName");
	}

   /**
     * A method to get the raw display name JSON contained in the DisneyIDDisplayName object.
     * @return the raw display name JSON contained in the DisneyIDDisplayName object
     */
    public JSONObject getDisplayNameJSON() {
    	if (guest != null && guest.has("displayName")) {
	    	try {
				// getJSONObject throws when the value exists but is not an object, for example a
				// string or JSON null. That case falls through to null.
				return guest.getJSONObject("displayName");
			} catch (JSONException e) {}
    	}			
		return null;
	}

    /**
     * A method to check whether the display name is in an enabled state.
     * @return true if the display name is enabled
     */
	public boolean displayNameEnabled() {		
		return DIDUtils.getBoolean(this.displayName, "enabled");
	}

    /**
     * A method to check whether the display name is in an ok state.
     * @return true if the display name is ok
     */
	public boolean isOk() {		
		return DIDUtils.getBoolean(this.displayName, "isOk");
	}

    /**
     * A method to check whether the display name has been created.
     * @return true if the display name has been created, false if not
     */
	public boolean displayNameCreated() {		
		JSONObject guest = this.guest;
		if (guest != null) {
			try {
                // A top-level "displayNameCreated" on the guest takes precedence over the one
                // inside displayName. The nested value is read only when the top-level key is
                // missing or JSON null. A top-level value that is neither a boolean nor
                // "true"/"false" throws here, and the result is false.
                return !this.guest.isNull("displayNameCreated") ? this.guest.getBoolean("displayNameCreated") : DIDUtils.getBoolean(this.displayName, "displayNameCreated");
			} catch (JSONException e) {}
		}
		return false;
	}

    /**
     * A method to get the display name that is associated to the DisneyIDDisplayName.
     * @return the display name
     */
	public String getDisplayName() {
		return DIDUtils.getString(this.displayName, "displayName");
	}

    /**
     * A method to get the proposed display name that is associated to the DisneyIDDisplayName.
     * @return the proposed display name
     */
	public String getProposedDisplayName() {
		return DIDUtils.getString(this.displayName, "proposedDisplayName");
	}

	public String getGenerationPrefix() {
		return DIDUtils.getString(this.displayName, "generationPrefix");
	}

	public String getProposedStatus() {
		return DIDUtils.getString(this.displayName, "proposedStatus");
	}

    /**
     * A method to get the namespace that is associated to the DisneyIDDisplayName.
     * @return the namespace
     */
	public String getNamespace() {
		return DIDUtils.getString(this.displayName, "namespace");
	}

    /**
     * A method to get the swid that is associated to the DisneyIDDisplayName.
     * @return the swid
     */
	public String getSWID() {
		return DIDUtils.getString(this.displayName, "swid");
	}

	public String getEtag() {
		return DIDUtils.getString(this.displayName, "eTag");
	}

	public JSONArray getRawResultDetails() {
		if (this.displayName != null) {
	    	try {
				// Walks raw.result.details. If any level is missing or has the wrong type, the
				// result is null, never a partial value.
				return this.displayName.getJSONObject("raw").getJSONObject("result").getJSONArray("details");
			} catch (JSONException e) {}
		}		
		return null;
	}
}
