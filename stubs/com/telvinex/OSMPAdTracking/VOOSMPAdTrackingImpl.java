package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_LAYOUT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import java.util.HashMap;

/**
 * Stand-in for the player SDK's ad tracking front: accepts the tracking servers and video changes
 * handed to it. The stand-in engine never plays an ad-managed video, so no event reaches a server.
 */
public class VOOSMPAdTrackingImpl {
    public VOOSMPAdTrackingImpl(Context context) {
    }

    public VO_OSMP_RETURN_CODE addTrackingServer(VOOSMPAdTrackingServer.VO_OSMP_AD_TRACKING_SERVER server,
            String rsid, String trackingServer, String partnerID, String networkString, String edition,
            String siteType, String primaryReportID, String prop9, HashMap<Object, Object> propertyHashMap,
            VO_OSMP_LAYOUT_TYPE layoutType) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE notifyPlayNewVideo() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}
