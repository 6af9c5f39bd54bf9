/*
 * Sends a ComScore beacon over HTTP when playback starts, after first letting the base class
 * handle every event. sendTrackingEvent rejects null events, and events that arrive before ad info
 * with a period list exists, unless the event is player initialization. It then resolves the
 * event's ad period and builds a URL from the base-class header and the C1–C9 constants.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;

public class VOOSMPComScore2Tracking extends VOOSMPComScoreBaseTracking
{
    private static final String TAG = "@@@VOOSMPComScore2Tracking";

    public VOOSMPComScore2Tracking(Context context, String RSID, String trackingServer, String partnerID, String networkString, HashMap<Object , Object> propertyHashMap)
    {
        super(context, RSID, trackingServer, partnerID, networkString, propertyHashMap);
        voLog.i(TAG, "VOOSMPComScoreTracking construct");
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event)
    {
        // The base class handles the event first; the switch below replaces this result on every
        // path that reaches it.
        VOOSMPType.VO_OSMP_RETURN_CODE ret = super.sendTrackingEvent(event);
        // Player initialization may pass without ad info, so it can go on to the period lookup
        // before any periods are loaded.
        if (event == null || ((mADSInfo == null || mADSInfo.getPeriodList() == null) && (event.getEventType() != VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)))
        {
            voLog.e(TAG,"[TRACKING] VOOSMPTrackingEvent or ADSInfo is null, don't sendTrackingEvent");
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }

        // An event whose period ID is not found fails here with ERR_UNKNOWN, whatever its type.
        VOOSMPAdPeriod currentPeriod = getADSPeriod(event.getPeriodID());
        if(currentPeriod == null) {
            voLog.e(TAG,"[TRACKING] Don't find action.mPeriodID on ADSInfo. , don't sendTrackingEvent");
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }

        StringBuilder url = new StringBuilder();
        url.append(COMSCORE_HTTP_HEADER);
        switch (event.getEventType()) {
            case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
            {
                // The first parameter has no leading ampersand because it follows the header
                // directly.
                url.append("C1="+COMSCORE_C1_VALUE);
                url.append("&C2="+COMSCORE_C2_VALUE);
                url.append("&C3="+COMSCORE_C3_VALUE);
                url.append("&C4="+COMSCORE_C4_VALUE);
                url.append("&C5="+COMSCORE_C5_VALUE);
                url.append("&C6="+COMSCORE_C6_VALUE);
                url.append("&C7="+COMSCORE_C7_VALUE);
                url.append("&C8="+COMSCORE_C8_VALUE);
                url.append("&C9="+COMSCORE_C9_VALUE);

                VOOSMPHTTPAsyncTask httpget = new VOOSMPHTTPAsyncTask();
                httpget.executeMultiThread(url.toString());
                // Success means only that the request was dispatched; the server's response is not
                // awaited.
                ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
            break;
            default:
                // Other event types send nothing here but still report success.
                ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            break;
        }
        return ret;
    }
}
