/*
 * Empty IsView subtype that serves as the injection key for the controller's view.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.common.ui.IsView;

public interface CastReceiverView extends IsView {
}
