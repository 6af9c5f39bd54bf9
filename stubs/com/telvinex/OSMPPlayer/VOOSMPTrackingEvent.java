package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's tracking event. */
public class VOOSMPTrackingEvent {
    /**
     * No setter exists here, so every getter gives null or zero.
     */
    private VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE mEventType;
    private long mEventValue;
    private int mPeriodID;
    private long mPlayingTime;
    private String[] mEventText;

    public VOOSMPType.VO_OSMP_ADS_TRACKING_EVENT_TYPE getEventType() {
        return mEventType;
    }

    public long getEventValue() {
        return mEventValue;
    }

    public int getPeriodID() {
        return mPeriodID;
    }

    public long getPlayingTime() {
        return mPlayingTime;
    }

    public String[] getEventText() {
        return mEventText;
    }
}
