/*
 * Gson-mapped set of four tablet onboarding pages, each read from its own JSON key: welcome,
 * connect, redeem and take-action. The hyphenated key "take-action" can't be a Java field name, so
 * the annotation maps it to a field.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

public class TabletOnboardingSteps {

	private static final String PAGE_WELCOME = "welcome";
	private static final String PAGE_CONNECT = "connect";
	private static final String PAGE_REDEEM = "redeem";
	private static final String PAGE_TAKE_ACTION = "take-action";

	@SerializedName(PAGE_WELCOME)
	private WelcomeTabletOnboardPage welcomeOnboardPage;
	@SerializedName(PAGE_CONNECT)
	private ConnectTabletOnboardPage connectOnboardPage;
	@SerializedName(PAGE_REDEEM)
	private RedeemTabletOnboardPage redeemOnboardPage;
	@SerializedName(PAGE_TAKE_ACTION)
	private TakeActionTabletOnboardPage takeActionOnboardPage;


	/**
	 * Each getter returns the parsed page as is, or null when the response lacks that key; no
	 * default page is built.
	 */
	public TakeActionTabletOnboardPage getTakeActionOnboardPage(){
		return takeActionOnboardPage;
	}

	public RedeemTabletOnboardPage getRedeemOnboardPage(){
		return redeemOnboardPage;
	}

	public WelcomeTabletOnboardPage getWelcomeOnboardPage(){
		return welcomeOnboardPage;
	}

	public ConnectTabletOnboardPage getConnectOnboardPage(){
		return connectOnboardPage;
	}
}
