package com.telvinex.OSMPAdTracking;

import com.adobe.primetime.va.plugins.ah.AdobeHeartbeatPluginDelegate;

/** Stand-in for the player SDK's Adobe heartbeat plugin delegate. */
public class VOOSMPAdobeHeartbeatPluginDelegate extends AdobeHeartbeatPluginDelegate {
}
