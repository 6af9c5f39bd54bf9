/*
 * Asks the DisneyFacade to switch the cast receiver to the CastEnvironment fixed at construction.
 * The switching itself happens inside the facade each time performAction runs.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;
import com.evtetec.disneymoviesanywhere_goo.platform.player.CastEnvironment;

public class SwitchCastReceiverAction extends SettingsAction {

    private final CastEnvironment mEnvironment;
    private final DisneyFacade mDisneyFacade;

    public SwitchCastReceiverAction(CastEnvironment environment, DisneyFacade disneyFacade) {
        mEnvironment = environment;
        mDisneyFacade = disneyFacade;
    }

    @Override
    public void performAction() {
        mDisneyFacade.switchCastReceiver(mEnvironment);
    }
}
