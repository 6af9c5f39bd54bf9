/*
 * Fills the injectable fields of a DMAActivity from a dependency-injection graph. The linker calls
 * attach first, which resolves one binding per field by its type key plus a members binding for
 * SamsungCompatActivity. getDependencies then reports all of them as member-injection
 * dependencies. injectMembers copies each binding's value into the activity and then hands the
 * same object to the parent's binding. Because the provide key is null, this binding cannot create
 * a DMAActivity; it only populates one built elsewhere.
 */
package com.evtetec.disneymoviesanywhere_goo;

import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin;
import com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * InjectAdapter for DMAActivity.
 *
 */
public final class DMAActivity$$InjectAdapter extends Binding<DMAActivity> implements MembersInjector<DMAActivity> {
	/**
	 * Each field stays null until attach runs, so calling injectMembers earlier would throw a
	 * NullPointerException and getDependencies would add nulls to the set.
	 */
	private Binding<DMAClientPlatform> mClientPlatform;
	private Binding<DMAMarketingPlatform> mMarketingPlatform;
	private Binding<DMADomainPlatform> mDomainPlatform;
	private Binding<DMACatalogPlatform> mCatalogPlatform;
	private Binding<GooglePlayFunctionality> mGooglePlay;
	private Binding<DMALogin> mLoginManager;
	private Binding<DMASession> mDmaSession;
	private Binding<DMASunsetFeatures> mSunsetFeatures;
	/**
	 * Binding for the parent class's members, so that inherited fields are filled on the same
	 * object.
	 */
	private Binding<SamsungCompatActivity> supertype;

	/**
	 * public constructor.
	 */
	public DMAActivity$$InjectAdapter() {
		// The key starts with members/ because this binding only injects fields; false marks it as
		// not a singleton, and DMAActivity.class is named as the type that requires it.
		super(null, "members/com.evtetec.disneymoviesanywhere_goo.DMAActivity", false, DMAActivity.class);
	}
	/**
	 * Attach.
	 * @param linker linker
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Keys are plain fully qualified class names with no qualifier, so each must match a
		// provider of exactly that type in the graph.
		mClientPlatform = (Binding<DMAClientPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform", DMAActivity.class, getClass().getClassLoader());
		mMarketingPlatform = (Binding<DMAMarketingPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMAMarketingPlatform", DMAActivity.class, getClass().getClassLoader());
		mDomainPlatform = (Binding<DMADomainPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMADomainPlatform", DMAActivity.class, getClass().getClassLoader());
		mCatalogPlatform = (Binding<DMACatalogPlatform>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform", DMAActivity.class, getClass().getClassLoader());
		mGooglePlay = (Binding<GooglePlayFunctionality>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.play.GooglePlayFunctionality", DMAActivity.class, getClass().getClassLoader());
		mLoginManager = (Binding<DMALogin>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.model.DMALogin", DMAActivity.class, getClass().getClassLoader());
		mDmaSession = (Binding<DMASession>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession", DMAActivity.class, getClass().getClassLoader());
		mSunsetFeatures = (Binding<DMASunsetFeatures>) linker.requestBinding("com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures", DMAActivity.class, getClass().getClassLoader());
		
		// The trailing false lets the parent class be bound even when it declares no injectable
		// fields of its own.
		supertype = (Binding<SamsungCompatActivity>) linker.requestBinding("members/com.evtetec.disneymoviesanywhere_goo.SamsungCompatActivity", DMAActivity.class, getClass().getClassLoader(), false, true);
	}
	/**
	 * Get dependencies.
	 * @param getBindings getBindings
	 * @param injectMembersBindings injectMembersBindings
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every dependency goes into injectMembersBindings and none into getBindings, since this
		// binding only sets fields and constructs nothing.
		injectMembersBindings.add(mClientPlatform);
		injectMembersBindings.add(mMarketingPlatform);
		injectMembersBindings.add(mDomainPlatform);
		injectMembersBindings.add(mCatalogPlatform);
		injectMembersBindings.add(mGooglePlay);
		injectMembersBindings.add(mLoginManager);
		injectMembersBindings.add(mDmaSession);
		injectMembersBindings.add(mSunsetFeatures);
		
		// Adding the parent binding lets the graph check the inherited dependencies together with
		// this class's own.
		injectMembersBindings.add(supertype);
	}
	/**
	 * Inject members.
	 * @param object to injects members into
	 */
	@Override
	public void injectMembers(DMAActivity object) {
		// get() returns whatever the providing binding yields; whether that is a shared instance
		// depends on how the module declares it.
		object.mClientPlatform = mClientPlatform.get();
		object.mMarketingPlatform = mMarketingPlatform.get();
		object.mDomainPlatform = mDomainPlatform.get();
		object.mCatalogPlatform = mCatalogPlatform.get();
		object.mGooglePlay = mGooglePlay.get();
		object.mLoginManager = mLoginManager.get();
		object.mDmaSession = mDmaSession.get();
		object.mSunsetFeatures = mSunsetFeatures.get();
	
		// Inherited fields from SamsungCompatActivity are filled last, after this class's eight
		// fields are set.
		supertype.injectMembers(object);
	}
}
