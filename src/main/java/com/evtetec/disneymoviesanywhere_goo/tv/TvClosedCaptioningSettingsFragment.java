/*
 * Shows a TV settings screen for closed-caption appearance. It has nine rows: text font, size,
 * color, opacity and edge style, background color and opacity, and window color and opacity, above
 * a live caption preview. Each row opens a dialog list. Picking a new entry stores its position as
 * an int in the default SharedPreferences and maps that same position onto a parallel list of
 * CaptionsStyleSupport values, which is loaded, set and saved. The dialog adapters draw rows from
 * string resources plus parallel local arrays of typefaces, colors, alphas and icons, so all
 * arrays for one menu share one order. onCreateView must run before anything else here, since it
 * sets mPrefs and fills the lists that the getters, listeners and adapters read.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.common.ui.views.RoundedColorView;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ShadowData;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SelectionDisplayCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;
import com.evtetec.studios.android.cathoid.DataCache;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.BgColor;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.BgOpacity;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.TextColor;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.TextEdgeStyle;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.TextOpacity;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.TextSize;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.WindowColor;
import com.evtetec.studios.android.cathoid.support.CaptionsStyleSupport.WindowOpacity;
import com.evtetec.studios.android.cathoid.ui.touch.TextTrackView;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Keeps each setting in two places: as a menu position in mPrefs, which drives the checked radio
 * rows and the detail text, and as a value set on mCCStyleSupport. After each change the preview
 * is asked to update its style and background. Positions double as indexes into the parallel value
 * lists below.
 */
public class TvClosedCaptioningSettingsFragment extends Fragment {

    /**
     * Keys in the default SharedPreferences under which each menu's selected position is stored as
     * an int; each getter below pairs one key with its own fallback position.
     */
    private static final String BACKGROUND_COLOR_KEY = "backgroundcolor";
    private static final String BACKGROUND_OPACITY_KEY = "opacitycolor";
    private static final String WINDOW_COLOR_KEY = "windowcolor";
    private static final String WINDOW_OPACITY_KEY = "windowopacity";
    private static final String TYPEFACE_KEY = "typeface";
    private static final String TEXT_COLOR_KEY = "textcolor";
    private static final String TEXT_EDGE_STYLE_KEY = "textedgestyle";
    private static final String TEXT_OPACITY_KEY = "textopacity";
    private static final String TEXT_SIZE_KEY = "textsize";

    /**
     * Filled during onCreate through DMAApplication.inject; the generated adapter's injectMembers
     * assigns it from the DMAEnvironment binding.
     */
    @Inject DMAEnvironment mEnvironment;

    /**
     * Adapter for the nine setting rows; every dialog listener calls notifyDataSetChanged on it so
     * the rows redraw their changed detail text.
     */
    private SettingsAdapter mAdapter;

    /**
     * Taken from DataCache when the fragment object is constructed, before onCreate; every
     * on...Changed method writes one field through it in the order load, set, save.
     */
    private CaptionsStyleSupport mCCStyleSupport = DataCache.getCaptionsStyleSupport();
    /**
     * Preview view found in onCreateView; the dialog listeners refresh it after each change, so it
     * is assigned before the rows, and with them their dialogs, exist.
     */
    private TextTrackView mTextTrackView;
    /**
     * Typefaces built by initFonts in mFontNameArray order; TextFontAdapter draws row i in entry
     * i, and OpacityAdapter uses entry 0 for all its labels.
     */
    private ArrayList<Typeface> mTypefaceList = new ArrayList<>();
    /**
     * Filled by initShadowData with five entries in the same order as mTextEdgeStyleList and the
     * edge-style icons.
     */
    private ArrayList<ShadowData> mShadowDataList = new ArrayList<>();

    /**
     * Asset file names under fonts/, loaded in this order; position i here lines up with row i of
     * the font string array and entry i of mCaptionTypefaceList.
     */
    private String[] mFontNameArray = { "Roboto-Regular.ttf", "Courier New.ttf", "MatterhornSerif_Regular.otf",
            "DroidSansMono.ttf", "Trebuchet MS.ttf", "Avenir.ttc", "Savoye LET.ttc", "Copperplate.ttc"};

    /**
     * Four slots, filled by initTextSizes in TextSize order: small, medium, large, extra large.
     */
    private int[] mTextSizeArray = new int[4];

    // corresponds to color selection menu (white, black, red, green, blue, yellow, magenta, cyan)
    private int[] mColorArray = {0xFFFFFFFF, 0xFF000000, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00,
            0xFFFF00FF, 0xFF00FFFF};

    // corresponds to opacity selection menu (opaque, semi-transparent, transparent)
    private float[] mTextAlpha = { 1.0f, .5f, .2f };
    /**
     * Swatch alpha for the opacity menus, indexed by row; the order matches mBackgroundOpacityList
     * and mWindowOpacityList, so row 2 shows alpha .75f and selects Percent_75.
     */
    private float[] mBackgroundOpacity = { .5f, 1.0f, .75f, .25f, 0f };

