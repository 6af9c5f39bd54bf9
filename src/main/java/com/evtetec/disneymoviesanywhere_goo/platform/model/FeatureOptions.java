/*
 * Serializable Gson wrapper whose android key holds the AppFeatures settings.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureOptions implements Serializable {

	public static final String ANDROID_FEATURES = "android";

	@SerializedName(ANDROID_FEATURES)
	private AppFeatures appFeatures;

	public AppFeatures getAppFeatures() {
		return this.appFeatures;
	}

}
