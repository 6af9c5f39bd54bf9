package com.evtetec.studios.android.cathoid.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.View;

import dorrarix.util.L;

import java.text.DecimalFormat;

/**
 * Class containing a bunch of utility methods for retrieving Android device
 * specific information such as OS version, available memory, width, height,
 * density and size etc.
 *
 */
public class DeviceUtils {
    public static final String tag = "DeviceUtils";

    /**
     * Read once when the class loads, because the API level cannot change while the process runs.
     */
    private static final int mOsVersion = Build.VERSION.SDK_INT;

    /**
     * Width, height and density stay 0 until updateDeviceProperties runs, so the size getters and
     * getAsPixels return 0 before then.
     */
    private static int mDeviceWidth;
    private static int mDeviceHeight;
    private static float mDeviceDensity;
    private static final int bytesInMegabyte = 1024*1024;


    /**
     * Takes a snapshot: the values are not refreshed on rotation unless this is called again.
     * Throws NullPointerException when ResourceUtils has no context, since getDisplayMetrics then
     * returns null.
     */
    public static void updateDeviceProperties() {

        DisplayMetrics displayMetrics = ResourceUtils.getDisplayMetrics();
        
        // Store width and height of device.
        mDeviceWidth = displayMetrics.widthPixels;
        mDeviceHeight = displayMetrics.heightPixels;
        mDeviceDensity = displayMetrics.density;
    }

    /**
     * @return the API version of the current device.
     */
    public static int getOsVersion() {
        return mOsVersion;
    }

    /**
     * @return the width of the current device.
     */
    public static int getWidth() {
        return mDeviceWidth;
    }

    /**
     * @return the height of the current device.
     */
    public static int getHeight() {
        return mDeviceHeight;
    }

    /**
     * @return the largest dimension between the height and the width.
     */
    public static int getLargestResolution() {
        // Does not depend on orientation: a 1080x1920 snapshot gives 1920 in portrait and in
        // landscape.
        return mDeviceWidth > mDeviceHeight ? mDeviceWidth : mDeviceHeight;
    }

    /**
     * @return the smallest dimension between the height and the width.
     */
    public static int getSmallestResolution() {
        return mDeviceWidth < mDeviceHeight ? mDeviceWidth : mDeviceHeight;
    }

    /**
     * Get the device pixel size of the given DP measure in pixels.
     * @return the DP size as the device understands it.
     */
    public static int getAsPixels(int dpSize) {
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15, and 1 dp at density 0.75
        // gives 0.
        return (int) (dpSize * mDeviceDensity);
    }

    /**
     * Get the device pixel size of the given DP measure in pixels.
     * @return the DP size as the device understands it.
     */
    public static int getAsPixels(float dpSize) {
        // Truncates the same way: 2.5f dp at density 3.0 is 7.5, which gives 7.
        return (int) (dpSize * mDeviceDensity);
    }

    /**
     * @return true if the device API level is 16 or higher. Returns false
     * otherwise.
     */
    public static boolean isOsJellyBeanOrAbove() {
        return (mOsVersion >= 16);
    }

    /**
     * @return true if the device API level is 19 or higher. Returns false
     * otherwise.
     */
    public static boolean isOsKitKatOrAbove() {
        return mOsVersion >= 19;
    }

    /**
     * @return a String representing the available memory of the heap in MB
     */
    public static String getAvailableMemory() {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        // The integer division runs before the cast, so both values are whole megabytes rounded
        // down. The result is maxMemory minus totalMemory, the room the heap can still grow: 256
        // MB max with a 100 MB heap returns "156.0MB".
        Double allocatedMemory = (double)(Runtime.getRuntime().totalMemory()/bytesInMegabyte);
        Double totalMemory = (double)(Runtime.getRuntime().maxMemory()/bytesInMegabyte);

        return (totalMemory-allocatedMemory) + "MB";
    }

    public static void logAvailableMemory(String tagToAppend) {
        // Native
        Double allocatedNativeMemory = (double)Debug.getNativeHeapAllocatedSize()/bytesInMegabyte;
        Double totalNativeMemory = (double)(Debug.getNativeHeapSize()/bytesInMegabyte);
        Double nativeFree = (double)(Debug.getNativeHeapFreeSize()/bytesInMegabyte);

        // Java
        DecimalFormat df = new DecimalFormat();

        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Double allocatedMemory = (double)(Runtime.getRuntime().totalMemory()/bytesInMegabyte);
        Double totalMemory = (double)(Runtime.getRuntime().maxMemory()/bytesInMegabyte);
        Double freeSize = (double)(Runtime.getRuntime().freeMemory()/bytesInMegabyte);

        String memPrint = "";
        memPrint += " | Memory: ";

        // "allocated" is the current heap size and "total" is the heap limit. An example result is
        // "100.00MB of 256.00MB (12.00MB free)".
        memPrint += df.format(allocatedMemory) + "MB of "
                + df.format(totalMemory) + "MB ("
                + df.format(freeSize) + "MB free)";
        L.d("Memory: %s -> %s",tagToAppend ,memPrint);
    }

    public static double getTotalMemory() {
        // The current heap size in whole megabytes rounded down, not the limit.
        return (double)(Runtime.getRuntime().totalMemory()/bytesInMegabyte);
    }

    //-------------------------------------
    // System UI Visibility
    //-------------------------------------

    @SuppressLint("InlinedApi")
    public static void hideSystemUI(View decorView) {
        if(decorView != null) {
            int systemUIVisibility;
            L.d();

            // These flags need API 16. Older devices get low profile, which only dims the bars.
            if (isOsJellyBeanOrAbove()) {
                systemUIVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                                       | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                       | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                // Hiding the navigation bar this way is not sticky: the first user touch brings
                // the bars back.
                decorView.setSystemUiVisibility(systemUIVisibility);
            } else {
                systemUIVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(systemUIVisibility);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void showSystemUI(View decorView) {
        if(decorView != null) {
            int systemUIVisibility;
            L.d();

            if (isOsJellyBeanOrAbove()) {
                // The LAYOUT flags stay set so content keeps its full-screen layout, and showing
                // the bars causes no relayout jump.
                systemUIVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(systemUIVisibility);
            } else {
                systemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(systemUIVisibility);
            }
        }
    }
    
    @SuppressLint("InlinedApi")
    public static void hideImmersiveSystemUI(View decorView) {
        if(decorView != null) {
            // IMMERSIVE_STICKY needs API 19. Older devices fall back to the non-sticky hide.
            if (isOsKitKatOrAbove()) {
                int systemUIVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                decorView.setSystemUiVisibility(systemUIVisibility);
            } else {
                hideSystemUI(decorView);
            }
        }
    }
    
    @SuppressLint("InlinedApi")
    public static void lowProfileUI(View decorView) {
        if(decorView != null) {
            int systemUIVisibility;

            if (isOsJellyBeanOrAbove()) {
                systemUIVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                                      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                      | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                      | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(systemUIVisibility);
            } else {
                systemUIVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(systemUIVisibility);
            }
        }
    }
    
    /**
     * On API 19 and above, the answer comes from ActivityManager. Without a context it falls
     * through to false. API levels below 16 always count as low RAM, and 16 to 18 never do.
     */
    @SuppressLint("InlinedApi")
    public static boolean isLowRamDevice() {
       if(isOsKitKatOrAbove()) {
           ActivityManager am = ResourceUtils.getActivityManager();
           if(am != null) {
               return am.isLowRamDevice();
           }
       }
       return !isOsJellyBeanOrAbove();
    }
}
