package com.evtetec.disneymoviesanywhere_goo.platform;

import android.app.Activity;

import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;

/**
 * Both methods take an Activity because implementations start another activity to carry out the
 * share.
 */
public interface SharingMethods {
    /**
     * Invoke platform sharing behavior for given type.
     * @param activity sharing originator
     * @param shareableType content type that determines specific sharing behavior
     */
    void share(Activity activity, Shareable shareableType);

    /**
     * Launch the platform share intent for "Join Disney Movies Anywhere"
     */
    void shareJoinDMA(Activity activity, boolean hasFreeRedemption);
}
