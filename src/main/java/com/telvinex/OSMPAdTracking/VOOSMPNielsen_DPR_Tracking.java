/*
 * Drives a measurement SDK instance, sAppSdk, from player tracking events, and reports the
 * playhead every two seconds during content. sendTrackingEvent lets the base class see each event
 * first. A pause with value 1 stops the SDK. Other pauses, resumes and playback starts stop it in
 * an ad period; otherwise they create the SDK or re-run initConfig. initConfig acts only when the
 * period's video type is "content": it sends play with the channel, loads content metadata and
 * starts the playhead timer. A force stop stops the SDK and discards the timer, so the next
 * content start builds a new one.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VOOSMPNielsen_DPR_Tracking extends VOOSMPNielsenBaseTracking {
    private final static String TAG = "@@@VOOSMPNielsen_DPR_Tracking";
    /**
     * Null means no playhead reporting is running; appMonitorPlayHead sets it and only a force
     * stop clears it.
     */
    private Timer monitorHeadTimer = null;
    private TimerTask monitorHeadPos;

    public VOOSMPNielsen_DPR_Tracking(Context context, String RSID,
            String trackingServer, String partnerID, String networkString,
            HashMap<Object, Object> propertyHashMap) {
        super(context, RSID, trackingServer, partnerID, networkString,
                propertyHashMap);
        super.setSubClass(this);
        // The SDK is requested at construction; if it is still null later, the first resume or
        // playback start calls CreateAppSdk() again.
        needCreateAppSdk = true;
        CreateAppSdk();
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE sendTrackingEvent(
                                        VOOSMPTrackingEvent eventCurrent) {
        // The base class handles the event first; its result is ignored, and every path here
        // returns VO_OSMP_ERR_NONE.
        super.sendTrackingEvent(eventCurrent);

        switch (eventCurrent.getEventType()) {
        case VO_OSMP_ADS_TRACKING_EVENT_PAUSE:
            // With no SDK a pause has nothing to stop, so it returns here instead of falling
            // through into SDK creation.
            if (sAppSdk == null) {
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
            // Only value 1 stops the SDK; for example, value 0 falls through and, in a content
            // period, re-runs initConfig().
            if (eventCurrent.getEventValue() == 1) {
                voLog.i(GetTagString(), "8888888888888888888Stop Nielsen SDK.");
                sAppSdk.stop();
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }
            // any other pause value is handled like a resume
        case VO_OSMP_ADS_TRACKING_EVENT_RESUME:
        case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
            // A period that is not found is treated like content, so the SDK is created or
            // reconfigured.
            VOOSMPAdPeriod current = getADSPeriod(eventCurrent.getPeriodID());
            // period type 1 is an ad period
            if (current != null
                    && current.getPeriodType() == 1
                    ) {
                voLog.i(GetTagString(), "appsdk stop here because is ad");
                if (sAppSdk != null) {
                    sAppSdk.stop();
                }
            } else {
                // With an existing SDK, each resume or start re-sends play and metadata through
                // initConfig().
                if (sAppSdk == null) {
                    CreateAppSdk();
                } else {
                    voLog.i(GetTagString(), "sAppSdk initConfig.");
                    initConfig();
                }
            }
            break;

        case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:
            if (sAppSdk != null) {
                voLog.i(GetTagString(), "Stop Nielsen SDK.");
                sAppSdk.stop();
            }
            // A cancelled java.util.Timer cannot be scheduled again, so both fields are nulled and
            // appMonitorPlayHead creates a fresh timer on the next content start.
            if (monitorHeadTimer != null) {
                monitorHeadTimer.cancel();
                monitorHeadTimer = null;
                monitorHeadPos = null;
            }
            break;
        default:
            break;
        }

        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    protected String GetTagString() {
        return TAG;
    }

    /**
     * Maps the current period's ID to a video type; with no period it looks up ID -1.
     */
    private String playedType() {
        VOOSMPAdPeriod current = getAdInfoOfPeriod();
        int id = -1;
        if (current != null)
            id = current.getID();
        return getVideoType(id);
    }

    @Override
    protected void initConfig() {
        if (sAppSdk == null)
            return;
        String videoType = playedType();

        long vodDuration = 0;

        if (mPlayer != null)
            vodDuration = mPlayer.getDuration() / 1000;
        // Ad or other types leave the SDK untouched and start no playhead timer.
        if ("content".equals(videoType)) {
            String metadata;
            String channelInfoStr = "{\"channelName\":\"" + escapeJson(channelName)
                    + "\"}";
            voLog.i(GetTagString(), "initConfig play & loadMetadata & appMonitorPlayHead");
            String cid = getADCID(getAdInfoOfPeriod().getID());
            String contentID = null;
            // An empty CID falls back to the video GUID as the asset ID.
            if("".equals(cid))
            {
                voLog.i(GetTagString(), "get assetid from cid is empty, so get guid instead");
                contentID = getVideoGuid();
            }
            else
            {
                contentID = cid;
            }
            // play is sent with the channel name before loadMetadata, and playhead reporting
            // starts only after both.
            sAppSdk.play(channelInfoStr);
            // length is the duration in seconds as a string, e.g. "95".
            metadata = "{\"dataSrc\":\"cms\",\"type\":\"content\",\"assetid\":\""
                    + contentID
                    + "\",\"tv\":\"true\","
                    + "\"title\":\""
                    + escapeJson(strEpisodeTitle)
                    + "\",\"category\":\""
                    + escapeJson(strCategory)
                    + "\",\"length\":\""
                    + Long.toString(vodDuration)
                    + "\"}";
            sAppSdk.loadMetadata(metadata);
            appMonitorPlayHead();
            voLog.i(GetTagString(), "[TRACKING], Nielsen, loadMetadata %s ",
                    metadata);
        }
    }

    protected void appMonitorPlayHead() {
        // The timer is created once per playback. Repeated initConfig() calls reuse it, so a single
        // task keeps reporting; a force stop cancels it and the next start creates it again.
        if (monitorHeadTimer == null) {
            monitorHeadTimer = new Timer();
            monitorHeadPos = new TimerTask() {
                public void run() {
                    // Runs on the timer's own thread; nothing is reported unless the player is in
                    // the PLAYING state.
                    if (mPlayer != null
                            && mPlayer.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                        mPlayer.getDuration();
                        // Milliseconds to whole seconds, e.g. 12345 ms is reported as 12.
                        long playPos = mPlayer.getPosition() / 1000;
                        sAppSdk.setPlayheadPosition((int) playPos);
                        voLog.i(GetTagString(), "[TRACKING], Nielsen, "
                                + "setPlayheadPosition %d ", playPos);
                    }
                }
            };
            // The first report runs at once (delay 0), then every 2000 ms at a fixed rate.
            monitorHeadTimer.scheduleAtFixedRate(monitorHeadPos, 0, 2000);
        }
    }
}
