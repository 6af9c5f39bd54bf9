/*
 * Deprecated Gson model of a featured page: billboards, categories and a media root URL. prepare()
 * filters the billboards by the user's login and entitlement state, prepares each one it keeps
 * with the media root URL, and collects them for getBillboards().
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class Featured {

	private static final String TAG = "DMA.Featured";

	public static final String BILLBOARDS = "items";
	@SerializedName(BILLBOARDS)
	private List<Billboard> billboards;

	public static final String CATEGORIES = "itemsPlus";
	@SerializedName(CATEGORIES)
	private List<Feed> categories;

	public static final String MEDIA_ROOT = "mediaRootUrl";
	@SerializedName(MEDIA_ROOT)
	private String mediaRootUrl;

	/**
	 * Final and refilled by prepare(), so getBillboards() returns an empty list until prepare()
	 * runs.
	 */
	private final transient List<Billboard> mPreparedBillboards = new ArrayList<>();

	public Featured() {
		super();
	}

	public List<Billboard> getBillboards() {
		return this.mPreparedBillboards;
	}

	public List<Feed> getCategories() {
		return this.categories;
	}

	/**
	 * Keeps LOGIN only when logged out, LINK_ACCOUNT only when logged in and not all entitled, and
	 * PLAY only when logged in and all entitled. Any other type is always kept; e.g. a logged-in,
	 * fully entitled user gets PLAY but neither LOGIN nor LINK_ACCOUNT.
	 */
	public void prepare(boolean isLoggedIn, boolean allEntitled, boolean isTablet, String deviceSystem, Map<String, Integer> densityRankMap) {
		Log.d(TAG, "prepare(" + (isLoggedIn ? "true" : "false") + ", " + (allEntitled ? "true" : "false") + ")");

		// Clearing first stops a repeated prepare() from adding the same billboards twice.
		this.mPreparedBillboards.clear();

		Log.d(TAG, (this.billboards != null ? this.billboards.size() : 0) + " billboards before");
		if (this.billboards != null) {
			for (Billboard billboard : this.billboards) {
				if ("LOGIN".equals(billboard.getType()) && isLoggedIn) {
					Log.d(TAG, "skipped login billboard");
					continue;
				}
				if ("LINK_ACCOUNT".equals(billboard.getType()) && (!isLoggedIn || allEntitled)) {
					Log.d(TAG, "skipped link billboard");
					continue;
				}
				if ("PLAY".equals(billboard.getType()) && (!isLoggedIn || !allEntitled)) {
					Log.d(TAG, "skipped play billboard");
					continue;
				}

				billboard.prepare(isTablet, deviceSystem, densityRankMap, this.mediaRootUrl);
				this.mPreparedBillboards.add(billboard);
			}
		}
		Log.d(TAG, this.mPreparedBillboards.size() + " billboards after");
	}

}
