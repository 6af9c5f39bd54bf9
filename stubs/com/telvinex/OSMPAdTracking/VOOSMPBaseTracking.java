package com.telvinex.OSMPAdTracking;

import android.content.Context;

import com.telvinex.OSMPAdTracking.VOOSMPAdTrackingServer.VO_OSMP_AD_TRACKING_EVENT_TYPE;
import com.telvinex.OSMPPlayer.VOOSMPAdInfo;
import com.telvinex.OSMPPlayer.VOOSMPAdPeriod;
import com.telvinex.OSMPPlayer.VOOSMPAdPodInfo;
import com.telvinex.OSMPPlayer.VOOSMPTrackingEvent;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import java.util.HashSet;

/**
 * Stand-in for the player SDK's tracking base class: keeps the playback info of the current video
 * and answers questions about its periods (type 0 content, type 1 ad); the subclasses send the
 * beacons.
 */
public class VOOSMPBaseTracking {
    protected Context mContext;
    protected VOOSMPAdInfo mADSInfo;
    protected VOOSMPAdPodInfo mPodInfo;
    protected VOOSMPType.VO_OSMP_AD_ENGINE_TYPE mEngType;
    protected String mTrackingServer;
    protected HashSet<String> mAddedKeys;
    protected long mContentTime;
    protected long mTime;
    protected long mPlaybackTime;

    public VOOSMPBaseTracking(Context context) {
        mContext = context;
    }

    protected String GetTagString() {
        return "@@@VOOSMPBaseTracking";
    }

    public VO_OSMP_RETURN_CODE notifyPlayNewVideo() {
        mADSInfo = null;
        mPodInfo = null;
        mContentTime = 0;
        mPlaybackTime = 0;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setPlaybackInfo(VOOSMPAdInfo adsInfo) {
        if (adsInfo == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
        }
        mADSInfo = adsInfo;
        mContentTime = 0;
        for (VOOSMPAdPeriod period : adsInfo.getPeriodList()) {
            if (period.getPeriodType() == 0) {
                mContentTime += period.getEndTime() - period.getStartTime();
            }
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Each event builds its own beacon, so the keys added for the last one are forgotten. */
    public VO_OSMP_RETURN_CODE sendTrackingEvent(VOOSMPTrackingEvent event) {
        mAddedKeys = null;
        if (event != null) {
            mPlaybackTime = event.getPlayingTime();
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** The stand-in holds no per-event property configuration. */
    protected String getValueFromProperty(String key, VO_OSMP_AD_TRACKING_EVENT_TYPE type) {
        return null;
    }

    protected VOOSMPAdPeriod getADSPeriod(int periodID) {
        if (mADSInfo != null) {
            for (VOOSMPAdPeriod period : mADSInfo.getPeriodList()) {
                if (period.getID() == periodID) {
                    return period;
                }
            }
        }
        return null;
    }

    private VOOSMPAdPeriod firstContent() {
        if (mADSInfo != null) {
            for (VOOSMPAdPeriod period : mADSInfo.getPeriodList()) {
                if (period.getPeriodType() == 0) {
                    return period;
                }
            }
        }
        return null;
    }

    protected boolean isFirstContent(int periodID) {
        VOOSMPAdPeriod first = firstContent();
        return first != null && first.getID() == periodID;
    }

    protected String getContentName() {
        VOOSMPAdPeriod first = firstContent();
        return first == null ? "" : first.getPeriodTitle();
    }

    protected String getVideoGuid() {
        VOOSMPAdPeriod first = firstContent();
        return first == null ? "" : first.getVideoGuid();
    }

    /** True when a content period streams live. */
    protected boolean isLive() {
        if (mADSInfo != null) {
            for (VOOSMPAdPeriod period : mADSInfo.getPeriodList()) {
                if (period.getPeriodType() == 0
                        && period.getStreamType() == VOOSMPType.VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_LIVE) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The period model carries no DVR window, so no stream counts as DVR. */
    protected boolean isDvr() {
        return false;
    }

    protected boolean isMDialogVod() {
        return false;
    }

    /** The content position of a playlist time: the time less the ads played before it. */
    protected long getCurrentContentPosition(long playingTime) {
        long position = playingTime;
        if (mADSInfo != null) {
            for (VOOSMPAdPeriod period : mADSInfo.getPeriodList()) {
                if (period.getPeriodType() == 1 && period.getStartTime() < playingTime) {
                    position -= Math.min(playingTime, period.getEndTime()) - period.getStartTime();
                }
            }
        }
        return position;
    }

    protected long getCurrentContentPosition(VOOSMPTrackingEvent event) {
        return getCurrentContentPosition(event.getPlayingTime());
    }

    /** The playlist time of a content position: the position plus the ads placed before it. */
    protected long getPlaylistTime(long contentPosition) {
        long time = contentPosition;
        if (mADSInfo != null) {
            for (VOOSMPAdPeriod period : mADSInfo.getPeriodList()) {
                if (period.getPeriodType() == 1 && period.getStartTime() <= time) {
                    time += period.getEndTime() - period.getStartTime();
                }
            }
        }
        return time;
    }

    /** "pre", "mid" or "post" for an ad by where it stands against the content; "content" otherwise. */
    protected String getADPos(int periodID, long position) {
        VOOSMPAdPeriod period = getADSPeriod(periodID);
        if (period == null || period.getPeriodType() != 1) {
            return "content";
        }
        boolean contentBefore = false;
        boolean contentAfter = false;
        for (VOOSMPAdPeriod other : mADSInfo.getPeriodList()) {
            if (other.getPeriodType() == 0) {
                contentBefore |= other.getStartTime() < period.getStartTime();
                contentAfter |= other.getStartTime() > period.getStartTime();
            }
        }
        return !contentBefore ? "pre" : contentAfter ? "mid" : "post";
    }

    private int indexOf(int periodID) {
        if (mADSInfo != null) {
            for (int i = 0; i < mADSInfo.getPeriodList().size(); i++) {
                if (mADSInfo.getPeriodList().get(i).getID() == periodID) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** True for an ad directly followed by content (or by nothing). */
    private boolean endsAdSlot(int periodID) {
        int i = indexOf(periodID);
        return i >= 0 && mADSInfo.getPeriodList().get(i).getPeriodType() == 1
                && (i + 1 == mADSInfo.getPeriodList().size() || mADSInfo.getPeriodList().get(i + 1).getPeriodType() == 0);
    }

    protected boolean isLastPeriod(int periodID) {
        int i = indexOf(periodID);
        return i >= 0 && i == mADSInfo.getPeriodList().size() - 1;
    }

    protected boolean isLastPreAd(int periodID) {
        return endsAdSlot(periodID) && "pre".equals(getADPos(periodID, 0));
    }

    protected boolean isLastOfEveryMidAd(int periodID) {
        return endsAdSlot(periodID) && "mid".equals(getADPos(periodID, 0));
    }

    /** The 1-based number of an ad among the ads of the video. */
    protected int getADNum(int periodID) {
        int number = 0;
        for (int i = 0; i <= indexOf(periodID); i++) {
            if (mADSInfo.getPeriodList().get(i).getPeriodType() == 1) {
                number++;
            }
        }
        return number;
    }

    /** An ad's length in seconds. */
    protected long getADTime2(int periodID) {
        VOOSMPAdPeriod period = getADSPeriod(periodID);
        return period == null ? 0 : (period.getEndTime() - period.getStartTime()) / 1000;
    }

    /** The period model carries no ad content id. */
    protected String getADCID(int periodID) {
        return "";
    }
}
