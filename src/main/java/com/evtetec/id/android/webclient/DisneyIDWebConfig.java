package com.evtetec.id.android.webclient;

import com.evtetec.id.android.DIDException;
import com.evtetec.id.android.DIDUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * The configuration class for the DisneyIDWebClient Library.  Reads the client's AndroidManifest.xml to create a configuration object for the DisneyIDWebClient Library.  The following values used by the library, and their defaults, are:
<meta-data android:name="did_client_id" android:value="" />
<meta-data android:name="did_lightbox_env" android:value="" />
<meta-data android:name="did_lang_pref" android:value="en-US" />
<meta-data android:name="did_debug" android:value="" />
<meta-data android:name="did_country_pref" android:value="" />
<meta-data android:name="did_css_override" android:value="" />
<meta-data android:name="did_force_mobile_view" android:value="false" />
 */
public final class DisneyIDWebConfig {

	private final static String TAG = DisneyIDWebConfig.class.getSimpleName();
	
	private static boolean loaded = false;
	
	private static final String LANDING_VERSION = "2.0";
	static final String ENV_PROD = "prod";
	static final String ENV_PROD_DARK = "dark";
	static final String ENV_STG = "stg";
	static final String ENV_STG_DARK = "stg.dark";
	static final String ENV_QA = "qa";
	static final String ENV_DEV = "dev";
	static final String ENV_PROD_DARK_CORE = "prod_dark";
	static final String ENV_STG_DARK_CORE = "stg_dark";
	
	private static final String DEFAULT_LANG_PREF = "en-US";
	
	private static final String DID_CONFIG_PREF = "did_config_pref";
	private static final String DID_CLIENT_ID = "did_client_id";
	private static final String DID_LIGHTBOX_ENV = "did_lightbox_env";
	private static final String DID_CORE_SERVICES_ENV = "did_core_services_env";
	private static final String DID_CSS_OVERRIDE = "did_css_override";
	private static final String DID_LANG_PREF = "did_lang_pref";
	private static final String DID_DEBUG = "did_debug";
	private static final String DID_COUNTRY_PREF = "did_country_pref";
	private static final String DID_FORCE_MOBILE_VIEW = "did_force_mobile_view";
	
	private static volatile String mClientId;
	private static volatile String lightboxEnv;
	private static volatile String coreServicesEnv;
	private static volatile String cssOverride;
	private static volatile String mLangPref = DEFAULT_LANG_PREF;
	private static volatile Boolean debug = false;
	private static volatile String countryPref;
	private static volatile Boolean ssoEnabled = false;
	private static volatile Boolean forceMobileView = false;
	
	private static SharedPreferences mConfigPrefs;

    private static final Object LOCK = new Object();

