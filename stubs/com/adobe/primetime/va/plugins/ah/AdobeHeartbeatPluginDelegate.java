package com.adobe.primetime.va.plugins.ah;

/** Stand-in for Adobe's heartbeat plugin delegate base: the stand-in plugin reports nothing to it. */
public abstract class AdobeHeartbeatPluginDelegate {
}
