/*
 * Gson model of a discover-screen header: id, name, last-modified timestamp, plain and secure
 * media root URLs, and a list of named items. getHeaderImageURL builds a full address by putting
 * the plain root URL in front of an item's location.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverHeader {
	
	private static final String LAST_MODIFIED_TIMESTAMP = "lastModifiedTimeStamp";
	private static final String NAME = "name";
	private static final String ID = "id";
	private static final String MEDIA_ROOT_URL = "mediaRootUrl";
	private static final String MEDIA_ROOT_URL_SECURE = "mediaRootUrlSecure";
	private static final String ITEMS = "items";
	
	@SerializedName (value =ID) private String headerID;
	
	@SerializedName (value =NAME) private String headerName;
	
	@SerializedName (value =LAST_MODIFIED_TIMESTAMP) private String headerLastModifiedTimestamp;
	
	@SerializedName (value =MEDIA_ROOT_URL) private String headerRootUrl;
	
	@SerializedName (value =MEDIA_ROOT_URL_SECURE) private String headerRootUrlSecure;
	
	@SerializedName (value =ITEMS) private List<DiscoverHeaderContent> headerItems;

	public String getHeaderID() {
		return headerID;
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getHeaderLastModifiedTimestamp() {
		return headerLastModifiedTimestamp;
	}

	public String getHeaderRootUrl() {
		return headerRootUrl;
	}

	public String getHeaderRootUrlSecure() {
		return headerRootUrlSecure;
	}
	
	// Returns the media root URL joined with the location of the item with the given name, or null
	public String getHeaderImageURL(String name) {
		String headerImageURL = null;
		// The items list and each scanned item's name must be non-null. The first item whose name
		// equals the argument wins.
		for(DiscoverHeaderContent headerItem :headerItems) {
			if(headerItem.getItemName().equals(name)) {
				// This is plain concatenation with no separator added, so root "media/" and
				// location "hero.png" give "media/hero.png". The secure root is not used here.
				headerImageURL = headerRootUrl+headerItem.getItemURL();
				break;
			}
		}
		return headerImageURL;
	}
	
}
