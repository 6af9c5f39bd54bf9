/*
 * Builds the closed-captioning display settings screen: a list of selection rows grouped into
 * Text, Background and Window sections, plus a preview caption styled to match the current
 * choices. Each setting is an index read from the controller. The same index picks the row's label
 * from a string-array resource and a value from one of the lookup tables below, so every table
 * must line up position for position with its resource array. The fragment lifecycle runs onCreate
 * before onCreateView, so fonts, shadows and sizes are loaded before the rows are built. Picking
 * an item in a row's dialog updates the row label, tells the controller, restyles the preview and
 * refreshes the adapter.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.model.ShadowData;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.DisplaySelectionDialogAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SelectionDisplayCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;

/**
 * The controller type parameter comes from DMAFragment; getController() supplies the stored index
 * for each setting and receives every change.
 */
public class ClosedCaptioningDisplayFragment  extends DMAFragment<ClosedCaptioningDisplayController> implements ClosedCaptioningDisplayView {
	
	/**
	 * The preview caption. Font, size, color, alpha and shadow are applied here, both at build
	 * time and from each dialog listener.
	 */
	private TextView mPreviewText;
	/**
	 * Shows the window color and window opacity choices.
	 */
	private RoundedBorderView mBorderView;
	/**
	 * Shows the background color and background opacity choices behind the preview text.
	 */
	private RoundedRelativeLayout mPreviewTextContainer;
	/**
	 * Filled by initFonts in the same order as mFontNameArray, so font index i maps to typeface i
	 * in both the preview and the font dialog rows.
	 */
	private ArrayList<Typeface> mTypefaceList = new ArrayList<Typeface>();
	/**
	 * Five edge styles in the order none, drop shadow, raised, depressed, uniform, matching the
	 * icons in getTextEdgeStyleView.
	 */
	private ArrayList<ShadowData> mShadowDataList = new ArrayList<ShadowData>();
	/**
	 * Kept as a field so every dialog listener can call notifyDataSetChanged after changing a
	 * row's detail.
	 */
	private SettingsAdapter mAdapter;
	
	/**
	 * Each name is loaded from the assets folder under "fonts/". Position i must match entry i of
	 * cc_display_font_selections, and index 0 is labelled "Default".
	 */
	private String[] mFontNameArray = {
			"Roboto-Regular.ttf",
			"Courier New.ttf",
			"MatterhornSerif_Regular.otf",
			"DroidSansMono.ttf",
			"Trebuchet MS.ttf",
			"Avenir.ttc",
			"Savoye LET.ttc",
			"Copperplate.ttc"
	};
	
	/**
	 * Filled in initTextSizes in the order small, medium, large, extra large. The font-size dialog
	 * marks index 1 as its default.
	 */
	private int[] mTextSizeArray = new int[4];
	
	/**
	 * Shared by text, background and window color settings. Its order must match
	 * cc_display_color_selections, e.g. index 2 gives red for whichever setting chose it.
	 */
	private int[] mColorArray = { 
			Color.WHITE,
			Color.BLACK,
			Color.RED,
			Color.GREEN,
			Color.BLUE,
			Color.YELLOW,
			Color.MAGENTA,
			Color.CYAN 
	};
	
	/**
	 * Alpha for the preview text, indexed like cc_display_text_opacity_selections and the three
	 * opacity icons: 0 gives opaque, 1 gives half, 2 gives 0.2.
	 */
	private float[] mTextAlpha = { 1.0f, 0.5f, 0.2f };
	
	/**
	 * Used for both background and window opacity. The order is not ascending: index 0 (0.5) is
	 * the row marked default, index 1 is fully opaque and index 4 is fully transparent.
	 */
	private float[] mBackgroundOpacity = { 0.5f, 1f, 0.75f, 0.25f, 0.0f };


