/*
 * Marker view type through which DebugSettingsController reaches DebugSettingsFragment.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;

public interface DebugSettingsView extends IsView {
}
