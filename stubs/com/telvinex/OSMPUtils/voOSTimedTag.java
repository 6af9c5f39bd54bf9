package com.telvinex.OSMPUtils;

/** Stand-in for the player SDK's timed tag (an ID3 tag met in the stream). */
public class voOSTimedTag {
    private final byte[] mData;

    public voOSTimedTag(byte[] data) {
        mData = data;
    }

    public byte[] Data() {
        return mData;
    }
}
