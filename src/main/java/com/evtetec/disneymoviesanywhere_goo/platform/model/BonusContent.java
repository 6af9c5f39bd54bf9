/*
 * Gson-mapped, serializable container of a title's bonus material: a guid plus a list of ancillary
 * categories, which prepare() walks so each category can fit itself to the device and to the
 * caller's favorite and owned guid sets.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BonusContent implements Serializable {
	
	@SerializedName(ANCILLARY_CATEGORY) private List<AncillaryCategory> ancillaryCategories;
	@SerializedName(GUID) private String guid;
	
	public List<AncillaryCategory> getAncillaryCategories() {
		return ancillaryCategories;
	}
	
	public String getGuid() {
		return guid;
	}
	
	/**
	 * Passes every argument unchanged to each category, so the list must already be populated when
	 * this runs.
	 */
	public void prepare(boolean isTablet, String screenDensity, Map<String, Integer> screenDensityOrderMap, Map<String, Integer> pinOrderMap, Set<String> favoriteGuids, Set<String> ownedGuids) {
		
		for(AncillaryCategory ancillaryCategory : ancillaryCategories) {
			// TODO there's a case for stripping off empty entries, but that takes a bunch of extra cycles for few cases
			ancillaryCategory.prepare(isTablet, screenDensity, screenDensityOrderMap, pinOrderMap, favoriteGuids, ownedGuids);
		}
	}
	
	public static final String ANCILLARY_CATEGORY = "ancillaryCategories";
	public static final String GUID = "guid";
}
