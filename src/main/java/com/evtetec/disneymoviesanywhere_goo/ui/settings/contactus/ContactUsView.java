/*
 * Rendering callbacks that the controller uses to report a feedback send's outcome.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.contactus;

import com.evtetec.common.ui.IsView;

public interface ContactUsView extends IsView {
    void renderFeedbackError();
    void renderFeedbackSuccess();
}