	/**
	 * Views must be looked up before getCells runs, because building each row immediately applies
	 * the stored setting to the preview views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_cc_display, container, false);
		mPreviewText = (TextView) v.findViewById(R.id.cc_display_preview_text);
		mPreviewTextContainer = (RoundedRelativeLayout) v.findViewById(R.id.rounded_layout);
		mBorderView = (RoundedBorderView) v.findViewById(R.id.rounded_border_view);
		
		// Attach adapter data to listview
		mAdapter = new SettingsAdapter(getCells());
		ListView listView = (ListView) v.findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		// A null divider plus zero height removes row separators; overscroll effects and the
		// vertical scrollbar are also turned off.
		listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        
        return v;		
	}
	
	/**
	 * getActivity() is used by initFonts; it is available here because onCreate runs after the
	 * fragment is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pre initialize any data required to populate dialog views
		initFonts();
		initShadowData();
		initTextSizes();
	}
	
	/**
	 * Reads four integer resources. They later reach TextView.setTextSize(float), which treats
	 * them as scaled pixels.
	 */
	private void initTextSizes() {
		mTextSizeArray[0] = getResources().getInteger(R.integer.cc_display_small_size);
		mTextSizeArray[1] = getResources().getInteger(R.integer.cc_display_medium_size);
		mTextSizeArray[2] = getResources().getInteger(R.integer.cc_display_large_size);
		mTextSizeArray[3] = getResources().getInteger(R.integer.cc_display_extra_large_size);
	}
	
