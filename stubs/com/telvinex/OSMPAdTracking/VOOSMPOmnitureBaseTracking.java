package com.telvinex.OSMPAdTracking;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the player SDK's Omniture tracking base: holds the hooks its subclasses override. It
 * sends no report of its own.
 */
public class VOOSMPOmnitureBaseTracking extends VOOSMPBaseTracking {
    public VOOSMPOmnitureBaseTracking(Context context, String RSID, String trackingServer, String partnerID,
            String networkString, String edition, String siteType, String primaryReportID, String prop9,
            HashMap<Object, Object> propertyHashMap) {
        super(context);
        mTrackingServer = trackingServer;
    }

    protected String getEvent60Text() {
        return "event60";
    }

    protected String getEvent52Text(boolean is_quartile) {
        return "event52";
    }

    protected boolean isDvrOM() {
        return false;
    }

    protected boolean isLiveOM() {
        return false;
    }
}
