package com.telvinex.OSMPAdTracking;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPluginDelegate;

/** Stand-in for the player SDK's Adobe analytics plugin delegate. */
public class VOOSMPAdobeAnalyticsPluginDelegate extends AdobeAnalyticsPluginDelegate {
}
