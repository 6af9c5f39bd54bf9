/*
 * Defines what the access-controls controller needs from its screen: a way to lock or unlock the
 * controls and a summary string for analytics.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.accesscontrols;

import com.evtetec.common.ui.IsView;

public interface AccessControlsView extends IsView {
    void render(boolean showEverything);

    String getAnalyticsString();
}
