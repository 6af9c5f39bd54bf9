package com.telvinex.OSMPUtils;

/** Stand-in for the player SDK's OS types: the audio coding types its callers name. */
public final class voOSType {
    private voOSType() {
    }

    public enum VOOSMP_AUDIO_CODINGTYPE {
        VOOSMP_AUDIO_CodingUnused, VOOSMP_AUDIO_CodingPCM, VOOSMP_AUDIO_CodingAAC, VOOSMP_AUDIO_CodingAC3,
        VOOSMP_AUDIO_CodingEAC3
    }
}
