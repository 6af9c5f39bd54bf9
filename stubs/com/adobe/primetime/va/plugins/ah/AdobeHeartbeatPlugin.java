package com.adobe.primetime.va.plugins.ah;

import com.adobe.primetime.core.plugin.IPlugin;

/** Stand-in for Adobe's heartbeat plugin: accepts its configuration and sends nothing. */
public class AdobeHeartbeatPlugin implements IPlugin {
    public AdobeHeartbeatPlugin(AdobeHeartbeatPluginDelegate delegate) {
    }

    public void configure(AdobeHeartbeatPluginConfig config) {
    }
}
