/*
 * Carries the heartbeat plugin's settings, which this stub's plugin ignores in configure.
 */
package com.adobe.primetime.va.plugins.ah;

/** Stand-in for Adobe's heartbeat plugin configuration. */
public class AdobeHeartbeatPluginConfig {
    public final String trackingServer;
    public final String publisher;
    public String ovp;
    public String sdk;
    public boolean debugLogging;

    public AdobeHeartbeatPluginConfig(String trackingServer, String publisher) {
        this.trackingServer = trackingServer;
        this.publisher = publisher;
    }
}
