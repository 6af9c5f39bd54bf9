/*
 * Backs the closed-caption display settings screen. For each of nine caption style options, it
 * stores the chosen index in the default SharedPreferences and applies the matching style value to
 * the shared CaptionsStyleSupport. onBeforeViewInstall opens mPrefs, and
 * onFirstPostResumeAfterInstall fills nine lists that map an index to a style constant; getters
 * and handlers depend on both steps having run. Each getXxxIndex reads the stored index with a
 * per-option default, and each onXxxChanged stores the new index, reloads the style object, sets
 * that one option from its list and saves it. Stored indexes are list positions, so reordering a
 * list changes what saved choices mean.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Settings screen for the CC Display options.
 */
public class ClosedCaptioningDisplayController extends DMAController {

    /**
     * Filled by the inject adapter after construction and handed out unchanged by onCreateView.
     */
    @Inject
    ClosedCaptioningDisplayView mView;

    /**
     * Null until onBeforeViewInstall runs, so any index getter or change handler called earlier
     * throws NullPointerException.
     */
    private SharedPreferences mPrefs;
    /**
     * Fetched once when the controller is built; every change handler loads, edits and saves this
     * same object.
     */
    private CaptionsStyleSupport mCCStyleSupport = DataCache.getCaptionsStyleSupport();

    /**
     * Each list maps a position, which is both the stored preference value and the which argument,
     * to a style constant; the lists stay empty until initCCDataLists runs, so a lookup before
     * then throws IndexOutOfBoundsException.
     */
    private ArrayList<CaptionsStyleSupport.BgColor>      mBackgroundColorsList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.BgOpacity>    mBackgroundOpacityList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.Typeface>     mTypefaceList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.TextColor>    mTextColorList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.TextEdgeStyle> mTextEdgeStyleList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.TextOpacity>  mTextOpacityList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.TextSize>     mTextSizeList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.WindowColor>  mWindowColorList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.WindowOpacity> mWindowOpacityList = new ArrayList<>();

    /**
     * Preference keys for the stored indexes; changing any of these strings leaves previously
     * saved selections unread, and the getters fall back to their defaults.
     */
    private static final String BACKGROUND_COLOR_KEY = "backgroundcolor";
    private static final String BACKGROUND_OPACITY_KEY = "opacitycolor";
    private static final String TYPEFACE_KEY = "typeface";
    private static final String TEXT_COLOR_KEY = "textcolor";
    private static final String TEXT_EDGE_STYLE_KEY = "textedgestyle";
    private static final String TEXT_OPACITY_KEY = "textopacity";
    private static final String TEXT_SIZE_KEY = "textsize";
    private static final String WINDOW_COLOR_KEY = "windowcolor";
    private static final String WINDOW_OPACITY_KEY = "windowopacity";

    /**
     * All four arguments pass straight to DMAController; mView is injected only after this
     * constructor returns.
     */
    @Inject
    public ClosedCaptioningDisplayController(Bus eventBus,
                                             DMAAnalytics analytics,
                                             DMAEnvironment environment,
                                             DMACache cache) {
        super(eventBus, analytics, environment, cache);
    }

    @Override
    protected IsView onCreateView() {
        return mView;
    }

    @Override
    protected void onBeforeViewInstall() {
        super.onBeforeViewInstall();
        // The index getters and change handlers read and write these preferences.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    protected void onFirstPostResumeAfterInstall() {
        super.onFirstPostResumeAfterInstall();
        // Runs on the first resume after install, so the lists are filled once; filling them again
        // would append a second copy after the first.
        initCCDataLists();
    }

    @Override
    public String getPageName() {
        return "dma:closed_captioning_display";
    }

    /**
     * Each list is independent, so the call order here does not matter.
     */
    private void initCCDataLists() {
        initBackgroundColorList();
        initBackgroundOpacityList();
        initTypefaceList();
        initTextColorList();
        initTextEdgeStyleList();
        initTextOpacityList();
        initTextSizeList();
        initWindowColorList();
        initWindowOpacityList();
    }