    // array indexes used save menu settings.
    private ArrayList<BgColor> mBackgroundColorsList = new ArrayList<>();
    private ArrayList<BgOpacity> mBackgroundOpacityList = new ArrayList<>();
    private ArrayList<CaptionsStyleSupport.Typeface> mCaptionTypefaceList = new ArrayList<>();
    private ArrayList<TextColor> mTextColorList = new ArrayList<>();
    private ArrayList<TextEdgeStyle> mTextEdgeStyleList = new ArrayList<>();
    private ArrayList<TextOpacity> mTextOpacityList = new ArrayList<>();
    /**
     * Position 1 here, Medium, is the size that getTextSizeIndex falls back to and that
     * TextSizeAdapter marks as default.
     */
    private ArrayList<TextSize> mTextSizeList = new ArrayList<>();
    /**
     * The color lists share the white-first order of mColorArray, so the stored fallback of 1 for
     * background and window color selects Black.
     */
    private ArrayList<WindowColor> mWindowColorList = new ArrayList<>();
    private ArrayList<WindowOpacity> mWindowOpacityList = new ArrayList<>();

    /**
     * Default SharedPreferences, assigned at the start of onCreateView; every index getter
     * dereferences it, so calling one earlier ends in a NullPointerException.
     */
    private SharedPreferences mPrefs;

    /**
     * Injection runs before super.onCreate and needs getActivity(), which is non-null once the
     * fragment is attached to its activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((DMAApplication)getActivity().getApplication()).inject(this); // Manually inject because we aren't an Activity
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen in a fixed order. Preferences come first, then the value and resource
     * lists, then the preview view, then the rows. Row construction reads the stored indices, and
     * the row listeners use everything set up before them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View view = inflater.inflate(R.layout.tv_settings_closed_captioning, container, false);

        // Each call appends to the fragment's lists. If the view is created again, the lists grow
        // with duplicates at the end, which leaves positions 0 to n-1 mapped as before.
        initCCDataLists();
        init();

        mTextTrackView = (TextTrackView) view.findViewById(R.id.view_text_track);

        // getCells returns nine SelectionDisplayCell rows: five text rows, then background color
        // and opacity, then window color and opacity.
        mAdapter = new SettingsAdapter(getCells());
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);

        // The cast holds for every row because getCells builds only SelectionDisplayCell
        // instances; the click is handed to the cell, which carries the TVSelectionDialogAction
        // attached when the rows were built.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                SelectionDisplayCell item =
                        (SelectionDisplayCell) parent.getItemAtPosition(position);
                item.onClick(view);
            }
        });

        // Sample caption text so the chosen style can be seen; updateStyle is called once here and
        // again by each dialog listener after a change.
        mTextTrackView.setText(getString(R.string.cc_display_preview_text));
        mTextTrackView.updateStyle();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the nine value lists whose positions match the dialog rows; the calls can run in any
     * order since each touches a separate list.
     */
    private void initCCDataLists() {
        initTextFontList();
        initTextColorList();
        initTextEdgeStyleList();
        initTextOpacityList();
        initTextSizeList();
        initBackgroundColorList();
        initBackgroundOpacityList();
        initWindowColorList();
        initWindowOpacityList();
    }

    /**
     * The eight colors follow mColorArray's order, so ColorAdapter's swatch at row i and the value
     * stored for row i agree.
     */
    private void initBackgroundColorList() {
        mBackgroundColorsList.add(BgColor.White);
        mBackgroundColorsList.add(BgColor.Black);
        mBackgroundColorsList.add(BgColor.Red);
        mBackgroundColorsList.add(BgColor.Green);
        mBackgroundColorsList.add(BgColor.Blue);
        mBackgroundColorsList.add(BgColor.Yellow);
        mBackgroundColorsList.add(BgColor.Magenta);
        mBackgroundColorsList.add(BgColor.Cyan);
    }

    /**
     * Five levels in the same order as mBackgroundOpacity; selecting row 3 stores 3 and sets
     * Percent_25.
     */
    private void initBackgroundOpacityList() {
        mBackgroundOpacityList.add(BgOpacity.Percent_50);
        mBackgroundOpacityList.add(BgOpacity.Percent_100);
        mBackgroundOpacityList.add(BgOpacity.Percent_75);
        mBackgroundOpacityList.add(BgOpacity.Percent_25);
        mBackgroundOpacityList.add(BgOpacity.Percent_0);
    }

