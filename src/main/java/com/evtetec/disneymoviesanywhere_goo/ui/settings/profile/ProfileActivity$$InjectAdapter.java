/*
 * Tells the injector how to build and fill a ProfileActivity. attach asks the Linker for ten field
 * bindings plus the members binding of SettingsDetailActivity, and getDependencies reports all of
 * them as members-injection dependencies and none as constructor ones. get creates the activity
 * with its no-argument constructor and then calls injectMembers, which copies each binding's value
 * into the matching field before the supertype binding injects the inherited members. attach must
 * run before get or injectMembers, since the binding fields stay null until then.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import com.evtetec.common.authentication.Authenticator;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils;
import com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation detailing the bindings of a given
 * {@code @javax.inject.Inject} annotated class, in this case 
 * {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity}
 * 
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements Provider<ProfileActivity>, MembersInjector<ProfileActivity>
{
	/* 
	 * Bindings requested from the linker for the injected fields and the members of the supertype.
	 */
	private Binding<ProfileController> mController;
	private Binding<DMASession> mSession;
	private Binding<Bus> mBus;
	private Binding<DMAConsumerPlatform> mUserPlatform;
	private Binding<DMAAnalytics> mAnalytics;
	private Binding<DMAEnvironment> mEnvironment;
	private Binding<DMACache> mCache;
    private Binding<Authenticator> mAuthenticator;
    private Binding<VideoPlayerUtils> mVideoPlayerUtils;	

    private Binding<Picasso> mPicasso;
    /**
     * Holds the members-only binding of SettingsDetailActivity, used to inject inherited fields
     * rather than to construct anything.
     */
    private Binding<SettingsDetailActivity> supertype;

	public ProfileActivity$$InjectAdapter() {
   		// The provide key is the class name and the members key adds the members/ prefix; false
   		// marks the binding as not a singleton, so each get returns a new instance.
   		super("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity", 
			"members/com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileActivity", 
			false, 
			ProfileActivity.class);
	}
 
 
  	/** 
  	 * Links all the fields (field members) to their Binding models
  	 * @see dagger.internal.Binding#attach(dagger.internal.Linker)
  	 */
  	@Override 
  	public void attach(Linker linker) 
  	{
    	// Each request is keyed by the dependency's fully qualified class name and records
    	// ProfileActivity as the requester; the cast is unchecked because the Linker returns a
    	// wildcard binding.
    	mController 			= (Binding<ProfileController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController", ProfileActivity.class, getClass().getClassLoader());
    	mSession    			= (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ProfileActivity.class, getClass().getClassLoader());
    	mBus        			= (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ProfileActivity.class, getClass().getClassLoader());
    	mUserPlatform 			= (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ProfileActivity.class, getClass().getClassLoader());
    	mAnalytics  			= (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ProfileActivity.class, getClass().getClassLoader());
    	mEnvironment   			= (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ProfileActivity.class, getClass().getClassLoader());
    	mCache      			= (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ProfileActivity.class, getClass().getClassLoader());
    	mAuthenticator 			= (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", ProfileActivity.class, getClass().getClassLoader());
    	mVideoPlayerUtils 		= (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ProfileActivity.class, getClass().getClassLoader());
    	mPicasso 				= (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ProfileActivity.class, getClass().getClassLoader());
    
 		// Unlike the field requests, this one uses the members/ key and the overload with two
 		// extra flags, so the supertype binding is linked for members injection only.
 		supertype 				= (Binding<SettingsDetailActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", ProfileActivity.class, getClass().getClassLoader(), false, true);
  	}
 

  	/**
  	 * Adds the field and supertype bindings to injectMembers; there are no constructor
  	 * parameter bindings.
  	 * 
   	 * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
  	 */
  	@Override 
  	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) 
  	{
    	// Every field binding goes to injectMembers because ProfileActivity is built with a
    	// no-argument constructor, which leaves the get set untouched.
    	injectMembers.add(mController);
    	injectMembers.add(mSession);
    	injectMembers.add(mBus);
    	injectMembers.add(mUserPlatform);
    	injectMembers.add(mAnalytics);
    	injectMembers.add(mEnvironment);
    	injectMembers.add(mCache);
    	injectMembers.add(mAuthenticator);
    	injectMembers.add(mVideoPlayerUtils);
    	injectMembers.add(mPicasso);

    	// The supertype binding is listed as well, so inherited fields are resolved before
    	// injection runs.
    	injectMembers.add(supertype);
  	}
 
	/**
	 * Creates an instance through the default constructor and then injects its members.
	 * 
   	 * @see javax.inject.Provider#get()
   	 */
	@Override 
	public ProfileActivity get() 
	{ 
    	// The object is usable only after injectMembers returns; until then every injected field
    	// is null.
    	ProfileActivity result = new ProfileActivity();
    	injectMembers(result);
		return result;
	}

  	/**
  	 * Assigns the injected fields, then injects the members of the supertype.
  	 */
	@Override 
	public void injectMembers(ProfileActivity object) { 
    	// Own fields are assigned first, then the supertype binding fills the inherited fields;
    	// whether each get makes a fresh value or returns a shared one depends on that binding.
    	object.mController 		= mController.get();
    	object.mSession 		= mSession.get();
    	object.mBus 			= mBus.get();
    	object.mUserPlatform 	= mUserPlatform.get();
    	object.mAnalytics 		= mAnalytics.get();
    	object.mEnvironment 	= mEnvironment.get();
    	object.mCache 			= mCache.get();
    	object.mAuthenticator 	= mAuthenticator.get();
    	object.mVideoPlayerUtils= mVideoPlayerUtils.get();
    	object.mPicasso 		= mPicasso.get();
    	
    	supertype.injectMembers(object);
	}
  	
}
