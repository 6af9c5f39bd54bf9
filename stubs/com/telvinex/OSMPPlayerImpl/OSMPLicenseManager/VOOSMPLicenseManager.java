package com.telvinex.OSMPPlayerImpl.OSMPLicenseManager;

import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;

import java.util.HashMap;
import java.util.LinkedList;

/** Stand-in for the player SDK's licence manager: keeps the DRM preferences in the order given. */
public class VOOSMPLicenseManager implements VOOSMPDrmLicenseManager {
    private final LinkedList<HashMap> mPreference = new LinkedList<>();

    public static VOOSMPDrmLicenseManager newLicenseMangaer() {
        return new VOOSMPLicenseManager();
    }

    @Override
    public void addPreference(HashMap preference) {
        mPreference.add(preference);
    }

    public LinkedList<HashMap> getPreference() {
        return mPreference;
    }
}