	/**
	 * Creates one typeface per entry, in array order, so the list has exactly as many entries as
	 * mFontNameArray.
	 */
	private void initFonts() {
		for (String fontName : mFontNameArray) {
			Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);
			mTypefaceList.add(typeface);
		}
	}
	
	/**
	 * Order matters: updatePreviewTextShadow looks up entries by the edge style index, so this
	 * order must match cc_display_text_edge_style_selections.
	 */
	private void initShadowData() {
		ShadowData noShadow = new ShadowData(0, 0, Color.BLACK, 0f);
		ShadowData dropShadow = new ShadowData(0, 1, Color.BLACK, 1.5f);
		ShadowData raised = new ShadowData(0, 3, Color.BLACK, 1.5f);
		ShadowData depressed = new ShadowData(0, -3, Color.BLACK, 1.5f);
		ShadowData uniform = new ShadowData(0, 0, Color.BLACK, 3.0f);
		
		mShadowDataList.add(noShadow);
		mShadowDataList.add(dropShadow);
		mShadowDataList.add(raised);
		mShadowDataList.add(depressed);
		mShadowDataList.add(uniform);
	}
	
	/**
	 * Concatenates the three sections in the order text, background, window. Each section starts
	 * with its own header cell.
	 */
	private ArrayList<SettingsCell> getCells() {
		ArrayList<SettingsCell> cells = new ArrayList<SettingsCell>();
		
		cells.addAll(getTextCells());
		cells.addAll(getBackgroundCells());
		cells.addAll(getWindowCells());
		
		return cells;
	}
	
	private ArrayList<SettingsCell> getWindowCells() {
		ArrayList<SettingsCell> backgroundCells = new ArrayList<SettingsCell>();
		
		// Section Header 
		backgroundCells.add(new HeaderSettingsCell(getString(R.string.cc_display_window_header), true));
		
		// Window color
		String[] windowColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
		// This one index selects both the label in windowColorItems and the color in mColorArray,
		// so it must be valid for both arrays or the lookup throws.
		int windowColorIndex = getController().getWindowColorIndex();
		SelectionDisplayCell windowColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
		windowColorDisplayCell.setDetail(windowColorItems[windowColorIndex]);
		// Applying the stored choice now makes the preview match the saved setting before any
		// dialog is opened.
		mBorderView.setBorderColor(mColorArray[windowColorIndex]);
		// The dialog receives a freshly built color list, the current index to preselect, and the
		// cell it reports back on. The listener gets the cell, the chosen label and its index.
		DisplaySelectionDialogAction windowColorAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(), getString(R.string.cc_display_window_color_dialog_title), 
				getColorView(), windowColorIndex, windowColorDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
																				
																				@Override
																				public void onItemSelected(
																				        SelectionDisplayCell cellAttachedTo,
																				        String item, int selectedIndex) {
																					cellAttachedTo.setDetail(item);
																					// The controller is told first, then the border
																					// preview is restyled from the same index.
																					// notifyDataSetChanged lets the list redraw the row
																					// with its new detail.
																					getController().onWindowColorChanged(selectedIndex);
																					mBorderView.setBorderColor(mColorArray[selectedIndex]);
																					mAdapter.notifyDataSetChanged();
																				}																							
																			});
		// The cell holds the dialog action; the result comes back only through the listener above.
		windowColorDisplayCell.attachAction(windowColorAction);
		
		// Window opacity
		String[] windowOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
		int windowOpacityIndex = getController().getWindowOpacityIndex();
		SelectionDisplayCell windowOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
		windowOpacityDisplayCell.setDetail(windowOpacityItems[windowOpacityIndex]);
		// Window opacity reads the same table as background opacity; e.g. a stored index of 0 sets
		// the border opacity to 0.5.
		mBorderView.setBorderOpacity(mBackgroundOpacity[windowOpacityIndex]);
		DisplaySelectionDialogAction windowOpacityAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(), 
				getString(R.string.cc_display_window_opacity_dialog_title), getOpacityPercentageView(), windowOpacityIndex, windowOpacityDisplayCell,
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
					
					@Override
					public void onItemSelected(SelectionDisplayCell cellAttachedTo,
					        String item, int selectedIndex) {
						cellAttachedTo.setDetail(item);
						getController().onWindowOpacityChanged(selectedIndex);
						mBorderView.setBorderOpacity(mBackgroundOpacity[selectedIndex]);
						mAdapter.notifyDataSetChanged();
					}				
				});
		windowOpacityDisplayCell.attachAction(windowOpacityAction);
		
		// Color comes before opacity, after the header added at the start of this method.
		backgroundCells.add(windowColorDisplayCell);
		backgroundCells.add(windowOpacityDisplayCell);
		
		return backgroundCells;
	}
	
	/**
	 * Mirrors the window section but applies its choices to the preview container instead of the
	 * border view.
	 */
	private ArrayList<SettingsCell> getBackgroundCells() {
		ArrayList<SettingsCell> backgroundCells = new ArrayList<SettingsCell>();
		
		// Section Header
		backgroundCells.add(new HeaderSettingsCell(getString(R.string.cc_display_background_header), true));
		
		// Background color
		String[] backgroundColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
		int backgroundColorIndex = getController().getBackgroundColorIndex();
		SelectionDisplayCell backgroundColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
		backgroundColorDisplayCell.setDetail(backgroundColorItems[backgroundColorIndex]);
		// e.g. a stored index of 1 fills the container with black behind the preview text.
		mPreviewTextContainer.setLayoutBackgroundColor(mColorArray[backgroundColorIndex]);
		DisplaySelectionDialogAction backgroundColorAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(),
				getString(R.string.cc_display_background_color_dialog_title), getColorView(), backgroundColorIndex, backgroundColorDisplayCell,
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
																							
																							@Override
																							public void onItemSelected(
																							        SelectionDisplayCell cellAttachedTo,
																							        String item, int selectedIndex) {
																								cellAttachedTo.setDetail(item);
																								getController().onBackgroundColorChanged(selectedIndex);
																								mPreviewTextContainer.setLayoutBackgroundColor(mColorArray[selectedIndex]);
																								mAdapter.notifyDataSetChanged();
																							}
																						});
		backgroundColorDisplayCell.attachAction(backgroundColorAction);
		
		// Background opacity
		String[] backgroundOpacityItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
		int backgroundOpacityIndex = getController().getBackgroundOpacityIndex();
		SelectionDisplayCell backgroundOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
		backgroundOpacityDisplayCell.setDetail(backgroundOpacityItems[backgroundOpacityIndex]);
		// Opacity is set separately from color, so the two choices combine; index 3 gives 0.25
		// over whichever color was chosen.
		mPreviewTextContainer.setBackgroundOpacity(mBackgroundOpacity[backgroundOpacityIndex]);
		DisplaySelectionDialogAction backgroundOpacityAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(),
				getString(R.string.cc_display_background_opacity_dialog_title), getOpacityPercentageView(), backgroundOpacityIndex, backgroundOpacityDisplayCell,
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
					
					@Override
					public void onItemSelected(SelectionDisplayCell cellAttachedTo,
					        String item, int selectedIndex) {
						cellAttachedTo.setDetail(item);
						getController().onBackgroundOpacityChanged(selectedIndex);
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
	 * Builds five rows (font, size, color, opacity, edge style) under the text header. Each row
	 * applies its stored setting to mPreviewText as it is built.
	 */
	private ArrayList<SettingsCell> getTextCells() {
		ArrayList<SettingsCell> textCells = new ArrayList<SettingsCell>();
		
		// Section Header
		textCells.add(new HeaderSettingsCell(getString(R.string.cc_display_text_header), true));
		
		// Text Font
		String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);
		int textFontIndex = getController().getTypefaceIndex();
		SelectionDisplayCell textFontDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_font));
		// Index 0 shows the literal "Default" instead of its resource label; the listener does the
		// same, so the label stays consistent after a change.
		textFontDisplayCell.setDetail(textFontIndex == 0 ? "Default" : textFontItems[textFontIndex]);
		// The typeface list was built from mFontNameArray, so the font resource array must not be
		// longer than that array's eight entries.
		mPreviewText.setTypeface(mTypefaceList.get(textFontIndex));
		DisplaySelectionDialogAction textFontAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(
				getActivity(), getString(R.string.cc_display_font_dialog_title), getTextFontView(), textFontIndex, textFontDisplayCell, 
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>(){

					@Override
                    public void onItemSelected(SelectionDisplayCell cellAttachedTo, String item, int selectedIndex) {
						cellAttachedTo.setDetail(selectedIndex == 0 ? "Default" : item);
						getController().onTypefaceChanged(selectedIndex);
						mPreviewText.setTypeface(mTypefaceList.get(selectedIndex));
						mAdapter.notifyDataSetChanged();
					}
		});
		textFontDisplayCell.attachAction(textFontAction);
		
		// Text Size
		String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);
		int textSizeIndex = getController().getTextSizeIndex();
		SelectionDisplayCell textSizeDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_text_size));
		textSizeDisplayCell.setDetail(textSizeItems[textSizeIndex]);
		// setTextSize(float) interprets the value in scaled pixels; e.g. index 1 uses the
		// medium-size integer resource.
		mPreviewText.setTextSize(mTextSizeArray[textSizeIndex]);
		DisplaySelectionDialogAction textSizeAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(), getString(R.string.cc_display_text_size_dialog_title), 
				getTextSizeView(), textSizeIndex, textSizeDisplayCell, new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
																			
																			@Override
                                                                            public void onItemSelected(
                                                                                    SelectionDisplayCell cellAttachedTo,
                                                                                    String item, int selectedIndex) {
																				cellAttachedTo.setDetail(item);
																				// The controller's callback for size has its own
																				// name; it still receives the plain selection index.
																				getController().onTextSizeListChanged(selectedIndex);
																				mPreviewText.setTextSize(mTextSizeArray[selectedIndex]);
																				mAdapter.notifyDataSetChanged();																				
																			}
		});
		textSizeDisplayCell.attachAction(textSizeAction);
		
		// Text color
		String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
		int textColorIndex = getController().getTextColorIndex();
		SelectionDisplayCell textColorDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_color));
		textColorDisplayCell.setDetail(textColorItems[textColorIndex]);
		mPreviewText.setTextColor(mColorArray[textColorIndex]);
		DisplaySelectionDialogAction textColorAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(
				getActivity(), getString(R.string.cc_display_text_color_dialog_title), getColorView(), textColorIndex, textColorDisplayCell, 
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
					
					@Override
                    public void onItemSelected(SelectionDisplayCell cellAttachedTo,
                            String item, int selectedIndex) {
						cellAttachedTo.setDetail(item);
						getController().onTextColorChanged(selectedIndex);
						mPreviewText.setTextColor(mColorArray[selectedIndex]);
						mAdapter.notifyDataSetChanged();
	                }
		});
		textColorDisplayCell.attachAction(textColorAction);
		
		// Text opacity
		String[] opacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);
		int textOpacityIndex = getController().getTextOpacityIndex();
		SelectionDisplayCell textOpacityDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_opacity));
		textOpacityDisplayCell.setDetail(opacityItems[textOpacityIndex]);
		// View.setAlpha fades the whole preview view, including its shadow layer, not just the
		// glyph color.
		mPreviewText.setAlpha(mTextAlpha[textOpacityIndex]);
		DisplaySelectionDialogAction opacityDisplayAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(
				getActivity(), getString(R.string.cc_display_text_opacity_dialog_title), getTextOpacityView(), textOpacityIndex, textOpacityDisplayCell, 
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {

					@Override
					public void onItemSelected(SelectionDisplayCell cellAttachedTo,
					        String item, int selectedIndex) {
						cellAttachedTo.setDetail(item);
						getController().onTextOpacityChanged(selectedIndex);
						mPreviewText.setAlpha(mTextAlpha[selectedIndex]);
						mAdapter.notifyDataSetChanged();						
                    }
		});
		textOpacityDisplayCell.attachAction(opacityDisplayAction);
		
		// Text Edge Style	
		String[] textEdgeItems = getResources().getStringArray(R.array.cc_display_text_edge_style_selections);
		int textEdgeIndex = getController().getTextEdgeStyleIndex();
		SelectionDisplayCell textEdgeDisplayCell = new SelectionDisplayCell(getString(R.string.cc_display_text_edge_style));
		textEdgeDisplayCell.setDetail(textEdgeItems[textEdgeIndex]);
		// Uses the shared helper so the initial shadow and later selections go through the same
		// lookup.
		updatePreviewTextShadow(textEdgeIndex);
		DisplaySelectionDialogAction textEdgeDisplayAction = new DisplaySelectionDialogAction<SelectionDisplayCell>(getActivity(), 
				getString(R.string.cc_display_text_edge_style_dialog_title), getTextEdgeStyleView(), textEdgeIndex, textEdgeDisplayCell,
				new DisplaySelectionDialogAction.OnItemSelectedListener<SelectionDisplayCell>() {
					
					@Override
					public void onItemSelected(SelectionDisplayCell cellAttachedTo,
					        String item, int selectedIndex) {
						cellAttachedTo.setDetail(item);
						getController().onTextEdgeStyleChanged(selectedIndex);
						updatePreviewTextShadow(selectedIndex);
						mAdapter.notifyDataSetChanged();
					}
				});
		textEdgeDisplayCell.attachAction(textEdgeDisplayAction);
		
		textCells.add(textFontDisplayCell);
		textCells.add(textSizeDisplayCell);
		textCells.add(textColorDisplayCell);
		textCells.add(textOpacityDisplayCell);
		textCells.add(textEdgeDisplayCell);
			
		return textCells;
	}
	
	/**
	 * Looks up the edge style entry and passes its radius, offsets and color to setShadowLayer. A
	 * zero radius removes the shadow layer, per TextView.setShadowLayer.
	 */
	private void updatePreviewTextShadow(int selectedIndex) {
		final ShadowData selectedShadowData = mShadowDataList.get(selectedIndex);
		mPreviewText.setShadowLayer(
				selectedShadowData.getShadowRadius(),
				selectedShadowData.getShadowDx(),
				selectedShadowData.getShadowDy(),
				selectedShadowData.getShadowColor());
		
	}
	
	/**
	 * Builds a new view tree on each call, since a view can have only one parent and both the
	 * window and background dialogs need their own. Each row shows a black swatch faded to
	 * mBackgroundOpacity[i], so the resource array must have no more than five entries.
	 */
	private ViewGroup getOpacityPercentageView() {
		String[] opacityPercentageItems = getResources().getStringArray(R.array.cc_display_opacity_percent_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < opacityPercentageItems.length; ++i) {
			View opacityPercentageItem = inflater.inflate(R.layout.view_opacity_percent_selection, container, false);
			TextView itemText = (TextView) opacityPercentageItem.findViewById(R.id.item_text);
			itemText.setText(opacityPercentageItems[i]);
			TextView defaultText = (TextView) opacityPercentageItem.findViewById(R.id.item_default_text);
			// Only the first row carries the default marker, matching the 0.5 opacity at index 0.
			defaultText.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
			RoundedColorView colorView = (RoundedColorView) opacityPercentageItem.findViewById(R.id.item_color_view);
			colorView.setColor(Color.BLACK);
			colorView.setBackgroundAlpha(mBackgroundOpacity[i]);
			
			container.addView(opacityPercentageItem);
		}
		
		return container;
	}
	
	/**
	 * Each row's label is drawn in its own typeface, so the list doubles as a font preview. Label
	 * i uses typeface i from mTypefaceList.
	 */
	private ViewGroup getTextFontView() {
		String[] textFontItems = getResources().getStringArray(R.array.cc_display_font_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < textFontItems.length; ++i) {
			View textFontItem = inflater.inflate(R.layout.view_default_selection, container, false);
			TextView itemText = (TextView) textFontItem.findViewById(R.id.item_text);
			itemText.setText(textFontItems[i]);
			itemText.setTypeface(mTypefaceList.get(i));
			TextView defaultText = (TextView) textFontItem.findViewById(R.id.item_default_text);
			// The first row, shown elsewhere as "Default", carries the default marker.
			defaultText.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
			
			container.addView(textFontItem);
		}
		
		return container;
	}
	
	/**
	 * Called once each for text, background and window colors, returning a separate tree each
	 * time. The swatch in row i uses mColorArray[i].
	 */
	private ViewGroup getColorView() {
		String[] textColorItems = getResources().getStringArray(R.array.cc_display_color_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < textColorItems.length; ++i) {
			View textColorItem = inflater.inflate(R.layout.view_text_color_selection, container, false);
			TextView itemText = (TextView) textColorItem.findViewById(R.id.item_text);
			itemText.setText(textColorItems[i]);
			RoundedColorView roundedColorView = (RoundedColorView) textColorItem.findViewById(R.id.item_color_view);
			roundedColorView.setColor(mColorArray[i]);
			
			container.addView(textColorItem);
		}
		
		return container;
	}
	
	/**
	 * Rows hold only labels; sizes are not previewed in the list itself.
	 */
	private ViewGroup getTextSizeView() {
		String[] textSizeItems = getResources().getStringArray(R.array.cc_display_text_size_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < textSizeItems.length; ++i) {
			View textSizeItem = inflater.inflate(R.layout.view_default_selection, container, false);
			TextView itemText = (TextView) textSizeItem.findViewById(R.id.item_text);
			itemText.setText(textSizeItems[i]);
			View defaultText = textSizeItem.findViewById(R.id.item_default_text);
			// Unlike the other dialogs, the default marker sits on index 1, the medium size.
			defaultText.setVisibility( i == 1 ? View.VISIBLE : View.GONE);
			
			container.addView(textSizeItem);
		}
		
		return container;
	}
	
	/**
	 * Icon i pairs with label i and with shadow entry i in mShadowDataList, so all three must stay
	 * in the same order.
	 */
	private ViewGroup getTextEdgeStyleView() {
		final int[] textEdgeIcons = {
				R.drawable.ic_ccd_none,
				R.drawable.ic_ccd_dropshadow,
				R.drawable.ic_ccd_raised,
				R.drawable.ic_ccd_depressed,
				R.drawable.ic_ccd_uniform
		};
		
		String[] textEdgeItems = getResources().getStringArray(R.array.cc_display_text_edge_style_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		// The rows are inflated with view_icon_selection, which adds an ImageView for each style's
		// icon.
		container.setLayoutParams(new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < textEdgeItems.length; ++i) {
			View textEdgeItem = inflater.inflate(R.layout.view_icon_selection, container, false);
			TextView itemText = (TextView) textEdgeItem.findViewById(R.id.item_text);
			itemText.setText(textEdgeItems[i]);
			TextView defaultText = (TextView) textEdgeItem.findViewById(R.id.item_default_text);
			defaultText.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
			ImageView itemImage = (ImageView) textEdgeItem.findViewById(R.id.item_image);
			itemImage.setImageResource(textEdgeIcons[i]);
			
			container.addView(textEdgeItem);
		}
		
		return container;
	}
	
	/**
	 * Three icons pair with the three mTextAlpha values, so the opacity resource array must have
	 * at most three entries.
	 */
	private ViewGroup getTextOpacityView() {
		final int[] opacityIcons = {
				R.drawable.ic_ccd_opaque,
				R.drawable.ic_ccd_semitransparent,
				R.drawable.ic_ccd_transparent
		};
		
		String[] opacityItems = getResources().getStringArray(R.array.cc_display_text_opacity_selections);
		
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT
		));
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for (int i = 0; i < opacityItems.length; ++i) {
			View opacityItem = inflater.inflate(R.layout.view_icon_selection, container, false);
			TextView itemText = (TextView) opacityItem.findViewById(R.id.item_text);
			itemText.setText(opacityItems[i]);
			TextView defaultText = (TextView) opacityItem.findViewById(R.id.item_default_text);
			// The first row, fully opaque, is the one marked default.
			defaultText.setVisibility( i == 0 ? View.VISIBLE : View.GONE);
			ImageView itemImage = (ImageView) opacityItem.findViewById(R.id.item_image);
			itemImage.setImageResource(opacityIcons[i]);
			
			container.addView(opacityItem);
		}
		
		return container;
	}
}
