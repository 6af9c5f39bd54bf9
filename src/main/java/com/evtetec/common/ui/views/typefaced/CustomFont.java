/*
 * Loads typefaces from the fonts asset folder by name and caches each one in a shared static map,
 * so every name is read from assets once. The typefaced views call getFont with their layout
 * attribute.
 */
package com.evtetec.common.ui.views.typefaced;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class CustomFont {
	
	public static final String DEFAULT_FONT_NAME = "Matterhorn_Regular";
	public static Map<CharSequence, Typeface> fontMap;
	public static final String FONT_EXTENSION = ".otf";
	private static final String[] mFontExtensions = {".otf", ".ttf"};
	private static int fontIndex = 0;

	public static Typeface getFont(Context context, CharSequence font) {
		if (font == null) {
			font = DEFAULT_FONT_NAME;
		}

		if (fontMap == null) {
			fontMap = new HashMap<CharSequence, Typeface>();
		}

		Typeface face = fontMap.get(font);

		if (face == null) {
			try {
				face = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.toString() + mFontExtensions[fontIndex]);
				fontIndex = 0; // reset for next call
				fontMap.put(font, face);
			} catch (RuntimeException e) {
				// Tries .otf, then .ttf. When both fail, a non-default name falls back to the
				// default font, while a failing default name returns null.
				if (fontIndex < mFontExtensions.length - 1) {
					fontIndex++; //continue to next font extension
					face = getFont(context, font); //try again
				} else {
					//no more extensions to try: default to Matterhorn
					fontIndex = 0;
					if (!DEFAULT_FONT_NAME.equals(font)) 
						face = getFont(context, DEFAULT_FONT_NAME);						
				}
			}  				
		}
		return face;

	}
}
