/*
 * Tablet form of the take-action onboarding page, using the same JSON keys. Backgrounds and
 * characters are read as lists of DeviceURLObject, not single strings. Logo, header, text and the
 * two cards keep the single-value shape. Getters hand back the parsed lists as they are.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TakeActionTabletOnboardPage {

	public static final String BACKGROUND = "background";
	public static final String LOGO = "logo";
	public static final String CHARACTER = "character";
	/**
	 * The header field is read from the JSON key "title".
	 */
	public static final String HEADER = "title";
	public static final String TEXT = "text";
	public static final String BOTTOM_CARD = "bottom-card";
	public static final String TOP_CARD = "top-card";


	/**
	 * The singular key "background" must hold a JSON array for this list field.
	 */
	@SerializedName(BACKGROUND)
	private List<DeviceURLObject> backgrounds; 

	@SerializedName(LOGO)
	private String logo;

	@SerializedName(CHARACTER)
	private List<DeviceURLObject> characters;

	@SerializedName(HEADER)
	private  String header;

	@SerializedName(TEXT)
	private String text;

	@SerializedName(TOP_CARD)
	private TakeActionTopCard topCard;

	@SerializedName(BOTTOM_CARD)
	private TakeActionBottomCard bottomCard;

	public List<DeviceURLObject> getBackgrounds(){
		return backgrounds;
	}

	public String getLogo(){
		return logo;
	}

	public String getText(){
		return text;
	}

	public List<DeviceURLObject> getCharacters(){
		return characters;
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
