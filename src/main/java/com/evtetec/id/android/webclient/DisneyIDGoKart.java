package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDUtils;

import com.evtetec.id.android.webclient.constants.DisneyIDGoKartConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DisneyIDGoKart class wraps the Guest GoKart JSON and provides accessors to the contents.
 */
public final class DisneyIDGoKart implements DisneyIDGoKartConst {
	
	/**
	 * Stored as given, null included. getGoKartJSON returns this same reference, so changes a
	 * caller makes to it are seen by every getter.
	 */
	private final JSONObject goKart;
		
    /**
     * Constructor for DisneyIDGoKart.
     * @param goKart the JSONObject representing the GoKart associated to the DIDGuest
     */
    protected DisneyIDGoKart(JSONObject goKart) {
        this.goKart = goKart;
    }

    /**
     * A method to get the raw GoKart JSON contained in the DisneyIDGoKart object.
     * @return the raw GoKart JSON contained in the DisneyIDGoKart object
     */	
	public JSONObject getGoKartJSON() {
		return goKart;
	}

    /**
     * A method to get the status of the returned GoKart JSON.
     * @return the status of the GoKart
     */
	public String getStatus() {
		return DIDUtils.getString(this.goKart, "status");
	}

    /**
     * A method to get the lists contained in the GoKart.
     * @return the lists contained in the GoKart
     */
    public JSONObject getLists() {
		return DIDUtils.getJSONObject(this.goKart, "lists");
	}
	
    /**
     * A method to get a list of newsLetters contained in the GoKart.
     * @return the list of newsletters contained in the GoKart
     */
	public ArrayList<DisneyIDNewsLetter> getNewsLetters() {
		// Always returns a list, which is empty when there are no lists or when parsing fails.
		ArrayList<DisneyIDNewsLetter> newsLetters = new ArrayList<DisneyIDNewsLetter>();

		// hasLists checks only for the key. If "lists" is not an object, getJSONObject throws and
		// the list stays empty.
		if (hasLists()) {
			try {
				JSONObject newsLettersData = this.goKart.getJSONObject("lists");
				// names() is null for an empty object, which is why it is checked below.
				JSONArray names = newsLettersData.names();
				
				if (names != null) {
					for (int i=0; i<names.length(); i++) {
						String name = names.getString (i);
						// Every value under "lists" must be an object. The first one that is not
						// ends the loop through the catch, and only the newsletters added before
						// it are returned. The order is the order of names().
						JSONObject property = newsLettersData.getJSONObject(name);
						
						newsLetters.add(new DisneyIDNewsLetter(name, property));
					}
				}
			} catch (JSONException e) {}
		}
		
		return newsLetters;
	}

    /**
     * A method to get the marketingPermissions object contained in the GoKart.
     * @return the marketingPermissions contained in the GoKart
     */
    public JSONObject getMarketingPermissions() {
    	return DIDUtils.getJSONObject(this.goKart, "marketingPermissions");
    }

    /**
     * A method to check if the DisneyIDGoKart contains status.
     * @return true if there is status, false if not
     */	
	public boolean hasStatus() {
		return DIDUtils.hasKey(this.goKart, "status");
	}

    /**
     * A method to check if the DisneyIDGoKart contains lists.
     * @return true if there is lists, false if not
     */	
	public boolean hasLists() {
		return DIDUtils.hasKey(this.goKart, "lists");
	}

    /**
     * A method to check if the DisneyIDGoKart contains marketingPermissions.
     * @return true if there is marketingPermissions, false if not
     */	
    public boolean hasMarketingPermissions() {
		return DIDUtils.hasKey(this.goKart, "marketingPermissions");
	}
    
}
