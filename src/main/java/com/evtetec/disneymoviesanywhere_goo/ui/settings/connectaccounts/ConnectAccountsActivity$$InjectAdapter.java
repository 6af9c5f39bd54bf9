/*
 * Tells the Dagger runtime how to build a ConnectAccountsActivity and fill its injected fields.
 * Dagger first calls attach, which looks up one binding per injected field, plus one for the
 * SettingsDetailActivity superclass, by string key through the Linker. getDependencies then
 * reports those bindings so the graph can be checked and linked. Afterwards get creates a new
 * activity and injectMembers copies each binding's value into the matching field. attach must have
 * run before get or injectMembers, because until then every binding field is null.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts;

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
 * THIS FILE IS GENERATED FROM ConnectAccountsActivity.java
 * 
 * This class is responsible for supplying the Dagger framework with information on how to 
 * inject an instance of ConnectAccountsActivity 
 * (including instances of any dependencies that ConnectAccountsActivity has.)
 * 
 * Do not modify!
 */
public final class ConnectAccountsActivity$$InjectAdapter extends Binding<ConnectAccountsActivity> implements Provider<ConnectAccountsActivity>, MembersInjector<ConnectAccountsActivity> {

	private Binding<ConnectAccountsController> mController;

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
	 * Members binding for SettingsDetailActivity, so injected fields declared in the superclass
	 * are also set on each ConnectAccountsActivity.
	 */
	private Binding<SettingsDetailActivity> supertype;

	public ConnectAccountsActivity$$InjectAdapter() {
		// Arguments are the provide key (the class name), the members key (the same name prefixed
		// with "members/"), false for not a singleton, and the class reported as the requirer.
		// Because it is not a singleton, each get() builds a fresh activity.
		super("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity", "members/com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsActivity", false, ConnectAccountsActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each key is a fully qualified type name and must match a binding the object graph
		// offers, or linking fails. ConnectAccountsActivity.class is passed so an error names who
		// required the binding, and the adapter's class loader is used to load the type.
		mController = (Binding<ConnectAccountsController>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.ui.settings.connectaccounts.ConnectAccountsController", ConnectAccountsActivity.class, getClass().getClassLoader());
		mSession = (Binding<DMASession>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", ConnectAccountsActivity.class, getClass().getClassLoader());
		mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", ConnectAccountsActivity.class, getClass().getClassLoader());
		mUserPlatform = (Binding<DMAConsumerPlatform>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAConsumerPlatform", ConnectAccountsActivity.class, getClass().getClassLoader());
		mAnalytics = (Binding<DMAAnalytics>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics", ConnectAccountsActivity.class, getClass().getClassLoader());
		mEnvironment = (Binding<DMAEnvironment>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMAEnvironment", ConnectAccountsActivity.class, getClass().getClassLoader());
		mCache = (Binding<DMACache>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.cache.DMACache", ConnectAccountsActivity.class, getClass().getClassLoader());
		mAuthenticator = (Binding<Authenticator>)linker.requestBinding("com.evtetec.common.authentication.Authenticator", ConnectAccountsActivity.class, getClass().getClassLoader());
		mVideoPlayerUtils = (Binding<VideoPlayerUtils>)linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.utils.VideoPlayerUtils", ConnectAccountsActivity.class, getClass().getClassLoader());
		mPicasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", ConnectAccountsActivity.class, getClass().getClassLoader());
		// The "members/" key asks for the superclass's field injector rather than a provider of
		// it. With mustHaveInjections set to false, the superclass is accepted even if it declares
		// no injectable fields.
		supertype = (Binding<SettingsDetailActivity>)linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.ui.settings.SettingsDetailActivity", ConnectAccountsActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to collect dependencies to the Dagger framework.
	 */
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes into the members set and none into getBindings, because the activity
		// is built with its no-argument constructor and all dependencies arrive through fields.
		injectMembersBindings.add(mController);
		injectMembersBindings.add(mSession);
		injectMembersBindings.add(mBus);
		injectMembersBindings.add(mUserPlatform);
		injectMembersBindings.add(mAnalytics);
		injectMembersBindings.add(mEnvironment);
		injectMembersBindings.add(mCache);
		injectMembersBindings.add(mAuthenticator);
		injectMembersBindings.add(mVideoPlayerUtils);
		injectMembersBindings.add(mPicasso);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Used by the Dagger framework to create instances
	 * of ConnectAccountsActivity.
	 */
	@Override
	public ConnectAccountsActivity get() {
		// No constructor arguments are needed, so every dependency is filled in only by the
		// injectMembers call that follows.
		ConnectAccountsActivity result = new ConnectAccountsActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Used by the Dagger framework to fulfill injectable member
	 * request for existing instances of ConnectAccountsActivity
	 */
	@Override
	public void injectMembers(ConnectAccountsActivity object) {
		// Each value comes from its binding's get(), which returns whatever that binding provides,
		// either a shared instance or a new one.
		object.mController = mController.get();
		object.mSession = mSession.get();
		object.mBus = mBus.get();
		object.mUserPlatform = mUserPlatform.get();
		object.mAnalytics = mAnalytics.get();
		object.mEnvironment = mEnvironment.get();
		object.mCache = mCache.get();
		object.mAuthenticator = mAuthenticator.get();
		object.mVideoPlayerUtils = mVideoPlayerUtils.get();
		object.mPicasso = mPicasso.get();
		// The superclass's fields are filled last, after all of this class's own fields are
		// already set.
		supertype.injectMembers(object);
	}


}
