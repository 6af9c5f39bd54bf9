/*
 * View contract for onboarding: show a loading state, then render the given content.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.onboarding;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.platform.model.OnboardingContent;

public interface OnboardingView extends IsView {
    void render(OnboardingContent onboardingContent);
    void setLoading();
}
