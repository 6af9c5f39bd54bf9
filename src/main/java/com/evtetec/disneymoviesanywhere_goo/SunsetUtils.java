/*
 * Opens the MA app when its package is installed, or otherwise sends the user to its Play Store
 * page. deeploinkIntoMa picks the package name, checks it through PackageManager, and starts the
 * package's launch intent. When the package is absent, it opens a market: URI and falls back to
 * the web store URL if no activity handles that scheme.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Convenience class for determining if we need/ have MA installed/ deeplink into the MA app.
 */
public class SunsetUtils {

    private static final String TAG = "SunsetUtils";
    private static final String MA_PACKAGE = "com.moviesanywhere.goo";
    private static final String MA_DEV_VERSION_SUFFIX = ".internal";

    public static void deeploinkIntoMa(Context context, String deepLink) {
        String maPackage = MA_PACKAGE;
        if ("qa".equals("production") || "tv_qa".equals("production")) {
            maPackage += MA_DEV_VERSION_SUFFIX;
        }
        // Installation is decided only by whether PackageManager knows the package name.
        boolean installed = isPackageInstalled(context, maPackage);
        if (installed) {
            // User has MA installed: for now, just show MA is installed and launch it.
            Toast.makeText(context, "TODO deeplink into MA", Toast.LENGTH_SHORT).show();
            Intent intent = getRunningIntentForPackage(context, maPackage);
            // getLaunchIntentForPackage returns null for a package with no launcher activity. In
            // that case only the toast appears.
            if (intent != null) {
                context.startActivity(intent);
            }
        } else {
            // User doesn't have MA installed, deeplink to install MA app through Google Play.
            try {
                // The market: scheme is handled by a store app. ActivityNotFoundException means
                // none is present, and the https URL below opens the same listing in a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + maPackage)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + maPackage)));
            }
        }
    }



    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag only shapes the returned info, which is discarded.
            // NameNotFoundException is the only not-installed signal.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no MA app found on device", e);
            return false;
        }
    }


    private static Intent getRunningIntentForPackage(Context context, String packageName){
        final PackageManager pm = context.getPackageManager();
        Intent intent =  null;
        try {
            // Any exception is logged, and null is returned to the caller.
            intent = pm.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            Log.e(TAG, "no MA app found on device", e);
        }
        return intent;
    }
}
