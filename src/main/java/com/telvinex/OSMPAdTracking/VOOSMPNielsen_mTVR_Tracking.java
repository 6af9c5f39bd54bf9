/*
 * Drives a measurement SDK from ID3 tags carried in the stream rather than from playhead polling.
 * setPlaybackInfo installs id3InfoListener on the ad info. Each tag is decoded as UTF-8,
 * initializes the SDK on first use, and passes a 249-character marker payload to sendID3.
 * sendTrackingEvent checks the event and period list, ignores ad periods of MDialog VOD, then
 * stops, creates or reconfigures the SDK. initConfig sends play with the channel and a minimal
 * metadata object, then records that the SDK is initialized.
 */
package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSTimedTag;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class VOOSMPNielsen_mTVR_Tracking extends VOOSMPNielsenBaseTracking {
    private final static String TAG = "@@@VOOSMPNielsen_mTVR_Tracking";

    /**
     * Registered by setPlaybackInfo; tags arrive here only after that call.
     */
    protected VOOSMPAdInfo.IID3Infor id3InfoListener = new VOOSMPAdInfo.IID3Infor() {
        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE onSetID3Infor(int param, int timeStamp, Object tag) {
            if (sAppSdk == null)
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

            // The tag must be a voOSTimedTag; any other type throws ClassCastException.
            voOSTimedTag timedTag = (voOSTimedTag) tag;
            try {
                String value = new String(timedTag.Data(), "utf-8");
                voLog.i(GetTagString(), "TimedTagList  timestamp is %d, %s length:%d",
                        timeStamp, value, value.length());
                bID3 = true;
                // initConfig runs on each tag until it succeeds, so play and loadMetadata go out
                // before the first sendID3.
                if (isAppSdkInitied == false) {
                    initConfig();
                }
                // the Nielsen ID3 payload is 249 characters starting at the nielsen marker
                if (value.length() >= 249) {
                    int id3Start = value.indexOf("www.nielsen.com");
                    // Both the marker and 249 characters after it must fit; e.g. a 300-character
                    // value with the marker at 60 needs 309 and is skipped.
                    if (id3Start != -1
                            && id3Start + 249 <= value.length()) {
                        String id3Data = value.substring(id3Start, id3Start
                                + 249);
                        voLog.i(GetTagString(), "ID3 tag sent, timestamp is %d, %s ",
                                timeStamp, id3Data);
                        sendID3(id3Data);
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }
    };

    public VOOSMPNielsen_mTVR_Tracking(Context context, String RSID, String trackingServer,
            String partnerID, String networkString, HashMap<Object, Object> propertyHashMap) {
        super(context, RSID, trackingServer, partnerID, networkString, propertyHashMap);
        super.setSubClass(this);
        needCreateAppSdk = true;
        CreateAppSdk();
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo info) {
        super.setPlaybackInfo(info);
        // Checking for an existing listener keeps repeated calls from replacing one already set.
        if (info != null && mADSInfo.getIID3Infor() == null) {
            mADSInfo.setIID3Infor(id3InfoListener);
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    protected String GetTagString() {
        return TAG;
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE sendTrackingEvent(
                                        VOOSMPTrackingEvent eventCurrent) {
        super.sendTrackingEvent(eventCurrent);

        // Proceeds if ad info has a period list, or for a player initialization event even without
        // one; any other case returns VO_OSMP_ERR_UNKNOWN, the only non-success result.
        if ((eventCurrent != null && mADSInfo != null && mADSInfo
                .getPeriodList() != null)
                || (eventCurrent != null && eventCurrent.getEventType() == VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE.VO_OSMP_ADS_TRACKING_EVENT_PLAYER_INITIALIZATION)) {
            VOOSMPAdPeriod current = getADSPeriod(eventCurrent.getPeriodID());
            // A missing period means nothing to act on, so it is reported as success.
            if (current == null) {
                voLog.e(
                        GetTagString(),
                        "[TRACKING] getADSPeriod(eventCurrent.getPeriodID()) return null");
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            // period type 1 is an ad period
            if (1 == current
                    .getPeriodType() && isMDialogVod()) {
                voLog.i(TAG,
                        "[TRACKING],  --- MDialog Engine, AD Tracking  not support. ---");
                return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
            }

            switch (eventCurrent.getEventType()) {
            case VO_OSMP_ADS_TRACKING_EVENT_PAUSE:
                if (sAppSdk != null) {
                    // Only value 1 stops the SDK; other values fall through to reconfiguration.
                    if (eventCurrent.getEventValue() == 1) {
                        voLog.i(GetTagString(), "Stop Nielsen SDK.");
                        sAppSdk.stop();
                        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                    }
                } else
                    return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
                // any other pause value is handled like a resume
            case VO_OSMP_ADS_TRACKING_EVENT_RESUME:
            case VO_OSMP_ADS_TRACKING_EVENT_PLAYBACKSTART:
                if (sAppSdk == null) {
                    CreateAppSdk();
                } else {
                    voLog.i(GetTagString(), "sAppSdk initConfig.");
                    initConfig();
                }
                break;

            // Unlike the DPR tracker there is no timer to cancel; stopping the SDK is the whole
            // cleanup.
            case VO_OSMP_ADS_TRACKING_EVENT_FORCESTOP:
                if (sAppSdk != null) {
                    voLog.i(GetTagString(), "Stop Nielsen SDK.");
                    sAppSdk.stop();
                }
                break;
            default:
                break;
            }

        } else {
            voLog.e(
                    GetTagString(),
                    "[TRACKING] VOOSMPTrackingEvent or ADSInfo is null, don't sendTrackingEvent");
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    protected void initConfig() {
        if (sAppSdk == null)
            return;

        getAdInfoOfPeriod();

        String channelInfoStr = "{\"channelName\":\"" + escapeJson(channelName) + "\"}";
        voLog.i(GetTagString(), "initConfig play & loadMetadata");
        sAppSdk.play(channelInfoStr);
        // Only adModel is sent; per-content data reaches the SDK through sendID3 payloads.
        String metadata = "{\"adModel\":\"1\"}";
        sAppSdk.loadMetadata(metadata);
        voLog.i(GetTagString(), "[TRACKING], Nielsen, loadMetadata %s ",
                metadata);
        // Set last, and skipped when sAppSdk is null, so the ID3 listener keeps retrying
        // initConfig until the SDK exists.
        isAppSdkInitied = true;
    }
}
