/*
 * Profile screen activity that takes every collaborator it needs through field injection and hands
 * each one to SettingsDetailActivity through an overridden getter. The fields are filled by
 * ProfileActivity$$InjectAdapter.injectMembers, so each getter returns null until that injection
 * has run.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.common.ui.IsController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class ProfileActivity extends SettingsDetailActivity {	
	
    /**
     * Field names and package-private access must match the assignments in
     * ProfileActivity$$InjectAdapter, which writes these fields directly.
     */
    @Inject DMAConsumerPlatform mUserPlatform;
    @Inject ProfileController mController;
    @Inject DMASession mSession;
    @Inject Bus mBus;
    @Inject DMAAnalytics mAnalytics;
    @Inject DMAEnvironment mEnvironment;
    @Inject DMACache mCache;
    @Inject Authenticator mAuthenticator;
    @Inject VideoPlayerUtils mVideoPlayerUtils;
    @Inject Picasso mPicasso;
    
    @Override
    protected IsController onCreateController() {
    	// Returns the injected ProfileController, which in turn supplies the profile view.
    	return mController;
    }
    
	@Override
	protected DMASession getSession() {
		return mSession;
	}

	@Override
	protected Bus getBus() {
		return mBus;
	}

    @Override
    protected DMAConsumerPlatform getConsumerPlatform() {
    	return mUserPlatform;
    }

    @Override
    public DMAAnalytics getAnalytics() {
    	return mAnalytics;
    }
    
    @Override
    protected DMAEnvironment getEnvironment() {
    	return mEnvironment;
    }
    
    @Override
    protected DMACache getCache(){
    	return mCache;
    }
    
    @Override
    protected VideoPlayerUtils getVideoPlayerUtils() {
    	return mVideoPlayerUtils;
    }
    
    @Override
    protected Authenticator getAuthenticator() {
    	return mAuthenticator;
    }
    
    @Override
    protected Picasso getPicasso() {
    	return mPicasso;
    }
}