	/**
	 * Loads the configuration from the saved preferences, falling back to the application's meta-data.
	 * @param context the context.  Must not be <code>null</code>.
	 */
	public static void loadConfig(Context context) {
        synchronized (LOCK) {
            if (!loaded) {
                Context appContext = context.getApplicationContext();
                mConfigPrefs = appContext.getSharedPreferences(DID_CONFIG_PREF, Context.MODE_PRIVATE);
                Bundle metaData = DisneyIDWebUtils.getApplicationMetaData(appContext);
                if (metaData == null) {
                    Log.d(TAG, "Unable to find meta-data for application");
                } else {
                    if (mConfigPrefs.contains(DID_CLIENT_ID)) {
                        setClientId(mConfigPrefs.getString(DID_CLIENT_ID, metaData.getString(DID_CLIENT_ID)));
                    } else {
                        setClientId(metaData.getString(DID_CLIENT_ID));
                    }

                    if (mConfigPrefs.contains(DID_LIGHTBOX_ENV)) {
                        setLightboxEnv(mConfigPrefs.getString(DID_LIGHTBOX_ENV, metaData.getString(DID_LIGHTBOX_ENV)));
                    } else {
                        setLightboxEnv(metaData.getString(DID_LIGHTBOX_ENV));
                    }

                    if (mConfigPrefs.contains(DID_CORE_SERVICES_ENV)) {
                        setCoreServicesEnv(mConfigPrefs.getString(DID_CORE_SERVICES_ENV, metaData.getString(DID_CORE_SERVICES_ENV)));
                    } else {
                        setCoreServicesEnv(metaData.getString(DID_CORE_SERVICES_ENV));
                    }

                    if (mConfigPrefs.contains(DID_LANG_PREF)) {
                        setLanguagePreference(mConfigPrefs.getString(DID_LANG_PREF, metaData.containsKey(DID_LANG_PREF) ? metaData.getString(DID_LANG_PREF) : DEFAULT_LANG_PREF));
                    } else {
                        setLanguagePreference(metaData.containsKey(DID_LANG_PREF) ? metaData.getString(DID_LANG_PREF) : DEFAULT_LANG_PREF);
                    }

                    if (mConfigPrefs.contains(DID_DEBUG)) {
                        setDebug(mConfigPrefs.getBoolean(DID_DEBUG, metaData.getBoolean(DID_DEBUG, false)));
                    } else {
                        setDebug(metaData.getBoolean(DID_DEBUG, false));
                    }

                    if (getDebug()) {
                        if (mConfigPrefs.contains(DID_COUNTRY_PREF)) {
                            setCountryPreference(mConfigPrefs.getString(DID_COUNTRY_PREF, metaData.getString(DID_COUNTRY_PREF)));
                        } else {
                            setCountryPreference(metaData.getString(DID_COUNTRY_PREF));
                        }
                    } else {
                        setCountryPreference(null);// ensure clear country every time debug turned off
                    }

                    if (mConfigPrefs.contains(DID_CSS_OVERRIDE)) {
                        setCssOverride(mConfigPrefs.getString(DID_CSS_OVERRIDE, metaData.getString(DID_CSS_OVERRIDE)));
                    } else {
                        if (DIDUtils.isNullOrEmpty(getCssOverride())) {
                            String key = null;
                            if (ENV_PROD.equals(lightboxEnv) || ENV_PROD_DARK.equals(lightboxEnv)) {
                                key = ENV_PROD;
                            } else if (ENV_STG.equals(lightboxEnv) || ENV_STG_DARK.equals(lightboxEnv)) {
                                key = ENV_STG;
                            } else if (ENV_QA.equals(lightboxEnv)) {
                                key = ENV_QA;
                            } else if (ENV_DEV.equals(lightboxEnv)) {
                                key = ENV_DEV;
                            }
                            if ((key != null) && (metaData.containsKey(DID_CSS_OVERRIDE + "_" + key))) {
                                setCssOverride(metaData.getString(DID_CSS_OVERRIDE + "_" + key));
                            } else {
                                setCssOverride(metaData.getString(DID_CSS_OVERRIDE));
                            }
                        }
                    }

                    if (mConfigPrefs.contains(DID_FORCE_MOBILE_VIEW)) {
                        setForceMobileView(mConfigPrefs.getBoolean(DID_FORCE_MOBILE_VIEW, metaData.getBoolean(DID_FORCE_MOBILE_VIEW, false)));
                    } else {
                        setForceMobileView(metaData.getBoolean(DID_FORCE_MOBILE_VIEW, false));
                    }

                    loaded = true;
                }
            }
        }
	}
	
	/**
	 * Returns the Client ID of the client using the DisneyIDWebClient Library.
	 * @return the client id.
	 */
	public static String getClientId() {
		return mClientId;
	}
	
	/**
	 * Sets the client id of the client using the DisneyIDWebClient Library.
	 * @param clientId the client id.
	 */
	public static void setClientId(String clientId) {
        if (clientId != null) {
            clientId = clientId.toUpperCase(Locale.US);
            clientId = clientId.replace("-STG", "-STAGE");
        }
		mClientId = clientId;
		savePreferences(DID_CLIENT_ID, mClientId);
	}
	
	/**
	 * Returns the Lightbox environment configuration for the DisneyIDWebClient Library.
	 * @return the configured Lightbox environment.
	 */
	public static String getLightboxEnv() {
		return lightboxEnv;
	}
	
