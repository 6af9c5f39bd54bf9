/*
 * Maps the configured Disney ID environment to string resources and server environment names. Each
 * constant's code builds the resource names "did_env_<code>_prefix" and "did_env_<code>_label",
 * which are looked up by name through the application context on every call. The current prefix is
 * read from the default shared preferences, falling back to R.string.disneyid_environment. The
 * static lookups compare that prefix against each constant's resolved prefix in a fixed order.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the Disney ID environment. Unless overridden in the default shared preferences,
 * the environment is determined by the value of <code>R.string.disneyid_environment</code>.
 */
public enum  DisneyIDEnvironment {

    QA("qa"),
    STAGING("staging"),
    PRODUCTION("production"),
    CI("ci"),
    DEV("dev"),
    PREVIEW("preview"),
    SUNSET("sunset");

    private String code;
    private DisneyIDEnvironment(String code){
        this.code = code;
    }
    public String getPrefix() {
        // Resolved on every call. If no string resource has this name, getIdentifier returns 0 and
        // getString throws Resources.NotFoundException.
        return getString("did_env_"+this.code+"_prefix");
    }
    public String getLabel() { return getString("did_env_"+this.code+"_label"); }
    private String getString(String id) {
        Context ctx = DMAApplication.getAppContext();
        int idRes = ctx.getResources().getIdentifier(id, "string", ctx.getPackageName());
        return ctx.getString(idRes);
    }
    /**
     * This is an overload, not an override of Object.equals: it compares this constant's resolved
     * prefix with the argument, and a null argument gives false.
     */
    public boolean equals(String prefix) {
        return getPrefix().equals(prefix);
    }

    private static String DID_ENVIRONMENT_PREFIX_PREF = "did_environment_prefix";

    public static String getCurrentEnvironmentPrefix() {
        Context ctx = DMAApplication.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString(DID_ENVIRONMENT_PREFIX_PREF, ctx.getString(R.string.disneyid_environment));
    }

    public static DisneyIDEnvironment getCurrentEnvironment() {
        String envPrefix = getCurrentEnvironmentPrefix();
        // CI and DEV are never tested, so their prefixes, and any unknown prefix, give null.
        return QA.equals(envPrefix)?QA:
                STAGING.equals(envPrefix)?STAGING:
                        PRODUCTION.equals(envPrefix)?PRODUCTION:
                                PREVIEW.equals(envPrefix)?PREVIEW:
                                        SUNSET.equals(envPrefix)?SUNSET:
                                                null;
    }

    public static String getCurrentServerEnvironmentAbbrev() {
        String envPrefix = getCurrentEnvironmentPrefix();
        // The same order and omissions as getCurrentEnvironment apply, so an unmatched prefix also
        // gives null here.
        return QA.equals(envPrefix)?"qa":
                STAGING.equals(envPrefix)?"stg":
                        PRODUCTION.equals(envPrefix)?"prod":
                                PREVIEW.equals(envPrefix)?"prod-preview":
                                        SUNSET.equals(envPrefix)?"sunset":
                                                null;
    }


    public static String getApolloEnvironment() {
        String env = getCurrentServerEnvironmentAbbrev();
        // For example, "stg" becomes "qa", and a null abbreviation also becomes "qa" because the
        // equals checks on null are false.
        if (!"prod".equals(env) && !"prod-preview".equals(env)) {
            env = "qa"; // use qa environment for all environments but prod/ prod-preview.
        }
        return env;
    }
}
