/*
 * Gson-mapped take-action onboarding page: background, logo and character as single strings, a
 * header, body text, and a top and a bottom card that each hold text and a button. Fields are
 * filled only by Gson and read back unchanged through getters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TakeActionOnboardPage {

	public static final String BACKGROUND = "background";
	public static final String LOGO = "logo";
	public static final String CHARACTER = "character";
	/**
	 * The header field is read from the JSON key "title", not "header".
	 */
	public static final String HEADER = "title";
	public static final String TEXT = "text";
	public static final String BOTTOM_CARD = "bottom-card";
	public static final String TOP_CARD = "top-card";


	@SerializedName(BACKGROUND)
	private String background;
	@SerializedName(LOGO)
	private String logo;
	@SerializedName(CHARACTER)
	private String character;
	@SerializedName(HEADER)
	private  String header;
	@SerializedName(TEXT)
	private String text;
	/**
	 * The two cards have the same shape but separate types, keyed "top-card" and "bottom-card".
	 */
	@SerializedName(TOP_CARD)
	private TakeActionTopCard topCard;
	@SerializedName(BOTTOM_CARD)
	private TakeActionBottomCard bottomCard;

	public String getBackground(){
		return background;
	}

	public String getLogo(){
		return logo;
	}

	public String getText(){
		return text;
	}

	public String getCharacter(){
		return character;
	}

	public TakeActionTopCard getTopCard(){
		return topCard;
	}

	public TakeActionBottomCard getBottomCard(){
		return  bottomCard;
	}

	public String getHeader(){
		return header;
	}

}
