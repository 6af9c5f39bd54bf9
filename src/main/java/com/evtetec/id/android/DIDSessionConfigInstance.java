package com.evtetec.id.android;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evtetec.id.android.gintonic.annotation.DIDTrace;
import com.evtetec.id.android.localization.DIDLocalizationManager;
import com.evtetec.id.android.processor.DIDInternalElement;

import java.util.Locale;
import java.util.Map;

/**
 * DIDSessionConfigInstance
 * 
 * Session configuration for the DIDSDK
 * object internally.
 * 
 * The DIDSDK should be configured with a session object.
 */
@DIDInternalElement
public class DIDSessionConfigInstance {
    private static final String TAG = DIDSessionConfigInstance.class.getSimpleName();
    
    private static final String META_DATA_MISSING_MESSAGE = "No meta-data was found in the AndroidManifest.xml file.";
    
    static final String ENV_KEY = "did_env";
    static final String CLIENT_ID_KEY = "did_client_id";
    static final String LANGUAGE_PREFERENCE_KEY = "did_lang_pref";
    static final String COUNTRY_PREFERENCE_KEY = "did_country_pref";
    static final String CSS_OVERRIDE_URL_KEY = "did_css_override_url";
    static final String DEBUG_KEY = "did_debug";
    static final String HIDE_STATUS_BAR_KEY = "did_hide_status_bar";
    static final String DO_NOT_DISTURB_KEY = "did_do_not_disturb";
    static final String SSO_NAMESPACE_KEY = "did_sso_namespace";
    static final String SHOW_SSO_WELCOME_VIEW_KEY = "did_show_sso_welcome_view";

    static final String DEFAULT_LANG_PREF = "en-US";

    public static final String ENV_PROD = "prod";
    public static final String ENV_PROD_DARK = "dark";
    public static final String ENV_STG = "stg";
    public static final String ENV_STG_DARK = "stg.dark";
    public static final String ENV_QA = "qa";
    public static final String ENV_DEV = "dev";

    private static final String LANDING_VERSION = "v2";
    private static final String GC_VERSION = "v5";
        
    /**
     * Loaded once when the class is initialised and shared by every instance. setDebug, the URL
     * builders and getCoreServicesEnv all look up the current env here.
     */
    private static final Map<String, DIDEnvironmentInformation> ENVIRONMENT_CONFIGURATIONS = DIDSessionConfigUtils.loadEnvironments();
    
    private String env;
    private String clientId;
    private String languagePreference = DEFAULT_LANG_PREF;
    private String cssOverrideUrl;
    private String countryPreference;
    private Boolean debug = false;
    private Boolean statusBarHidden = false;
    private Boolean doNotDisturb = false;
    private DIDRequest canUseSiteRequest;
    private String ssoNamespace;
    private Boolean showSSOWelcomeView = true;

    // Leaves the optional values unset so that mergeMetaData can fill them in
    protected DIDSessionConfigInstance() {
        // The field initialisers would otherwise give these fields values, and mergeMetaData only
        // fills fields that are still null or empty. Nulling them lets manifest values apply to
        // this instance.
        languagePreference = null;
        debug = null;
        statusBarHidden = null;
        doNotDisturb = null;
        ssoNamespace = null;
        showSSOWelcomeView = null;
    }
    
    /**
     * Build a session object with meta-data from the AndroidManifest.xml
     * 
     * @throws DIDException thrown if the env is invalid
     * @param context Context whose application meta-data is read
     */
    protected DIDSessionConfigInstance(Context context) {
            Bundle metaData = DIDSessionConfigUtils.getApplicationMetaData(context.getApplicationContext());
            if (metaData == null) {
                Log.d(DIDLogger.tag(TAG), META_DATA_MISSING_MESSAGE);
            } else {
                // setEnv must run before setDebug, because setDebug checks the environment to
                // decide whether debug is allowed.
                setEnv(metaData.getString(ENV_KEY));
                setClientId(metaData.getString(CLIENT_ID_KEY));
                setLanguagePreference(metaData.getString(LANGUAGE_PREFERENCE_KEY));
                setCssOverrideUrl(metaData.getString(CSS_OVERRIDE_URL_KEY));
                setCountryPreference(metaData.getString(COUNTRY_PREFERENCE_KEY));
                // Bundle.getBoolean returns false when the key is absent, so a missing manifest
                // entry turns these flags off.
                setDebug(metaData.getBoolean(DEBUG_KEY));
                setStatusBarHidden(metaData.getBoolean(HIDE_STATUS_BAR_KEY));
                setDoNotDisturb(metaData.getBoolean(DO_NOT_DISTURB_KEY));
                setSSONamespace(metaData.getString(SSO_NAMESPACE_KEY));
                // Unlike the other flags, a missing manifest entry leaves the welcome view shown.
                setShowSSOWelcomeView(metaData.getBoolean(SHOW_SSO_WELCOME_VIEW_KEY, true));
            }
    }
    
