package com.telvinex.OSMPPlayer;

import java.util.ArrayList;

/** Stand-in for the player SDK's playback info of an ad-managed video: its periods and player. */
public class VOOSMPAdInfo {
    /** Receives the ID3 tags met while playing. */
    public interface IID3Infor {
        VOOSMPType.VO_OSMP_RETURN_CODE onSetID3Infor(int param, int timeStamp, Object tag);
    }

    private final ArrayList<VOOSMPAdPeriod> mPeriodList = new ArrayList<>();
    private VOOSMPAdOpenParam mOpenParam;
    private VOCommonPlayer mPlayer;
    private IID3Infor mID3Infor;
    private String mStreamUrl;

    public ArrayList<VOOSMPAdPeriod> getPeriodList() {
        return mPeriodList;
    }

    public VOOSMPAdOpenParam getOpenParam() {
        return mOpenParam;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public VOCommonPlayer getPlayer() {
        return mPlayer;
    }

    public IID3Infor getIID3Infor() {
        return mID3Infor;
    }

    public void setIID3Infor(IID3Infor id3Infor) {
        mID3Infor = id3Infor;
    }
}
