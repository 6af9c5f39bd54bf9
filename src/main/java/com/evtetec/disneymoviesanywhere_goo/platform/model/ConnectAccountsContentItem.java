package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * One block of the connect accounts settings copy; both fields hold HTML.
 */
public class ConnectAccountsContentItem {

	@SerializedName(TITLE) private String title;
	@SerializedName(TEXT) private String text;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	private static final String TITLE = "title";
	private static final String TEXT = "text";
}
