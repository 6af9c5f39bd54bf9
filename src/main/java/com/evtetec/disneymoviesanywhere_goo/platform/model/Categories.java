/*
 * Gson-mapped category list that prepares each Category against the device and the shared media
 * root URL, and exposes the list only after prepare().
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Categories {
	@SerializedName(ITEMS) private List<Category> categories;
	@SerializedName(MEDIA_ROOT_URL) private String mediaRootUrl;
	
	/**
	 * Transient, so Gson skips it; null marks the list as not yet prepared, and getCategories()
	 * returns null until prepare() runs.
	 */
	private transient List<Category> mPreparedCategories;
	
	public List<Category> getCategories() {
		return mPreparedCategories; 
	}
	
	public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap) {
		if(mPreparedCategories == null) {
			for(Category category : categories) {
				category.prepare(isTablet, screenDensity, screenDensityOrderMap, mediaRootUrl);
			}
			
			mPreparedCategories = categories;
		}
	}
	
	public static final String ITEMS = "items";
	public static final String MEDIA_ROOT_URL = "mediaRootUrl";
}
