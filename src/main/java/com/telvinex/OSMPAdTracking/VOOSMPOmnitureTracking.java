/*
 * Builds the base Omniture tracker with every argument passed through unchanged and overrides
 * nothing, so all tracking behavior is the base class's.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import java.util.HashMap;

public class VOOSMPOmnitureTracking extends VOOSMPOmnitureBaseTracking {
    private static final String TAG = "@@@VOOSMPOmnitureTracking";

    public VOOSMPOmnitureTracking(Context context, String RSID,
            String trackingServer, String partnerID, String networkString,
            String edition, String siteType,
            String primaryReportID, String prop9, HashMap<Object, Object> propertyHashMap) {
        super(context, RSID, trackingServer, partnerID, networkString, edition,
                siteType, primaryReportID, prop9, propertyHashMap);
    }
}
