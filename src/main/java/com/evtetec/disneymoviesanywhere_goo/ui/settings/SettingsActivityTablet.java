package com.evtetec.disneymoviesanywhere_goo.ui.settings;

/**
 * Tablet version of {@link SettingsActivity}.
 */
public class SettingsActivityTablet extends SettingsActivity {

}
