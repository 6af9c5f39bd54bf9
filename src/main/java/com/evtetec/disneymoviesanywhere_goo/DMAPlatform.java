/*
 * Lists the platforms the app can be built for, each with a string id, and finds the active one by
 * matching the platform string resource against those ids. getPlayerPlatform maps the result onto
 * the player library's PlayerPlatform constant of the same name. An unknown platform string gives
 * null from both methods.
 */
package com.evtetec.disneymoviesanywhere_goo;

import com.evtetec.studios.android.cathoid.PlayerPlatform;

/**
 * Internal enum to store platform string IDs
 */
public enum DMAPlatform { 
    
    TOUCH("touch"),
    TV("tv"),
    AMAZON_KF("amazon_kf"),
    AMAZON_TV("amazon_tv");

    private final String mId;
    
    private DMAPlatform(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * Get the active platform
     * @return the platform matching the configured platform string ID, or null
     */
    public static DMAPlatform get() {

        // The resource is read again on every call; nothing is cached.
        String platform = DMAApplication.getAppContext().getString(R.string.platform);

        DMAPlatform p;
        // The comparison is case-sensitive and is called on the constant id, so a value such as
        // "TV" or a null string simply matches nothing.
        if (TOUCH.getId().equals(platform)) {
            p = TOUCH;
        } else if (TV.getId().equals(platform)) {
            p = TV;
        } else if (AMAZON_KF.getId().equals(platform)) {
            p = AMAZON_KF;
        } else if (AMAZON_TV.getId().equals(platform)) {
            p = AMAZON_TV;
        } else {
            p = null;
        }

        return p;
    }

    public static PlayerPlatform getPlayerPlatform() {

        DMAPlatform platform = DMAPlatform.get();

        PlayerPlatform playerPlatform;
        // A null platform passes all four identity checks and falls through to null.
        if (TOUCH == platform) {
            playerPlatform = PlayerPlatform.TOUCH;
        } else if (TV == platform) {
            playerPlatform = PlayerPlatform.TV;
        } else if (AMAZON_KF == platform) {
            playerPlatform = PlayerPlatform.AMAZON_KF;
        } else if (AMAZON_TV == platform) {
            playerPlatform = PlayerPlatform.AMAZON_TV;
        } else {
            playerPlatform = null;
        }

        return playerPlatform;
    }
}
