/*
 * Runs a task at most once per interval for each key, storing the next allowed time in default
 * shared preferences so the limit holds across restarts.
 */
package com.evtetec.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evtetec.disneymoviesanywhere_goo.DMAApplication;

public class RunnableLimiter {

    private static SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(DMAApplication.getAppContext());
    public static synchronized void performAtTimeInterval(String key, long interval, Runnable runnable)
    {
        long storedTime = mPrefs.getLong(key, 0);
        long currentTime = getCurrentTimeStamp();
        // interval is in seconds. A missing key reads as 0, so the first call runs. With interval
        // 3600 at time 1000 it stores 4600, and the task is blocked until the clock passes 4600.
        long validPeriod = currentTime + interval;
        if(storedTime < currentTime) {

            storeTimeStamp(key, validPeriod);
            runnable.run();
        }
    }

    private static void storeTimeStamp(String key,long value)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static Long getCurrentTimeStamp(){
        return System.currentTimeMillis()/1000;
    }
}
