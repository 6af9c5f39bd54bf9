package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's asset selection types: the properties of one track. */
public interface VOCommonPlayerAssetSelection {
    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        String getValue(int index);
    }
}
