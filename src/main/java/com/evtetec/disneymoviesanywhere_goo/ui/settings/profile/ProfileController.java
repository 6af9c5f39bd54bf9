/*
 * Profile screen controller that shows the signed-in user's name and email and starts profile
 * editing. It re-renders from the injected DMASession on the first post-resume after install and
 * whenever the Disney ID profile is updated, each time after the superclass handler has run.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import com.evtetec.common.ui.IsView;
import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class ProfileController extends DMAController {
	@Inject ProfileView mView;
	@Inject DMASession mSession;

	@Inject
	public ProfileController(Bus bus, DMAAnalytics analytics, DMAEnvironment environment, DMACache cache) {
		super(bus, analytics, environment, cache);
	}
	
	@Override
	protected IsView onCreateView() {
		return mView;
	}
	
	@Override
	protected void onFirstPostResumeAfterInstall() {
		super.onFirstPostResumeAfterInstall();
		
		renderProfileInfo();
	}
	
	@Override
	protected void onDisneyIDProfileUpdated() {
		super.onDisneyIDProfileUpdated();
		
		renderProfileInfo();
	}
	
	private void renderProfileInfo() {
        // Reads the login info twice, once for the name and once for the email; mView and mSession
        // must already be injected or this throws NullPointerException.
        mView.render(	mSession.getLoginInfo().getName(), 
        				mSession.getLoginInfo().getEmail());
	}

	@Override
	public String getPageName() {
		return "dma:profile";
	}
	
	public void onEditProfile() {
		getDisneyFacade().startProfileUpdate();
	}
}
