/*
 * Holds device, configuration and parental-control state for the app. The constructor injects the
 * sunset-feature dependency and resolves the environment prefix. It then loads per-environment
 * service URLs by building resource names from that prefix, and computes screen, aspect-ratio and
 * memory figures once. Parental controls, the PIN code and the environment choice live in default
 * shared preferences and are read on each call, so they persist across restarts. Server
 * configuration arrives later through setConfig, which notifies a single listener, while the
 * static DRM support flags stay false until setDrmSupport runs.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaDrm;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.evtetec.common.kibana.KibanaMessage;
import com.evtetec.common.utils.Utils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.platform.model.AppFeatures;
import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeatureOptions;
import com.evtetec.disneymoviesanywhere_goo.platform.model.Movie;
import com.evtetec.studios.android.cathoid.drm.widevineclassic.WVCDrmManager;
import com.evtetec.studios.android.cathoid.platform.exoplayer.util.ExoUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Contains information and logic related to the device configuration, environment and parental
 * controls.
 */
public class DMAEnvironment {
    private static final String TAG = "DMA.DMAEnvironment";

    public static final String PREF_PARENTAL_CONTROLS_PIN_CODE = "pref_parental_controls_pin_code";
    public static final String ACCESS_CONTROLS_KEY = "AccessControls";
    /**
     * A rating is locked by storing true under its key, and isRestricted looks up the movie's
     * rating key in the same preferences, so the two strings must be equal for a lock to apply.
     */
    public static final String MOVIE_RATING_TV_PG_PREF = "TVPG";
    public static final String MOVIE_RATING_PG13_PREF = "PG13";
    public static final String MOVIE_RATING_PG_PREF = "PG";
    public static final String MOVIE_RATING_NOT_RATED_PREF = "NR";

    /**
     * Maps density bucket names to an order; the constructor fills it and uses it to pick the
     * screen density factor.
     */
    private final Map<String, Integer> mScreenDensityOrderMap = new HashMap<>();

    /**
     * Filled by the injection call in the constructor; isDownloadsEnabled reads it on every call.
     */
    @Inject DMASunsetFeatures sunsetFeatures;

    /**
     * Returned when no PIN is stored; clearPrefParentalControlsPinCode treats a stored value equal
     * to it as no PIN.
     */
    private static final String DEFAULT_PARENTAL_CONTROLS_PIN_CODE = "NONE";

    private final Context mContext;
    /**
     * Starts as an empty config and is replaced by setConfig, which may also set it to null.
     */
    private DMAConfig mDMAConfig = new DMAConfig();
    private Runnable mConfigListener;

    private final int mScreenWidth;
    private final int mScreenHeight;
    private final boolean mIsTablet;
    private final boolean mIsLandscape;
    private final String mScreenDensity;
    private boolean mPlayServicesAvailable;
    private boolean mDownloadsEnabled;
    private final double mFeaturedBillboardAspectRatio;
    private final double mRewardsBillboardAspectRatio;
    private final double mMovieHeroAspectRatio;
    private final double mCategoryBannerAspectRatio;

    private final boolean mIsTv;
    private final float mMaxAvailableMemoryFactor;
    private final float mScreenDensityFactor;
    private final float mFormatFactor;
    private final float mMemoryScore;

    private String mLinkVuduUrl;
    private String mPurchaseVuduUrl;
    private String mPurchaseVerizonUrl;
    private String mLinkVerizonUrl;
    private String mPurchaseAmazonUrl;
    private String mPurchaseMicrosoftUrl;

    private String mClientPlatformUrl;
    private String mConsumerPlatformUrl;
    private String mCatalogPlatformUrl;
    private String mDomainPlatformUrl;
    private String mMarketingPlatformUrl;
    private String mClientId;
    private String mCoreServicesEnv;
    private String mDisneyWebDomain;
    private String mLightboxEnv;

    /**
     * Null until setConfig finds an app-features entry, and stays null when any level of the
     * config chain is missing.
     */
    private Boolean mExclusiveRetailerEnabled = null;

