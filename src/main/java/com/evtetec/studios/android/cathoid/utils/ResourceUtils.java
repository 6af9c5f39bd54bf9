package com.evtetec.studios.android.cathoid.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;

import com.evtetec.studios.android.cathoid.PlayerManager;

import java.io.File;

public class ResourceUtils {
    /**
     * Filled lazily from the PlayerManager app context and never replaced once set.
     */
    private static Context mContext;

    /**
     * Make sure context is set.
     */
    private static void initializeContext() {
        // If PlayerManager has no app context yet, this stays null and is retried on the next
        // call.
        if (mContext == null) {
            mContext = PlayerManager.getInstance().getAppContext();
        }
    }

    //-------------------------------------
    // Resources
    //-------------------------------------

    public static Resources getAppResources() {
        // Does not call initializeContext, so it returns null until another getter has set the
        // context.
        return mContext != null ? mContext.getResources() : null;
    }

    /**
     * Return the a string for the given string id.
     *
     * @param stringId the resource id of the required string.
     * @return the string as a string type.
     */
    public static String getAppString(int stringId) {
        initializeContext();
        // Returns "" rather than throwing when there is no context, so callers cannot tell a
        // missing context from an empty string.
        return (mContext == null) ? "" : getAppResources().getString(stringId);
    }

    /**
     * Return the a string for the given string id. A formatted string
     * can be specified using this version of the getAppString method.
     * e.g. Formatted as "String and int. %1$d and %2$s.x
     *
     * @param stringId the resource id of the required string.
     * @param formatedArgs the objects to insert
     * @return the string as a string type.
     */
    public static String getAppString(int stringId, Object... formatedArgs) {
        initializeContext();
        return (mContext == null) ? "" : getAppResources().getString(stringId, formatedArgs);
    }

    /**
     * Return the a string array for the given string array id.
     *
     * @param stringArrayId the resource id of the required string array.
     * @return the string array as a string array type.
     */
    public static String[] getAppStringArray(int stringArrayId) {
        initializeContext();
        // Returns null here, unlike the "" returned for strings.
        return (mContext == null) ? null : getAppResources().getStringArray(stringArrayId);
    }

    /**
     * @param dimensionId The identifier for the desired resource.
     * @return The dimension value as an Int.
     */
    public static int getAppDimen(int dimensionId) {
        initializeContext();
        // getDimension converts to pixels for the current display, and the cast truncates: 10.7 px
        // gives 10.
        return (mContext == null) ? 0 : (int) getAppResources().getDimension(dimensionId);
    }

    /**
     * @param dimensionId The identifier for the desired resource.
     * @return The dimension value as a Float.
     */
    public static float getAppDimenF(int dimensionId) {
        initializeContext();
        return (mContext == null) ? 0 : getAppResources().getDimension(dimensionId);
    }

    public static LayoutInflater getLayoutInflater(){
        // Does not initialize the context itself. Callers in this class initialize it first.
        return LayoutInflater.from(mContext);
    }

    public static int getAppColor(int color_id){
        initializeContext();
        return (mContext == null) ? 0 : getAppResources().getColor(color_id);
    }

    public static View getLayout(int layoutId) {
        initializeContext();
        // With a null parent, the layout params of the XML root are not applied.
        return (mContext == null) ? null : getLayoutInflater().inflate(layoutId, null);
    }

    public static View getLayout(int layoutId, ViewGroup parentLayout) {
        initializeContext();
        // With a non-null parent, inflate attaches the view and returns the parent, not the
        // inflated view.
        return (mContext == null) ? null : getLayoutInflater().inflate(layoutId, parentLayout);
    }

    public static DisplayMetrics getDisplayMetrics(){
        initializeContext();
        return (mContext == null) ? null : getAppResources().getDisplayMetrics();
    }

    public static SharedPreferences getSharedPref(Context ctx){
        // Both branches open the same private "DMAPlayer" file, so the values are shared whichever
        // context is passed. The fallback does not initialize the context.
        if (ctx != null)
            return ctx.getSharedPreferences("DMAPlayer", Context.MODE_PRIVATE);
        else
            return (mContext == null) ? null : mContext.getSharedPreferences("DMAPlayer", Context.MODE_PRIVATE);
    }

    /**
     *
     * @return the current system volume level.
     */
    public static int getMediaVolumeLevel(){
        initializeContext();
        // Reads the music stream, the same stream setMediaVolumeLevel writes.
        return (mContext == null) ? 0 : ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    
    //-------------------------------------
    // Utils
    //-------------------------------------

    public static void setMediaVolumeLevel(int volumeLevel) {
        initializeContext();

        if(mContext != null){
            AudioManager aManager = ((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE));
            // Flags 0 means no volume UI and no sound. Valid levels run from 0 to getMaxVolume.
            aManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        }
    }

    public static int getMaxVolume(AudioManager aManager) {
        initializeContext();

        if(mContext == null)
            return 0;

        // A manager passed in is reused. Only a null one is looked up.
        if(aManager == null){
            aManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        return aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Get a directory inside the app's internal cache directory.
     *
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache directory path
     */
    public static File getDiskCacheDir(String uniqueName) {
        initializeContext();

        // Unlike the other getters, this has no fallback for a null context, so a missing context
        // raises NullPointerException. "thumbs" gives <cacheDir>/thumbs.
        return new File(mContext.getCacheDir().getPath() + File.separator + uniqueName);
    }

    public static String getPackageName() {
        return mContext == null ? null : mContext.getPackageName();
    }
    
    public static CaptioningManager getCaptioningManager() {
        // Returns null below API 19, where CaptioningManager does not exist. Does not initialize
        // the context.
        return mContext != null && DeviceUtils.isOsKitKatOrAbove() ? 
                (CaptioningManager)mContext.getSystemService(Context.CAPTIONING_SERVICE) : null;
    }
    
    public static ActivityManager getActivityManager() {
        return mContext == null ? null : (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
