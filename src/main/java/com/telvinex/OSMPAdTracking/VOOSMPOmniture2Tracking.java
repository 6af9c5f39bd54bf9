/*
 * Omniture tracker variant that passes its arguments to the base class and overrides its
 * event-name strings and its live and DVR checks.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import java.util.HashMap;

public class VOOSMPOmniture2Tracking extends VOOSMPOmnitureBaseTracking {

    public VOOSMPOmniture2Tracking(Context context, String RSID, String trackingServer,
            String partnerID, String networkString, String edition, String siteType,
            String primaryReportID, String prop9, HashMap<Object, Object> propertyHashMap) {
        super(context, RSID, trackingServer, partnerID, networkString, edition, siteType,
                primaryReportID, prop9, propertyHashMap);
    }

    @Override
    protected String getEvent60Text() {
        return "event60,event65";
    }

    @Override
    protected String getEvent52Text(boolean is_quartile) {
        return "event52,event59";
    }

    @Override
    protected boolean isDvrOM() {
        return isDvr();
    }

    @Override
    protected boolean isLiveOM() {
        return isLive();
    }
}
