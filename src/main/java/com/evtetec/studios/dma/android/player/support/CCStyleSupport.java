/*
 * Holds closed caption style choices in nine enum fields and persists them as one JSON string in
 * shared preferences. Each enum maps its constant to an Android color, alpha, typeface or pixel
 * size, and its getEnum parses a stored name, falling back to a per-enum default when the name is
 * missing or unknown. Callers may set values, then call load() to fill whatever is still null,
 * read resolved values through the getters, and call save() to write them back. The caption
 * language and track type live in separate preference keys and are toggled between NONE and
 * ENGLISH.
 */
package com.evtetec.studios.dma.android.player.support;

import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.model.TextTrack;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the closed caption style properties
 *
 * and the subtitles enabled for a media asset.  This class is not thread-safe.
 *
 */

public class CCStyleSupport {

    /**
     * Also serves as the shared preference key under which save() writes and load() reads the
     * style JSON.
     */
    public static final String tag = "CCStyleSupport";

    // ================== global public static properties ============================================================

    public static final String TEXT_TRACK_LANG = "TEXT_TRACK_LANG";
    /**
     * Preference key for the track type written by enableTextTrack; the language id is kept under
     * TEXT_TRACK_LANG.
     */
    public static final String TEXT_TRACK_TYPE = "TEXT_TRACK_TYPE";
    /**
     * Fallback language id toggleCaptions uses when no language has been stored.
     */
    public static final TextTrack.Language DEFAULT_TEXT_TRACK_LANG = TextTrack.Language.NONE;


    // ================== inner-classes and private static properties =================================================

    private static final String BG_COLOR = "BgColor";
    /**
     * These strings are the JSON keys inside the stored style object; renaming one makes values
     * already saved under the old key unreadable to load().
     */
    private static final String BG_OPACITY = "BgOpacity";
    private static final String TYPEFACE = "Typeface";
    private static final String TEXT_COLOR = "TextColor";
    private static final String TEXT_EDGE_STYLE = "TextEdgeStyle";
    private static final String TEXT_OPACITY = "TextOpacity";
    private static final String TEXT_SIZE = "TextSize";
    private static final String WINDOW_COLOR = "WindowColor";
    private static final String WINDOW_OPACITY = "WindowOpacity";

    /**
     * Marker type that lets saveAsJsonObject accept any of the style enums; it declares no
     * methods.
     */
    private interface BaseEnum {}

    /**
     * getColor returns an ARGB int, read from app color resources for five constants and from
     * fixed opaque literals for Red, Magenta and Cyan.
     */
    public enum BgColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
        public int getColor() {
            int color;
            switch (this) {
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                case White:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
                case Red:
                    color = 0xffff0000;
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Magenta:
                    color = 0xffff00ff;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Cyan:
                // Cyan and any constant without its own case share this branch.
                default:
                    color = 0xff00ffff;
                    break;

            }
            return color;
        }

