/*
 * Gson-mapped onboarding page whose background, logo, character and text are each a single string
 * read from the JSON keys in the constants.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class ConnectOnboardPage {
	
	public static final String BACKGROUND = "background";
	public static final String LOGO = "logo";
	public static final String CHARACTER = "character";
	public static final String TEXT = "text";
	
	/**
	 * Field order has no effect here, since each field is bound by its annotation name.
	 */
	@SerializedName(BACKGROUND) private String background;
	@SerializedName(LOGO) private String logo;
	@SerializedName(TEXT) private String text;
	@SerializedName(CHARACTER) private String character;
	
	public String getBackground() {
		return background;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public String getText() {
		return text;
	}
	
	public String getCharacter() {
		return character;
	}

}
