/*
 * Marker view type for this screen, adding nothing to IsView.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.ccdisplay;

import com.evtetec.common.ui.IsView;

public interface ClosedCaptioningDisplayView extends IsView {
}
