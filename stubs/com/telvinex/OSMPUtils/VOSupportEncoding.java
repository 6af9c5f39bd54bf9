package com.telvinex.OSMPUtils;

import java.util.Arrays;
import java.util.HashMap;

/** Stand-in for the player SDK's HDMI audio report: the encodings the sink takes and whether it is plugged. */
public class VOSupportEncoding {
    private final int[] mEncodings;
    private final int mIsPlugged;

    public VOSupportEncoding(int[] encodings, int isPlugged) {
        mEncodings = encodings == null ? new int[0] : encodings;
        mIsPlugged = isPlugged;
    }

    public int getIsPlugged() {
        return mIsPlugged;
    }

    /** Each encoding (android.media.AudioFormat value) with its codec name. */
    public HashMap<Integer, String> getCapableEncodings() {
        HashMap<Integer, String> map = new HashMap<>();
        for (int encoding : mEncodings) {
            map.put(encoding, encoding == 2 ? "PCM" : encoding == 5 ? "AC3" : encoding == 6 ? "EAC3"
                    : String.valueOf(encoding));
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VOSupportEncoding)) {
            return false;
        }
        VOSupportEncoding other = (VOSupportEncoding) o;
        return mIsPlugged == other.mIsPlugged && Arrays.equals(mEncodings, other.mEncodings);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(mEncodings) + mIsPlugged;
    }

    @Override
    public String toString() {
        return "plugged=" + mIsPlugged + " encodings=" + Arrays.toString(mEncodings);
    }
}
