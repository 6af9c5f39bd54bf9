package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * The sunset banner of the remote config: the page that the sunset dialogs forward to.
 */
public class SunsetBannerModel {

	public static final String URL = "url";

	@SerializedName(URL) private String url;

	public String getUrl() {
		return url;
	}
}