    /**
     * Preference name for the prefix stored by switchDisneyIDEnvironment; it is read only when
     * environment switching is enabled in resources.
     */
    private static String DID_ENVIRONMENT_PREFIX_PREF = "did_environment_prefix";

    /**
     * Initializes the environment given the context. Puts a bunch of environment attributes into
     * private fields.
     */
    public DMAEnvironment(Context context) {
        // Put the Application Context into mContext in case it was passed the Context from an
        // Activity.
        mContext = context.getApplicationContext();
        ((DMAApplication) mContext).inject(this);

        // Runs after mContext is set because getDisneyIdEnvPrefix reads preferences and resources
        // through it; the cast above requires the application object to be a DMAApplication,
        // otherwise a ClassCastException ends construction.
        String environmentPrefix = getDisneyIdEnvPrefix();

        // Each loader builds resource names from the prefix and stores the string it finds, or
        // null when no resource of that name exists.
        loadVuduUrls(environmentPrefix);
        loadVerizonUrls(environmentPrefix);
        loadAmazonUrls(environmentPrefix);
        loadMicrosoftUrls(environmentPrefix);
        loadDisneyIDEnvironmentVariables(environmentPrefix);
        // Kibana gets the label of the current DisneyIDEnvironment here, not the prefix string
        // itself.
        setKibanaEnvironment(DisneyIDEnvironment.getCurrentEnvironment().getLabel());

        Resources resources = mContext.getResources();

        // Sizes are in dp from the current configuration and are captured once in final fields, so
        // they do not follow later configuration changes for this instance.
        mScreenWidth = resources.getConfiguration().screenWidthDp;
        mScreenHeight = resources.getConfiguration().screenHeightDp;
        mIsTablet = resources.getBoolean(R.bool.is_tablet);
        mIsLandscape = resources.getBoolean(R.bool.is_landscape);
        mScreenDensity = resources.getString(R.string.density);
        // Availability is captured once here; isPlayServicesAvailable and the downloads flag below
        // both rely on this cached value.
        mPlayServicesAvailable = Utils.isGooglePlayServicesAvailable();
        // Only enable downloads if play movies exists and we have play services
        mDownloadsEnabled = Utils.doesPlayMoviesExist() && mPlayServicesAvailable;

        // Pixel sizes are read as ints and widened to double so the division keeps the fraction:
        // 1280 by 720 gives about 1.778 rather than 1. A zero height yields infinity or NaN
        // instead of an exception.
        double width = resources.getDimensionPixelSize(R.dimen.featured_billboard_image_width);
        double height = resources.getDimensionPixelSize(R.dimen.featured_billboard_image_height);
        mFeaturedBillboardAspectRatio = width / height;

        width = resources.getDimensionPixelSize(R.dimen.rewards_billboard_image_width);
        height = resources.getDimensionPixelSize(R.dimen.rewards_billboard_image_height);
        mRewardsBillboardAspectRatio = width / height;

        width = resources.getDimensionPixelSize(R.dimen.movie_hero_image_width);
        height = resources.getDimensionPixelSize(R.dimen.movie_hero_image_height);
        mMovieHeroAspectRatio = width / height;

        width = resources.getDimensionPixelSize(R.dimen.category_banner_image_width);
        height = resources.getDimensionPixelSize(R.dimen.category_banner_image_height);
        mCategoryBannerAspectRatio = width / height;

        // A higher order means a denser screen; the switch below maps each order to a factor.
        mScreenDensityOrderMap.put("mdpi", 0);
        mScreenDensityOrderMap.put("hdpi", 1);
        mScreenDensityOrderMap.put("xhdpi", 2);
        mScreenDensityOrderMap.put("xxhdpi", 3);

        // Device capabilities.
        UiModeManager uiModeManager =
                (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the UI mode type is television; isTv returns this value.
        mIsTv = (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);

        // Memory score
        Runtime rt = Runtime.getRuntime();
        // maxMemory is divided by 1048576 as a long, which truncates to whole megabytes, then by
        // 32 as a float: a 256 MB heap gives 8.0 and a 200 MB heap gives 6.25.
        mMaxAvailableMemoryFactor = ((rt.maxMemory() / 1048576L) / 32f);
        Log.v(TAG, "Memory factor: " + Float.toString(mMaxAvailableMemoryFactor));

        // The density resource string must be one of the four keys above; any other value makes
        // get return null, and unboxing that null into an int throws a NullPointerException.
        int densityOrder = mScreenDensityOrderMap.get(mScreenDensity);
        // Orders 0, 1 and 2 give factors 1, 2.25 and 4; order 3 falls to the default and gives 9.
        switch (densityOrder) {
            case 0:
                mScreenDensityFactor = 1f;
                break;
            case 1:
                mScreenDensityFactor = 2.25f;
                break;
            case 2:
                mScreenDensityFactor = 4f;
                break;
            default:
                mScreenDensityFactor = 9f;
                break;
        }
        Log.v(TAG, "Screen density factor: " + Float.toString(mScreenDensityFactor));

        // Tablets double the bitmap cost relative to phones in the memory score.
        mFormatFactor = isTablet() ? 2f : 1f;
        Log.v(TAG, "Format factor: " + Float.toString(mFormatFactor));

        // Memory per unit of bitmap cost: a 256 MB heap (factor 8) on an xhdpi tablet gives 8 / (4
        // * 2) = 1.0, and a phone with the same heap and density scores 2.0.
        mMemoryScore = mMaxAvailableMemoryFactor / (mScreenDensityFactor * mFormatFactor);
        Log.v(TAG, "Memory score: " + Float.toString(mMemoryScore));
    }

    /**
     * @return if the device is being used as a tablet
     */
    public boolean isTablet() {
        return mIsTablet;
    }

    /**
     * @see android.content.res.Configuration#ORIENTATION_LANDSCAPE
     * @return If the device is in landscape mode
     */
    public boolean isLandscape() {
        return mIsLandscape;
    }

    /**
     * @see android.content.res.Configuration#UI_MODE_TYPE_TELEVISION
     * @return If the device is a TV
     */
    public boolean isTv() {
        return mIsTv;
    }

    /**
     * @return the featured billboard image aspect ratio (width over height)
     */
    public double getFeaturedBillboardAspectRatio() {
        return mFeaturedBillboardAspectRatio;
    }

    public double getRewardsBillboardAspectRatio() {
        return mRewardsBillboardAspectRatio;
    }

    public double getMovieHeroAspectRatio() {
        return mMovieHeroAspectRatio;
    }

    public double getCategoryBannerAspectRatio() {
        return mCategoryBannerAspectRatio;
    }

    public String getScreenDensity() {
        return mScreenDensity;
    }

    /**
     * Returns the live map, not a copy, so a change made by a caller alters this instance's map.
     */
    public Map<String, Integer> getScreenDensityOrderMap() {
        return mScreenDensityOrderMap;
    }

    /**
     * Same denominator as the memory score; for an xxhdpi tablet it is 9 * 2 = 18.
     */
    public float getBitmapSizeFactor() {
        return (this.mScreenDensityFactor * this.mFormatFactor);
    }

    /**
     * Truncates the memory factor before multiplying, so the result is the heap size rounded down
     * to a multiple of 32 MB: a factor of 6.25 from a 200 MB heap gives 192.
     */
    public int getMaxAvailableMemory() {
        return ((int) this.mMaxAvailableMemoryFactor) * 32;
    }

    public float getMemoryScore() {
        return this.mMemoryScore;
    }

    /**
     * Determines whether or not playback for a given movie should be restricted by Access Controls.
     *
     * @param movie The movie to check whether or not it can be played.
     * @return true if the movie is null. Otherwise false unless access controls are turned on and
     * the ratings restriction for that movie is turned on.
     */

    public boolean isRestricted(@Nullable Movie movie) {
        boolean restricted = false;

        // Return restricted if the movie is null
        if (movie == null) {
            restricted = true;
        } else {
            String ratingKey = movie.getRatingKey();

            // A locked rating only counts while access controls are on; with controls off, or a
            // movie with no rating key, playback is allowed even if the rating was locked.
            if (isAccessControlsOn() && (ratingKey != null)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                // Reads the boolean stored under the rating key itself, as written by
                // restrictRating; a key never stored reads as false.
                restricted = prefs.getBoolean(ratingKey, false);
            }
        }

        return restricted;
    }

    public String getClientPlatformUrl() {
        return mClientPlatformUrl;
    }

    public String getConsumerPlatformUrl() {
        return mConsumerPlatformUrl;
    }

    public String getMarketingPlatformUrl() {
        return mMarketingPlatformUrl;
    }

    public String getDomainPlatformUrl() {
        return mDomainPlatformUrl;
    }

    public String getCatalogPlatformUrl() {
        return mCatalogPlatformUrl;
    }

    public String getLinkVuduUrl() {
        return mLinkVuduUrl;
    }

    public String getPurchaseVuduUrl() {
        return mPurchaseVuduUrl;
    }

    public String getPurchaseVerizonUrl() {
        return mPurchaseVerizonUrl;
    }

    public String getPurchaseAmazonUrl() {
        return mPurchaseAmazonUrl;
    }

    public String getPurchaseMicrosoftUrl() {
        return mPurchaseMicrosoftUrl;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getCoreServicesEnv() {
        return mCoreServicesEnv;
    }

    public String getDisneyWebDomain() {
        return mDisneyWebDomain;
    }

    public String getLightboxEnv() {
        return mLightboxEnv;
    }

    /**
     * Evaluated on each call, so the stored prefix is returned after switchDisneyIDEnvironment
     * while switching stays enabled; with switching disabled, the resource value wins even if a
     * prefix was stored.
     */
    public String getDisneyIdEnvPrefix() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String environmentPrefix;

        // If environment switching is enabled we'll use the preferences value, otherwise we'll
        // use the 'disneyid_environment' resource value.
        if (mContext.getResources().getBoolean(R.bool.disneyid_environment_switching_enable)) {
            // The resource value is also the fallback when no prefix has been stored yet.
            environmentPrefix =
                    preferences.getString(DID_ENVIRONMENT_PREFIX_PREF, mContext.getString(R.string.disneyid_environment));
        } else {
            environmentPrefix = mContext.getString(R.string.disneyid_environment);
        }

        return environmentPrefix;
    }

    /**
     * This clears all the locked ratings from the preferences.
     */
    @SuppressLint("CommitPrefEdits")
    public void clearRestrictions() {
        // Resets only the four rating keys declared above, so a lock stored under any other key by
        // restrictRating stays in place; commit writes synchronously before returning.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit()
                .putBoolean(MOVIE_RATING_TV_PG_PREF, false)
                .putBoolean(MOVIE_RATING_PG13_PREF, false)
                .putBoolean(MOVIE_RATING_PG_PREF, false)
                .putBoolean(MOVIE_RATING_NOT_RATED_PREF, false)
                .commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void turnOnAccessControls() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putBoolean(ACCESS_CONTROLS_KEY, true).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void turnOffAccessControls() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putBoolean(ACCESS_CONTROLS_KEY, false).commit();
    }

    /**
     * Off unless turnOnAccessControls has stored true.
     */
    public boolean isAccessControlsOn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getBoolean(ACCESS_CONTROLS_KEY, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void restrictRating(String rating) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putBoolean(rating, true).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void unrestrictRating(String rating) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        prefs.edit().putBoolean(rating, false).commit();
    }

    /**
     * Reports the stored lock whether or not access controls are on, unlike isRestricted.
     */
    public boolean isRatingRestricted(String rating) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getBoolean(rating, false);
    }

