/*
 * Checks whether an Activity is still usable and finishes it. The Context overloads cast to
 * Activity and delegate to the Activity versions, which treat null as not alive or as nothing to
 * finish.
 */
package com.evtetec.studios.android.cathoid.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

public class ActivityUtils {

    //-------------------------------------
    // Utils
    //-------------------------------------

    /**
     * Starting API level 17, Activities can be check against isDestroyed().
     * But below that, we have to use !isFinishing()
     */
    @SuppressLint("NewApi")
    public static boolean isActivityAlive(Activity act) {
        boolean isAlive = false;

        if (act == null) {
            isAlive = false;
        } else if (DeviceUtils.getOsVersion() >= 17) {
            isAlive = !act.isDestroyed() && !act.isFinishing();
        }
        else {
            isAlive = !act.isFinishing();
        }

        return isAlive;
    }

    /**
     * The context must be an Activity or null. A null context casts cleanly and yields false,
     * while any other Context type throws ClassCastException.
     */
    public static boolean isActivityAlive(Context context) {
        return isActivityAlive((Activity) context);
    }

    public static void finishActivity(Activity activity) {
        if(activity != null)
            activity.finish();
    }
    
    public static void finishActivity(Context context) {
        finishActivity((Activity) context);
    }

}
