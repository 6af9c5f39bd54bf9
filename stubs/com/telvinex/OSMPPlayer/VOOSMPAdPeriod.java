package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's ad period: one ad (type 1) or content (type 0) part of a playlist. */
public class VOOSMPAdPeriod {
    /**
     * Nothing here sets these fields, so getters give 0, false or null, except the empty channel
     * and the VOD stream type.
     */
    private int mId;
    private String mPeriodId;
    private int mPeriodType;
    private long mStartTime;
    private long mEndTime;
    private String mTitle;
    private String mUrl;
    private String mSeriesTitle;
    private String mEpisodeTitle;
    private String mChannel = "";
    private String mVideoGuid;
    private boolean mEpisode;
    private boolean mTV;
    private VOOSMPType.VO_OSMP_AD_STREAM_TYPE mStreamType = VOOSMPType.VO_OSMP_AD_STREAM_TYPE.VO_ADS_STREAM_TYPE_VOD;

    public int getID() {
        return mId;
    }

    public String getPeriodID() {
        return mPeriodId;
    }

    public int getPeriodType() {
        return mPeriodType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getPeriodTitle() {
        return mTitle;
    }

    public String getPeriodURL() {
        return mUrl;
    }

    public String getSeriesTitle() {
        return mSeriesTitle;
    }

    public String getStrEpisodeTitle() {
        return mEpisodeTitle;
    }

    public String getStrChannel() {
        return mChannel;
    }

    public String getVideoGuid() {
        return mVideoGuid;
    }

    public boolean isEpisode() {
        return mEpisode;
    }

    public boolean isTV() {
        return mTV;
    }

    public VOOSMPType.VO_OSMP_AD_STREAM_TYPE getStreamType() {
        return mStreamType;
    }
}
