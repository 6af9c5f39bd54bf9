/*
 * Hands the environment name chosen at construction to DisneyFacade.startEnvironmentSwitch each
 * time the action is performed. The facade does the actual switching.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DisneyFacade;

public class SwitchEnvironmentAction extends SettingsAction {

    private final String mEnvironment;
    private final DisneyFacade mDisneyFacade;

    public SwitchEnvironmentAction(String environment, DisneyFacade disneyFacade) {
        mEnvironment = environment;
        mDisneyFacade = disneyFacade;
    }

    @Override
    public void performAction() {
        mDisneyFacade.startEnvironmentSwitch(mEnvironment);
    }
}
