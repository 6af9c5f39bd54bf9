/*
 * Runs the onboarding tour as an AnimatedScreensActivity. It hands nine page objects and their
 * names to the base class, and on creation asks the platform service whether an app upgrade
 * exists, showing a styled dialog if one does. The screens, the upgrade check and the base-class
 * hooks all read the injected fields, so those must be set before they are used. Handset and
 * tablet differ only in which screen classes onCreateScreens picks from the environment's tablet
 * flag.
 */
package com.evtetec.disneymoviesanywhere_goo.ui.tour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.Utils;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.platform.DMAClientPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AppUpgradeOptions;
import com.evtetec.disneymoviesanywhere_goo.ui.common.dialog.UpgradeDialog;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.AnimatedScreen;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.NinthScreen;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.EighthScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.FifthScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.FirstScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.FourthScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.SecondScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.SeventhScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.SixthScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.handset.ThirdScreenHandset;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.EighthScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.FifthScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.FirstScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.FourthScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.SecondScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.SeventhScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.SixthScreenTablet;
import com.evtetec.disneymoviesanywhere_goo.ui.tour.screens.tablet.ThirdScreenTablet;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TourActivity extends AnimatedScreensActivity {
	
	@Inject DMAEnvironment mEnvironment;
	@Inject DMAClientPlatform mPlatform;
	@Inject DMASession mSession;
	@Inject DMAAnalytics mAnalytics;
	
	/**
	 * TourActivityTablet adds nothing to this class, so the tablet flag only changes which
	 * activity class the intent names.
	 */
	public static void start(final Context context, final boolean isTablet){
		// starts the tablet or the handset variant of the activity
		Intent intent = new Intent(context, isTablet?TourActivityTablet.class:TourActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so the base class finishes its own setup before the request
		// is sent; mPlatform must already be injected here.
		checkForUpgrade();
	}
	
	@Override
	public void startActivity(final Intent intent) {
		// overridePendingTransition must follow the super call because it applies to the activity
		// start just requested; every startActivity call on this activity gets this transition.
		super.startActivity(intent);
		overridePendingTransition(R.anim.stay, R.anim.slide_from_top);
	}
	
	/**
	 * This method hits an endpoint to check if an upgrade of the app is available
	 * if an upgrade is available an alert is shown
	 */
	private void checkForUpgrade(){
		// The request carries the OS version and the app version code; the answer comes later
		// through the callback, not as a return value.
		mPlatform.getUpgradeOptions(Utils.getOSVersion(), Utils.getAppVersionCode(), new Callback<AppUpgradeOptions>() {
			
			@Override
			public void success(final AppUpgradeOptions appUpgradeOptions, final Response arg1) {
				if (appUpgradeOptions.isUpgradeAvailable()) {
					final DialogUtils.StyledDialogDataHolder dataHolder = UpgradeDialog.getUpgradeDialog(TourActivity.this, appUpgradeOptions);
					DialogUtils.showStyledDialog(TourActivity.this, dataHolder);
				}
			}
			
			// On failure no dialog appears and nothing else changes.
			@Override
			public void failure(final RetrofitError error) {
			}
		});
	}
	
	@Override 
	protected String[] onGetPageNames(){
		return getResources().getStringArray(R.array.onboarding_tour_page_names);
	}
	
	@Override
	protected AnimatedScreen[] onCreateScreens() {
		// Array order is page order. With isTablet false the array runs from FirstScreenHandset
		// through EighthScreenHandset and ends with the shared NinthScreen. Only the third and
		// eighth screens receive the session.
		final boolean isTablet = mEnvironment.isTablet();
		return new AnimatedScreen[] { 
				isTablet?new FirstScreenTablet():new FirstScreenHandset(),
				isTablet?new SecondScreenTablet():new SecondScreenHandset(),
				isTablet?new ThirdScreenTablet(mSession):new ThirdScreenHandset(mSession),
				isTablet?new FourthScreenTablet():new FourthScreenHandset(),
				isTablet?new FifthScreenTablet():new FifthScreenHandset(),
				isTablet?new SixthScreenTablet():new SixthScreenHandset(),
				isTablet?new SeventhScreenTablet():new SeventhScreenHandset(),
				isTablet?new EighthScreenTablet(mSession):new EighthScreenHandset(mSession),
				new NinthScreen()
		};
	}
	
	/**
	 * Gives the base class the injected environment, which is null until injection has run.
	 */
	@Override
	protected DMAEnvironment getEnvironment(){
		return mEnvironment;
	}
	
	@Override
	protected DMAAnalytics getAnalytics(){
		return mAnalytics;
	}
}
