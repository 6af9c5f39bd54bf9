/*
 * Builds the closed-captioning display settings screen. It shows a list of selection cells under
 * Text, Background and Window headers, above a live preview whose font, size, color, alpha,
 * shadow, background and border follow the current choices. onCreateView finds the preview views
 * and fills the font, shadow and size tables through init before building any cell, because
 * building a cell both reads those tables and styles the preview. Each setting's index comes from
 * the controller and picks the label from a string-array resource and the value from a parallel
 * array here. A dialog pick relabels the cell, reports the index to the controller, restyles the
 * preview and refreshes the list.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.common.ui.views.RoundedBorderView;
import com.evtetec.common.ui.views.RoundedColorView;
import com.evtetec.common.ui.views.RoundedRelativeLayout;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ShadowData;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.DisplaySelectionDialogAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SelectionDisplayCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;

public class ClosedCaptioningDisplayViewImpl extends DMAView<ClosedCaptioningDisplayController> implements ClosedCaptioningDisplayView {
    /**
     * Preview border, driven by the window color and window opacity settings.
     */
    private RoundedBorderView mBorderView;
    private SettingsAdapter mAdapter;
    private RoundedRelativeLayout mPreviewTextContainer;
    private TextView mPreviewText;
    /**
     * Filled by initFonts in the same order as mFontNameArray, so position i is the typeface for
     * font selection i in both the cell and the dialog rows.
     */
    private ArrayList<Typeface> mTypefaceList  = new ArrayList<>();
    /**
     * Indexed by the text edge style index: positions 0 to 4 hold none, drop shadow, raised,
     * depressed and uniform, added in that order by initShadowData.
     */
    private ArrayList<ShadowData> mShadowDataList = new ArrayList<>();
    /**
     * Asset file names, each loaded from the fonts/ folder; their order fixes the font index that
     * the controller stores.
     */
    private String[] mFontNameArray = new String[]{"Roboto-Regular.ttf", "Courier New.ttf", "MatterhornSerif_Regular.otf", "DroidSansMono.ttf", "Trebuchet MS.ttf", "Avenir.ttc", "Savoye LET.ttc", "Copperplate.ttc"};
    /**
     * Four sp sizes in small, medium, large, extra-large order, filled by initTextSizes; all zero
     * until init runs.
     */
    private int[] mTextSizeArray = new int[4];
    /**
     * ARGB colors shared by the text, background and window color settings and by the color dialog
     * swatches; entry i must line up with entry i of cc_display_color_selections, for example
     * index 2 gives 0xffff0000.
     */
    private int[] mColorArray = new int[]{0xffffffff, 0xff000000, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xffff00ff, 0xff00ffff};
    /**
     * View alpha per text opacity index, aligned with cc_display_text_opacity_selections and the
     * three icons in getTextOpacityView.
     */
    private float[] mTextAlpha = new float[]{1.0f, 0.5f, 0.2f};
    /**
     * Opacity per index, shared by background opacity, window opacity and the dialog swatches;
     * index 0 is 0.5 and is the row marked default in getOpacityPercentageView.
     */
    private float[] mBackgroundOpacity = new float[]{0.5f, 1.0f, 0.75f, 0.25f, 0.0f};

    /**
     * Only hands analytics to the base class; views and lookup tables are not set up until
     * onCreateView.
     */
    public ClosedCaptioningDisplayViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        // A null root with attachToRoot false returns the layout's root view unattached, and that
        // view is returned at the end.
        View v = inflater.inflate(R.layout.fragment_settings_cc_display, null, false);

        // On phones the layout's toolbar becomes the action bar with a back arrow; tablets skip
        // this block entirely.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            // The toolbar may be absent from a layout variant, so the action bar is only replaced
            // when one is found.
            if (toolbar != null) {
                getActivity().setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
            }
            // Hides the title and shows the up affordance on whichever action bar is present, even
            // one the toolbar did not supply.
            if (getActivity().getSupportActionBar() != null) {
                getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
                getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }


        // These three lookups must come before getCells, because each cell builder writes its
        // starting style straight into these views.
        mPreviewText = (TextView) v.findViewById(R.id.cc_display_preview_text);
        mPreviewTextContainer = (RoundedRelativeLayout)v.findViewById(R.id.rounded_layout);
        mBorderView = (RoundedBorderView)v.findViewById(R.id.rounded_border_view);

        // Must run before getCells: the font, size and edge-style cells index mTypefaceList,
        // mTextSizeArray and mShadowDataList, and empty lists would throw
        // IndexOutOfBoundsException. Because init appends, a second run on the same instance adds
        // another set after the first, and index lookups still hit the first set.
        init();

        // adapter and list view
        mAdapter = new SettingsAdapter(getCells());
        ListView listView = (ListView) v.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        // A null divider with zero height removes the separators, so header and selection cells
        // sit flush.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);

        return v;
    }

    /**
     * Calls three independent loaders; their relative order has no effect, but all must finish
     * before any cell is built.
     */
    public void init(){
        initFonts();
        initShadowData();
        initTextSizes();
    }

    /**
     * Reads four integer resources that setTextSize later treats as sp; their positions must match
     * the labels in cc_display_text_size_selections.
     */
    private void initTextSizes(){
        mTextSizeArray[0] = getResources().getInteger(R.integer.cc_display_small_size);
        mTextSizeArray[1] = getResources().getInteger(R.integer.cc_display_medium_size);
        mTextSizeArray[2] = getResources().getInteger(R.integer.cc_display_large_size);
        mTextSizeArray[3] = getResources().getInteger(R.integer.cc_display_extra_large_size);

    }

    /**
     * Loads every name in mFontNameArray from assets on each call; Typeface.createFromAsset throws
     * a RuntimeException if a file cannot be loaded, which would abort onCreateView.
     */
    private void initFonts(){
        for(String fontName:mFontNameArray) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
            mTypefaceList.add(typeface);
        }
    }

    /**
     * Adds five shadow settings in edge-style index order; the order must match
     * cc_display_text_style_selections and the icon array in getTextEdgeStyleView.
     */
    private void initShadowData(){
        ShadowData noShadow = new ShadowData(0, 0, 0xff000000, 0.0f);
        ShadowData dropShadow = new ShadowData(0, 1, 0xff000000, 1.5f);
        ShadowData raised = new ShadowData(0, 3, 0xff000000, 1.5f);
        ShadowData depressed = new ShadowData(0, -3, 0xff000000, 1.5f);
        ShadowData uniform = new ShadowData(0, 0, 0xff000000, 3.0f);

        mShadowDataList.add(noShadow);
        mShadowDataList.add(dropShadow);
        mShadowDataList.add(raised);
        mShadowDataList.add(depressed);
        mShadowDataList.add(uniform);
    }

    /**
     * Concatenates the three groups in display order (text, background, window), each led by its
     * header, for 6 + 3 + 3 = 12 cells in all.
     */
    private ArrayList<SettingsCell> getCells() {

        ArrayList<SettingsCell> cells = new ArrayList<>();
        cells.addAll(getTextCells());
        cells.addAll(getBackgroundCells());
        cells.addAll(getWindowCells());

        return cells;
    }

    private ArrayList<SettingsCell> getWindowCells(){
        ArrayList<SettingsCell> backgroundCells = new ArrayList<>();

        // Window
        backgroundCells.add(new HeaderSettingsCell(getString(R.string.cc_display_window_header), true));

        // Window Color
        String[] windowColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        // The stored index is used unchecked for both the label array and mColorArray, so it must
        // be 0 to 7 and inside the label array.
        int windowColorIndex = getController().getWindowColorIndex();
        SelectionDisplayCell windowColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
        windowColorDisplayCell.setDetail(windowColorItems[windowColorIndex]);
        // Colors the border at once, so the preview matches the stored choice before any dialog
        // opens.
        mBorderView.setBorderColor(mColorArray[windowColorIndex]);
        // Each getColorView call builds new row views, so this dialog does not share its rows with
        // the text or background color dialogs. The listener gets back the cell, the chosen label
        // and its index.
        DisplaySelectionDialogAction windowColorAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_window_color_dialog_title), getColorView(), windowColorIndex, windowColorDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onWindowColorChanged(selectedIndex);
                // Picking index 4 sets the border to 0xff0000ff.
                mBorderView.setBorderColor(mColorArray[selectedIndex]);
                // Redraws the list so the cell's new detail text shows.
                mAdapter.notifyDataSetChanged();
            }
        });
        windowColorDisplayCell.attachAction(windowColorAction);

        //Window Opacity
        String[] windowOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
        int windowOpacityIndex = getController().getWindowOpacityIndex();
        SelectionDisplayCell windowOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
        windowOpacityDisplayCell.setDetail(windowOpacityItems[windowOpacityIndex]);
        // Index 0 gives 0.5 and index 4 gives 0.0, the same table the background opacity uses.
        mBorderView.setBorderOpacity(mBackgroundOpacity[windowOpacityIndex]);
        DisplaySelectionDialogAction windowOpacityAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_window_opacity_dialog_title), getOpacityPercentageView(), windowOpacityIndex, windowOpacityDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onWindowOpacityChanged(selectedIndex);
                mBorderView.setBorderOpacity(mBackgroundOpacity[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        windowOpacityDisplayCell.attachAction(windowOpacityAction);

        backgroundCells.add(windowColorDisplayCell);
        backgroundCells.add(windowOpacityDisplayCell);

        return backgroundCells;
    }

    /**
     * Same pattern as the window group, but it drives the fill color and opacity of
     * mPreviewTextContainer rather than the border.
     */
    private ArrayList<SettingsCell> getBackgroundCells() {
        ArrayList<SettingsCell> backgroundCells = new ArrayList<>();


        // Background
        backgroundCells.add(new HeaderSettingsCell(getString(R.string.cc_display_background_header), true));

        // Background Color
        String[] backgroundColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        int backgroundColorIndex = getController().getBackgroundColorIndex();
        SelectionDisplayCell backgroundColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
        backgroundColorDisplayCell.setDetail(backgroundColorItems[backgroundColorIndex]);
        // Fills the rounded container behind the preview text with the stored color.
        mPreviewTextContainer.setLayoutBackgroundColor(mColorArray[backgroundColorIndex]);

        DisplaySelectionDialogAction backgroundColorAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_background_color_dialog_title), getColorView(), backgroundColorIndex, backgroundColorDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onBackgroundColorChanged(selectedIndex);
                mPreviewTextContainer.setLayoutBackgroundColor(mColorArray[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        backgroundColorDisplayCell.attachAction(backgroundColorAction);


        // Background Opacity
        String[] backgroundOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
        int backgroundOpacityIndex = getController().getBackgroundOpacityIndex();
        SelectionDisplayCell backgroundOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
        backgroundOpacityDisplayCell.setDetail(backgroundOpacityItems[backgroundOpacityIndex]);
        // Sets the container's background opacity separately from its color, so the two settings
        // combine freely.
        mPreviewTextContainer.setBackgroundOpacity(mBackgroundOpacity[backgroundOpacityIndex]);
        DisplaySelectionDialogAction backgroundOpacityAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_background_opacity_dialog_title), getOpacityPercentageView(), backgroundOpacityIndex, backgroundOpacityDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onBackgroundOpacityChanged(selectedIndex);
                // Picking index 3 sets the container's background opacity to 0.25.
                mPreviewTextContainer.setBackgroundOpacity(mBackgroundOpacity[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        backgroundOpacityDisplayCell.attachAction(backgroundOpacityAction);

        backgroundCells.add(backgroundColorDisplayCell);
        backgroundCells.add(backgroundOpacityDisplayCell);

        return backgroundCells;
    }

    /**
     * Builds the header plus five text settings. Each one shows its stored value, styles the
     * preview once and attaches a dialog whose listener repeats that styling for the new index.
     */
    private ArrayList<SettingsCell> getTextCells(){
        ArrayList<SettingsCell> textCells = new ArrayList<>();

        //Text
        textCells.add(new HeaderSettingsCell(getString(R.string.cc_display_text_header), true));

        // Font
        String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);
        int textFontIndex = getController().getTypefaceIndex();
        SelectionDisplayCell textFontDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_font));
        // Index 0 shows the literal Default instead of its array label; the listener below does
        // the same, so the cell reads alike before and after a pick.
        textFontDisplayCell.setDetail(textFontIndex==0?"Default":textFontItems[textFontIndex]);
        // Index 0 is the Roboto-Regular typeface; an index of 8 or more throws.
        mPreviewText.setTypeface(mTypefaceList.get(textFontIndex));

        DisplaySelectionDialogAction textFontAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_font_dialog_title), getTextFontView(), textFontIndex, textFontDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(selectedIndex==0?"Default":item);
                getController().onTypefaceChanged(selectedIndex);
                // Restyles only the preview; the dialog rows keep the fonts they were built with.
                mPreviewText.setTypeface(mTypefaceList.get(selectedIndex));
                mAdapter.notifyDataSetChanged();
            }
        });

        textFontDisplayCell.attachAction(textFontAction);


        // Text Size
        String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);
        int textSizeIndex = getController().getTextSizeIndex();
        SelectionDisplayCell textSizeDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_text_size));
        // The label comes from the resource array, while the actual size comes from mTextSizeArray
        // at the same index.
        textSizeDisplayCell.setDetail(textSizeItems[textSizeIndex]);

        // Sizes are in sp, so they scale with the user's font-size setting; index 3 applies
        // cc_display_extra_large_size.
        mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeArray[textSizeIndex]);
        DisplaySelectionDialogAction textSizeAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_text_size_dialog_title), getTextSizeView(), textSizeIndex, textSizeDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                // Reports the new size index to the controller before restyling the preview.
                getController().onTextSizeListChanged(selectedIndex);
                mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeArray[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        textSizeDisplayCell.attachAction(textSizeAction);

        // Text Color
        String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
        int textColorIndex = getController().getTextColorIndex();
        SelectionDisplayCell textColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
        textColorDisplayCell.setDetail(textColorItems[textColorIndex]);
        // Only the glyph color changes; the shadow color comes from ShadowData and is not touched
        // here.
        mPreviewText.setTextColor(mColorArray[textColorIndex]);

        DisplaySelectionDialogAction textColorAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_text_color_dialog_title), getColorView(), textColorIndex, textColorDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onTextColorChanged(selectedIndex);
                mPreviewText.setTextColor(mColorArray[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        textColorDisplayCell.attachAction(textColorAction);

        //Opacity
        String[] opacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);
        int textOpacityIndex = getController().getTextOpacityIndex();
        SelectionDisplayCell textOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
        textOpacityDisplayCell.setDetail(opacityItems[textOpacityIndex]);
        // View alpha fades the whole TextView's drawing, text and shadow together, rather than
        // only the text color.
        mPreviewText.setAlpha(mTextAlpha[textOpacityIndex]);
        DisplaySelectionDialogAction opacityDisplayAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_text_opacity_dialog_title), getTextOpacityView(), textOpacityIndex, textOpacityDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onTextOpacityChanged(selectedIndex);
                // Picking index 1 gives alpha 0.5, and index 2 gives 0.2.
                mPreviewText.setAlpha(mTextAlpha[selectedIndex]);
                mAdapter.notifyDataSetChanged();
            }
        });
        textOpacityDisplayCell.attachAction(opacityDisplayAction);
        //Text Edge Style

        String[] textEdgeItems = getResources().getStringArray(R.array.cc_display_text_style_selections);
        int textEdgeIndex = getController().getTextEdgeStyleIndex();
        SelectionDisplayCell textEdgeDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_text_edge_style));
        textEdgeDisplayCell.setDetail(textEdgeItems[textEdgeIndex]);
        // Applies the stored edge style to the preview before the dialog exists, as the other
        // settings do.
        updatePreviewTextShadow(textEdgeIndex);
        DisplaySelectionDialogAction textEdgeDisplayAction = new DisplaySelectionDialogAction(getActivity(), getString(R.string.cc_display_text_style_dialog_title), getTextEdgeStyleView(), textEdgeIndex, textEdgeDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

            @Override
            public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
                cellAttachedTo.setDetail(item);
                getController().onTextEdgeStyleChanged(selectedIndex);
                updatePreviewTextShadow(selectedIndex);
                mAdapter.notifyDataSetChanged();
            }
        });
        textEdgeDisplayCell.attachAction(textEdgeDisplayAction);

        // The cells are added only after their actions are attached; this order fixes the rows
        // under the Text header: font, size, color, opacity, edge style.
        textCells.add(textFontDisplayCell);
        textCells.add(textSizeDisplayCell);
        textCells.add(textColorDisplayCell);
        textCells.add(textOpacityDisplayCell);
        textCells.add(textEdgeDisplayCell);

        return textCells;
    }

    /**
     * Passes the entry's radius, dx, dy and color to setShadowLayer; the index must be 0 to 4 or
     * the list lookup throws.
     */
    private void updatePreviewTextShadow(int selectedIndex){
        ShadowData selectedShadowData = mShadowDataList.get(selectedIndex);
        mPreviewText.setShadowLayer(selectedShadowData.getShadowRadius(), selectedShadowData.getShadowDx(), selectedShadowData.getShadowDy(), selectedShadowData.getShadowColor());
    }

    /**
     * Builds one row per opacity label, each with a black swatch at the matching
     * mBackgroundOpacity value, so the label array may hold at most five entries. Only row 0 (0.5)
     * shows the default marker.
     */
    private ViewGroup getOpacityPercentageView() {
        String[] opacityPercentageItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < opacityPercentageItems.length; i++) {
            // Inflating with the container as parent but without attaching gives the row
            // LinearLayout params from its XML; addView below attaches it.
            View opacityPercentageItem = inflater.inflate(R.layout.view_opacity_percent_selection, container, false);

            TextView itemText = (TextView) opacityPercentageItem.findViewById(R.id.item_text);
            itemText.setText(opacityPercentageItems[i]);

            TextView defaultText = (TextView) opacityPercentageItem.findViewById(R.id.defaultText);
            defaultText.setVisibility(i == 0 ? View.VISIBLE : View.GONE);


            RoundedColorView colorView = (RoundedColorView) opacityPercentageItem.findViewById(R.id.icon);
            colorView.setColor(0xff000000);
            colorView.setBackgroundAlpha(mBackgroundOpacity[i]);

            container.addView(opacityPercentageItem);
        }

        return container;
    }

    /**
     * Shows each font label in its own typeface; the label array must not hold more entries than
     * mTypefaceList, or get(i) throws.
     */
    private ViewGroup getTextFontView() {
        String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < textFontItems.length; i++) {
            View textFontItem = inflater.inflate(R.layout.view_default_selection, container, false);

            TextView itemText = (TextView) textFontItem.findViewById(R.id.item_text);
            itemText.setText(textFontItems[i]);
            itemText.setTypeface(mTypefaceList.get(i));
            TextView defaultText = (TextView) textFontItem.findViewById(R.id.defaultText);
            // Row 0 carries the default marker, matching the Default text shown in the font cell
            // for index 0.
            defaultText.setVisibility(i == 0 ? View.VISIBLE : View.GONE);

            container.addView(textFontItem);
        }

        return container;
    }

    /**
     * Shared builder for the text, background and window color dialogs; row i's swatch is
     * mColorArray[i], so the label array may hold at most eight entries.
     */
    private ViewGroup getColorView() {
        String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < textColorItems.length; i++) {
            View textColorItem = inflater.inflate(R.layout.view_text_color_selection, container, false);

            TextView itemText = (TextView) textColorItem.findViewById(R.id.item_text);
            itemText.setText(textColorItems[i]);

            RoundedColorView roundedColorView = (RoundedColorView) textColorItem.findViewById(R.id.icon);
            roundedColorView.setColor(mColorArray[i]);

            container.addView(textColorItem);
        }

        return container;
    }

    /**
     * Unlike the other dialogs, the default marker sits on row 1, the medium size.
     */
    private ViewGroup getTextSizeView() {
        String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < textSizeItems.length; i++) {
            View textSizeItem = inflater.inflate(R.layout.view_default_selection, container, false);

            TextView itemText = (TextView) textSizeItem.findViewById(R.id.item_text);
            itemText.setText(textSizeItems[i]);

            View defaultText = textSizeItem.findViewById(R.id.defaultText);
            // Only the visibility is set here, so a plain View is enough for this lookup.
            defaultText.setVisibility(i == 1 ? View.VISIBLE : View.GONE);

            container.addView(textSizeItem);
        }

        return container;
    }

    /**
     * Rows pair each edge-style label with the icon at the same index; the five icons follow the
     * order of mShadowDataList.
     */
    private ViewGroup getTextEdgeStyleView() {
        int[] textEdgeIcons = {R.drawable.ic_ccd_none, R.drawable.ic_ccd_dropshadow, R.drawable.ic_ccd_raised, R.drawable.ic_ccd_depressed, R.drawable.ic_ccd_uniform};

        String[] textEdgeItems = getResources().getStringArray(R.array.cc_display_text_style_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < textEdgeItems.length; i++) {
            View textEdgeItem = inflater.inflate(R.layout.view_icon_selection, container, false);

            TextView itemText = (TextView) textEdgeItem.findViewById(R.id.item_text);
            itemText.setText(textEdgeItems[i]);

            TextView defaultText = (TextView) textEdgeItem.findViewById(R.id.defaultText);
            defaultText.setVisibility(i == 0 ? View.VISIBLE : View.GONE);

            ImageView itemImage = (ImageView) textEdgeItem.findViewById(R.id.item_image);
            // More labels than icons would overrun textEdgeIcons and throw
            // ArrayIndexOutOfBoundsException.
            itemImage.setImageResource(textEdgeIcons[i]);

            container.addView(textEdgeItem);
        }

        return container;
    }

    /**
     * Rows pair each text opacity label with one of three icons in mTextAlpha order (1.0, 0.5,
     * 0.2); row 0, fully opaque, is marked default.
     */
    private ViewGroup getTextOpacityView() {
        int[] opacityIcons = {R.drawable.ic_ccd_opaque, R.drawable.ic_ccd_semitransparent, R.drawable.ic_ccd_transparent};

        String[] opacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getActivity().getLayoutInflater();

        for (int i = 0; i < opacityItems.length; i++) {
            View opacityItem = inflater.inflate(R.layout.view_icon_selection, container, false);

            TextView itemText = (TextView) opacityItem.findViewById(R.id.item_text);
            itemText.setText(opacityItems[i]);

            TextView defaultText = (TextView) opacityItem.findViewById(R.id.defaultText);
            defaultText.setVisibility(i == 0 ? View.VISIBLE : View.GONE);

            ImageView itemImage = (ImageView) opacityItem.findViewById(R.id.item_image);
            itemImage.setImageResource(opacityIcons[i]);

            container.addView(opacityItem);
        }

        return container;
    }


}
