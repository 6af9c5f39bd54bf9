package com.telvinex.OSMPAdTracking;

import com.adobe.primetime.va.HeartbeatDelegate;

/** Stand-in for the player SDK's Adobe heartbeat delegate. */
public class VOOSMPHeartbeatDelegate extends HeartbeatDelegate {
}
