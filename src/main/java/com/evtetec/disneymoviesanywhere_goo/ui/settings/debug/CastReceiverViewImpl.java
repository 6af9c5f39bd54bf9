/*
 * Builds a settings list for choosing the cast environment. onCreateView inflates the debug layout
 * and fills its ListView from getSettings, which produces a header followed by one cell per cast
 * environment. The environment currently reported by DMAPlayerConfigUtil is shown as selected with
 * no action. Each other cell gets a SwitchCastReceiverAction aimed at its own environment.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evtetec.common.adapters.SettingsAdapter;
import com.evtetec.disneymoviesanywhere_goo.DMAView;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.platform.player.CastEnvironment;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerConfigUtil;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.actions.SwitchCastReceiverAction;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.HeaderSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.NormalSettingsCell;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.cells.SettingsCell;

import java.util.ArrayList;
import java.util.List;

public class CastReceiverViewImpl extends DMAView<CastReceiverController> implements CastReceiverView {

    public CastReceiverViewImpl(DMAAnalytics analytics) {
        super(analytics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // No parent is passed, so the inflated tree comes back unattached for the caller to place.
        View v = inflater.inflate(R.layout.fragment_debug, null, false);
        ListView debugListView = (ListView) v.findViewById(R.id.debug_listview);
        SettingsAdapter settingsAdapter = new SettingsAdapter(getSettings());
        debugListView.setAdapter(settingsAdapter);
        debugListView.setDivider(null);
        debugListView.setDividerHeight(0);
        debugListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        debugListView.setVerticalScrollBarEnabled(false);
        return v;
    }


    public List<SettingsCell> getSettings() {
        List<SettingsCell> settings = new ArrayList<>();
        settings.add(new HeaderSettingsCell(getString(R.string.cast_receiver)));

        // Read once per call, so the selected cell reflects the environment at the moment the list
        // is built.
        CastEnvironment castEnvironment = DMAPlayerConfigUtil.getCastEnvironment();

        // Example: if the current environment is QA, the list is the header, then PRODUCTION with
        // a switch action, then QA marked clicked, then CTV_QA with a switch action.
        NormalSettingsCell cell = new NormalSettingsCell(CastEnvironment.PRODUCTION.getLabel());
        addDebugCellAction(cell, castEnvironment, CastEnvironment.PRODUCTION);
        settings.add(cell);

        cell = new NormalSettingsCell(CastEnvironment.QA.getLabel());
        addDebugCellAction(cell, castEnvironment, CastEnvironment.QA);
        settings.add(cell);

        cell = new NormalSettingsCell(CastEnvironment.CTV_QA.getLabel());
        addDebugCellAction(cell, castEnvironment, CastEnvironment.CTV_QA);
        settings.add(cell);
        return settings;
    }

    private void addDebugCellAction(NormalSettingsCell cell, CastEnvironment currentEnvironment, CastEnvironment cellEnvironment) {
        // Compares with equals on the cell's non-null constant, so a null current environment
        // matches nothing and every cell gets an action.
        if (cellEnvironment.equals(currentEnvironment)) {
            cell.isClicked(true);
        } else {
            // getActivity() is cast to DisneyFacade, so the hosting activity must implement it or
            // this line throws ClassCastException.
            cell.attachAction(new SwitchCastReceiverAction(cellEnvironment, (DisneyFacade) getActivity()));
        }
    }

}
