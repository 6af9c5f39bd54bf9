/*
 * Maps the four onboarding pages from the JSON keys welcome, connect, redeem and take-action to
 * their own page types. A page whose key is absent stays null, so callers must check each getter's
 * result. SerializedName lets the hyphenated take-action key map onto an ordinary field name.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class representing the onboarding pages.
 */
public class OnboardingSteps {

    private static final String PAGE_WELCOME = "welcome";
    private static final String PAGE_CONNECT = "connect";
    private static final String PAGE_REDEEM = "redeem";
    private static final String PAGE_TAKE_ACTION = "take-action";

    @SerializedName(PAGE_TAKE_ACTION)
    private TakeActionOnboardPage takeActionOnboardPage;

    @SerializedName(PAGE_REDEEM)
    private RedeemOnboardPage redeemOnboardPage;

    @SerializedName(PAGE_WELCOME)
    private WelcomeOnboardPage welcomeOnboardPage;

    @SerializedName(PAGE_CONNECT)
    private ConnectOnboardPage connectOnboardPage;

    public TakeActionOnboardPage getTakeActionOnboardPage() {
        return takeActionOnboardPage;
    }

    public RedeemOnboardPage getRedeemOnboardPage() {
        return redeemOnboardPage;
    }

    public WelcomeOnboardPage getWelcomeOnboardPage() {
        return welcomeOnboardPage;
    }

    public ConnectOnboardPage getConnectOnboardPage() {
        return connectOnboardPage;
    }
}