        /**
         * valueOf matches the exact, case-sensitive constant name; an unknown name, or the blank
         * string optString gives for a missing key, throws IllegalArgumentException and yields
         * Black.
         */
        public static BgColor getEnum(String value) {
            BgColor colorEnum;
            try {
                colorEnum = BgColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                colorEnum = BgColor.Black;
            }
            return colorEnum;
        }
    }

    /**
     * The constants are not declared in opacity order, so ordinal() does not track alpha; only
     * getOpacity() should be used.
     */
    public enum BgOpacity implements BaseEnum {
        Percent_50, Percent_100, Percent_75, Percent_25, Percent_0;
        public int getOpacity() {
            int opacity;
            switch (this) {
                case Percent_50:
                    opacity = 0x82; // 130 / 0x82 equates to roughly 50%
                    break;
                case Percent_100:
                    opacity = 0xff; // 255 / 0xff equates to roughly 100%
                    break;
                case Percent_75:
                    opacity = 0xc0; // 192/ 0xc0 equates to roughly 75%
                    break;
                case Percent_25:
                    opacity = 0x3f; // 63 / 0x3f equates to roughly 25%
                    break;
                case Percent_0:
                default:
                    opacity = 0x00; // 0 / 0x00 equates to roughly 0%
                    break;

            }
            return opacity;
        }

        /**
         * Unknown or missing names fall back to Percent_50, alpha 0x82.
         */
        public static BgOpacity getEnum(String value) {
            BgOpacity opacityEnum;
            try {
                opacityEnum = BgOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                opacityEnum = BgOpacity.Percent_50;
            }
            return opacityEnum;
        }
    }

    /**
     * getTypeface's switch has only a default branch, so every constant resolves to
     * android.graphics.Typeface.DEFAULT.
     */
    public enum Typeface implements BaseEnum {
        Roboto, Courier, Serif, SansMono, Trebuchet, Avenir, Savoye, Copperplate;

        public android.graphics.Typeface getTypeface() {
            android.graphics.Typeface result;
            switch (this) {
                default:
                    result = android.graphics.Typeface.DEFAULT;
                    break;
            }
            return result;
        }

        /**
         * Unknown or missing names fall back to Roboto.
         */
        public static Typeface getEnum(String value) {
            Typeface typefaceEnum;
            try {
                typefaceEnum = Typeface.valueOf(value);
            } catch (IllegalArgumentException e) {
                typefaceEnum = Typeface.Roboto;
            }
            return typefaceEnum;
        }
    }

    /**
     * Same mapping as BgColor, but its fallback in getEnum is White rather than Black.
     */
    public enum TextColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
        public int getColor() {
            int color;
            switch (this) {
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                case White:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
                case Red:
                    color = 0xffff0000;
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Magenta:
                    color = 0xffff00ff;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Cyan:
                default:
                    color = 0xff00ffff;
                    break;

            }
            return color;
        }

        public static TextColor getEnum(String value) {
            TextColor colorEnum;
            try {
                colorEnum = TextColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                colorEnum = TextColor.White;
            }
            return colorEnum;
        }
    }

    /**
     * Carries no rendering value here; getTextEdgeStyle returns the constant itself for the caller
     * to interpret.
     */
    public enum TextEdgeStyle implements BaseEnum {
        None, DropShadow, Raised, Depressed, Uniform;

        public static TextEdgeStyle getEnum(String value) {
            TextEdgeStyle edgeStyleEnum;
            try {
                edgeStyleEnum = TextEdgeStyle.valueOf(value);
            } catch (IllegalArgumentException e) {
                // Unknown or missing names mean no edge effect.
                edgeStyleEnum = TextEdgeStyle.None;
            }
            return edgeStyleEnum;
        }
    }

    /**
     * Three alpha steps for caption text; unknown names fall back to Opaque, alpha 0xff.
     */
    public enum TextOpacity implements BaseEnum {
        Opaque, SemiTransparent, Transparent;
        public int getOpacity() {
            int opacity;
            switch (this) {
                case Opaque:
                    opacity = 0xff; // 255 / 0xff equates to roughly 100%
                    break;
                case SemiTransparent:
                    opacity = 0x82; // 130 / 0x82 equates to roughly 50%
                    break;
                case Transparent:
                default:
                    opacity = 0x00; // 0 / 0x00 equates to roughly 0%
                    break;
            }
            return opacity;
        }

        public static TextOpacity getEnum(String value) {
            TextOpacity opacityEnum;
            try {
                opacityEnum = TextOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                opacityEnum = TextOpacity.Opaque;
            }
            return opacityEnum;
        }
    }

    /**
     * Sizes are read from dimension resources through getAppDimen; ExtraLarge uses the very_large
     * dimen, and Medium and the default use the normal one.
     */
    public enum TextSize implements BaseEnum {
        VerySmall, Small, Medium, Large, ExtraLarge;
        public int getTextSize() {
            int textSize;
            switch (this) {
                case VerySmall:
                    textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_small);
                    break;
                case Small:
                    textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_small);
                    break;
                case Large:
                    textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_large);
                    break;
                case ExtraLarge:
                    textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_very_large);
                    break;
                case Medium:
                default:
                    textSize = ResourceUtils.getAppDimen(R.dimen.cc_text_size_normal);
                    break;
            }
            return textSize;
        }

        public static TextSize getEnum(String value) {
            TextSize sizeEnum;
            try {
                sizeEnum = TextSize.valueOf(value);
            } catch (IllegalArgumentException e) {
                // Unknown or missing names fall back to Medium, the normal dimen.
                sizeEnum = TextSize.Medium;
            }
            return sizeEnum;
        }
    }

    /**
     * Same color mapping as BgColor, but the fallback in getEnum is Cyan, unlike Black for
     * background and White for text.
     */
    public enum WindowColor implements BaseEnum {
        White, Black, Red, Green, Blue, Yellow, Magenta, Cyan;
        public int getColor() {
            int color;
            switch (this) {
                case Black:
                    color = ResourceUtils.getAppColor(R.color.disney_black);
                    break;
                case White:
                    color = ResourceUtils.getAppColor(R.color.disney_white);
                    break;
                case Red:
                    color = 0xffff0000;
                    break;
                case Blue:
                    color = ResourceUtils.getAppColor(R.color.disney_blue);
                    break;
                case Green:
                    color = ResourceUtils.getAppColor(R.color.disney_green);
                    break;
                case Magenta:
                    color = 0xffff00ff;
                    break;
                case Yellow:
                    color = ResourceUtils.getAppColor(R.color.disney_yellow);
                    break;
                case Cyan:
                default:
                    color = 0xff00ffff;
                    break;

            }
            return color;
        }

        public static WindowColor getEnum(String value) {
            WindowColor colorEnum;
            try {
                colorEnum = WindowColor.valueOf(value);
            } catch (IllegalArgumentException e) {
                colorEnum = WindowColor.Cyan;
            }
            return colorEnum;
        }
    }

    public enum WindowOpacity implements BaseEnum {
        Percent_50, Percent_100, Percent_75, Percent_25, Percent_0;
        public int getOpacity() {
            int opacity;
            switch (this) {
                case Percent_50:
                    opacity = 0x82; // 130 / 0x82 equates to roughly 50%
                    break;
                case Percent_100:
                    opacity = 0xff; // 255 / 0xff equates to roughly 100%
                    break;
                case Percent_75:
                    opacity = 0xc0; // 192/ 0xc0 equates to roughly 75%
                    break;
                case Percent_25:
                    opacity = 0x3f; // 63 / 0x3f equates to roughly 25%
                    break;
                case Percent_0:
                default:
                    opacity = 0x00; // 0 / 0x00 equates to roughly 0%
                    break;

            }
            return opacity;
        }

        public static WindowOpacity getEnum(String value) {
            WindowOpacity opacityEnum;
            try {
                opacityEnum = WindowOpacity.valueOf(value);
            } catch (IllegalArgumentException e) {
                // Unknown or missing names fall back to Percent_50, alpha 0x82, the same as the
                // background default.
                opacityEnum = WindowOpacity.Percent_50;
            }
            return opacityEnum;
        }
    }

    // ================== private instance properties =================================================================

    private BgColor mBgColor;
    /**
     * These fields start null; load() treats null as not yet chosen, and save() leaves null fields
     * out of the JSON.
     */
    private BgOpacity mBgOpacity;
    private Typeface mTypeface;
    private TextColor mTextColor;
    private TextEdgeStyle mTextEdgeStyle;
    private TextOpacity mTextOpacity;
    private TextSize mTextSize;
    private WindowColor mWindowColor;
    private WindowOpacity mWindowOpacity;

    // ================== public methods ==============================================================================

    public int getBgColor() {
        // Resolves the color when called, so the field must be set or loaded first or this throws
        // NullPointerException.
        return mBgColor.getColor();
    }

    public void setBgColor(BgColor bgColor) {
        mBgColor = bgColor;
    }

    public int getBgOpacity() {
        return mBgOpacity.getOpacity();
    }

    public void setBgOpacity(BgOpacity bgOpacity) {
        mBgOpacity = bgOpacity;
    }

    /**
     * Fully qualified because the nested enum named Typeface hides android.graphics.Typeface
     * inside this class.
     */
    public android.graphics.Typeface getTypeface() {
        return mTypeface.getTypeface();
    }

    public void setTypeface(Typeface Typeface) {
        mTypeface = Typeface;
    }

    public int getTextColor() {
        return mTextColor.getColor();
    }

    public void setTextColor(TextColor textColor) {
        mTextColor = textColor;
    }

    /**
     * Returns the enum constant itself, which is null until a setter or load() has run.
     */
    public TextEdgeStyle getTextEdgeStyle() {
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

    public int getTextSize() {
        // Returns a pixel size from the dimension resource chosen by the current TextSize.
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

    /**
     * Causes all properties to be loaded from SharedPrefs based on any properties
     * having not been set before calling this method.
     */
    public void load() {
        JSONObject prefsJson;
        // A missing preference gives null, so an empty JSON object is used and every still-null
        // field takes its enum's default.
        String jsonStr = SharedPrefUtils.getString(tag, null);
        if (jsonStr != null) {
            try {
                prefsJson = new JSONObject(jsonStr);
            } catch (JSONException e) {
                // Unparseable stored JSON is logged and load() returns before any field is filled,
                // so fields that were null stay null.
                LogUtils.exception(e);
                return;
            }
        } else {
            prefsJson = new JSONObject();
        }

        // For all the enums we assume that if the enum property is NOT NULL
        // at the time of calling load() it has been LOADED ALREADY, so it is left as is.

        if (mBgColor == null) {
            // For example, stored {"BgColor":"Red"} with mBgColor null gives Red; if a setter had
            // already set Blue, Blue is kept and the stored value ignored.
            mBgColor = BgColor.getEnum(prefsJson.optString(BG_COLOR));
        }
        if (mBgOpacity == null) {
            mBgOpacity = BgOpacity.getEnum(prefsJson.optString(BG_OPACITY));
        }
        if (mTypeface == null) {
            mTypeface = Typeface.getEnum(prefsJson.optString(TYPEFACE));
        }
        if (mTextColor == null) {
            mTextColor = TextColor.getEnum(prefsJson.optString(TEXT_COLOR));
        }
        if (mTextEdgeStyle == null) {
            mTextEdgeStyle = TextEdgeStyle.getEnum(prefsJson.optString(TEXT_EDGE_STYLE));
        }
        if (mTextOpacity == null) {
            mTextOpacity = TextOpacity.getEnum(prefsJson.optString(TEXT_OPACITY));
        }
        if (mTextSize == null) {
            mTextSize = TextSize.getEnum(prefsJson.optString(TEXT_SIZE));
        }
        if (mWindowColor == null) {
            mWindowColor = WindowColor.getEnum(prefsJson.optString(WINDOW_COLOR));
        }
        if (mWindowOpacity == null) {
            mWindowOpacity = WindowOpacity.getEnum(prefsJson.optString(WINDOW_OPACITY));
        }
    }

    public void save() {
        // A fresh object replaces the whole stored JSON; a field that is null here is omitted and
        // later loads back as its enum's default.
        JSONObject prefsJson = new JSONObject();
        saveAsJsonObject(prefsJson, BG_COLOR, mBgColor);
        saveAsJsonObject(prefsJson, BG_OPACITY, mBgOpacity);
        saveAsJsonObject(prefsJson, TYPEFACE, mTypeface);
        saveAsJsonObject(prefsJson, TEXT_COLOR, mTextColor);
        saveAsJsonObject(prefsJson, TEXT_EDGE_STYLE, mTextEdgeStyle);
        saveAsJsonObject(prefsJson, TEXT_OPACITY, mTextOpacity);
        saveAsJsonObject(prefsJson, TEXT_SIZE, mTextSize);
        saveAsJsonObject(prefsJson, WINDOW_COLOR, mWindowColor);
        saveAsJsonObject(prefsJson, WINDOW_OPACITY, mWindowOpacity);

        // Written under the same tag key that load() reads.
        SharedPrefUtils.updateSharedPref(tag, prefsJson.toString());
    }

    /**
     * The parameter shadows the static tag, so these lines log under the caller's tag.
     */
    public void printProperties(String tag) {
        LogUtils.d(tag, "***** printProperties ******");
        LogUtils.d(tag, "mBgColor: " + mBgColor);
        LogUtils.d(tag, "mBgOpacity: " + mBgOpacity);
        LogUtils.d(tag, "mTypeface: " + mTypeface);
        LogUtils.d(tag, "mTextColor: " + mTextColor);
        LogUtils.d(tag, "mTextEdgeStyle: " + mTextEdgeStyle);
        LogUtils.d(tag, "mTextOpacity: " + mTextOpacity);
        LogUtils.d(tag, "mTextSize: " + mTextSize);
        LogUtils.d(tag, "mWindowColor: " + mWindowColor);
        LogUtils.d(tag, "mWindowOpacity: " + mWindowOpacity);
        LogUtils.d(tag, "***** ***** ***** ***** *****");
    }

    // ================== private methods =============================================================================

    private void saveAsJsonObject(JSONObject jsonObject, String key, BaseEnum value) {
        if (value != null) {
            try {
                // Stores the constant name, the same form valueOf parses in each getEnum, so a
                // saved value loads back unchanged.
                jsonObject.put(key, value.toString());
            } catch (JSONException e) {
                LogUtils.exception(e);
            }
        }
    }

    // ================== Global Text Track related Methods ===========================================================

    // The text track settings are kept in shared preferences.

    public void enableTextTrack(String language, String type) {
        // The language is stored by id rather than by label, matching the findById lookups in the
        // two methods below; the type string is stored as given.
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, TextTrack.Language.findByLabel(language).getId());
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_TYPE, type);
    }

    public boolean areCaptionsEnabled() {
        boolean result;
        // With nothing stored, NONE's id is used, so captions count as disabled.
        String stored = SharedPrefUtils.getString(TEXT_TRACK_LANG, TextTrack.Language.NONE.getId());
        TextTrack.Language language = TextTrack.Language.findById(stored);

        // Only ENGLISH counts as enabled; any other stored language returns false.
        if (language == TextTrack.Language.ENGLISH) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean toggleCaptions() {
        boolean result;
        String stored = SharedPrefUtils.getString(TEXT_TRACK_LANG, DEFAULT_TEXT_TRACK_LANG.getId());
        TextTrack.Language language = TextTrack.Language.findById(stored);

        // NONE flips to ENGLISH and every other language flips to NONE; for example, stored
        // ENGLISH becomes NONE and the method returns false.
        TextTrack.Language toggledLanguage = language == TextTrack.Language.NONE ? TextTrack.Language.ENGLISH : TextTrack.Language.NONE;
        SharedPrefUtils.updateSharedPref(TEXT_TRACK_LANG, toggledLanguage.getId());

        // The result reports the new state: true means captions were just switched on.
        if (toggledLanguage != TextTrack.Language.NONE) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