    /**
     * Storing a value equal to the default makes clearPrefParentalControlsPinCode treat the PIN as
     * absent.
     */
    public void setPrefParentalControlsPinCode(String pinCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_PARENTAL_CONTROLS_PIN_CODE, pinCode);
        edit.commit();
    }

    /**
     * Returns the default when nothing is stored, so callers can compare against
     * getDefaultPrefParentalControlsPinCode to detect that no PIN is set.
     */
    public String getPrefParentalControlsPinCode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString(PREF_PARENTAL_CONTROLS_PIN_CODE, DEFAULT_PARENTAL_CONTROLS_PIN_CODE);
    }

    public String getDefaultPrefParentalControlsPinCode() {
        return DEFAULT_PARENTAL_CONTROLS_PIN_CODE;
    }

    /**
     * Check if downloading is enabled for current device. Downloads are disabled when sunset
     * features disable all features; otherwise Play Movies must exist and the device must support
     * google play services.
     *
     * @return if downloads is enabled.
     */
    public boolean isDownloadsEnabled() {
        // Sunset state is checked on every call, while the Play Movies and Play services part was
        // fixed in the constructor.
        return !sunsetFeatures.isAllFeaturesDisabled() && mDownloadsEnabled;
    }

    /**
     * @return whether google play services is available
     */
    public boolean isPlayServicesAvailable() {
        return mPlayServicesAvailable;
    }

    public void clearPrefParentalControlsPinCode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String pinCode = prefs.getString(PREF_PARENTAL_CONTROLS_PIN_CODE, DEFAULT_PARENTAL_CONTROLS_PIN_CODE);

        // Only a PIN different from the default is removed and announced with a toast; with no PIN
        // stored, nothing happens.
        if (!pinCode.equals(DEFAULT_PARENTAL_CONTROLS_PIN_CODE)) {
            // Let the user know their PIN is being cleared
            Toast.makeText(mContext, R.string.tv_access_controls_on_log_out, Toast.LENGTH_LONG)
                    .show();

            SharedPreferences.Editor edit = prefs.edit();
            // Removing the entry rather than overwriting it lets later reads fall back to the
            // default.
            edit.remove(PREF_PARENTAL_CONTROLS_PIN_CODE);
            edit.commit();
        }
    }

    /**
     * Set device configuration data.
     *
     * @param config Device configuration instance.
     */
    public void setConfig(DMAConfig config) {
        // A null config is accepted and clears the exclusive-retailer flag to null.
        mDMAConfig = config;
        FeatureOptions featureOptions = (mDMAConfig == null ? null : mDMAConfig.getFeatureOptions());
        AppFeatures appFeatures = (featureOptions == null ? null : featureOptions.getAppFeatures());
        // Each level of the chain may be null; when any level is missing the flag stays null
        // rather than false, so isExclusiveRetailerEnabled can return null.
        mExclusiveRetailerEnabled = (appFeatures == null ? null : appFeatures.isExclusiveRetailerEnabled());

        // The listener runs synchronously on the caller's thread after the new config and flag are
        // in place, so it can read them through the getters.
        if (mConfigListener != null) {
            mConfigListener.run();
        }
    }

    /**
     * Set the listener to be executed when the config is set.
     */
    public void setmConfigListener(Runnable mConfigListener) {
        // Holds a single listener: a later call replaces the earlier one, and null turns
        // notification off.
        this.mConfigListener = mConfigListener;
    }

    /**
     * Get the current device configuration data.
     *
     * @return Device configuration instance.
     */
    public DMAConfig getConfig() {
        return mDMAConfig;
    }

    /**
     * Check for device eligibility for exclusive retailer mode.
     *
     * @return Eligibility status.
     */
    public Boolean isExclusiveRetailerEnabled() {
        // May return null before setConfig or when the config lacks app features, so unboxing the
        // result directly can throw.
        return mExclusiveRetailerEnabled;
    }

    /**
     * Persists the prefix first so that getDisneyIdEnvPrefix returns it later, then reloads every
     * URL and variable for the new prefix; strings already handed out by the getters keep their
     * old values.
     */
    public void switchDisneyIDEnvironment(String newEnvironmentPrefix) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DID_ENVIRONMENT_PREFIX_PREF, newEnvironmentPrefix);
        editor.commit();

        loadDisneyIDEnvironmentVariables(newEnvironmentPrefix);
        // Here the prefix string itself becomes the Kibana environment label, whereas the
        // constructor uses the current DisneyIDEnvironment's label.
        setKibanaEnvironment(newEnvironmentPrefix);
        loadVuduUrls(newEnvironmentPrefix);
        loadVerizonUrls(newEnvironmentPrefix);
        loadAmazonUrls(newEnvironmentPrefix);
        loadMicrosoftUrls(newEnvironmentPrefix);
    }

    private void loadVuduUrls(String environmentPrefix) {
        // The format resource produces a resource name, not a URL, and getString then looks that
        // name up; each environment therefore needs its own string resource for the URL to be
        // non-null.
        String vuduLinkFormat = mContext.getString(R.string.vudu_url_format, environmentPrefix);
        String vuduPurchaseFormat = mContext.getString(R.string.vudu_purchase_url_format, environmentPrefix);

        mLinkVuduUrl = getString(vuduLinkFormat, null);
        mPurchaseVuduUrl = getString(vuduPurchaseFormat, null);
    }

    private void loadVerizonUrls(String environmentPrefix) {
        String verizonLinkFormat = mContext.getString(R.string.verizon_url_format, environmentPrefix);
        String verizonPurchaseFormat = mContext.getString(R.string.verizon_purchase_url_format, environmentPrefix);

        mLinkVerizonUrl = getString(verizonLinkFormat, null);
        mPurchaseVerizonUrl = getString(verizonPurchaseFormat, null);
    }

    private void loadAmazonUrls(String environmentPrefix) {
        String amazonPurchaseFormat = mContext.getString(R.string.amazon_purchase_url_format,
                environmentPrefix);

        mPurchaseAmazonUrl = getString(amazonPurchaseFormat, null);
    }

    private void loadMicrosoftUrls(String environmentPrefix) {
        String microsoftPurchaseFormat = mContext.getString(R.string.microsoft_purchase_url_format,
                environmentPrefix);

        mPurchaseMicrosoftUrl = getString(microsoftPurchaseFormat, null);
    }

    private void loadDisneyIDEnvironmentVariables(String environmentPrefix) {
        String clientPlatformFormat = mContext.getString(R.string.did_env_client_platform_url_format,
                environmentPrefix);
        mClientPlatformUrl = getString(clientPlatformFormat, null);

        String consumerPlatformFormat = mContext.getString(R.string.did_env_consumer_platform_url_format,
                environmentPrefix);
        mConsumerPlatformUrl = getString(consumerPlatformFormat, null);

        String catalogPlatformKey = mContext.getString(R.string.did_env_catalog_platform_url_format,
                environmentPrefix);
        mCatalogPlatformUrl = getString(catalogPlatformKey, null);

        String marketingPlatformKey = mContext.getString(R.string.did_env_marketing_platform_url_format,
                environmentPrefix);
        mMarketingPlatformUrl = getString(marketingPlatformKey, null);

        String domainPlatformKey = mContext.getString(R.string.did_env_domain_platform_url,
                environmentPrefix);
        mDomainPlatformUrl = getString(domainPlatformKey, null);

        // The client ID ignores the prefix and comes from a fixed resource, and the Amazon Fire
        // platform gets its own variant.
        if (DMAPlatform.get() == DMAPlatform.AMAZON_KF) {
            mClientId = mContext.getString(R.string.did_env_disneyid_client_id_kindle_format);
        } else {
            mClientId = mContext.getString(R.string.did_env_disneyid_client_id_format);
        }

        String coreServicesEnvFormat = mContext.getString(R.string.did_env_disneyid_core_services_env_format,
                environmentPrefix);
        mCoreServicesEnv = getString(coreServicesEnvFormat, null);

        String disneyWebDomainFormat = mContext.getString(R.string.did_env_disney_web_domain_format,
                environmentPrefix);
        mDisneyWebDomain = getString(disneyWebDomainFormat, null);

        String lightboxEnvFormat = mContext.getString(R.string.did_env_disneyid_lightbox_env_format,
                environmentPrefix);
        mLightboxEnv = getString(lightboxEnvFormat, null);
    }

    /**
     * Resolves a resource by name at runtime: getIdentifier returns 0 when the app package has no
     * string resource of that name, and the default, which every caller here passes as null, is
     * returned instead.
     */
    private String getString(String string, String defaultString) {
        String packageName = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(string, "string", packageName);

        return (resId != 0) ? mContext.getString(resId) : defaultString;
    }

    /**
     * Static and shared by all instances; all three flags stay false until setDrmSupport runs.
     */
    private static boolean mIsEncryptedHDPlaybackSupported = false;
    private static boolean mIsEncryptedSDPlaybackSupported = false;
    private static boolean mIsWidevineModularSupported = false;

    //Check if protected content (HD) playback is available
    public static boolean isEncryptedHDPlaybackSupported() {
        return mIsEncryptedHDPlaybackSupported;
    }

    //Check if protected content (SD) playback is available
    public static boolean isEncryptedPlaybackSupported() {
        return mIsEncryptedSDPlaybackSupported;
    }

    //Check if Widevine modular DRM is supported
    public static boolean isWidevineModularSupported() {
        return mIsWidevineModularSupported;
    }

    /**
     * Must be called before the static support queries give meaningful results; it overwrites all
     * three flags on each call.
     */
    public static void setDrmSupport(Context context) {
        // From API 19, the MediaDrm Widevine security level decides support; older devices ask the
        // classic Widevine manager instead.
        if (Build.VERSION.SDK_INT >= 19) {
            String securityLevel;
            MediaDrm mediaDrm = null;
            try {
                mediaDrm = new MediaDrm(ExoUtil.WIDEVINE_UUID);
                securityLevel = mediaDrm.getPropertyString("securityLevel");
                // L1 enables HD and, through the next line, SD; L3 enables SD only; any other
                // level leaves both false.
                mIsEncryptedHDPlaybackSupported = "L1".equals(securityLevel);
                mIsEncryptedSDPlaybackSupported = mIsEncryptedHDPlaybackSupported || "L3".equals(securityLevel);

            } catch (Exception e) {
                // Any failure while creating or querying MediaDrm reports no encrypted playback
                // instead of propagating.
                mIsEncryptedHDPlaybackSupported = false;
                mIsEncryptedSDPlaybackSupported = false;
                L.e();
                e.printStackTrace();
            } finally {
                // Released in finally so the MediaDrm instance is freed after both success and
                // failure.
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        } else {
            WVCDrmManager widevineClassicDrmManager = new WVCDrmManager(context.getApplicationContext());
            mIsEncryptedHDPlaybackSupported = widevineClassicDrmManager.isLevelOneSupported();
            // Same rule as the MediaDrm branch: level one implies SD support, otherwise level
            // three is required.
            mIsEncryptedSDPlaybackSupported = mIsEncryptedHDPlaybackSupported || widevineClassicDrmManager.isLevelThreeSupported();
        }

        // Widevine Modular DRM minimum API Level is 19 for non Kindle Fire API Level; 21 for Kindle Fire
        mIsWidevineModularSupported = (((DMAPlatform.get() != DMAPlatform.AMAZON_KF) && (Build.VERSION.SDK_INT >= 19)) ||
                ((DMAPlatform.get() == DMAPlatform.AMAZON_KF) && (Build.VERSION.SDK_INT >= 21)));
    }

    /**
     * The label is set through a static method on KibanaMessage, not stored per instance.
     */
    private void setKibanaEnvironment(String environmentLabel) {
        KibanaMessage.setEnvironment(environmentLabel);
    }
}
