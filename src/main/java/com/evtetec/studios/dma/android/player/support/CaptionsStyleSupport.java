/*
 * Holds the user's caption style choices as enum values, one field per setting, and stores them
 * together as a single JSON string in shared preferences. load() fills only the fields that are
 * still null. It parses each stored constant name through that enum's getEnum, which falls back to
 * a fixed default when the name is missing or unknown. save() writes back every non-null field by
 * name. Getters other than getTextEdgeStyle dereference their field, so load() or the matching
 * setter must run before them. The on/off state of captions is kept apart, under its own
 * preference keys for text-track language and type.
 */
package com.evtetec.studios.dma.android.player.support;

import android.content.Context;
import android.graphics.Color;

import dorrarix.util.L;
import dorrarix.util.Typefaces;

import com.evtetec.studios.dma.android.player.PlayerManager;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.model.TextTrack;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionsStyleSupport {

	/**
	 * Besides naming the class in logs, this is the shared-preferences key under which the whole
	 * style JSON is read and written.
	 */
	public static final String tag = CaptionsStyleSupport.class.getSimpleName();
	
	/**
	 * Preference key holding the id of the chosen text-track language, which toggleCaptions and
	 * areCaptionsEnabled both read.
	 */
	public static final String TEXT_TRACK_LANG = "TEXT_TRACK_LANG";
	public static final String TEXT_TRACK_TYPE = "TEXT_TRACK_TYPE";
	/**
	 * Read fallback when no language id is stored, so a fresh install counts as captions off.
	 */
	public static final TextTrack.Language DEFAULT_TEXT_TRACK_LANG = TextTrack.Language.NONE;
	
	public int getBgColor() {
		return mBgColor.getColor();
	}
	public void setBgColor(BgColor bgColor) {
		this.mBgColor = bgColor;
	}
	public int getBgOpacity() {
		return mBgOpacity.getOpacity();
	}
	public void setBgOpacity(BgOpacity bgOpacity) {
		this.mBgOpacity = bgOpacity;
	}
	/**
	 * Resolves the selected enum to a font through its getTypeface, which needs the player's app
	 * context.
	 */
	public android.graphics.Typeface getTypeface() {
		return mTypeface.getTypeface();
	}
	public void setTypeface(Typeface typeface) {
		this.mTypeface = typeface;
	}
	public int getTextColor() {
		return mTextColor.getColor();
	}
	public void setTextColor(TextColor textColor) {
		this.mTextColor = textColor;
	}
	public TextEdgeStyle getTextEdgeStyle() {
		return mTextEdgeStyle;
	}
	public void setTextEdgeStyle(TextEdgeStyle textEdgeStyle) {
		this.mTextEdgeStyle = textEdgeStyle;
	}
	public int getTextOpacity() {
		return mTextOpacity.getOpacity();
	}
	public void setTextOpacity(TextOpacity textOpacity) {
		this.mTextOpacity = textOpacity;
	}
	/**
	 * @return Ex: FF, cc, 80
	 */
	public String getTextHexOpacity() {
		// Returns a two-digit hex alpha that fits the opacity argument of combineColorAndOpacity.
		return mTextOpacity.getHex();
	}
	public int getTextSize() {
		return mTextSize.getTextSize();
	}
	public void setTextSize(TextSize textSize) {
		this.mTextSize = textSize;
	}
	public int getWindowColor() {
		return mWindowColor.getColor();
	}
	public void setWindowColor(WindowColor windowColor) {
		this.mWindowColor = windowColor;
	}
	public int getWindowOpacity() {
		return mWindowOpacity.getOpacity();
	}

	public void setWindowOpacity(WindowOpacity windowOpacity) {
		this.mWindowOpacity = windowOpacity;
	}

	/**
	 * Each field stays null until load() or a setter runs. load() skips non-null fields, so a
	 * value set before load() wins over the stored one.
	 */
	private BgColor mBgColor;
	private BgOpacity mBgOpacity;
	private Typeface mTypeface;
	private TextColor mTextColor;
	private TextEdgeStyle mTextEdgeStyle;
	private TextOpacity mTextOpacity;
	private TextSize mTextSize;
	private WindowColor mWindowColor;
	private WindowOpacity mWindowOpacity;

	/**
	 * Key names inside the stored JSON object. Renaming one leaves values saved under the old name
	 * unread, and they then load as defaults.
	 */
	private static final String BG_COLOR = "BgColor";
	private static final String BG_OPACITY = "BgOpacity";
	private static final String TYPEFACE = "Typeface";
	private static final String TEXT_COLOR = "TextColor";
	private static final String TEXT_EDGE_STYLE = "TextEdgeStyle";
	private static final String TEXT_OPACITY = "TextOpacity";
	private static final String TEXT_SIZE = "TextSize";
	private static final String WINDOW_COLOR = "WindowColor";
	private static final String WINDOW_OPACITY = "WindowOpacity";
	
	public CaptionsStyleSupport() {}
	
	public void load() {
		// A missing preference yields an empty object, so every field below falls to its enum
		// default.
		String json = SharedPrefUtils.getString(tag, null);
		JSONObject jCaptions;
		try {
			if (json != null) {
				jCaptions = new JSONObject(json);
			} else {
				jCaptions = new JSONObject();
			}
		} catch (JSONException e) {
			// Malformed stored JSON ends the load early and leaves all unset fields null.
			L.e(e);
			return;
		}
		// For an absent key, optString returns a string that names no constant, so getEnum falls
		// back to its default; for example, a stored object with no BgColor entry loads Black.
		if (mBgColor == null) {
			mBgColor = BgColor.getEnum(jCaptions.optString(BG_COLOR));
		}
		if (mBgOpacity == null) {
			mBgOpacity = BgOpacity.getEnum(jCaptions.optString(BG_OPACITY));
		}
		if (mTypeface == null) {
			mTypeface = Typeface.getEnum(jCaptions.optString(TYPEFACE));
		}
		if (mTextColor == null) {
			mTextColor = TextColor.getEnum(jCaptions.optString(TEXT_COLOR));
		}
		if (mTextEdgeStyle == null) {
			mTextEdgeStyle = TextEdgeStyle.getEnum(jCaptions.optString(TEXT_EDGE_STYLE));
		}
		if (mTextOpacity == null) {
			mTextOpacity = TextOpacity.getEnum(jCaptions.optString(TEXT_OPACITY));
		}
		if (mTextSize == null) {
			mTextSize = TextSize.getEnum(jCaptions.optString(TEXT_SIZE));
		}
		if (mWindowColor == null) {
			mWindowColor = WindowColor.getEnum(jCaptions.optString(WINDOW_COLOR));
		}
		if (mWindowOpacity == null) {
			mWindowOpacity = WindowOpacity.getEnum(jCaptions.optString(WINDOW_OPACITY));
		}
	}
	
	public void save() {
		// Starts from a fresh object, so the stored JSON is replaced wholesale. Null fields are
		// omitted and will read back as defaults on the next load().
		JSONObject jSave = new JSONObject();
		saveAsJsonObject(jSave, BG_COLOR, mBgColor);
		saveAsJsonObject(jSave, BG_OPACITY, mBgOpacity);
		saveAsJsonObject(jSave, TYPEFACE, mTypeface);
		saveAsJsonObject(jSave, TEXT_COLOR, mTextColor);
		saveAsJsonObject(jSave, TEXT_EDGE_STYLE, mTextEdgeStyle);
		saveAsJsonObject(jSave, TEXT_OPACITY, mTextOpacity);
		saveAsJsonObject(jSave, TEXT_SIZE, mTextSize);
		saveAsJsonObject(jSave, WINDOW_COLOR, mWindowColor);
		saveAsJsonObject(jSave, WINDOW_OPACITY, mWindowOpacity);
		
		SharedPrefUtils.updateSharedPref(tag, jSave.toString());
	}
	
	/**
	 * toString() of these enums is the constant name, which is exactly what the matching getEnum
	 * passes to valueOf when reading it back.
	 */
	private void saveAsJsonObject(JSONObject jSave, String key, BaseEnum enumType) {
		if (enumType != null) {
			try {
				jSave.put(key, enumType.toString());
			} catch (JSONException e) {
				L.e(e);
			}
		}
	}
	
	/**
	 * Marker type that lets saveAsJsonObject accept any of the style enums.
	 */
	private interface BaseEnum {}
	
	/**
	 * Font choices. Each constant maps to a font path that is passed with the app context to
	 * Typefaces.get.
	 */
	public static enum Typeface implements BaseEnum {
		Roboto, 
		Courier, 
		Serif, 
		SansMono, 
		Trebuchet, 
		Avenir, 
		Savoye, 
		Copperplate;
		
		public android.graphics.Typeface getTypeface() {
			// PlayerManager must already hold an app context when this runs.
			Context ctx = PlayerManager.getInstance().getAppContext();
			
			switch (this) {
			case Roboto:
				return Typefaces.get(ctx, "fonts/Roboto-Regular.otf");
			case Courier:
				return Typefaces.get(ctx, "fonts/Courier New.ttf");
			case Serif:
				return Typefaces.get(ctx, "fonts/MatterhornSerif_Regular.otf");
			case SansMono:
				return Typefaces.get(ctx, "fonts/DroidSansMono.ttf");
			case Trebuchet:
				return Typefaces.get(ctx, "fonts/Trebuchet MS.ttf");
			case Avenir:
				return Typefaces.get(ctx, "fonts/Avenir.ttc");
			case Savoye:
				return Typefaces.get(ctx, "fonts/Savoye LET.ttc");
			case Copperplate:
				return Typefaces.get(ctx, "fonts/Copperplate.ttc");
			// No current constant reaches this branch; it gives the method a final return path.
			default:
				return android.graphics.Typeface.DEFAULT;
			}
		}
		
		/**
		 * Enum.valueOf throws IllegalArgumentException for an unknown name, which maps here to
		 * Roboto. A null name throws NullPointerException instead, and that is not caught.
		 */
		public static Typeface getEnum(String value) {
			try {
				return Typeface.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Roboto;
			}
		}
	}
	
	/**
	 * Colors come from app color resources, except Red, Magenta and Cyan, which use platform
	 * constants.
	 */
	public static enum TextColor implements BaseEnum {
		White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
		
		public int getColor() {
			switch (this) {
			case White:
				return ResourceUtils.getAppColor(R.color.disney_white);
			case Black:
				return ResourceUtils.getAppColor(R.color.disney_black);
			case Red:
				return Color.RED;
			case Green:
				return ResourceUtils.getAppColor(R.color.disney_green);
			case Blue:
				return ResourceUtils.getAppColor(R.color.disney_blue);
			case Yellow:
				return ResourceUtils.getAppColor(R.color.disney_yellow);
			case Magenta:
				return Color.MAGENTA;
			default:
				// Cyan is the only constant that lands here.
				return Color.CYAN;
			}
		}
		
		public static TextColor getEnum(String value) {
			try {
				return TextColor.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return White;
			}
		}
	}
	
	/**
	 * @param color
	 * @param opacity 00 to FF
	 * @return Color obtained by combining the color and opacity  
	 */
	public static int combineColorAndOpacity(int color, String opacity) {
		// Reformat the color in case the alpha part is included 
		// (Example: #ff00ff => #FF00FF)
		color = (0x00ffffff & color);
		// Masking drops any alpha, and %06X pads the value to six hex digits. Example: 0xFF00FF80
		// masks to 0x0000FF80 and formats as 00FF80; with opacity "cc" the parsed string is
		// #cc00FF80, giving ARGB 0xCC00FF80. An opacity that is not exactly two hex digits makes
		// parseColor throw IllegalArgumentException.
		String opcColor = String.format("#%06X", color).replace("#", "");
		return Color.parseColor("#" + opacity + opcColor);
	}
	
	/**
	 * Text alpha levels, expressed by getOpacity as an int from 0 to 255 and by getHex as a
	 * two-digit hex string.
	 */
	public static enum TextOpacity implements BaseEnum {
		/** Default Opacity, 100%, 255, FF */
		Opaque, 
		/** 204, CC */
		SemiTransparent, 
		/** 50%, 130, 80 */
		Transparent;
		
		/**
		 * @return 0 to 255
		 */
		public int getOpacity() {
			// Only Opaque takes the default branch and gets 255.
			switch (this) {
			case Transparent:
				return 130;
			case SemiTransparent:
				return 204;
			default:
				return 255;
			}
		}
		
		/**
		 * @return 00 to FF
		 */
		public String getHex() {
			switch (this) {
			case Transparent:
				return "80";
			case SemiTransparent:
				return "cc";
			default:
				return "FF";
			}
		}
		
		/**
		 * An unknown or empty stored name gives Opaque.
		 */
		public static TextOpacity getEnum(String value) {
			try {
				return TextOpacity.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Opaque;
			}
		}
		
	}
	
	/**
	 * Constants are declared out of numeric order (50, 100, 75, 25, 0), so ordinal() does not
	 * follow opacity.
	 */
	public static enum BgOpacity implements BaseEnum {
		Percent_50, 
		Percent_100, 
		Percent_75, 
		Percent_25, 
		Percent_0;
		
		/**
		 * @return 0 to 255
		 */
		public int getOpacity() {
			// Percent_0 is the only constant in the default branch, giving alpha 0, which is fully
			// transparent.
			switch (this) {
			case Percent_50:
				return 130;
			case Percent_100:
				return 255;
			case Percent_75:
				return 192;
			case Percent_25:
				return 63;
			default:
				return 0;
			}
		}
		
		/**
		 * @return 00 to FF
		 */
		public String getHex() {
			switch (this) {
			case Percent_50:
				return "80";
			case Percent_100:
				return "FF";
			case Percent_75:
				return "BF";
			case Percent_25:
				return "3F";
			default:
				return "00";
			}
		}
		
		/**
		 * An unreadable stored name falls back to Percent_50.
		 */
		public static BgOpacity getEnum(String value) {
			try {
				return BgOpacity.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Percent_50;
			}
		}
	}
	
	/**
	 * Uses the same color mapping as TextColor, but its parse fallback is Black.
	 */
	public static enum BgColor implements BaseEnum {
		White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
		
		public int getColor() {
			switch (this) {
			case White:
				return ResourceUtils.getAppColor(R.color.disney_white);
			case Black:
				return ResourceUtils.getAppColor(R.color.disney_black);
			case Red:
				return Color.RED;
			case Green:
				return ResourceUtils.getAppColor(R.color.disney_green);
			case Blue:
				return ResourceUtils.getAppColor(R.color.disney_blue);
			case Yellow:
				return ResourceUtils.getAppColor(R.color.disney_yellow);
			case Magenta:
				return Color.MAGENTA;
			default:
				return Color.CYAN;
			}
		}
		
		public static BgColor getEnum(String value) {
			try {
				return BgColor.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Black;
			}
		}
	}
	
	/**
	 * Uses the same color mapping as TextColor, but its parse fallback is Cyan.
	 */
	public static enum WindowColor implements BaseEnum {
		White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
		
		public int getColor() {
			switch (this) {
			case White:
				return ResourceUtils.getAppColor(R.color.disney_white);
			case Black:
				return ResourceUtils.getAppColor(R.color.disney_black);
			case Red:
				return Color.RED;
			case Green:
				return ResourceUtils.getAppColor(R.color.disney_green);
			case Blue:
				return ResourceUtils.getAppColor(R.color.disney_blue);
			case Yellow:
				return ResourceUtils.getAppColor(R.color.disney_yellow);
			case Magenta:
				return Color.MAGENTA;
			default:
				return Color.CYAN;
			}
		}
		
		public static WindowColor getEnum(String value) {
			try {
				return WindowColor.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Cyan;
			}
		}
	}
	
	/**
	 * Uses the same alpha values as BgOpacity, and its fallback is also Percent_50.
	 */
	public static enum WindowOpacity implements BaseEnum {
		Percent_50, 
		Percent_100, 
		Percent_75, 
		Percent_25, 
		Percent_0;
		
		/**
		 * @return 0 to 255
		 */
		public int getOpacity() {
			switch (this) {
			case Percent_50:
				return 130;
			case Percent_100:
				return 255;
			case Percent_75:
				return 192;
			case Percent_25:
				return 63;
			default:
				return 0;
			}
		}
		
		/**
		 * @return 00 to FF
		 */
		public String getHex() {
			switch (this) {
			case Percent_50:
				return "80";
			case Percent_100:
				return "FF";
			case Percent_75:
				return "BF";
			case Percent_25:
				return "3F";
			default:
				return "00";
			}
		}
		
		public static WindowOpacity getEnum(String value) {
			try {
				return WindowOpacity.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Percent_50;
			}
		}
	}
	
	/**
	 * getTextSize reads a dimension resource, while getFontScale gives a multiplier in which
	 * Medium equals 1.
	 */
	public static enum TextSize implements BaseEnum {
		VerySmall, 
		Small, 
		/** Default */
		Medium, 
		Large, 
		ExtraLarge;
		
		/**
		 * Medium is the only constant in the default branch and reads the normal-size dimension.
		 * ExtraLarge reads the very-large resource.
		 */
		public int getTextSize() {
			switch (this) {
			case VerySmall:
				return ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_small);
			case Small:
				return ResourceUtils.getAppDimen(R.dimen.cc_text_size_small);
			case Large:
				return ResourceUtils.getAppDimen(R.dimen.cc_text_size_large);
			case ExtraLarge:
				return ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_large);
			default:
				return ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
			}
		}
		
		public static TextSize getEnum(String value) {
			try {
				return TextSize.valueOf(value);
			}
			catch (IllegalArgumentException e) {
				return Medium;
			}
		}
		
		/**
		 * Scale relative to Medium: VerySmall gives 0.5, Large 1.5 and ExtraLarge 2.
		 */
		public float getFontScale() {
			switch (this) {
			case VerySmall:
				return 0.5f;
			case Small:
				return 0.75f;
			case Large:
				return 1.5f;
			case ExtraLarge:
				return 2f;
			default:
				return 1f;
			}
		}
	}
	
	/**
	 * No render value is defined for edge styles here, so getTextEdgeStyle hands back the enum
	 * itself.
	 */
	public static enum TextEdgeStyle implements BaseEnum {
		None, 
		DropShadow, 
		Raised, 
		Depressed, 
		Uniform;
		
		public static TextEdgeStyle getEnum(String value) {
			try { 
			 return TextEdgeStyle.valueOf(value);  
			}
			catch (IllegalArgumentException e) {
				return None;
			}
		}
	}
	
	public void enableTextTrack(String label, String textTrackType) {
		// Stores the id of the language matching the label, and stores the track type exactly as
		// given.
		SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, TextTrack.Language.findByLabel(label).getId());
		SharedPrefUtils.updateSharedPref(TEXT_TRACK_TYPE, textTrackType);
	}
	
	public boolean areCaptionsEnabled() {
		// Only ENGLISH counts as enabled. Any other stored language, or none stored, reads as
		// disabled.
		String textTrackId = SharedPrefUtils.getString(TEXT_TRACK_LANG, DEFAULT_TEXT_TRACK_LANG.getId());
		TextTrack.Language textTrackLang = TextTrack.Language.findById(textTrackId);
		return textTrackLang == TextTrack.Language.ENGLISH;
	}
	
	/**
	 * @return true if captions were enabled, false if disabled
	 */
	public boolean toggleCaptions() {
		// A missing id falls back to NONE, so the first toggle turns captions on.
		String textTrackId = SharedPrefUtils.getString(TEXT_TRACK_LANG, DEFAULT_TEXT_TRACK_LANG.getId());
		TextTrack.Language textTrackLang = TextTrack.Language.findById(textTrackId);
		
		// Any stored language other than NONE, not just ENGLISH, switches to NONE.
		if (textTrackLang == TextTrack.Language.NONE) {
			textTrackLang = TextTrack.Language.ENGLISH;
		} else {
			textTrackLang = TextTrack.Language.NONE;
		}
		SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, textTrackLang.getId());
		// True exactly when the newly stored language is ENGLISH.
		return (textTrackLang == TextTrack.Language.NONE) ? false : true;
	}
}
