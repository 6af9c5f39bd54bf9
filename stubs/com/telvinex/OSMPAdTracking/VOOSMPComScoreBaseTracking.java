/*
 * The beacon header is the server address plus "?"; C2 to C4 copy the partner, RSID and network
 * arguments, and propertyHashMap is ignored.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import java.util.HashMap;

/** Stand-in for the player SDK's comScore tracking base: the beacon address and its C1..C9 values. */
public class VOOSMPComScoreBaseTracking extends VOOSMPBaseTracking {
    protected final String COMSCORE_HTTP_HEADER;
    protected final String COMSCORE_C1_VALUE = "1";
    protected final String COMSCORE_C2_VALUE;
    protected final String COMSCORE_C3_VALUE;
    protected final String COMSCORE_C4_VALUE;
    protected final String COMSCORE_C5_VALUE = "";
    protected final String COMSCORE_C6_VALUE = "";
    protected final String COMSCORE_C7_VALUE = "";
    protected final String COMSCORE_C8_VALUE = "";
    protected final String COMSCORE_C9_VALUE = "";

    public VOOSMPComScoreBaseTracking(Context context, String RSID, String trackingServer, String partnerID,
            String networkString, HashMap<Object, Object> propertyHashMap) {
        super(context);
        mTrackingServer = trackingServer;
        COMSCORE_HTTP_HEADER = trackingServer + "?";
        COMSCORE_C2_VALUE = partnerID;
        COMSCORE_C3_VALUE = RSID;
        COMSCORE_C4_VALUE = networkString;
    }
}
