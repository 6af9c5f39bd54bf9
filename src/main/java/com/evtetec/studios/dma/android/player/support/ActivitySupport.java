/*
 * Null-tolerant helpers that report whether an Activity is still usable and that finish it. The
 * Context overloads cast to Activity and delegate, so passing a Context that is not an Activity
 * throws ClassCastException.
 */
package com.evtetec.studios.dma.android.player.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.evtetec.studios.android.cathoid.utils.DeviceUtils;

public class ActivitySupport {

    @SuppressLint("NewApi")
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        } else if (DeviceUtils.getOsVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return !activity.isFinishing();
        }
    }

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive((Activity) context);
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void finishActivity(Context context) {
        finishActivity((Activity) context);
    }
}