    /**
     * Build a session object with a given environment, clientId, and language preference
     * 
     * @throws DIDException happens is environment is invalid
     * 
     * @param env The environment to use
     * @param clientId The clientId to use
     * @param languagePreference The language preference to select the corresponding content
     */
    protected DIDSessionConfigInstance(String env, String clientId, String languagePreference) {
        setEnv(env);
        setClientId(clientId);
        setLanguagePreference(languagePreference);
    }

    /**
     * Build a session object with a given environment, clientId, language preference, and cssOverrideUrl.
     * 
     * @throws DIDException happens is environment is invalid
     * 
     * @param env The environment to use
     * @param clientId The clientId to use
     * @param languagePreference The language preference to select the corresponding content
     * @param cssOverrideUrl The modified css style sheet that will be used to change the presentation style
     */
    protected DIDSessionConfigInstance(String env, String clientId, String languagePreference, String cssOverrideUrl) {
        this(env, clientId, languagePreference);
        setCssOverrideUrl(cssOverrideUrl);
    }

    /**
     * You can use this to modify the environment if you did not provide it
     * in the constructor
     * 
     * @throws DIDException if the environment is invalid
     */
    protected DIDSessionConfigInstance setEnv(String env) {
        // A null env leaves the current value unchanged. Lowercasing with Locale.US keeps "PROD"
        // mapping to "prod" whatever the device locale.
        if (env != null) {
            String sanitizedEnv = env.toLowerCase(Locale.US);
            if (validateEnv(sanitizedEnv)) {
                this.env = sanitizedEnv;
                setDebug(this.debug);
            } else {
                // An empty string lowercases to "" and fails validation, so it throws here rather
                // than being ignored.
                throw new DIDException(ENV_KEY + " was improperly configured: found '" + sanitizedEnv + "', expected one of: prod, dark, stg, stg.dark, qa, dev");
            }
        }
        return this;
    }
    
    private boolean validateEnv(String env) {
        return env.equals(ENV_PROD) ||
               env.equals(ENV_PROD_DARK) ||
               env.equals(ENV_STG) ||
               env.equals(ENV_STG_DARK) ||
               env.equals(ENV_QA) ||
               env.equals(ENV_DEV);
    }
    
    /**
     * @return The name of the environment that will be used
     */
    protected String getEnv() {
        return this.env;
    }

    /**
     * You can use this to modify the clientId if you did not provide it
     * in the constructor
     */
    protected DIDSessionConfigInstance setClientId(String clientId) {
        // Stored upper-cased with Locale.US, so "abc" and "ABC" produce the same URL segment.
        this.clientId =  clientId != null ? clientId.toUpperCase(Locale.US) : clientId;
        return this;
    }
    
    /**
     * @return Returns the client-id that will be used
     */
    protected String getClientId() {
        return this.clientId;
    }

    /**
     * You can use this to modify the language-preference if you did not provide it
     * in the constructor
     */
    protected DIDSessionConfigInstance setLanguagePreference(String languagePreference) {
        // Null or empty resets to "en-US". A malformed value is only logged, and the previous
        // preference stays in place. Localization reloads only when the stored value is actually
        // set.
        if (!DIDUtils.isNullOrEmpty(languagePreference)) {
            if (validateLanguagePreference(languagePreference)) {
                this.languagePreference = languagePreference;
                DIDLocalizationManager.getInstance().load();
            } else {
                Log.w(DIDLogger.tag(TAG), "Language preference invalid format");
            }
        } else {
            this.languagePreference = DEFAULT_LANG_PREF;
            DIDLocalizationManager.getInstance().load();
        }
        return this;
    }

    private boolean validateLanguagePreference(String languagePreference) {
        // Requires two lowercase letters, a hyphen, then two uppercase letters. For example,
        // "fr-CA" passes, while "fr-ca", "fra-CA" and "fr" fail.
        return languagePreference.matches("^[a-z]{2}-[A-Z]{2}$");
    }

    /**
     * @return Returns the language preference that will be used
     */
    protected String getLanguagePreference() {
        // The default is written back into the field, so later reads see "en-US" as well.
        if (DIDUtils.isNullOrEmpty(this.languagePreference)) {
            this.languagePreference = DEFAULT_LANG_PREF;
        }
        return this.languagePreference;
    }
    
    /**
     * You can use this to modify the css-override-url if you did not provide it
     * in the constructor
     */
    protected DIDSessionConfigInstance setCssOverrideUrl(String cssOverrideUrl) {
        this.cssOverrideUrl = cssOverrideUrl;
        return this;
    }
    
    /**
     * @return Returns the url that will reference your custom css, or null if none will.
     */
    protected String getCssOverrideUrl() {
        return this.cssOverrideUrl;
    }
    
