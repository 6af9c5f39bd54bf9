package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's ad pod info: where an ad sits in its pod. */
public class VOOSMPAdPodInfo {
    public enum AD_POSITION_TYPE {
        AD_PRE, AD_MID, AD_POS
    }

    public boolean mIsFirst;
    public boolean mIsEnd;
    public int mCount;
    public int mPodIdx;
    public int mAdPos;
    public AD_POSITION_TYPE mPosType;
}
