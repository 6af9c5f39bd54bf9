/*
 * Static facade over one DIDSessionConfigInstance that lives for the whole process. Every accessor
 * forwards to it, so a value set anywhere is seen by every session. The private constructor
 * prevents instances, and mergeMetaData is package-private; DIDSession's constructor calls it.
 */
package com.evtetec.id.android;

import android.content.Context;

/**
 * The SDK's one session configuration, read and set statically.
 */
public class DIDSessionConfig {
    private static final DIDSessionConfigInstance sConfig = new DIDSessionConfigInstance();

    private DIDSessionConfig() {
    }

    static void mergeMetaData(Context context) {
        sConfig.mergeMetaData(context);
    }

    public static void setEnv(String env) {
        sConfig.setEnv(env);
    }

    public static String getEnv() {
        return sConfig.getEnv();
    }

    public static void setClientId(String clientId) {
        sConfig.setClientId(clientId);
    }

    public static String getClientId() {
        return sConfig.getClientId();
    }

    public static void setLanguagePreference(String languagePreference) {
        sConfig.setLanguagePreference(languagePreference);
    }

    public static String getLanguagePreference() {
        return sConfig.getLanguagePreference();
    }

    public static void setCountryPreference(String country) {
        sConfig.setCountryPreference(country);
    }

    /**
     * Returns a boxed Boolean, so a caller that unboxes it gets a NullPointerException whenever
     * the instance returns null.
     */
    public static Boolean getDebug() {
        return sConfig.getDebug();
    }

    public static Boolean isStatusBarHidden() {
        return sConfig.isStatusBarHidden();
    }

    public static String getSSONamespace() {
        return sConfig.getSSONamespace();
    }

    public static Boolean getShowSSOWelcomeView() {
        return sConfig.getShowSSOWelcomeView();
    }

    /**
     * The short getter names forward to getGuestControllerBaseUrl and getLightBoxBaseUrl on the
     * instance.
     */
    public static String getGCBaseUrl() {
        return sConfig.getGuestControllerBaseUrl();
    }

    public static String getLBBaseUrl() {
        return sConfig.getLightBoxBaseUrl();
    }
}
