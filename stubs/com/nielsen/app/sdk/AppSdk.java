package com.nielsen.app.sdk;

import android.content.Context;

/**
 * Stand-in for Nielsen's App SDK meter: accepts the calls and sends nothing. It has no meter
 * identity, so its ids are empty and it raises no meter event.
 */
public class AppSdk {
    private static boolean sValid;

    private AppSdk() {
    }

    public static synchronized AppSdk getInstance(Context context, String config, IAppNotifier notifier) {
        sValid = true;
        return new AppSdk();
    }

    public static synchronized boolean isValid() {
        return sValid;
    }

    public static String getMeterVersion() {
        return "";
    }

    public String getNielsenId() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String userOptOutURLString() {
        return "";
    }

    public void play(String channelInfo) {
    }

    public void loadMetadata(String metadata) {
    }

    public void setPlayheadPosition(long position) {
    }

    public void sendID3(String id3) {
    }

    public void stop() {
    }

    public void close() {
        synchronized (AppSdk.class) {
            sValid = false;
        }
    }
}
