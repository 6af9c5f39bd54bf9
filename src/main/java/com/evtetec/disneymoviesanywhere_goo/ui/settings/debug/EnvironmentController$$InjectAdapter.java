package com.evtetec.disneymoviesanywhere_goo.ui.settings.debug;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation detailing the bindings of a given
 * {@code @javax.inject.Inject} annotated class, in this case 
 * {@link com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController}
 * 
 * @see dagger.internal.Binding
 *
 */
public final class EnvironmentController$$InjectAdapter extends Binding<EnvironmentController> implements Provider<EnvironmentController>, MembersInjector<EnvironmentController> 
{
	/* 
	 * Bindings requested from the linker for the constructor parameters, the injected field
	 * and the members of the supertype.
	 */
	private Binding<Bus> parameter_bus;
	private Binding<DMAAnalytics> parameter_analytics;
	private Binding<DMAEnvironment> parameter_environment;
	private Binding<DMACache> parameter_cache;
  	private Binding<EnvironmentView> field_mView;
  	private Binding<DMAController> supertype;
	
 
  	/**
  	 * The first key identifies the provided type and the "members/" key identifies member
  	 * injection alone. The false is passed as the singleton flag, so each get() builds a new
  	 * controller.
  	 */
  	public EnvironmentController$$InjectAdapter() 
  	{
    	super("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController", 
    		"members/com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentController", 
    		false, 
    		EnvironmentController.class);
 
  	}
   	

  	/** 
  	 * Links all the parameter (constructor params) and field (field members) to their Binding models
  	 * @see dagger.internal.Binding#attach(dagger.internal.Linker)
  	 */
  	@Override 
  	public void attach(Linker linker) 
  	{
  		// Each key is the fully qualified name of the type its cast assumes, and the two must
  		// agree. EnvironmentController.class is passed as the class making the request.
  		parameter_bus 			= (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", EnvironmentController.class, getClass().getClassLoader());
    	parameter_analytics 	= (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", EnvironmentController.class, getClass().getClassLoader());
      	parameter_environment 	= (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", EnvironmentController.class, getClass().getClassLoader());
    	parameter_cache 		= (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", EnvironmentController.class, getClass().getClassLoader());
    	// The view is requested like the constructor parameters, but it is used only during member
    	// injection.
    	field_mView 			= (Binding<EnvironmentView>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.debug.EnvironmentView", EnvironmentController.class, getClass().getClassLoader());
    	/*
    	 * The last binding injects the members of the base class (DMAController)
    	 */
    	supertype 				= (Binding<DMAController>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.DMAController", EnvironmentController.class, getClass().getClassLoader(), false, true);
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
    	// Constructor parameters go into get because they are needed before an instance exists.
    	// The field and the supertype go into injectMembers.
    	get.add(parameter_bus);
    	get.add(parameter_analytics);
      	get.add(parameter_environment);
    	get.add(parameter_cache);
    	// The supertype binding is listed here as well, so DMAController's members are treated as
    	// part of this class's injection.
    	injectMembers.add(field_mView);
    	injectMembers.add(supertype);
  	}
 
	/**
	 * Creates an instance through the injected constructor and then injects its members.
	 * 
   	 * @see javax.inject.Provider#get()
   	 */
	@Override 
	public EnvironmentController get() 
	{
    	// attach must have linked all four parameter bindings before this runs, otherwise these
    	// fields are still null.
    	EnvironmentController result = new EnvironmentController(parameter_bus.get(), parameter_analytics.get(), parameter_environment.get(), parameter_cache.get());
    	// Members are injected only after the constructor returns, so the constructor can never
    	// see mView.
    	injectMembers(result);
    	return result;
	}

  	/**
  	 * Assigns the injected fields, then injects the members of the supertype.
  	 */
	@Override 
	public void injectMembers(EnvironmentController object) 
	{
      	// This class's field is assigned before the DMAController members are injected.
      	object.mView = field_mView.get();
    	supertype.injectMembers(object);
 	}
  	
}
