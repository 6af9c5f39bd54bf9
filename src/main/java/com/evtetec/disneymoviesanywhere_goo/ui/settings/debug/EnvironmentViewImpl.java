/*
 * Builds the debug screen that lists the Disney ID environments and lets the user switch between
 * them. onCreateView inflates the debug layout and fills its list from getSettings, which adds a
 * header and then one cell per environment. addDebugCellAction compares each cell's prefix with
 * the current prefix: the matching cell is shown as clicked, and each other cell gets a
 * SwitchEnvironmentAction bound to the hosting activity.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SwitchEnvironmentAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.NormalSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentViewImpl extends DMAView<EnvironmentController> implements EnvironmentView {

	public EnvironmentViewImpl(DMAAnalytics analytics) {
		super(analytics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// Inflated with a null root and attachToRoot false, so the layout comes back unattached
		// for the caller to place.
		View layout                  = inflater.inflate(R.layout.fragment_debug, null, false);
		ListView debugListView       = (ListView)layout.findViewById(R.id.debug_listview);
		SettingsAdapter settingsAdapter  = new SettingsAdapter(getSettings());
		debugListView.setAdapter(settingsAdapter);
		// Dividers are removed by both the null drawable and the zero height, and the overscroll
		// effect and scrollbar are turned off below.
		debugListView.setDivider(null);
		debugListView.setDividerHeight(0);
		debugListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		debugListView.setVerticalScrollBarEnabled(false);
		
		return layout;
	}
	
	/**
	 * Get a list of settings to use when rendering the settings list
	 * 
	 * @return list of SettingsCell objects of various types
	 */
	public List<SettingsCell> getSettings() {
		List<SettingsCell> settings = new ArrayList<SettingsCell>();

		settings.add(new HeaderSettingsCell(getString(R.string.environment), true));
		
		// Read once and compared against every cell below, so all seven cells are judged against
		// the same value.
		String currentEnvironment = DisneyIDEnvironment.getCurrentEnvironmentPrefix();
		
		NormalSettingsCell normalSettingsCell;
		
		// Cells follow a fixed order: PRODUCTION, PREVIEW, STAGING, QA, CI, DEV, SUNSET, with one
		// variable reused for each. For example, if the current prefix equals QA's prefix, only
		// the QA cell is marked clicked and the other six get switch actions.
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.PRODUCTION.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.PRODUCTION.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.PREVIEW.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.PREVIEW.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.STAGING.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.STAGING.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.QA.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.QA.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.CI.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.CI.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.DEV.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.DEV.getPrefix());
		settings.add(normalSettingsCell);
		
		normalSettingsCell = new NormalSettingsCell(DisneyIDEnvironment.SUNSET.getLabel(), true, true);
		addDebugCellAction(normalSettingsCell, currentEnvironment, DisneyIDEnvironment.SUNSET.getPrefix());
		settings.add(normalSettingsCell);

		return settings;
	}
	
	
	/**
	 * Marks the cell of the current environment as clicked; any other cell gets an
	 * action that switches to its environment.
	 * 
	 * @param cell SettingsCell to modify
	 * @param currentEnvironment Current environment
	 * @param cellEnvironmentPrefix Prefix of the current cell
	 */
	private void addDebugCellAction(NormalSettingsCell cell, String currentEnvironment, String cellEnvironmentPrefix) {
		// The comparison is called on the cell's prefix, so a null current prefix matches nothing
		// and every cell gets an action.
		if (cellEnvironmentPrefix.equals(currentEnvironment)) {
			cell.isClicked(true);
		}
		else {
			// The hosting activity must implement DisneyFacade; otherwise this cast throws
			// ClassCastException while the list is being built.
			cell.attachAction(new SwitchEnvironmentAction(cellEnvironmentPrefix, (DisneyFacade)getActivity()));
		}
	}
}
