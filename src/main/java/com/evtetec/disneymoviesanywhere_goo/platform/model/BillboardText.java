/*
 * Gson-mapped holder for a billboard's title and body text, where the key constants also name the
 * JSON fields.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class BillboardText {
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	
	@SerializedName(TITLE) private String title;
	@SerializedName(TEXT) private String text;
	
	public String getTitle() { return title; }
	public String getText() { return text; }
	
}