    private void initBackgroundColorList() {
        // getBackgroundColorIndex defaults to 1, which maps to Black in this order.
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.White);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Black);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Red);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Green);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Blue);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Yellow);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Magenta);
        mBackgroundColorsList.add(CaptionsStyleSupport.BgColor.Cyan);
    }

    private void initBackgroundOpacityList() {
        // Not sorted by percentage: index 0, the default for background opacity, means Percent_50,
        // and index 4 means Percent_0.
        mBackgroundOpacityList.add(CaptionsStyleSupport.BgOpacity.Percent_50);
        mBackgroundOpacityList.add(CaptionsStyleSupport.BgOpacity.Percent_100);
        mBackgroundOpacityList.add(CaptionsStyleSupport.BgOpacity.Percent_75);
        mBackgroundOpacityList.add(CaptionsStyleSupport.BgOpacity.Percent_25);
        mBackgroundOpacityList.add(CaptionsStyleSupport.BgOpacity.Percent_0);
    }

    private void initTypefaceList() {
        // getTypefaceIndex defaults to 0, which maps to Roboto.
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Roboto);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Courier);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Serif);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.SansMono);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Trebuchet);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Avenir);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Savoye);
        mTypefaceList.add(CaptionsStyleSupport.Typeface.Copperplate);
    }

    private void initTextColorList() {
        // getTextColorIndex defaults to 0, which maps to White.
        mTextColorList.add(CaptionsStyleSupport.TextColor.White);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Black);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Red);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Green);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Blue);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Yellow);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Magenta);
        mTextColorList.add(CaptionsStyleSupport.TextColor.Cyan);
    }

    private void initTextEdgeStyleList() {
        // getTextEdgeStyleIndex defaults to 0, which maps to None.
        mTextEdgeStyleList.add(CaptionsStyleSupport.TextEdgeStyle.None);
        mTextEdgeStyleList.add(CaptionsStyleSupport.TextEdgeStyle.DropShadow);
        mTextEdgeStyleList.add(CaptionsStyleSupport.TextEdgeStyle.Raised);
        mTextEdgeStyleList.add(CaptionsStyleSupport.TextEdgeStyle.Depressed);
        mTextEdgeStyleList.add(CaptionsStyleSupport.TextEdgeStyle.Uniform);
    }

    private void initTextOpacityList() {
        // getTextOpacityIndex defaults to 0, which maps to Opaque.
        mTextOpacityList.add(CaptionsStyleSupport.TextOpacity.Opaque);
        mTextOpacityList.add(CaptionsStyleSupport.TextOpacity.SemiTransparent);
        mTextOpacityList.add(CaptionsStyleSupport.TextOpacity.Transparent);
    }

    private void initTextSizeList() {
        // getTextSizeIndex defaults to 1, which maps to Medium.
        mTextSizeList.add(CaptionsStyleSupport.TextSize.Small);
        mTextSizeList.add(CaptionsStyleSupport.TextSize.Medium);
        mTextSizeList.add(CaptionsStyleSupport.TextSize.Large);
        mTextSizeList.add(CaptionsStyleSupport.TextSize.ExtraLarge);
    }

    private void initWindowColorList() {
        // getWindowColorIndex defaults to 1, which maps to Black.
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.White);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Black);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Red);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Green);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Blue);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Yellow);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Magenta);
        mWindowColorList.add(CaptionsStyleSupport.WindowColor.Cyan);
    }

    private void initWindowOpacityList() {
        // Same unsorted order as the background opacity list; the default index 0 means
        // Percent_50.
        mWindowOpacityList.add(CaptionsStyleSupport.WindowOpacity.Percent_50);
        mWindowOpacityList.add(CaptionsStyleSupport.WindowOpacity.Percent_100);
        mWindowOpacityList.add(CaptionsStyleSupport.WindowOpacity.Percent_75);
        mWindowOpacityList.add(CaptionsStyleSupport.WindowOpacity.Percent_25);
        mWindowOpacityList.add(CaptionsStyleSupport.WindowOpacity.Percent_0);
    }

    // Background Color
    public int getBackgroundColorIndex() {
        // Returns a position in mBackgroundColorsList, or 1 when nothing has been saved yet.
        return mPrefs.getInt(BACKGROUND_COLOR_KEY, 1);
    }

    /**
     * which must lie from 0 to 7; an out-of-range value throws from the list lookup after the
     * index has already been written to preferences.
     */
    public void onBackgroundColorChanged(int which) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the getter sees the new index immediately.
        mPrefs.edit().putInt(BACKGROUND_COLOR_KEY, which).apply();
        // Loading before the single set means the object starts from its stored state, so save
        // writes back the other options along with the one changed field.
        mCCStyleSupport.load();
        mCCStyleSupport.setBgColor(mBackgroundColorsList.get(which));
        mCCStyleSupport.save();
    }

    // Background Opacity
    public int getBackgroundOpacityIndex() {
        return mPrefs.getInt(BACKGROUND_OPACITY_KEY, 0);
    }

    /**
     * Same store, load, set and save sequence as onBackgroundColorChanged; which must lie from 0
     * to 4.
     */
    public void onBackgroundOpacityChanged(int which) {
        mPrefs.edit().putInt(BACKGROUND_OPACITY_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setBgOpacity(mBackgroundOpacityList.get(which));
        mCCStyleSupport.save();
    }

    // Typeface
    public int getTypefaceIndex() {
        return mPrefs.getInt(TYPEFACE_KEY, 0);
    }

    /**
     * Same sequence against mTypefaceList; which must lie from 0 to 7.
     */
    public void onTypefaceChanged(int which) {
        mPrefs.edit().putInt(TYPEFACE_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTypeface(mTypefaceList.get(which));
        mCCStyleSupport.save();
    }

    // Text Color
    public int getTextColorIndex() {
        return mPrefs.getInt(TEXT_COLOR_KEY, 0);
    }

    /**
     * Same sequence against mTextColorList; which must lie from 0 to 7.
     */
    public void onTextColorChanged(int which) {
        mPrefs.edit().putInt(TEXT_COLOR_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextColor(mTextColorList.get(which));
        mCCStyleSupport.save();
    }

    // Text Edge Style
    public int getTextEdgeStyleIndex() {
        return mPrefs.getInt(TEXT_EDGE_STYLE_KEY, 0);
    }

    /**
     * Same sequence against mTextEdgeStyleList; which must lie from 0 to 4.
     */
    public void onTextEdgeStyleChanged(int which) {
        mPrefs.edit().putInt(TEXT_EDGE_STYLE_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextEdgeStyle(mTextEdgeStyleList.get(which));
        mCCStyleSupport.save();
    }

    // Text Opacity
    public int getTextOpacityIndex() {
        return mPrefs.getInt(TEXT_OPACITY_KEY, 0);
    }

    /**
     * Same sequence against mTextOpacityList; which must lie from 0 to 2.
     */
    public void onTextOpacityChanged(int which) {
        mPrefs.edit().putInt(TEXT_OPACITY_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextOpacity(mTextOpacityList.get(which));
        mCCStyleSupport.save();
    }

    // Text Size
    public int getTextSizeIndex() {
        return mPrefs.getInt(TEXT_SIZE_KEY, 1);
    }

    /**
     * Same sequence against mTextSizeList; which must lie from 0 to 3.
     */
    public void onTextSizeListChanged(int which) {
        mPrefs.edit().putInt(TEXT_SIZE_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextSize(mTextSizeList.get(which));
        mCCStyleSupport.save();
    }

    // Window Color
    public int getWindowColorIndex() {
        return mPrefs.getInt(WINDOW_COLOR_KEY, 1);
    }

    /**
     * Same sequence against mWindowColorList; which must lie from 0 to 7.
     */
    public void onWindowColorChanged(int which) {
        mPrefs.edit().putInt(WINDOW_COLOR_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setWindowColor(mWindowColorList.get(which));
        mCCStyleSupport.save();
    }

    // Window Opacity
    public int getWindowOpacityIndex() {
        return mPrefs.getInt(WINDOW_OPACITY_KEY, 0);
    }

    /**
     * Same sequence against mWindowOpacityList; which must lie from 0 to 4.
     */
    public void onWindowOpacityChanged(int which) {
        mPrefs.edit().putInt(WINDOW_OPACITY_KEY, which).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setWindowOpacity(mWindowOpacityList.get(which));
        mCCStyleSupport.save();
    }
}
