package com.adobe.primetime.va.plugins.aa;

/** Stand-in for Adobe's analytics plugin configuration. */
public class AdobeAnalyticsPluginConfig {
    public String channel;
    public boolean debugLogging;
}
