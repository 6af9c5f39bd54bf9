package com.evtetec.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.DMAPlatform;
import com.evtetec.disneymoviesanywhere_goo.DMASunsetFeatures;
import com.evtetec.disneymoviesanywhere_goo.platform.model.SunsetBannerModel;
import com.evtetec.disneymoviesanywhere_goo.platform.player.ServerCommunication;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Device, app and screen helpers shared by the screens.
 */
public class Utils {

    private static final String PLAY_MOVIES_PACKAGE = "com.google.android.videos";

    public static int dpToPx(Context context, int dp) {
        return com.evtetec.disneymoviesanywhere_goo.tv.Utils.convertDpToPixel(context, dp);
    }

    /**
     * The string resource of the given name; throws Resources.NotFoundException when there is none.
     */
    public static String getStringResource(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    public static String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? String.valueOf(info.versionCode) : null;
    }

    private static PackageInfo getPackageInfo() {
        Context context = DMAApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e);
            return null;
        }
    }

    /**
     * The API level, e.g. "23".
     */
    public static String getOSVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The release name, e.g. "6.0".
     */
    public static String getOSVersionReleaseNumber() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return ServerCommunication.getDeviceName();
    }

    public static boolean isDeviceOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isGooglePlayServicesAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(DMAApplication.getAppContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * Whether the Play Movies app, which holds downloaded movies, is installed.
     */
    public static boolean doesPlayMoviesExist() {
        try {
            DMAApplication.getAppContext().getPackageManager().getPackageInfo(PLAY_MOVIES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app's own caption style screen is needed where the player does not follow the system
     * caption settings: before KitKat and on Amazon TV.
     */
    public static boolean showCCDisplay() {
        return !DeviceUtils.isOsKitKatOrAbove() || DMAPlatform.get() == DMAPlatform.AMAZON_TV;
    }

    /**
     * Shows the sunset banner while all features are sunset and the config names a banner; a tap
     * opens the banner's page.
     */
    public static void updateBanner(final Activity activity, DMAEnvironment environment, View banner, DMASunsetFeatures sunsetFeatures) {
        if (banner == null) {
            return;
        }
        final SunsetBannerModel bannerModel = environment.getConfig() != null ? environment.getConfig().getSunsetBannerModel() : null;
        if (!sunsetFeatures.isAllFeaturesDisabled() || bannerModel == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerModel.getUrl())));
            }
        });
    }
}
