/*
 * Holds the user's caption style choices as nine enum fields, stores them as one JSON string in
 * shared preferences, and turns each choice into a value for drawing: an ARGB color, an alpha, a
 * size or a font. load fills only the fields that are still null, so setters called before load
 * take precedence over stored values. save writes each non-null field by its enum name, and each
 * getEnum parses that name back, falling back to its own default when the name is absent or
 * unknown. The int getters dereference their fields, so load or the setters must run first.
 * Caption on/off state is kept apart from the style JSON, under its own preference keys holding a
 * language id.
 */
package com.evtetec.studios.android.cathoid.support;

import android.content.Context;
import android.graphics.Color;

import dorrarix.util.L;
import dorrarix.util.Typefaces;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.evtetec.studios.android.cathoid.R;
import com.evtetec.studios.android.cathoid.model.TextTrack.Language;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptionsStyleSupport {
    /**
     * Preference key for the selected text track language id. It is stored apart from the style
     * JSON and is written by enableTextTrack and toggleCaptions.
     */
    public static final String TEXT_TRACK_LANG = "TEXT_TRACK_LANG";
    /**
     * Assumed when nothing is stored under TEXT_TRACK_LANG, so captions read as disabled until
     * something is stored.
     */
    public static final Language DEFAULT_TEXT_TRACK_LANG = Language.NONE;
    /**
     * Preference key for the track type string passed to enableTextTrack; nothing in this class
     * reads it back.
     */
    public static final String TEXT_TRACK_TYPE = "TEXT_TRACK_TYPE";
    /**
     * Also the shared preference key under which load and save keep the whole style JSON.
     */
    public static final String tag = CaptionsStyleSupport.class.getSimpleName();
    /**
     * JSON field names for the style entries. Renaming one makes previously saved values fall back
     * to their defaults on the next load.
     */
    private static final String BG_OPACITY = "BgOpacity";
    private static final String TEXT_OPACITY = "TextOpacity";
    private static final String TYPEFACE = "Typeface";
    private static final String BG_COLOR = "BgColor";
    private static final String TEXT_EDGE_STYLE = "TextEdgeStyle";
    private static final String TEXT_SIZE = "TextSize";
    private static final String TEXT_COLOR = "TextColor";
    private static final String WINDOW_COLOR = "WindowColor";
    private static final String WINDOW_OPACITY = "WindowOpacity";

    /**
     * Each field is null until load or a setter assigns it, and save skips any field that is still
     * null.
     */
    private Typeface mTypeface;
    private BgOpacity mBgOpacity;
    private TextOpacity mTextOpacity;
    private BgColor mBgColor;
    private TextEdgeStyle mTextEdgeStyle;
    private TextSize mTextSize;
    private TextColor mTextColor;
    private WindowColor mWindowColor;
    private WindowOpacity mWindowOpacity;

    //Getters and Setters

    public int getBgColor() {
        // Returns a resolved ARGB int rather than the enum; BgColor.getColor holds the mapping.
        return mBgColor.getColor();
    }

    public void setBgColor(BgColor bgColor) {
        mBgColor = bgColor;
    }

    public int getBgOpacity() {
        // Returns an alpha on the 0 to 255 scale rather than the enum.
        return mBgOpacity.getOpacity();
    }

    public void setBgOpacity(BgOpacity bgOpacity) {
        mBgOpacity = bgOpacity;
    }

    public android.graphics.Typeface getTypeface() {
        // Loads the font with the context that PlayerManager returns, so that singleton must
        // already hold an app context.
        return mTypeface.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public int getTextColor() {
        return mTextColor.getColor();
    }

    public void setTextColor(TextColor textColor) {
        mTextColor = textColor;
    }

    public TextEdgeStyle getTextEdgeStyle() {
        // Unlike the other getters, this returns the enum itself, because nothing here maps edge
        // styles to a drawing value.
        return mTextEdgeStyle;
    }

    public void setTextEdgeStyle(TextEdgeStyle textEdgeStyle) {
        mTextEdgeStyle = textEdgeStyle;
    }

    public int getTextOpacity() {
        return mTextOpacity.getOpacity();
    }

    public void setTextOpacity(TextOpacity textOpacity) {
        mTextOpacity = textOpacity;
    }

    /**
     * Returns a two-digit hex alpha in the form combineColorAndOpacity expects; for example,
     * SemiTransparent gives cc.
     */
    public String getTextHexOpacity() {
        return mTextOpacity.getHex();
    }

    public int getTextSize() {
        // Returns a dimension resource value for the chosen size; TextSize.getFontScale gives the
        // matching multiplier.
        return mTextSize.getTextSize();
    }

    public void setTextSize(TextSize textSize) {
        mTextSize = textSize;
    }

    public int getWindowColor() {
        return mWindowColor.getColor();
    }

    public void setWindowColor(WindowColor windowColor) {
        mWindowColor = windowColor;
    }

    public int getWindowOpacity() {
        return mWindowOpacity.getOpacity();
    }

    public void setWindowOpacity(WindowOpacity windowOpacity) {
        mWindowOpacity = windowOpacity;
    }

    public void load() {
        JSONObject jsonObject;
        // The null default separates "never saved" from a stored string, which must then be
        // parsed.
        String jsonString = SharedPrefUtils.getString(tag, null);

        if (jsonString != null) {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                L.e(e);
                // Malformed stored JSON leaves every field as it was, whereas a missing entry
                // fills the defaults below.
                return;
            }
        } else {
            // With no stored entry, the empty object makes each optString below return an empty
            // string, so every null field gets its enum's default.
            jsonObject = new JSONObject();
        }

        // Only null fields are filled, so a value set before load survives, and a second load
        // changes nothing.
        if (mBgColor == null) {
            // load never passes null to getEnum, because optString returns an empty string for
            // absent keys.
            mBgColor = BgColor.getEnum(jsonObject.optString(BG_COLOR));
        }
        if (mBgOpacity == null) {
            mBgOpacity = BgOpacity.getEnum(jsonObject.optString(BG_OPACITY));
        }
        if (mTypeface == null) {
            mTypeface = Typeface.getEnum(jsonObject.optString(TYPEFACE));
        }
        if (mTextColor == null) {
            mTextColor = TextColor.getEnum(jsonObject.optString(TEXT_COLOR));
        }
        if (mTextEdgeStyle == null) {
            mTextEdgeStyle = TextEdgeStyle.getEnum(jsonObject.optString(TEXT_EDGE_STYLE));
        }
        if (mTextOpacity == null) {
            mTextOpacity = TextOpacity.getEnum(jsonObject.optString(TEXT_OPACITY));
        }
        if (mTextSize == null) {
            mTextSize = TextSize.getEnum(jsonObject.optString(TEXT_SIZE));
        }
        if (mWindowColor == null) {
            mWindowColor = WindowColor.getEnum(jsonObject.optString(WINDOW_COLOR));
        }
        if (mWindowOpacity == null) {
            mWindowOpacity = WindowOpacity.getEnum(jsonObject.optString(WINDOW_OPACITY));
        }
    }

    public void save() {
        // A fresh object is written each time, so the stored JSON holds exactly the current
        // non-null fields and nothing older.
        JSONObject jsonObject = new JSONObject();
        saveAsJsonObject(jsonObject, BG_COLOR, mBgColor);
        saveAsJsonObject(jsonObject, BG_OPACITY, mBgOpacity);
        saveAsJsonObject(jsonObject, TYPEFACE, mTypeface);
        saveAsJsonObject(jsonObject, TEXT_COLOR, mTextColor);
        saveAsJsonObject(jsonObject, TEXT_EDGE_STYLE, mTextEdgeStyle);
        saveAsJsonObject(jsonObject, TEXT_OPACITY, mTextOpacity);
        saveAsJsonObject(jsonObject, TEXT_SIZE, mTextSize);
        saveAsJsonObject(jsonObject, WINDOW_COLOR, mWindowColor);
        saveAsJsonObject(jsonObject, WINDOW_OPACITY, mWindowOpacity);

        // Replaces the whole entry under tag; a later load parses it back through each getEnum.
        SharedPrefUtils.updateSharedPref(tag, jsonObject.toString());
    }

    /**
     * Writes the enum's constant name, such as Percent_75, which is the form valueOf parses. A
     * null enum leaves the key out, so load uses the default for it.
     */
    private void saveAsJsonObject(JSONObject jsonObject, String key, BaseEnum enumToRetrieve) {
        if (enumToRetrieve != null) {
            try {
                jsonObject.put(key, enumToRetrieve.toString());
            } catch (JSONException e) {
                L.e(e);
            }
        }
    }

    /**
     * Saves language to be used for the text track
     *
     * @param language
     */
    public void enableTextTrack(String language, String trackType) {
        // Stores the id of the Language whose label matches the argument; the style JSON is
        // untouched.
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, Language.findByLabel(language).getId());
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_TYPE, trackType);
    }

    /**
     * Tells whether English captions are enabled
     */
    public boolean areCaptionsEnabled() {
        // When nothing is stored, the NONE id is used, so this returns false. Any language other
        // than ENGLISH, including one set by enableTextTrack, also gives false.
        String textTrackLangId = SharedPrefUtils.getString(TEXT_TRACK_LANG, DEFAULT_TEXT_TRACK_LANG.getId());
        Language textTrackLang = Language.findById(textTrackLangId);
        return textTrackLang == Language.ENGLISH;
    }

    /**
     * Toggles the captions and returns whether captions are enabled
     */
    public boolean toggleCaptions() {
        String textTrackLangId = SharedPrefUtils.getString(TEXT_TRACK_LANG, DEFAULT_TEXT_TRACK_LANG.getId());
        Language textTrackLang = Language.findById(textTrackLangId);
        Language newTextTrackLang;
        // Acts as a two-state switch: NONE becomes ENGLISH, and every other stored value, not just
        // ENGLISH, becomes NONE.
        if (textTrackLang == Language.NONE) {
            newTextTrackLang = Language.ENGLISH;
        } else {
            newTextTrackLang = Language.NONE;
        }
        // Only the language is written; TEXT_TRACK_TYPE keeps whatever enableTextTrack stored
        // last.
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, newTextTrackLang.getId());

        // Returns true exactly when this call switched the language to ENGLISH.
        return newTextTrackLang != Language.NONE;
    }

    public static int combineColorAndOpacity(int color, String opacityHexValue) {
        // Masks off the alpha byte and formats the remaining RGB as six uppercase, zero-padded hex
        // digits. The '#' that the format adds is stripped again so the caller's alpha can go in
        // front.
        String hexCode = String.format("#%06X", (0xFFFFFF & color)).replace("#", "");
        // Builds #AARRGGBB for Color.parseColor; for example, color 0xFFFF0000 with opacity 80
        // gives #80FF0000, which is 0x80FF0000. opacityHexValue must be exactly two hex digits, or
        // parseColor throws IllegalArgumentException.
        return Color.parseColor("#" + opacityHexValue + hexCode);
    }

    /**
     * Marker type that lets saveAsJsonObject accept any of the nine style enums; it declares no
     * methods.
     */
    private interface BaseEnum {

    }

    public enum BgColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;

        /**
         * valueOf is exact and case-sensitive, so any other string, including the empty one that
         * load passes for a missing key, gives Black.
         */
        public static BgColor getEnum(String value) {
            BgColor bgColor;

            try {
                bgColor = BgColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                bgColor = Black;
            }

            return bgColor;
        }

        /**
         * Cyan, Magenta and Red use platform constants, while the other five come from app color
         * resources through ResourceUtils. Every constant has its own case, so the default branch
         * only matters if a constant is added.
         */
        public int getColor() {
            int color;

            switch (this) {
                case Cyan:
                    color = Color.CYAN;
                    break;
                case Magenta:
                    color = Color.MAGENTA;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Red:
                    color = Color.RED;
                    break;
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                case White:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
                default:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
            }

            return color;
        }
    }

    /**
     * Each constant selects a font file. Saved names must match the constant names exactly, so
     * renaming a constant resets users who chose it to Roboto.
     */
    public enum Typeface implements BaseEnum {
        Roboto, Courier, Serif, SansMono, Trebuchet, Avenir, Savoye, Copperplate;

        /**
         * Unknown or empty names fall back to Roboto.
         */
        public static Typeface getEnum(String value) {
            Typeface typeface;

            try {
                typeface = Typeface.valueOf(value);
            } catch (IllegalArgumentException e) {
                typeface = Roboto;
            }

            return typeface;
        }

        public android.graphics.Typeface getTypeface() {
            android.graphics.Typeface typeface;
            Context ctx = PlayerManager.getInstance().getAppContext();

            switch (this) {
                // default shares the Roboto label, so any constant without its own case gets
                // Roboto-Regular.
                default:
                case Roboto:
                    // Paths go to Typefaces.get exactly as written, spaces included, so they must
                    // match the font file names exactly.
                    typeface = Typefaces.get(ctx, "fonts/Roboto-Regular.otf");
                    break;
                case Avenir:
                    typeface = Typefaces.get(ctx, "fonts/Avenir.ttc");
                    break;
                case Courier:
                    typeface = Typefaces.get(ctx, "fonts/Courier New.ttf");
                    break;
                case Copperplate:
                    typeface = Typefaces.get(ctx, "fonts/Copperplate.ttc");
                    break;
                case SansMono:
                    typeface = Typefaces.get(ctx, "fonts/DroidSansMono.ttf");
                    break;
                case Trebuchet:
                    typeface = Typefaces.get(ctx, "fonts/Trebuchet MS.ttf");
                    break;
                case Savoye:
                    typeface = Typefaces.get(ctx, "fonts/Savoye LET.ttc");
                    break;
                case Serif:
                    typeface = Typefaces.get(ctx, "fonts/MatterhornSerif_Regular.otf");
                    break;
            }

            return typeface;
        }
    }

    public enum BgOpacity implements BaseEnum {
        /**
         * Parsing is by name and nothing here uses the constants' order, so reordering them
         * changes nothing, but renaming them does.
         */
        Percent_50, Percent_100, Percent_75, Percent_25, Percent_0;

        /**
         * Unknown or empty names fall back to Percent_50.
         */
        public static BgOpacity getEnum(String value) {
            BgOpacity bgOpacity;

            try {
                bgOpacity = BgOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                bgOpacity = Percent_50;
            }

            return bgOpacity;
        }

        /**
         * Gives an alpha on the 0 to 255 scale: Percent_0 gives 0, which is fully transparent, and
         * Percent_100 gives 255.
         */
        public int getOpacity() {
            int opacity;

            switch (this) {
                case Percent_100:
                    opacity = 255;
                    break;
                case Percent_75:
                    opacity = 192;
                    break;
                case Percent_50:
                    opacity = 130;
                    break;
                case Percent_25:
                    opacity = 63;
                    break;
                case Percent_0:
                default:
                    opacity = 0;
                    break;
            }

            return opacity;
        }

        /**
         * Gives the two-digit hex alpha used by combineColorAndOpacity. It is a separate switch
         * from getOpacity, so changing a level means editing both.
         */
        public String getHex() {
            String hex;

            switch (this) {
                case Percent_100:
                    hex = "FF";
                    break;
                case Percent_75:
                    hex = "BF";
                    break;
                case Percent_50:
                    hex = "80";
                    break;
                case Percent_25:
                    hex = "3F";
                    break;
                case Percent_0:
                default:
                    hex = "00";
                    break;
            }

            return hex;
        }
    }

    /**
     * Has three text alpha levels. Transparent still leaves text partly visible at alpha 130; only
     * Opaque gives the full 255.
     */
    public enum TextOpacity implements BaseEnum {
        Opaque, SemiTransparent, Transparent;

        /**
         * Unknown or empty names fall back to Opaque.
         */
        public static TextOpacity getEnum(String value) {
            TextOpacity textOpacity;

            try {
                textOpacity = TextOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                textOpacity = Opaque;
            }

            return textOpacity;
        }

        public int getOpacity() {
            int opacity;

            switch (this) {
                case SemiTransparent:
                    opacity = 204;
                    break;
                case Transparent:
                    opacity = 130;
                    break;
                case Opaque:
                default:
                    opacity = 255;
                    break;
            }

            return opacity;
        }

        public String getHex() {
            String hex;

            switch (this) {
                case SemiTransparent:
                    // Lowercase hex works here because Color.parseColor reads hex digits in either
                    // case.
                    hex = "cc";
                    break;
                case Transparent:
                    hex = "80";
                    break;
                case Opaque:
                default:
                    hex = "FF";
                    break;
            }

            return hex;
        }
    }

    /**
     * Edge styles are only parsed and stored; callers read the enum through getTextEdgeStyle and
     * choose how to draw each style.
     */
    public enum TextEdgeStyle implements BaseEnum {
        None, DropShadow, Raised, Depressed, Uniform;

        /**
         * Unknown or empty names fall back to None.
         */
        public static TextEdgeStyle getEnum(String value) {
            TextEdgeStyle textEdgeStyle;

            try {
                textEdgeStyle = TextEdgeStyle.valueOf(value);
            } catch (IllegalArgumentException e) {
                textEdgeStyle = None;
            }

            return textEdgeStyle;
        }
    }

    public enum TextSize implements BaseEnum {
        VerySmall, Small, Medium, Large, ExtraLarge;

        /**
         * Unknown or empty names fall back to Medium.
         */
        public static TextSize getEnum(String value) {
            TextSize textSize;

            try {
                textSize = TextSize.valueOf(value);
            } catch (IllegalArgumentException e) {
                textSize = Medium;
            }

            return textSize;
        }

        /**
         * Reads one dimension resource per size; ExtraLarge maps to the very_large dimension and
         * VerySmall to very_small.
         */
        public int getTextSize() {
            int finalTextSize;

            switch (this) {
                case ExtraLarge:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_large);
                    break;
                case Large:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_large);
                    break;
                case Medium:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
                    break;
                case Small:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_small);
                    break;
                case VerySmall:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_small);
                    break;
                default:
                    finalTextSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
                    break;
            }

            return finalTextSize;
        }

        /**
         * Gives a multiplier relative to Medium; for example, Large gives 1.5, so a base size of
         * 20 becomes 30. It does not depend on the dimension resources that getTextSize reads.
         */
        public float getFontScale() {
            float fontScale;

            switch (this) {
                case ExtraLarge:
                    fontScale = 2f;
                    break;
                case Large:
                    fontScale = 1.5f;
                    break;
                case Medium:
                    fontScale = 1.0f;
                    break;
                case Small:
                    fontScale = 0.75f;
                    break;
                case VerySmall:
                    fontScale = 0.5f;
                    break;
                default:
                    fontScale = 1.0f;
                    break;
            }

            return fontScale;
        }
    }

    public enum TextColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;

        /**
         * Unknown or empty names fall back to White, whereas BgColor falls back to Black.
         */
        public static TextColor getEnum(String value) {
            TextColor textColor;

            try {
                textColor = TextColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                textColor = White;
            }

            return textColor;
        }

        public int getColor() {
            int color;

            switch (this) {
                case Cyan:
                    color = Color.CYAN;
                    break;
                case Magenta:
                    color = Color.MAGENTA;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Red:
                    color = Color.RED;
                    break;
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                // White shares the default branch, so it is also the color for any constant
                // without its own case.
                case White:
                default:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
            }

            return color;
        }
    }

    public enum WindowColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;

        /**
         * Unknown or empty names fall back to Cyan.
         */
        public static WindowColor getEnum(String value) {
            WindowColor windowColor;

            try {
                windowColor = WindowColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                windowColor = Cyan;
            }

            return windowColor;
        }

        /**
         * Uses the same mapping as TextColor.getColor, so a palette change has to be repeated in
         * all three color enums.
         */
        public int getColor() {
            int color;

            switch (this) {
                case Cyan:
                    color = Color.CYAN;
                    break;
                case Magenta:
                    color = Color.MAGENTA;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Red:
                    color = Color.RED;
                    break;
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                case White:
                default:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
            }

            return color;
        }
    }

    /**
     * Has the same levels, fallback and values as BgOpacity, but is its own type, saved under
     * WINDOW_OPACITY.
     */
    public enum WindowOpacity implements BaseEnum {
        Percent_50, Percent_100, Percent_75, Percent_25, Percent_0;

        /**
         * Unknown or empty names fall back to Percent_50.
         */
        public static WindowOpacity getEnum(String value) {
            WindowOpacity opacity;

            try {
                opacity = WindowOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                opacity = Percent_50;
            }

            return opacity;
        }

        public int getOpacity() {
            int opacity;

            switch (this) {
                case Percent_100:
                    opacity = 255;
                    break;
                case Percent_75:
                    opacity = 192;
                    break;
                case Percent_50:
                    opacity = 130;
                    break;
                case Percent_25:
                    opacity = 63;
                    break;
                case Percent_0:
                default:
                    opacity = 0;
                    break;
            }

            return opacity;
        }

        /**
         * As in BgOpacity, the hex table and the integer table are separate switches and must be
         * edited together.
         */
        public String getHex() {
            String hex;

            switch (this) {
                case Percent_100:
                    hex = "FF";
                    break;
                case Percent_75:
                    hex = "BF";
                    break;
                case Percent_50:
                    hex = "80";
                    break;
                case Percent_25:
                    hex = "3F";
                    break;
                case Percent_0:
                default:
                    hex = "00";
                    break;
            }

            return hex;
        }
    }
}
