package com.telvinex.OSMPPlayer;

/** Stand-in for the player SDK's VOCommonPlayer interface (the members its callers use). */
public interface VOCommonPlayer {
    long getPosition();

    long getDuration();

    VOOSMPType.VO_OSMP_STATUS getPlayerStatus();
}