    /**
     * You can use this to set an optional country preference.
     * Examples: "US", "CA", "MX" etc.
     */
    protected DIDSessionConfigInstance setCountryPreference(String country) {
        this.countryPreference = country;
        return this;
    }
    
    /**
     * @return Returns the country preference that will be used
     */
    protected String getCountryPreference() {
        return this.countryPreference;
    }
    
    /**
     * You can enable or disable debug messages with this method.
     * Environments that do not allow debugging force it off.
     */
    protected DIDSessionConfigInstance setDebug(Boolean debug) {
        // If the environment disallows debugging, debug is forced to false. If env is unset or has
        // no entry, the requested value is kept as given, and that value may be null.
        if (ENVIRONMENT_CONFIGURATIONS.get(env) != null && !ENVIRONMENT_CONFIGURATIONS.get(env).isDebugAllowedInEnvironment()) {
            this.debug = false;
        } else {
            this.debug = debug;
        }
        return this;
    }
    
    /**
     * Returns a Boolean to indicate whether or not debug messages should be shown
     */
    public Boolean getDebug() {
        // An unset debug value reads as false but is not stored.
        if (this.debug == null) {
            return false;
        } else {
            return this.debug;
        }
    }

    /**
     * If you pass in true, the status-bar will be hidden for the duration of the SDK's activities
     */
    protected DIDSessionConfigInstance setStatusBarHidden(Boolean statusBarHidden) {
        this.statusBarHidden = statusBarHidden;
        return this;
    }
    
    /**
     * Returns a Boolean to indicate whether or not the status-bar is hidden
     */
    public Boolean isStatusBarHidden() {
        if (this.statusBarHidden == null) {
            return false;
        } else {
            return this.statusBarHidden;
        }
    }
    
    /**
     * Used internally to set the do-not-disturb setting
     */
    DIDSessionConfigInstance setDoNotDisturb(Boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
        return this;
    }
    
    /**
     * Returns whether or not the do-not-disturb setting is on
     */
    protected Boolean getDoNotDisturb() {
        // The false default is stored, unlike getDebug.
        if (this.doNotDisturb == null) {
            this.doNotDisturb = false;
        }
        return this.doNotDisturb;
    }
    
    /**
     * Internal-use only: setter for the can-use-site-request
     */
    protected DIDSessionConfigInstance setCanUseSiteRequest(DIDRequest canUseSiteRequest) {
        this.canUseSiteRequest = canUseSiteRequest;
        return this;
    }
    
    /**
     * Internal-use only: getter for the canUse-site-request
     */
    protected DIDRequest getCanUseSiteRequest() {
        return this.canUseSiteRequest;
    }
    
    /**
     * Fills in the values that are still unset from the application meta-data
     */
    protected DIDSessionConfigInstance mergeMetaData(Context context) {
        
        Bundle metaData = DIDSessionConfigUtils.getApplicationMetaData(context.getApplicationContext());
        
        if (metaData == null) {
            Log.d(DIDLogger.tag(TAG), META_DATA_MISSING_MESSAGE);
        } else {
        
            // Only fields still unset are filled, so values set in code take priority over the
            // manifest. env is merged before debug so that setDebug checks the merged environment.
            if (DIDUtils.isNullOrEmpty(this.env)) {
                setEnv(metaData.getString(ENV_KEY));
            }
            if (DIDUtils.isNullOrEmpty(this.clientId)) {
                setClientId(metaData.getString(CLIENT_ID_KEY));
            }
            if (DIDUtils.isNullOrEmpty(this.languagePreference)) {
                // setLanguagePreference(null) stores "en-US", so after a merge this field is never
                // empty.
                setLanguagePreference(metaData.getString(LANGUAGE_PREFERENCE_KEY));
            }
            if (DIDUtils.isNullOrEmpty(this.cssOverrideUrl)) {
                setCssOverrideUrl(metaData.getString(CSS_OVERRIDE_URL_KEY));
            }
            if (DIDUtils.isNullOrEmpty(this.countryPreference)) {
                setCountryPreference(metaData.getString(COUNTRY_PREFERENCE_KEY));
            }
            // Boolean fields use a null test because null is their only unset state.
            if (this.debug == null) {
                setDebug(metaData.getBoolean(DEBUG_KEY));
            }
            if (this.statusBarHidden == null) {
                setStatusBarHidden(metaData.getBoolean(HIDE_STATUS_BAR_KEY));
            }
            if (this.doNotDisturb == null) {
                setDoNotDisturb(metaData.getBoolean(DO_NOT_DISTURB_KEY));
            }
            if (this.ssoNamespace == null) {
                setSSONamespace(metaData.getString(SSO_NAMESPACE_KEY));
            }
            if(this.showSSOWelcomeView == null) {
                setShowSSOWelcomeView(metaData.getBoolean(SHOW_SSO_WELCOME_VIEW_KEY, true));
            }
        }
        
        return this;
        
    }

