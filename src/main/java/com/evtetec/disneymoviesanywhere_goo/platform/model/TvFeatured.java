/*
 * Gson-mapped featured TV content: feed categories under the JSON key "items" and a media root
 * URL; getCategories returns the parsed list as is, or null when absent.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvFeatured {

	public static final String CATEGORIES = "items";
	public static final String MEDIA_ROOT = "mediaRootUrl";

	@SerializedName(CATEGORIES)
	private List<Feed> categories;
	@SerializedName(MEDIA_ROOT)
	private String mediaRootUrl;

	public List<Feed> getCategories(){
		return categories;
	}
}
