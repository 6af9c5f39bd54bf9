package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDUtils;

import com.evtetec.id.android.webclient.constants.DisneyIDNRTConst;

import org.json.JSONObject;

/**
 * The DisneyIDNRT class wraps DIDGuest.nrt JSON and provides methods
 * to access the contents and interact with them.
 */
public final class DisneyIDNRT implements DisneyIDNRTConst {

	/**
	 * Stored as given, null included. DIDGuest.getNRT wraps whatever getNRTJSON returns,
	 * which is null when the guest has no nrt object.
	 */
	private final JSONObject nrt;

    /**
     * Constructor for DisneyIDNRT.
     * @param data   JSONObject that represents the DIDGuest.nrt JSON
     */
	public DisneyIDNRT(JSONObject data) {		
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
		return DIDUtils.getString(nrt, "swid");
	}

    /**
     * A method to return the guest's email.
     * @return the guest's email
     */
	public String getEmail() {
		return DIDUtils.getString(nrt, "email");
	}

    /**
     * A method to return the guest's status.
     * @return the guest's status
     */
	public String getStatus() {
		return DIDUtils.getString(nrt, "status");
	}

    /**
     * A method to return the guest's clickback.
     * @return the guest's clickback
     */
	public String getClickback() {
		return DIDUtils.getString(nrt, "clickback");
	}

    /**
     * A method to return the guest's creationTime.
     * @return the guest's creationTime
     */
	public String getCreationTime() {
		// Returned as a String, so callers must parse it before doing any time arithmetic.
		return DIDUtils.getString(nrt, "creationTime");
	}

    /**
     * A method to check whether the guest contains a swid.
     */
	public boolean hasSWID() {
		// The has* methods check only whether the key is present. The matching get* method reads
		// the value.
		return DIDUtils.hasKey(nrt, "swid");
	}

    /**
     * A method to check whether the guest contains an email.
     */
	public boolean hasEmail() {
		return DIDUtils.hasKey(nrt, "email");
	}

    /**
     * A method to check whether the guest contains a status.
     */
	public boolean hasStatus() {
		return DIDUtils.hasKey(nrt, "status");
	}

    /**
     * A method to check whether the guest contains a clickback.
     */
	public boolean hasClickback() {
		return DIDUtils.hasKey(nrt, "clickback");
	}

    /**
     * A method to check whether the guest contains a creationTime.
     */
	public boolean hasCreationTime() {
		return DIDUtils.hasKey(nrt, "creationTime");
	}

}
