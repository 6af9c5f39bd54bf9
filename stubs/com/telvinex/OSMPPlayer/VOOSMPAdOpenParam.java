package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's ad-managed open parameters. */
public class VOOSMPAdOpenParam {
    private VOOSMPType.VO_OSMP_AD_OPEN_FLAG mFlag;
    private AdContentInfo mAdContentInfo;

    /** The content described by the ad server. */
    public static class AdContentInfo {
        private String mContentTitle;

        public String getStrContentTitle() {
            return mContentTitle;
        }
    }

    /**
     * setDebug, setDuration and setAdvertisingID store nothing in this stub.
     */
    public void setDebug(boolean debug) {
    }

    public void setDuration(long duration) {
    }

    public void setFlag(VOOSMPType.VO_OSMP_AD_OPEN_FLAG flag) {
        mFlag = flag;
    }

    public VOOSMPType.VO_OSMP_AD_OPEN_FLAG getFlag() {
        return mFlag;
    }

    public void setAdvertisingID(String advertisingId) {
    }

    public AdContentInfo getAdContentInfo() {
        return mAdContentInfo;
    }
}