	/**
	 * Sets the Lightbox environment configuration for the DisneyIDWebClient Library.
	 * @param lightboxEnv the Lightbox environment.  Ignored if <code>null</code>.
	 */
	public static void setLightboxEnv(String lightboxEnv) {
        if (lightboxEnv != null) {
            lightboxEnv = lightboxEnv.toLowerCase(Locale.US);

            if (!validateLightboxEnv(lightboxEnv)) {
                throw new DIDException(DID_LIGHTBOX_ENV + " was improperly configured: found '" + lightboxEnv + "' expected one of: " + ENV_PROD + ", " + ENV_STG + ", " + ENV_QA + ", " + ENV_DEV);
            }
            DisneyIDWebConfig.lightboxEnv = lightboxEnv;
            savePreferences(DID_LIGHTBOX_ENV, DisneyIDWebConfig.lightboxEnv);
        }
	}

	/**
	 * Returns the core services environment configuration for the DisneyIDWebClient Library.
	 * @return the configured core services environment.
	 */
	public static String getCoreServicesEnv() {
		return coreServicesEnv;
	}
	
	/**
	 * Sets the core services environment configuration for the DisneyIDWebClient Library.
	 * @param coreServicesEnv the core services environment.  Ignored if <code>null</code>.
	 */
	public static void setCoreServicesEnv(String coreServicesEnv) {
        if (coreServicesEnv != null) {
            coreServicesEnv = coreServicesEnv.toUpperCase(Locale.US);

            if (!validateCoreServicesEnv(coreServicesEnv)) {
                throw new DIDException(DID_CORE_SERVICES_ENV + " was imporoperly configured");
            }
            DisneyIDWebConfig.coreServicesEnv = coreServicesEnv;
            savePreferences(DID_CORE_SERVICES_ENV, DisneyIDWebConfig.coreServicesEnv);
        }
	}
	
	/**
	 * Returns the css override configuration for the DisneyIDWebClient Library.
	 * @return the css override.
	 */
	public static String getCssOverride() {
		return cssOverride;
	}
	
	/**
	 * Sets the css override configuration for the DisneyIDWebClient Library.
	 * @param cssOverride the css override string.
	 */
	public static void setCssOverride(String cssOverride) {
		DisneyIDWebConfig.cssOverride = cssOverride;
	}
	
	/**
	 * Returns the language preference configuration for the DisneyIDWebClient Library.
	 * @return the language preference.
	 */
	public static String getLanguagePreference() {
		return mLangPref;
	}

    /**
     * Returns the default language preference
     * @return the default language preference ("en-US").
     */
    public static String getDefaultLanguagePreference() {
        return DEFAULT_LANG_PREF;
    }

	/**
	 * Sets the language preference configuration for the DisneyIDWebClient Library.
	 * @param langPref the language preference.  Required in the form [a-z]{2}-[A-Z]{2}.  Ignored if <code>null</code>.
	 */
	public static void setLanguagePreference(String langPref) {
        if (langPref != null) {
            if (validateLangPref(langPref)) {
                mLangPref = langPref;
                savePreferences(DID_LANG_PREF, mLangPref);
            } else {
                Log.w(TAG, "Language preference does not appear to be a valid format");
            }
        }
	}
	
	/**
	 * Returns the country preference configuration for the DisneyIDWebClient Library, used for a non-US default registration country.
	 * @return the country preference.
	 */
	public static String getCountryPreference() {
		return countryPref;
	}
	
	/**
	 * Sets the country preference configuration for the DisneyIDWebClient Library, used for a non-US default registration country.
	 * @param countryPref the country preference (e.g. "DE", "UK", etc.)
	 */
	public static void setCountryPreference(String countryPref) {
		DisneyIDWebConfig.countryPref = countryPref;
		savePreferences(DID_COUNTRY_PREF, DisneyIDWebConfig.countryPref);
	}
	
	/**
	 * Returns the debug configuration for the DisneyIDWebClient Library.
	 * @return true if debug is configured.  Defaults to false.
	 */
	public static Boolean getDebug() {
		return debug;
	}

