package com.evtetec.id.android.webclient;

import com.evtetec.id.android.webclient.constants.DisneyIDNRTConst;

import org.json.JSONObject;

/**
 * The DisneyIDNRT class wraps DisneyIDGuest.nrt JSON and provides methods
 * to access the contents and interact with them.
 */
public final class DisneyIDNRT implements DisneyIDNRTConst {

	/**
	 * Stored as given, null included. DisneyIDGuest.getNRT wraps whatever getNRTJSON returns,
	 * which is null when the guest has no nrt object.
	 */
	private final JSONObject nrt;

    /**
     * Constructor for DisneyIDNRT.
     * @param data   JSONObject that represents the DisneyIDGuest.nrt JSON
     */
	protected DisneyIDNRT(JSONObject data) {		
		nrt = data;
	}

    /**
     * A method to get the raw nrt JSONObject from the DisneyIDNRT object.
     * @return nrt the nrt JSON
     */
	public JSONObject getNRTJSON() {
		return nrt;
	}

    /**
     * A method to return the guest's swid.
     * @return the guest's swid
     */
	public String getSWID() {
		return DisneyIDUtils.getString(nrt, "swid");
	}

    /**
     * A method to return the guest's email.
     * @return the guest's email
     */
	public String getEmail() {
		return DisneyIDUtils.getString(nrt, "email");
	}

    /**
     * A method to return the guest's status.
     * @return the guest's status
     */
	public String getStatus() {
		return DisneyIDUtils.getString(nrt, "status");
	}

    /**
     * A method to return the guest's clickback.
     * @return the guest's clickback
     */
	public String getClickback() {
		return DisneyIDUtils.getString(nrt, "clickback");
	}

    /**
     * A method to return the guest's creationTime.
     * @return the guest's creationTime
     */
	public String getCreationTime() {
		// Returned as a String, so callers must parse it before doing any time arithmetic.
		return DisneyIDUtils.getString(nrt, "creationTime");
	}

    /**
     * A method to check whether the guest contains a swid.
     */
	public boolean hasSWID() {
		// The has* methods check only whether the key is present. The matching get* method reads
		// the value.
		return DisneyIDUtils.hasKey(nrt, "swid");
	}

    /**
     * A method to check whether the guest contains an email.
     */
	public boolean hasEmail() {
		return DisneyIDUtils.hasKey(nrt, "email");
	}

    /**
     * A method to check whether the guest contains a status.
     */
	public boolean hasStatus() {
		return DisneyIDUtils.hasKey(nrt, "status");
	}

    /**
     * A method to check whether the guest contains a clickback.
     */
	public boolean hasClickback() {
		return DisneyIDUtils.hasKey(nrt, "clickback");
	}

    /**
     * A method to check whether the guest contains a creationTime.
     */
	public boolean hasCreationTime() {
		return DisneyIDUtils.hasKey(nrt, "creationTime");
	}

}
