/*
 * Builds the debug settings list: a header over one cell per sign-in environment (production,
 * staging, QA). The cell for the environment in use is marked selected and gets no action. Each
 * other cell gets an action that switches to its environment, with this activity passed as the
 * action's host.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.disneymoviesanywhere_goo.DisneyIDEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SwitchEnvironmentAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.NormalSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;
import java.util.List;

public class DebugSettingsActivity extends SettingsActivity {

    @Override
    public List<SettingsCell> getSettings() {
        List<SettingsCell> debugSettings = new ArrayList<SettingsCell>();

        debugSettings.add(new HeaderSettingsCell(getString(R.string.environment)));

        // Read once so all three cells are compared against the same value.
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
        // Example: if the current prefix equals the staging prefix, the staging cell is marked and
        // production and QA get switch actions. A current prefix matching none of them leaves all
        // three actionable.
        if (cellEnvironmentPrefix.equals(currentEnvironment)) {
            cell.isClicked(true);
        } else {
            cell.attachAction(new SwitchEnvironmentAction(cellEnvironmentPrefix, this));
        }
    }
}