	/**
	 * Sets the debug configuration for the DisneyIDWebClient Library.  Debug is always off in the prod and dark Lightbox environments.
	 * @param debug <code>true</code> if debug is configured.  Setting to <code>false</code> disables debugging.
	 */
	public static void setDebug(Boolean debug) {
		if (ENV_PROD.equalsIgnoreCase(getLightboxEnv()) || ENV_PROD_DARK.equalsIgnoreCase(getLightboxEnv())) {
			DisneyIDWebConfig.debug = false;
		} else {
			DisneyIDWebConfig.debug = debug;
		}
		savePreferences(DID_DEBUG, DisneyIDWebConfig.debug);
	}
	
	/**
	 * Returns the SSO configuration for the DisneyIDWebClient Library.
	 * @return true if SSO is enabled.  Defaults to false.
	 */
	public static Boolean getSsoEnabled() {
		return ssoEnabled;
	}

	/**
	 * Sets the SSO configuration for the DisneyIDWebClient Library.
	 * @param ssoEnabled <code>true</code> if SSO is enabled.  Setting to <code>false</code> disables SSO.
	 */
	public static void setSsoEnabled(Boolean ssoEnabled) {
		DisneyIDWebConfig.ssoEnabled = ssoEnabled;
	}

	/**
	 * Returns the Force Mobile View configuration for the DisneyIDWebClient Library.
	 * @return true if force mobile view is enabled.  Defaults to false.
	 */
	public static Boolean getForceMobileView() {
		return forceMobileView;
	}
	
	/**
	 * Sets the Force Mobile View configuration for the DisneyIDWebClient Library.
	 * @param forceMobileView <code>true</code> if force mobile view is enabled.
	 */
	public static void setForceMobileView(Boolean forceMobileView) {
		DisneyIDWebConfig.forceMobileView = forceMobileView;
		savePreferences(DID_FORCE_MOBILE_VIEW, DisneyIDWebConfig.forceMobileView);
	}
	
	/**
	 * Returns the landing version for the DisneyIDWebClient Library.  Current value is "2.0".
	 * @return the landing version.
	 */
	public static String getLandingVersion() {
		return LANDING_VERSION;
	}
	

	static void validateConfigs() {
		if ((mClientId == null) || (mClientId.length() == 0)) {
			throw new DIDException(DID_CLIENT_ID + " was improperly configured: " + ((mClientId == null) ? "found null" : "found zero-length"));
		}
		if ((lightboxEnv == null) || (lightboxEnv.length() == 0)) {
			throw new DIDException(DID_LIGHTBOX_ENV + " was improperly configured: " + ((lightboxEnv == null) ? "found null" : "found zero-length"));
		}
		if ((coreServicesEnv == null) || (coreServicesEnv.length() == 0)) {
			throw new DIDException(DID_CORE_SERVICES_ENV + " was improperly configured: " + ((coreServicesEnv == null) ? "found null" : "found zero-length"));
		}
	}

	private static boolean validateLightboxEnv(String lightboxEnv) {
		return lightboxEnv.equals(ENV_PROD) || lightboxEnv.equals(ENV_PROD_DARK) || lightboxEnv.equals(ENV_STG) || lightboxEnv.equals(ENV_STG_DARK) || lightboxEnv.equals(ENV_QA) || lightboxEnv.equals(ENV_DEV);
	}
	
	private static boolean validateCoreServicesEnv(String coreServicesEnv) {
		return coreServicesEnv.equalsIgnoreCase(ENV_PROD) || coreServicesEnv.equalsIgnoreCase(ENV_PROD_DARK_CORE) || coreServicesEnv.equalsIgnoreCase(ENV_STG) || coreServicesEnv.equalsIgnoreCase(ENV_STG_DARK_CORE) || coreServicesEnv.equalsIgnoreCase(ENV_QA) || coreServicesEnv.equalsIgnoreCase(ENV_DEV);
	}

	private static boolean validateLangPref(String langPref) {
		return langPref.matches("^[a-z]{2}-[A-Z]{2}$");
	}
	
	private static void savePreferences(String key, boolean value) {
		if (mConfigPrefs != null) {
			SharedPreferences.Editor editor = mConfigPrefs.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}
	
	private static void savePreferences(String key, String value) {
		if (mConfigPrefs != null) {
			SharedPreferences.Editor editor = mConfigPrefs.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}
	
}
