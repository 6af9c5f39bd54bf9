/*
 * Lets the injection library build and fill TourActivity. attach looks up bindings for the four
 * injected service types and for the members of AnimatedScreensActivity, getDependencies reports
 * them, and get or injectMembers copies their values into the activity. attach must run before get
 * or injectMembers, because both read the binding fields it sets. Those five bindings are the
 * adapter's only state.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour;

import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is to facilitate injection on this class.
 */
public final class TourActivity$$InjectAdapter extends Binding<TourActivity>
  implements Provider<TourActivity>, MembersInjector<TourActivity> {
	private Binding<DMAEnvironment> mEnvironment;
	private Binding<DMAClientPlatform> mPlatform;
	private Binding<DMASession> mSession;
	private Binding<DMAAnalytics> mAnalytics;
	private Binding<AnimatedScreensActivity> supertype;

	public TourActivity$$InjectAdapter() {
		// The first key serves provision and the second serves members injection; NOT_SINGLETON
		// means each get call builds a new activity.
		super("com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivity",
				"members/com.evtetec.disneymoviesanywhere_goo.ui.tour.TourActivity", NOT_SINGLETON,
				TourActivity.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(final Linker linker) {
		mEnvironment = (Binding<DMAEnvironment>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", TourActivity.class, getClass().getClassLoader());
		mPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", TourActivity.class, getClass().getClassLoader());
		mSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", TourActivity.class, getClass().getClassLoader());
		mAnalytics = (Binding<DMAAnalytics>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", TourActivity.class, getClass().getClassLoader());
		// The supertype is requested by its members key, so it fills the inherited injected fields
		// of an existing object rather than building a new one.
		supertype = (Binding<AnimatedScreensActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.tour.AnimatedScreensActivity", TourActivity.class,
				getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
		// All five go into the members set and none into getBindings, because get builds the
		// activity with its no-argument constructor and needs nothing at construction.
		injectMembersBindings.add(mEnvironment);
		injectMembersBindings.add(mPlatform);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mAnalytics);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TourActivity get() {
		final TourActivity result = new TourActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(final TourActivity object) {
		// The fields are package-private, so this adapter in the same package can assign them
		// directly; the superclass members are injected last.
		object.mEnvironment = mEnvironment.get();
		object.mPlatform = mPlatform.get();
		object.mSession = mSession.get();
		object.mAnalytics = mAnalytics.get();
		supertype.injectMembers(object);
	}

}