    /**
     * Entry i pairs with mFontNameArray[i]; index 0, Roboto, is the font the dialog and the row
     * detail call Default.
     */
    private void initTextFontList() {
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Roboto);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Courier);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Serif);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.SansMono);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Trebuchet);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Avenir);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Savoye);
        mCaptionTypefaceList.add(CaptionsStyleSupport.Typeface.Copperplate);
    }

    private void initTextColorList() {
        mTextColorList.add(TextColor.White);
        mTextColorList.add(TextColor.Black);
        mTextColorList.add(TextColor.Red);
        mTextColorList.add(TextColor.Green);
        mTextColorList.add(TextColor.Blue);
        mTextColorList.add(TextColor.Yellow);
        mTextColorList.add(TextColor.Magenta);
        mTextColorList.add(TextColor.Cyan);
    }

    /**
     * Five edge styles; row i of the style dialog shows icon i from getTextStyleListView's array
     * and stores position i, which maps to entry i here.
     */
    private void initTextEdgeStyleList() {
        mTextEdgeStyleList.add(TextEdgeStyle.None);
        mTextEdgeStyleList.add(TextEdgeStyle.DropShadow);
        mTextEdgeStyleList.add(TextEdgeStyle.Raised);
        mTextEdgeStyleList.add(TextEdgeStyle.Depressed);
        mTextEdgeStyleList.add(TextEdgeStyle.Uniform);
    }

    /**
     * Three entries matching the three icons of the text opacity menu, from Opaque to Transparent.
     */
    private void initTextOpacityList() {
        mTextOpacityList.add(TextOpacity.Opaque);
        mTextOpacityList.add(TextOpacity.SemiTransparent);
        mTextOpacityList.add(TextOpacity.Transparent);
    }

    /**
     * Four sizes in the same order as the slots of mTextSizeArray.
     */
    private void initTextSizeList() {
        mTextSizeList.add(TextSize.Small);
        mTextSizeList.add(TextSize.Medium);
        mTextSizeList.add(TextSize.Large);
        mTextSizeList.add(TextSize.ExtraLarge);
    }

    /**
     * Same eight-color order as the background list, so one color string array and one
     * ColorAdapter type serve both menus.
     */
    private void initWindowColorList() {
        mWindowColorList.add(WindowColor.White);
        mWindowColorList.add(WindowColor.Black);
        mWindowColorList.add(WindowColor.Red);
        mWindowColorList.add(WindowColor.Green);
        mWindowColorList.add(WindowColor.Blue);
        mWindowColorList.add(WindowColor.Yellow);
        mWindowColorList.add(WindowColor.Magenta);
        mWindowColorList.add(WindowColor.Cyan);
    }

    /**
     * Same five levels and order as the background opacity list, which lets both menus share
     * getOpacityListView and mBackgroundOpacity.
     */
    private void initWindowOpacityList() {
        mWindowOpacityList.add(WindowOpacity.Percent_50);
        mWindowOpacityList.add(WindowOpacity.Percent_100);
        mWindowOpacityList.add(WindowOpacity.Percent_75);
        mWindowOpacityList.add(WindowOpacity.Percent_25);
        mWindowOpacityList.add(WindowOpacity.Percent_0);
    }

    /**
     * Stored font position, 0 when nothing is saved; the value indexes the font string array,
     * mTypefaceList and mCaptionTypefaceList alike.
     */
    public int getTextFontIndex() {
        return mPrefs.getInt(TYPEFACE_KEY, 0);
    }

    /**
     * Writes the position with apply, whose in-memory update makes getTextFontIndex return it at
     * once, then loads the style object, sets the matching typeface and saves. The list lookup
     * comes after the write, so an out-of-range index is already stored when ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public void onTextFontChanged(int fontIndex) {
        mPrefs.edit().putInt(TYPEFACE_KEY, fontIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTypeface(mCaptionTypefaceList.get(fontIndex));
        mCCStyleSupport.save();
    }

    public int getTextColorIndex() {
        return mPrefs.getInt(TEXT_COLOR_KEY, 0);
    }

    /**
     * Same store, load, set, save order as onTextFontChanged; for example position 3 saves 3 and
     * sets TextColor.Blue.
     */
    public void onTextColorChanged(int colorIndex) {
        mPrefs.edit().putInt(TEXT_COLOR_KEY, colorIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextColor(mTextColorList.get(colorIndex));
        mCCStyleSupport.save();
    }

    public int getTextStyleIndex() {
        return mPrefs.getInt(TEXT_EDGE_STYLE_KEY, 0);
    }

    /**
     * Example: position 1 saves 1 and sets TextEdgeStyle.DropShadow.
     */
    public void onTextStyleChanged(int styleIndex) {
        mPrefs.edit().putInt(TEXT_EDGE_STYLE_KEY, styleIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextEdgeStyle(mTextEdgeStyleList.get(styleIndex));
        mCCStyleSupport.save();
    }

    /**
     * Falls back to 0, which mTextOpacityList maps to Opaque.
     */
    public int getTextOpacityIndex() {
        return mPrefs.getInt(TEXT_OPACITY_KEY, 0);
    }

    public void onTextOpacityChanged(int textOpacityIndex) {
        mPrefs.edit().putInt(TEXT_OPACITY_KEY, textOpacityIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextOpacity(mTextOpacityList.get(textOpacityIndex));
        mCCStyleSupport.save();
    }

    /**
     * Unlike the other text getters this falls back to 1, so with nothing stored the size row
     * shows label 1 and the size list maps it to Medium.
     */
    public int getTextSizeIndex() {
        return mPrefs.getInt(TEXT_SIZE_KEY, 1);
    }

    public void onTextSizeChanged(int textSizeIndex) {
        mPrefs.edit().putInt(TEXT_SIZE_KEY, textSizeIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setTextSize(mTextSizeList.get(textSizeIndex));
        mCCStyleSupport.save();
    }

    /**
     * Falls back to 1, the second color row, which mBackgroundColorsList maps to Black.
     */
    public int getBackgroundColorIndex() {
        return mPrefs.getInt(BACKGROUND_COLOR_KEY, 1);
    }

    public void onBackgroundColorChanged(int colorIndex) {
        mPrefs.edit().putInt(BACKGROUND_COLOR_KEY, colorIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setBgColor(mBackgroundColorsList.get(colorIndex));
        mCCStyleSupport.save();
    }

    /**
     * Falls back to 0, which maps to Percent_50, the first opacity entry rather than the fullest
     * one.
     */
    public int getBackgroundOpacityIndex() {
        return mPrefs.getInt(BACKGROUND_OPACITY_KEY, 0);
    }

    public void onBackgroundOpacityChanged(int bgOpacityIndex) {
        mPrefs.edit().putInt(BACKGROUND_OPACITY_KEY, bgOpacityIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setBgOpacity(mBackgroundOpacityList.get(bgOpacityIndex));
        mCCStyleSupport.save();
    }

    /**
     * Falls back to 1, which maps to WindowColor.Black, the same fallback as the background color.
     */
    public int getWindowColorIndex() {
        return mPrefs.getInt(WINDOW_COLOR_KEY, 1);
    }

    /**
     * Example: position 7 saves 7 and sets WindowColor.Cyan.
     */
    public void onWindowColorChanged(int colorIndex) {
        mPrefs.edit().putInt(WINDOW_COLOR_KEY, colorIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setWindowColor(mWindowColorList.get(colorIndex));
        mCCStyleSupport.save();
    }

    public int getWindowOpacityIndex() {
        return mPrefs.getInt(WINDOW_OPACITY_KEY, 0);
    }

    /**
     * Example: position 4 saves 4 and sets WindowOpacity.Percent_0.
     */
    public void onWindowOpacityChanged(int windowOpacityIndex) {
        mPrefs.edit().putInt(WINDOW_OPACITY_KEY, windowOpacityIndex).apply();
        mCCStyleSupport.load();
        mCCStyleSupport.setWindowOpacity(mWindowOpacityList.get(windowOpacityIndex));
        mCCStyleSupport.save();
    }

    /**
     * Loads typefaces from assets, builds the edge shadow entries, and reads sizes from integer
     * resources. It needs an attached activity for getAssets and getResources, which is why
     * onCreateView calls it.
     */
    public void init() {
        initFonts();
        initShadowData();
        initTextSizes();
    }

    /**
     * Reads four integer resources into the slots in small-to-extra-large order; the array's fixed
     * length of 4 matches these four writes.
     */
    private void initTextSizes() {
        mTextSizeArray[0] = getResources().getInteger(R.integer.cc_display_small_size);
        mTextSizeArray[1] = getResources().getInteger(R.integer.cc_display_medium_size);
        mTextSizeArray[2] = getResources().getInteger(R.integer.cc_display_large_size);
        mTextSizeArray[3] = getResources().getInteger(R.integer.cc_display_extra_large_size);
    }

    /**
     * Each file is read from assets/fonts/ with Typeface.createFromAsset; a name with no matching
     * asset makes that call fail and stops view creation.
     */
    private void initFonts() {
        for (String fontName : mFontNameArray) {
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
            mTypefaceList.add(tf);
        }
    }

    /**
     * Five entries in mTextEdgeStyleList order. None, raised and depressed differ in the second
     * argument (0, 3, -3), dropshadow uses 1, and uniform keeps 0 with a last argument of 3f
     * instead of 1.5f.
     */
    private void initShadowData() {
        ShadowData none = new ShadowData(0, 0, 0xFF000000, 0f);
        ShadowData dropshadow = new ShadowData(0, 1, 0xFF000000, 1.5f);
        ShadowData raised = new ShadowData(0, 3, 0xFF000000, 1.5f);
        ShadowData depressed = new ShadowData(0, -3, 0xFF000000, 1.5f);
        ShadowData uniform = new ShadowData(0, 0, 0xFF000000, 3f);

        mShadowDataList.add(none);
        mShadowDataList.add(dropshadow);
        mShadowDataList.add(raised);
        mShadowDataList.add(depressed);
        mShadowDataList.add(uniform);
    }

    /**
     * Concatenates the groups in display order, which fixes the main list positions: 0 to 4 are
     * text rows, 5 and 6 are background rows, 7 and 8 are window rows.
     */
    private ArrayList<SettingsCell> getCells() {
        ArrayList<SettingsCell> cells = new ArrayList<>();
        cells.addAll(getTextCells());
        cells.addAll(getBackgroundCells());
        cells.addAll(getWindowCells());

        return cells;
    }

    /**
     * Builds the five text rows with one pattern. Each reads the saved position, shows its label
     * as detail, and builds a dialog list checked at that position. It then attaches a listener
     * that persists a new choice and refreshes the views.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<SettingsCell> getTextCells() {
        ArrayList<SettingsCell> textCells = new ArrayList<>();
        String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);
        final int textFontIndex = getTextFontIndex();

        final SelectionDisplayCell textFontDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_font));
        // Position 0 shows the literal word Default instead of the first font label; the listener
        // below applies the same rule.
        textFontDisplayCell.setDetail(textFontIndex == 0 ? "Default" : textFontItems[textFontIndex]);

        // The saved position drives both the row checked in the dialog and the row the list first
        // scrolls to.
        final ListView textFontListView = getTextFontListView(textFontIndex);
        final TVSelectionDialogAction textFontAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_font_dialog_title), textFontListView);

        textFontDisplayCell.attachAction(textFontAction);
        // A final copy lets the anonymous listener read the labels.
        final String[] finalTextFontItems = textFontItems;

        textFontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Clicking the row already selected skips all updates and only closes the dialog.
                // getTextFontIndex still returns the old position here because onTextFontChanged
                // writes the new one later, and the uncheck below depends on that order.
                if (getTextFontIndex() != position) {
                    // getChildAt counts visible rows only; the old row may be scrolled away
                    View currentItem = parent.getChildAt(getTextFontIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    // The clicked row is a visible child, so its button can be switched on
                    // directly.
                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    // After this call the stored position is the new one. setSelectedIndex then
                    // keeps rows the adapter inflates later, for example after scrolling, in step
                    // with the buttons toggled above.
                    onTextFontChanged(position);
                    ((TextFontAdapter)textFontListView.getAdapter()).setSelectedIndex(position);
                    textFontDisplayCell.setDetail(position == 0 ? "Default" : finalTextFontItems[position]);
                    // Redraws the main rows so the changed detail text appears, then refreshes the
                    // preview's style and background.
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }

                // Runs both for a new choice and for a repeat click on the current row.
                textFontAction.dismissDialog();
            }
        });

        String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);
        final int textSizeIndex = getTextSizeIndex();

        final SelectionDisplayCell textSizeDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_text_size_dialog_title));
        // Detail comes straight from the label array, so with the fallback position 1 the row
        // shows the second size label.
        textSizeDisplayCell.setDetail(textSizeItems[textSizeIndex]);

        final ListView textSizeListView = getTextSizeListView(textSizeIndex);
        final TVSelectionDialogAction textSizeAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_text_size_dialog_title), textSizeListView);

        textSizeDisplayCell.attachAction(textSizeAction);
        final String[] finalTextSizeItems = textSizeItems;

        textSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getTextSizeIndex() != position) {
                    // Worked example: saved position 3 with first visible position 1 gives child
                    // 2. With first visible position 4 the index is -1, getChildAt returns null,
                    // and only the new button is toggled.
                    View currentItem = parent.getChildAt(getTextSizeIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    // Stores the position and sets the TextSize at the same index of
                    // mTextSizeList. The size dialog's adapter, the row detail and the preview are
                    // then updated as for the font.
                    onTextSizeChanged(position);
                    ((TextSizeAdapter)textSizeListView.getAdapter()).setSelectedIndex(position);
                    textSizeDisplayCell.setDetail(finalTextSizeItems[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                textSizeAction.dismissDialog();
            }
        });

        String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        final int textColorIndex = getTextColorIndex();

        final SelectionDisplayCell textColorDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_text_color_dialog_title));
        textColorDisplayCell.setDetail(textColorItems[textColorIndex]);

        // Each color row gets its own ListView and ColorAdapter from getColorListView, so the
        // checked state of the text, background and window color dialogs stays separate.
        final ListView textColorListView = getColorListView(textColorIndex);
        final TVSelectionDialogAction textColorAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_text_color_dialog_title), textColorListView);

        textColorDisplayCell.attachAction(textColorAction);
        final String[] finalTextColorItems = textColorItems;

        textColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Same sequence as the font listener, ending in onTextColorChanged and a refresh
                // of the preview.
                if (getTextColorIndex() != position) {
                    View currentItem = parent.getChildAt(getTextColorIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onTextColorChanged(position);
                    ((ColorAdapter) textColorListView.getAdapter()).setSelectedIndex(position);
                    textColorDisplayCell.setDetail(finalTextColorItems[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                textColorAction.dismissDialog();
            }
        });

        String[] textOpacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);
        final int textOpacityIndex = getTextOpacityIndex();

        final SelectionDisplayCell textOpacityDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_text_opacity_dialog_title));
        textOpacityDisplayCell.setDetail(textOpacityItems[textOpacityIndex]);

        // The text opacity dialog shows an icon beside each label; position i also selects
        // mTextOpacityList.get(i).
        final ListView textOpacityListView = getTextOpacityListView(textOpacityIndex);
        final TVSelectionDialogAction textOpacityAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_text_opacity_dialog_title), textOpacityListView);

        textOpacityDisplayCell.attachAction(textOpacityAction);
        final String[] finalTextOpacityItems = textOpacityItems;

        textOpacityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getTextOpacityIndex() != position) {
                    View currentItem = parent.getChildAt(getTextOpacityIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onTextOpacityChanged(position);
                    ((TextOpacityAdapter)textOpacityListView.getAdapter()).setSelectedIndex(position);
                    textOpacityDisplayCell.setDetail(finalTextOpacityItems[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                textOpacityAction.dismissDialog();
            }
        });

        String[] textStyleItems = getResources().getStringArray(R.array.cc_display_text_style_selections);
        final int textStyleIndex = getTextStyleIndex();

        final SelectionDisplayCell textStyleDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_text_style_dialog_title));
        textStyleDisplayCell.setDetail(textStyleItems[textStyleIndex]);

        // Edge-style dialog rows pair label i with icon i from getTextStyleListView.
        final ListView textStyleListView = getTextStyleListView(textStyleIndex);
        final TVSelectionDialogAction textStyleAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_text_style_dialog_title), textStyleListView);

        textStyleDisplayCell.attachAction(textStyleAction);
        final String[] finalTextStyleItems = textStyleItems;

        textStyleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getTextStyleIndex() != position) {
                    View currentItem = parent.getChildAt(getTextStyleIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onTextStyleChanged(position);
                    ((TextStyleAdapter)textStyleListView.getAdapter()).setSelectedIndex(position);
                    textStyleDisplayCell.setDetail(finalTextStyleItems[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                textStyleAction.dismissDialog();
            }
        });

        // Row order here is the order on screen: font, size, color, opacity, style.
        textCells.add(textFontDisplayCell);
        textCells.add(textSizeDisplayCell);
        textCells.add(textColorDisplayCell);
        textCells.add(textOpacityDisplayCell);
        textCells.add(textStyleDisplayCell);

        return textCells;
    }

    /**
     * Builds the background color and opacity rows the same way as the text rows. The color row
     * reuses the shared color labels and ColorAdapter; the opacity row uses the percent labels and
     * OpacityAdapter.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<SettingsCell> getBackgroundCells() {
        ArrayList<SettingsCell> backgroundCells = new ArrayList<>();

        String[] backgroundColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        final int backgroundColorIndex = getBackgroundColorIndex();

        final SelectionDisplayCell backgroundColorDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_background_color_dialog_title));
        backgroundColorDisplayCell.setDetail(backgroundColorItems[backgroundColorIndex]);

        final ListView backgroundColorListView = getColorListView(backgroundColorIndex);
        final TVSelectionDialogAction backgroundColorAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_background_color_dialog_title), backgroundColorListView);

        backgroundColorDisplayCell.attachAction(backgroundColorAction);
        final String[] finalBackgroundColorSelections = backgroundColorItems;

        backgroundColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The saved background color index is read before onBackgroundColorChanged
                // replaces it, so the old visible row can still be found and cleared.
                if (getBackgroundColorIndex() != position) {
                    View currentItem = parent.getChildAt(getBackgroundColorIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onBackgroundColorChanged(position);
                    ((ColorAdapter) backgroundColorListView.getAdapter()).setSelectedIndex(position);
                    backgroundColorDisplayCell.setDetail(finalBackgroundColorSelections[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }

                backgroundColorAction.dismissDialog();
            }
        });

        // Percent labels; position i selects mBackgroundOpacityList.get(i) and shows swatch alpha
        // mBackgroundOpacity[i].
        String[] backgroundOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
        final int backgroundOpacityIndex = getBackgroundOpacityIndex();

        final SelectionDisplayCell backgroundOpacityDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_background_opacity_dialog_title));
        backgroundOpacityDisplayCell.setDetail(backgroundOpacityItems[backgroundOpacityIndex]);

        final ListView backgroundOpacityListView = getOpacityListView(backgroundOpacityIndex);
        final TVSelectionDialogAction backgroundOpacityAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_background_opacity_dialog_title), backgroundOpacityListView);

        backgroundOpacityDisplayCell.attachAction(backgroundOpacityAction);
        final String[] finalBackgroundOpacitySelections = backgroundOpacityItems;

        backgroundOpacityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getBackgroundOpacityIndex() != position) {
                    View currentItem = parent.getChildAt(getBackgroundOpacityIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    // Example: choosing row 1 stores 1, sets BgOpacity.Percent_100 and leaves the
                    // row showing the second percent label.
                    onBackgroundOpacityChanged(position);
                    ((OpacityAdapter) backgroundOpacityListView.getAdapter()).setSelectedIndex(position);
                    backgroundOpacityDisplayCell.setDetail(finalBackgroundOpacitySelections[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                backgroundOpacityAction.dismissDialog();
            }
        });

        backgroundCells.add(backgroundColorDisplayCell);
        backgroundCells.add(backgroundOpacityDisplayCell);
        return backgroundCells;
    }

    /**
     * Mirrors getBackgroundCells for the window settings, using the window keys and value lists;
     * the local list holds only the two window rows despite its name.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<SettingsCell> getWindowCells() {
        ArrayList<SettingsCell> backgroundCells = new ArrayList<>();

        String[] windowColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        final int windowColorIndex = getWindowColorIndex();

        final SelectionDisplayCell windowColorDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_window_color_dialog_title));
        windowColorDisplayCell.setDetail(windowColorItems[windowColorIndex]);

        final ListView windowColorListView = getColorListView(windowColorIndex);
        final TVSelectionDialogAction windowColorAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_window_color_dialog_title), windowColorListView);

        windowColorDisplayCell.attachAction(windowColorAction);
        final String[] finalWindowColorSelections = windowColorItems;

        windowColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Same old-row lookup as the other listeners, keyed by the stored window color
                // index.
                if (getWindowColorIndex() != position) {
                    View currentItem = parent.getChildAt(getWindowColorIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onWindowColorChanged(position);
                    ((ColorAdapter) windowColorListView.getAdapter()).setSelectedIndex(position);
                    windowColorDisplayCell.setDetail(finalWindowColorSelections[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                windowColorAction.dismissDialog();
            }
        });

        String[] windowOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
        final int windowOpacityIndex = getWindowOpacityIndex();

        final SelectionDisplayCell windowOpacityDisplayCell
                = new SelectionDisplayCell(getString(R.string.cc_display_window_opacity_dialog_title));
        windowOpacityDisplayCell.setDetail(windowOpacityItems[windowOpacityIndex]);

        // A second OpacityAdapter instance, over the same labels and swatch alphas as the
        // background opacity dialog but with its own selected index.
        final ListView windowOpacityListView = getOpacityListView(windowOpacityIndex);
        final TVSelectionDialogAction windowOpacityAction
                = new TVSelectionDialogAction<>(getActivity(),
                getString(R.string.cc_display_window_opacity_dialog_title), windowOpacityListView);

        windowOpacityDisplayCell.attachAction(windowOpacityAction);
        final String[] finalWindowOpacitySelections = windowOpacityItems;

        windowOpacityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (getWindowOpacityIndex() != position) {
                    View currentItem = parent.getChildAt(getWindowOpacityIndex() - parent.getFirstVisiblePosition());
                    if (currentItem != null) {
                        RadioButton currentBtn = (RadioButton)currentItem.findViewById(R.id.radioBtn);
                        currentBtn.setChecked(false);
                        currentBtn.setVisibility(View.INVISIBLE);
                    }

                    RadioButton newBtn = (RadioButton)view.findViewById(R.id.radioBtn);
                    newBtn.setVisibility(View.VISIBLE);
                    newBtn.setChecked(true);

                    onWindowOpacityChanged(position);
                    ((OpacityAdapter) windowOpacityListView.getAdapter()).setSelectedIndex(position);
                    windowOpacityDisplayCell.setDetail(finalWindowOpacitySelections[position]);
                    mAdapter.notifyDataSetChanged();
                    mTextTrackView.updateStyle();
                    mTextTrackView.updateBackground();
                }
                windowOpacityAction.dismissDialog();
            }
        });

        // Window color, then window opacity: the last two rows of the main list.
        backgroundCells.add(windowColorDisplayCell);
        backgroundCells.add(windowOpacityDisplayCell);
        return backgroundCells;
    }

    /**
     * Copies the font labels into a new list and wraps them in a TextFontAdapter. Row i is drawn
     * in mTypefaceList entry i, so the label array can hold no more than the eight loaded
     * typefaces.
     */
    private ListView getTextFontListView(int selectedIndex) {
        String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < textFontItems.length; i++) {
            items.add(textFontItems[i]);
        }

        TextFontAdapter adapter = new TextFontAdapter(getActivity(), R.layout.view_default_selection,
                items, selectedIndex);
        list.setAdapter(adapter);
        // setSelection makes the saved row the one the list is positioned at when first shown.
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Same construction as the font list, with TextSizeAdapter and no per-row typeface.
     */
    private ListView getTextSizeListView(int selectedIndex) {
        String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < textSizeItems.length; i++) {
            items.add(textSizeItems[i]);
        }

        TextSizeAdapter adapter = new TextSizeAdapter(getActivity(), R.layout.view_default_selection,
                items, selectedIndex);
        list.setAdapter(adapter);
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Used by all three color dialogs. ColorAdapter paints row i with mColorArray[i], so the color
     * label array can hold at most eight entries.
     */
    private ListView getColorListView(int selectedIndex) {
        String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < textColorItems.length; i++) {
            items.add(textColorItems[i]);
        }

        ColorAdapter adapter = new ColorAdapter(getActivity(), R.layout.view_text_color_selection,
                items, selectedIndex);
        list.setAdapter(adapter);
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Used by both opacity dialogs. OpacityAdapter reads mBackgroundOpacity[i] for row i, so the
     * percent labels can hold at most five entries.
     */
    private ListView getOpacityListView(int selectedIndex) {
        String[] opacityPercentageItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < opacityPercentageItems.length; i++) {
            items.add(opacityPercentageItems[i]);
        }

        OpacityAdapter adapter = new OpacityAdapter(getActivity(), R.layout.view_opacity_percent_selection,
                items, selectedIndex);
        list.setAdapter(adapter);
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Icons follow the edge-style order None, DropShadow, Raised, Depressed, Uniform, the same as
     * mTextEdgeStyleList; row i shows icons[i], so at most five labels fit.
     */
    private ListView getTextStyleListView(int selectedIndex) {
        int[] textEdgeIcons = {R.drawable.ic_ccd_none, R.drawable.ic_ccd_dropshadow,
                R.drawable.ic_ccd_raised, R.drawable.ic_ccd_depressed, R.drawable.ic_ccd_uniform};
        String[] textEdgeItems = getResources().getStringArray(R.array.cc_display_text_style_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < textEdgeItems.length; i++) {
            items.add(textEdgeItems[i]);
        }

        TextStyleAdapter adapter = new TextStyleAdapter(getActivity(), R.layout.view_icon_selection,
                textEdgeIcons, items, selectedIndex);
        list.setAdapter(adapter);
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Three icons, one for each TextOpacity entry from Opaque to Transparent; row i shows
     * icons[i], so at most three labels fit.
     */
    private ListView getTextOpacityListView(int selectedIndex) {
        int[] opacityIcons = {R.drawable.ic_ccd_opaque, R.drawable.ic_ccd_semitransparent,
                R.drawable.ic_ccd_transparent};
        String[] opacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);

        ArrayList<String> items = new ArrayList<>();
        ListView list = new ListView(getActivity());

        for (int i = 0; i < opacityItems.length; i++) {
            items.add(opacityItems[i]);
        }

        TextOpacityAdapter adapter = new TextOpacityAdapter(getActivity(),
                R.layout.view_opacity_percent_selection,
                opacityIcons, items, selectedIndex);
        list.setAdapter(adapter);
        list.setSelection(selectedIndex);

        return list;
    }

    /**
     * Font dialog adapter. Each label is drawn in its own typeface so the list previews the fonts,
     * and row 0 carries the default marker. selectedIndex decides which row's radio button is
     * shown and checked.
     */
    private class TextFontAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;

        public TextFontAdapter(Context c, int view, ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh row on each call and sets label, typeface, radio button and default
         * marker from position alone, so a row's look depends only on its position and
         * selectedIndex.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_default_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));
            label.setTypeface(mTypefaceList.get(position));

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            radioBtn.setChecked(position == selectedIndex);
            // Rows that are not selected use INVISIBLE rather than GONE, so the button keeps its
            // space in the row.
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            TextView defaultText = (TextView)rowView.findViewById(R.id.defaultText);
            // Marks row 0 as default, matching the Default detail text that getTextCells uses for
            // position 0.
            defaultText.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            return rowView;
        }

        /**
         * Only stores the index; the listener toggles the visible buttons itself, and rows built
         * after this call use the new value.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Size dialog adapter; rows use the default selection layout without a special typeface.
     */
    private class TextSizeAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;

        public TextSizeAdapter(Context c, int view, ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_default_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            radioBtn.setChecked(position == selectedIndex);
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            TextView defaultText = (TextView)rowView.findViewById(R.id.defaultText);
            // The default marker sits on row 1, the Medium entry that getTextSizeIndex falls back
            // to. Other rows hide it with GONE, which also removes its space.
            defaultText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

            return rowView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Color dialog adapter shared by the text, background and window color menus; each row shows a
     * RoundedColorView swatch from mColorArray at the same position.
     */
    private class ColorAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;

        public ColorAdapter(Context c, int view, ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_text_color_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));

            RoundedColorView icon = (RoundedColorView)rowView.findViewById(R.id.icon);
            // Row i gets mColorArray[i]; a ninth row would throw ArrayIndexOutOfBoundsException
            // here.
            icon.setColor(mColorArray[position]);

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            // No default marker is set for color rows; only the radio button shows the current
            // choice.
            radioBtn.setChecked(position == selectedIndex);
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            return rowView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Opacity menu adapter. Row labels use the first loaded typeface, the one shown as "Default".
     */
    private class OpacityAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;

        public OpacityAdapter(Context c, int view, ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * The swatch is always black, with its alpha taken from mBackgroundOpacity at the row
         * position; for example, row 4 gets alpha 0f.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_opacity_percent_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));
            label.setTypeface(mTypefaceList.get(0));

            RoundedColorView icon = (RoundedColorView)rowView.findViewById(R.id.icon);
            icon.setColor(0xFF000000);
            icon.setBackgroundAlpha(mBackgroundOpacity[position]);

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            radioBtn.setChecked(position == selectedIndex);
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            TextView defaultText = (TextView)rowView.findViewById(R.id.defaultText);
            // Default marker on row 0, the Percent_50 entry both opacity getters fall back to.
            defaultText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            return rowView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Edge-style dialog adapter: each row pairs a label with an icon resource from the array
     * passed in by getTextStyleListView.
     */
    private class TextStyleAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;
        private int[] icons;

        public TextStyleAdapter(Context c, int view, int[] icons,
                                   ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            this.icons = icons;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_icon_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));

            ImageView icon = (ImageView)rowView.findViewById(R.id.icon);
            icon.setImageResource(icons[position]);

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            radioBtn.setChecked(position == selectedIndex);
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            TextView defaultText = (TextView)rowView.findViewById(R.id.defaultText);
            // Row 0, None, carries the default marker, matching getTextStyleIndex's fallback of 0.
            defaultText.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            return rowView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    /**
     * Text opacity dialog adapter, built like TextStyleAdapter with one icon per row; row 0,
     * Opaque, is marked default, matching getTextOpacityIndex.
     */
    private class TextOpacityAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;
        private int selectedIndex;
        private int[] icons;

        public TextOpacityAdapter(Context c, int view, int[] icons,
                                   ArrayList<String> items, int index) {
            mInflater = LayoutInflater.from(c);
            context = c;
            this.items = items;
            this.icons = icons;
            selectedIndex = index;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.view_icon_selection, viewGroup, false);
            TextView label = (TextView)rowView.findViewById(R.id.label);
            label.setText(items.get(position));

            ImageView icon = (ImageView)rowView.findViewById(R.id.icon);
            icon.setImageResource(icons[position]);

            RadioButton radioBtn = (RadioButton)rowView.findViewById(R.id.radioBtn);
            radioBtn.setChecked(position == selectedIndex);
            radioBtn.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            TextView defaultText = (TextView)rowView.findViewById(R.id.defaultText);
            defaultText.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            return rowView;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

}
