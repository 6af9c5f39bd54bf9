/*
 * Gson model of one header item. The JSON location key is exposed through getItemURL, which
 * DiscoverHeader appends to its media root URL, and name is the value getHeaderImageURL matches
 * on.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DiscoverHeaderContent {
	
	private static final String LOCATION = "location";
	private static final String NAME = "name";
	private static final String ID = "id";
	
	@SerializedName (value =LOCATION) private String location;
	
	@SerializedName (value =NAME) private String name;
	
	@SerializedName (value =ID) private String id;

	public String getItemURL() {
		return location;
	}

	public String getItemName() {
		return name;
	}

	public String getItemID() {
		return id;
	}
	
}
