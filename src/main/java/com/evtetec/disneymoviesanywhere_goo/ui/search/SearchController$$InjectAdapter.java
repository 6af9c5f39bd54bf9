/*
 * Dagger 1 binding that builds a SearchController and fills its fields for the object graph.
 * attach looks up one binding per dependency through the Linker and must run before get or
 * injectMembers, since both read the stored bindings. get passes the four constructor bindings to
 * the constructor, then injectMembers sets four package-visible fields and hands the object to the
 * DMAController members binding, so superclass fields are filled last. getDependencies reports the
 * same bindings, split into constructor and field groups.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.search;

import com.evtetec.disneymoviesanywhere_goo.DMAController;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code SearchController}'s members.
 * 
 */
public final class SearchController$$InjectAdapter extends Binding<SearchController>
		implements
			Provider<SearchController>,
			MembersInjector<SearchController> {
	/**
	 * Constructor dependencies: these four are resolved in attach and read in get.
	 */
	private Binding<Bus> busBinding;
	private Binding<DMAAnalytics> analyticsBinding;
	private Binding<DMAEnvironment> environmentBinding;
	private Binding<DMACache> cacheBinding;
	/**
	 * Field dependencies, written directly into the controller's package-visible fields by
	 * injectMembers.
	 */
	private Binding<SearchView> mViewBinding;
	private Binding<GooglePlayFunctionality> mGooglePlayBinding;
	private Binding<DMACatalogPlatform> mCatalogPlatformBinding;
	private Binding<DMASunsetFeatures> mSunsetFeaturesBinding;
	/**
	 * Injects DMAController's own fields; it only fills an existing object and never constructs
	 * one.
	 */
	private Binding<DMAController> supertypeBinding;

	public SearchController$$InjectAdapter() {
		// The first key is the one get answers and the members/ key the one injectMembers answers;
		// false marks the binding as not a singleton, and the class is recorded as the one
		// requiring it.
		super("com.evtetec.disneymoviesanywhere_goo.ui.search.SearchController", "members/com.evtetec.disneymoviesanywhere_goo.ui.search.SearchController",
				false, SearchController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		busBinding = (Binding<Bus>) linker.requestBinding(
				"com.squareup.otto.Bus", SearchController.class, getClass().getClassLoader());
		analyticsBinding = (Binding<DMAAnalytics>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", SearchController.class,
				getClass().getClassLoader());
		environmentBinding = (Binding<DMAEnvironment>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", SearchController.class,
				getClass().getClassLoader());
		cacheBinding = (Binding<DMACache>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", SearchController.class,
				getClass().getClassLoader());
		mViewBinding = (Binding<SearchView>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.ui.search.SearchView", SearchController.class,
				getClass().getClassLoader());
		mGooglePlayBinding = (Binding<GooglePlayFunctionality>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality",
				SearchController.class, getClass().getClassLoader());
		mCatalogPlatformBinding = (Binding<DMACatalogPlatform>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", SearchController.class,
				getClass().getClassLoader());
		mSunsetFeaturesBinding = (Binding<DMASunsetFeatures>) linker.requestBinding(
				"com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", SearchController.class,
				getClass().getClassLoader());
		// The members/ prefix asks for the superclass field injector rather than a provider, so no
		// DMAController is constructed here.
		supertypeBinding = (Binding<DMAController>) linker.requestBinding(
				"members/com.evtetec.disneymoviesanywhere_goo.DMAController", SearchController.class,
				getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Constructor arguments go in getBindings because they must exist before the instance
		// does; the other five are only needed afterwards, so the graph can tell the two kinds
		// apart when it checks for cycles.
		getBindings.add(busBinding);
		getBindings.add(analyticsBinding);
		getBindings.add(environmentBinding);
		getBindings.add(cacheBinding);
		injectMembersBindings.add(mViewBinding);
		injectMembersBindings.add(mGooglePlayBinding);
		injectMembersBindings.add(mCatalogPlatformBinding);
		injectMembersBindings.add(mSunsetFeaturesBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns a fully-injected instance of this binding.
	 */
	@Override
	public SearchController get() {
		// Each call constructs a new controller, calling get on the bindings in argument order:
		// bus, analytics, environment, cache.
		SearchController result =new SearchController(busBinding.get(), analyticsBinding.get(), environmentBinding.get(), cacheBinding.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * optionally including fields from superclasses.
	 */
	@Override
	public void injectMembers(SearchController object) {
		object.mView = mViewBinding.get();
		object.mGooglePlay = mGooglePlayBinding.get();
		object.mCatalogPlatform = mCatalogPlatformBinding.get();
		object.mSunsetFeatures = mSunsetFeaturesBinding.get();
		// Superclass fields are filled last, after the four search-specific fields.
		supertypeBinding.injectMembers(object);
	}

}