    // Starting LightBox Internals
    
    @DIDTrace
    protected String getLightBoxBaseUrl() {
        return buildLightBoxBaseUrl();
    }
    
    private String buildLightBoxBaseUrl() {
        // Throws DIDException if env or clientId is null or empty. Any non-null env has already
        // passed setEnv, so it is one of the six accepted names.
        validateConfigs();
        DIDEnvironmentInformation currentEnv = ENVIRONMENT_CONFIGURATIONS.get(this.env);
        Uri.Builder uriBuilder = Uri.parse(currentEnv.getLightBoxBaseURL())
            .buildUpon()
            .appendPath(LANDING_VERSION)
            .appendPath(this.clientId + "-" + currentEnv.getCoreServicesEnvironment())
            .appendPath(!DIDUtils.isNullOrEmpty(this.languagePreference) ? this.languagePreference : "en-US")
            .appendQueryParameter("client", "android")
            .appendQueryParameter("include", "l10n,config,html,js")
            .appendQueryParameter("config", currentEnv.getLightBoxConfigEnvironment())
            .appendQueryParameter("content", currentEnv.getLightBoxContentEnvironment())
            .appendQueryParameter("l10n", currentEnv.getLightBoxLocalizationEnvironment())
            .appendQueryParameter("ui", "mobile")
            .appendQueryParameter("version", "3.4.9");

        // Override tag

        if (!DIDUtils.isNullOrEmpty(this.cssOverrideUrl)) {
            // appendQueryParameter encodes the override URL, so its own "?" and "&" do not split
            // the outer query.
            uriBuilder.appendQueryParameter("cssOverride", this.cssOverrideUrl);
        }
        
        // Guest attributes
        
        DIDGuest guest = DIDGuest.getInstance();
        
        // Age band and country code are sent only when both a guest and a profile exist, and each
        // is added only if present.
        if (guest.hasGuest() && guest.hasProfile()) {
            DIDProfile profile = guest.getProfile();
            if (profile.hasAgeBand()) {
                uriBuilder.appendQueryParameter("ageBand", profile.getAgeBand());
            }
            if (profile.hasCountryCodeDetected()) {
                uriBuilder.appendQueryParameter("countryCode", profile.getCountryCodeDetected());
            }
        }
        
        // Rebuilt on every call so that changes to guest, profile or settings appear in the next
        // URL.
        return uriBuilder.toString();
    }
    
    @DIDTrace
    protected String getGuestControllerBaseUrl() {
        return buildGuestControllerBaseUrl();
    }
    
    private String buildGuestControllerBaseUrl() {
        validateConfigs();
        DIDEnvironmentInformation currentEnv = ENVIRONMENT_CONFIGURATIONS.get(this.env);
        // Yields the base URL followed by /jgc/v5/client/<clientId>-<coreServicesTag>.
        Uri.Builder uriBuilder = Uri.parse(currentEnv.getGuestControllerBaseURL())
                .buildUpon()
                .appendPath("jgc")
                .appendPath(GC_VERSION)
                .appendPath("client")
                .appendPath(this.clientId + "-" + currentEnv.getCoreServicesEnvironment());
        return uriBuilder.toString();
    }
    
    private void validateConfigs() {
        validateConfig(ENV_KEY, env);
        validateConfig(CLIENT_ID_KEY, clientId);
    }
    
    private static void validateConfig(String name, String value) {

        // The message says whether the value was null or zero-length, to help locate a missing
        // versus blank manifest entry.
        if (DIDUtils.isNullOrEmpty(value)) {
            throw new DIDException(name + " was improperly configured: "
                    + (value == null ? "found null" : "found zero-length"));
        }

    }

    /**
     * Returns the core services environment tag
     */
    protected String getCoreServicesEnv() {
        // This skips validateConfigs, so env must already be set to an environment that has an
        // entry in the map.
        return ENVIRONMENT_CONFIGURATIONS.get(this.env).getCoreServicesEnvironment();
    }
    
    protected DIDSessionConfigInstance setSSONamespace(String namespace) {
        this.ssoNamespace = namespace;
        return this;
    }
    
    protected String getSSONamespace() {
        return this.ssoNamespace;
    }

    protected DIDSessionConfigInstance setShowSSOWelcomeView(Boolean show) {
        this.showSSOWelcomeView = show;
        return this;
    }

    /**
     * An unset value defaults to showing the welcome view, and that default is stored.
     */
    protected Boolean getShowSSOWelcomeView() {
        if(this.showSSOWelcomeView == null) {
            this.showSSOWelcomeView = true;
        }
        return this.showSSOWelcomeView;
    }

    // Ending LightBox Internals
    
}
