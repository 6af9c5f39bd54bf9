/*
 * Classifies the current connection as WiFi or a mobile generation, and reports whether any active
 * network exists. getCurrentNetworkType checks for a connected WiFi network first. It then looks
 * up the telephony type code in the 2G, 3G and 4G lists in that order, and falls back to WiMAX
 * availability before settling on UNKNOWN.
 */
package com.evtetec.studios.android.cathoid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import dorrarix.util.L;

import java.util.Arrays;
import java.util.List;

public class NetworkUtils {

    /**
     * toString returns the label, so logging or concatenation gives e.g. "3G" rather than the
     * constant name _3G.
     */
    public enum NetworkType {
        WIFI("WiFi"),
        _2G("2G"),
        _3G("3G"),
        _4G("4G"),
        UNKNOWN("unknown");

        private String mId;

        NetworkType(String id){
            this.mId = id;
        }

        @Override
        public String toString() {
            return mId;
        }
    }

    /**
     * Arrays.asList gives fixed-size lists; contains() boxes the int type code and compares it by
     * Integer equality.
     */
    public static final List<Integer> _2G_Networks = Arrays.asList(
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN
    );

    public static final List<Integer> _3G_Networks = Arrays.asList(
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B
    );

    /**
     * Network type 13 is TelephonyManager.NETWORK_TYPE_LTE.
     */
    public static final List<Integer> _4G_Networks = Arrays.asList(
            13
    );

    /**
     * True whenever an active default network is reported; this method itself never checks
     * isConnected().
     */
    public static Boolean isNetworkAvailable(Context c) {
        return getNetworkInfo(c) != null ? true : false;
    }

    /**
     * Utility method to get the default network info.
     *
     * @param c The application context.
     * @return The default network info.
     */
    public static NetworkInfo getNetworkInfo(Context c) {
        // Yields null when the connectivity service is missing or no default network is active.
        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        return (connMgr != null) ? connMgr.getActiveNetworkInfo() : null;
    }

    /**
     * Get network types
     * @return ie. “WiFi”, “2G”, “3G”, “4G” and “unknown”.
     */
    public static NetworkType getCurrentNetworkType(Context ctx) {
        NetworkType networkType;

        // ctx must supply both the connectivity and telephony services, because neither manager is
        // null-checked on this path.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A connected WiFi network wins even when mobile data is also up, e.g. a phone on WiFi
        // with LTE reports WIFI.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            networkType = NetworkType.WIFI;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int networkTypeNum = telephonyManager.getNetworkType();
            L.d("networkType: %s", networkTypeNum);

            if (_2G_Networks.contains(networkTypeNum)) {
                // This is 2G network
                networkType = NetworkType._2G;
            } else if (_3G_Networks.contains(networkTypeNum)) {
                // This is 3G network
                networkType = NetworkType._3G;
            } else if (_4G_Networks.contains(networkTypeNum)) {
                // This is 4G network
                networkType = NetworkType._4G;
            } else {
                // A code in none of the lists, such as NETWORK_TYPE_UNKNOWN (0), stays UNKNOWN
                // unless a WiMAX network is reported available.
                networkType = NetworkType.UNKNOWN;

                // An available WiMAX network is treated as 4G
                NetworkInfo wimaxNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                if (wimaxNetworkInfo != null) {
                    if (wimaxNetworkInfo.isAvailable()) {
                        networkType = NetworkUtils.NetworkType._4G;
                    }
                }
            }
        }

        return networkType;
    }

}
