/*
 * View contract for the profile screen that renders a name and email.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import com.evtetec.common.ui.IsView;

public interface ProfileView extends IsView {
	public void render(String name, String email);
}
