package com.evtetec.disneymoviesanywhere_goo.ui.settings.profile;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation detailing the bindings of a given
 * {@code @javax.inject.Inject} annotated class, in this case 
 * {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController}
 * 
 */
public final class ProfileController$$InjectAdapter extends Binding<ProfileController> implements Provider<ProfileController>, MembersInjector<ProfileController> {

	/* 
	 * Bindings requested from the linker for the constructor parameters, the injected fields
	 * and the members of the supertype.
	 */
	private Binding<Bus> parameter_bus; 
  	private Binding<DMAAnalytics> parameter_analytics;
    private Binding<DMAEnvironment> parameter_environment;
    private Binding<DMACache> parameter_cache; 
  	private Binding<ProfileView> field_mView; 
  	private Binding<DMASession> field_mSession; 
  	private Binding<DMAController> supertype;
 
  	/**
  	 * The false is passed as the singleton flag, so each get() builds a new controller. The
  	 * "members/" key covers field injection alone.
  	 */
  	public ProfileController$$InjectAdapter() 
  	{
    	super("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController", 
    		"members/com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileController", 
    		false, 
    		ProfileController.class);
 
  	}
   	

  	/** 
  	 * Links all the parameter (constructor params) and field (field members) to their Binding models
  	 * @see dagger.internal.Binding#attach(dagger.internal.Linker)
  	 */
  	@Override 
  	public void attach(Linker linker) 
  	{
    	// Each key is the fully qualified name of the type its cast assumes.
    	// ProfileController.class is passed as the class making the request.
    	parameter_bus 			= (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ProfileController.class, getClass().getClassLoader());
    	parameter_analytics 	= (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ProfileController.class, getClass().getClassLoader());
      	parameter_environment 	= (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ProfileController.class, getClass().getClassLoader());
    	parameter_cache 		= (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ProfileController.class, getClass().getClassLoader());
    	field_mView 			= (Binding<ProfileView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.profile.ProfileView", ProfileController.class, getClass().getClassLoader());
    	// The session is requested separately from the view, and both are used only during member
    	// injection.
    	field_mSession 			= (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ProfileController.class, getClass().getClassLoader());
		// Only member injection of DMAController is requested, through its "members/" key.
		supertype 				= (Binding<DMAController>) linker.requestBinding(	"members/com.evtetec.disneymoviesanywhere_goo.DMAController", 
																					ProfileController.class, 
																					getClass().getClassLoader(), 
																					false, 
																					true);
  	}

 
  	/** 
  	 * Adds the constructor parameter bindings to get and the field and supertype
  	 * bindings to injectMembers.
  	 * 
  	 * @see dagger.internal.Binding#getDependencies(java.util.Set, java.util.Set)
  	 */
  	@Override 
  	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) 
  	{
    	// Constructor parameters go into get. The view, the session and the supertype go into
    	// injectMembers.
    	get.add(parameter_bus);
    	get.add(parameter_analytics);
      	get.add(parameter_environment);
    	get.add(parameter_cache);
    	injectMembers.add(field_mView);
    	injectMembers.add(field_mSession);
		injectMembers.add(supertype);
  	}
 
	/**
	 * Creates an instance through the injected constructor and then injects its members.
	 * 
   	 * @see javax.inject.Provider#get()
   	 */
	@Override 
	public ProfileController get() 
	{
    	// attach must have linked all four parameter bindings before this runs, otherwise these
    	// fields are still null.
    	ProfileController result = new ProfileController(parameter_bus.get(), parameter_analytics.get(), parameter_environment.get(), parameter_cache.get());
    	// Fields are set only after construction, so the constructor cannot use mView or mSession.
    	injectMembers(result);
    	return result;
	}

  	/**
  	 * Assigns the injected fields, then injects the members of the supertype.
  	 */
	@Override 
	public void injectMembers(ProfileController object) 
	{
      	// This class's fields are assigned first, then DMAController's members are injected.
      	object.mView = field_mView.get();
      	object.mSession = field_mSession.get();
		supertype.injectMembers(object);
 	}
  	
}
