/*
 * Shows the debug settings as a list in a fragment: onCreateView inflates the layout, builds the
 * cells with getSettings and hands them to a SettingsAdapter on the list view. The cells are a
 * header and one cell per sign-in environment. The one in use is marked selected and the others
 * get an action that switches to their environment. The host activity must be a DisneyFacade,
 * since it is cast to one for each switch action.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.disneymoviesanywhere_goo.DMAFragment;
import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SwitchEnvironmentAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.NormalSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;
import java.util.List;

public class DebugSettingsFragment extends DMAFragment<DebugSettingsController> implements DebugSettingsView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug, container, false);

        ListView listview = (ListView) view.findViewById(R.id.debug_listview);
        // The list is built once per view creation, so a changed environment shows only after the
        // view is recreated.
        SettingsAdapter adapter = new SettingsAdapter(getSettings());
        listview.setAdapter(adapter);
        // Null divider and zero height remove row separators entirely; overscroll glow and the
        // scrollbar are turned off as well.
        listview.setDivider(null);
        listview.setDividerHeight(0);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listview.setVerticalScrollBarEnabled(false);

        return view;
    }

    public List<SettingsCell> getSettings() {
        List<SettingsCell> debugSettings = new ArrayList<SettingsCell>();

        debugSettings.add(new HeaderSettingsCell(getString(R.string.environment)));

        // Compared by equals against each cell's prefix; only an exact match marks a cell, and if
        // none matches, all three are actionable.
        String currentEnvironment = DisneyIDEnvironment.getCurrentEnvironmentPrefix();
        NormalSettingsCell environmentProductionCell = new NormalSettingsCell(DisneyIDEnvironment.PRODUCTION.getLabel());
        String cellEnvironmentPrefix = DisneyIDEnvironment.PRODUCTION.getPrefix();
        addDebugCellAction(environmentProductionCell, currentEnvironment, cellEnvironmentPrefix);
        debugSettings.add(environmentProductionCell);

        NormalSettingsCell environmentStagingCell = new NormalSettingsCell(DisneyIDEnvironment.STAGING.getLabel());
        cellEnvironmentPrefix = DisneyIDEnvironment.STAGING.getPrefix();
        addDebugCellAction(environmentStagingCell, currentEnvironment, cellEnvironmentPrefix);
        debugSettings.add(environmentStagingCell);

        NormalSettingsCell environmentQACell = new NormalSettingsCell(DisneyIDEnvironment.QA.getLabel());
        cellEnvironmentPrefix = DisneyIDEnvironment.QA.getPrefix();
        addDebugCellAction(environmentQACell, currentEnvironment, cellEnvironmentPrefix);
        debugSettings.add(environmentQACell);

        return debugSettings;
    }

    private void addDebugCellAction(NormalSettingsCell cell, String currentEnvironment, String cellEnvironmentPrefix) {
        if (cellEnvironmentPrefix.equals(currentEnvironment)) {
            cell.isClicked(true);
        } else {
            // getActivity() is read while the cells are built, so getSettings must run while the
            // fragment is attached to its activity.
            cell.attachAction(new SwitchEnvironmentAction(cellEnvironmentPrefix, (DisneyFacade) getActivity()));
        }
    }
}
