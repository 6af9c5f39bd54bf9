package com.telvinex.OSMPPlayer;

import java.util.HashMap;

/** Stand-in for the player SDK's DRM licence manager: an ordered list of DRM preferences. */
public interface VOOSMPDrmLicenseManager {
    void addPreference(HashMap preference);
}
