package com.telvinex.OSMPAdTracking;

/** Stand-in for the player SDK's tracking server kinds and event scopes. */
public class VOOSMPAdTrackingServer {
    public enum VO_OSMP_AD_TRACKING_SERVER {
        VO_OSMP_AD_TRACKING_DOUBLECLICK
    }

    public enum VO_OSMP_AD_TRACKING_EVENT_TYPE {
        ALL
    }
}
