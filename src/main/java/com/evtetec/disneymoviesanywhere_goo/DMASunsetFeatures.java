package com.evtetec.disneymoviesanywhere_goo;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.disneymoviesanywhere_goo.platform.model.DMAConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

/**
 * Class that handle SunsetFeatures turning on/off some features of the UI
 */

public class DMASunsetFeatures {

    // Preferences needed to store Sunset flag information
    private static final String ALL_DEBUG = "ALL_DEBUG";
    private static final String PREF_NAME = "SunsetFeatures";
    private static final String ALL = "ALL";

    // Marker annotation for the names of the mAllFeatures list
    @Retention(RetentionPolicy.SOURCE)
    public @interface SunsetFeature{}

    /**
     * One editor is created per instance and reused. Each change is written with apply(), which
     * persists in the background.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    // A list of all sunset features in use. All features will be listed here so we can initialize the feature preference related to them
    private static List<String> mAllFeatures = new LinkedList<>();
    static {

        // ALL_DEBUG is left out of this list, because it is an override rather than a feature.
        mAllFeatures.add(ALL);

        // -- Remember to add new features here in order to initialize them
    }


    public DMASunsetFeatures(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Updates all Sunset features related to configs that are still available on DMAConfig
     * @param dmaConfig
     */
    public void updateWithConfig(DMAConfig dmaConfig) {
        // The config value is rewritten on every update, but it is ignored while the debug
        // override key exists.
        mEditor.putBoolean(ALL, dmaConfig.isSunset());

        // -- Add here all DMAConfig related variables to the corresponding sunset features

        mEditor.apply();
    }

    /**
     * Set a debug state in order to test features from the Profile screen
     * @param disableAll - true to disable features, false to return to default state
     */
    public void setDebugAllFeaturesDisabled(boolean disableAll) {
        if (disableAll) {
            mEditor.putBoolean(ALL_DEBUG, disableAll);
        } else {
            // The key is removed rather than set to false, so that isAllFeaturesDisabled falls
            // back to the config value.
            mEditor.remove(ALL_DEBUG);
        }
        mEditor.apply();
    }

    /**
     * Retrieve all features we currently have. Allows getting if ALL features are disabled
     * @return True if All features are disabled
     */
    public boolean isAllFeaturesDisabled() {
        // The debug key wins whenever it is present. With neither key stored, features count as
        // enabled.
        return mPreferences.contains(ALL_DEBUG) ? mPreferences.getBoolean(ALL_DEBUG, false) : mPreferences.getBoolean(ALL, false);
    }

    /**
     * Returns all features stored in the list. Should be used to get all features from the profile screen
     * @return - The list of strings with all feature names
     */
    public List<String> getFeaturesList() {
        // This returns the shared static list itself, not a copy.
        return mAllFeatures;
    }
}
