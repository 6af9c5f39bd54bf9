/*
 * Gives a read-only view of one environment JSON object, with lightBoxConfig pulled out once in
 * the constructor. Each getter uses opt lookups, so a missing key gives an empty string or false
 * instead of throwing.
 */
package com.evtetec.id.android;

import org.json.JSONObject;

/**
 * One entry of the environment list read by DIDSessionConfigUtils.loadEnvironments.
 */
public class DIDEnvironmentInformation {
    private final JSONObject environment;
    private final JSONObject lightBoxConfig;

    public DIDEnvironmentInformation(JSONObject environment) {
        this.environment = environment;
        // Null when the environment has no lightBoxConfig object, so the four lightBox getters
        // need that object to be present.
        this.lightBoxConfig = environment.optJSONObject("lightBoxConfig");
    }

    public String getName() {
        return environment.optString("name");
    }

    public boolean isDebugAllowedInEnvironment() {
        return environment.optBoolean("debugAllowed");
    }

    public String getCoreServicesEnvironment() {
        return environment.optString("coreServicesEnvironment");
    }

    public String getLightBoxBaseURL() {
        return lightBoxConfig.optString("baseURL");
    }

    public String getLightBoxConfigEnvironment() {
        return lightBoxConfig.optString("configEnvironment");
    }

    public String getLightBoxContentEnvironment() {
        return lightBoxConfig.optString("contentEnvironment");
    }

    public String getLightBoxLocalizationEnvironment() {
        return lightBoxConfig.optString("localizationEnvironment");
    }

    public String getGuestControllerBaseURL() {
        // Reads guestControllerConfig on every call instead of keeping it, and needs that object
        // to be present.
        return environment.optJSONObject("guestControllerConfig").optString("baseURL");
    }
}
