/*
 * Marker view type for the environment screen, adding no methods.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;

public interface EnvironmentView extends IsView {

}
