/*
 * Common base: each settings action does its work in performAction.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.actions;

public abstract class SettingsAction {

    public abstract void performAction();
}
