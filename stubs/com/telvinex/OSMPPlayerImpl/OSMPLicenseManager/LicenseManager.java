package com.telvinex.OSMPPlayerImpl.OSMPLicenseManager;

import android.content.Context;

/** Stand-in for the player SDK's PlayReady licence manager; its callers only hand it to the player. */
public class LicenseManager {
    public LicenseManager(Context context) {
    }
}
