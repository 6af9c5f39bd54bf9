/*
 * Gson model that pairs a URL with the device it targets, read from the url and device keys; only
 * the url key name is public.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class DeviceURLObject {

	public static final String URL = "url";
	private static final String DEVICE = "device";
	
	@SerializedName (value =URL) private String url;
	@SerializedName (value =DEVICE) private String device;
	public String getUrl() {
		return url;
	}
	public String getDevice() {
		return device;
	}
	
	
}
