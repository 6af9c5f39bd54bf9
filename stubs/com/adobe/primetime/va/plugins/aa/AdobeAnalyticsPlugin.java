/*
 * Each method ignores its arguments, so the configuration and metadata set here reach no report.
 */
package com.adobe.primetime.va.plugins.aa;

import com.adobe.primetime.core.plugin.IPlugin;

import java.util.HashMap;

/** Stand-in for Adobe's analytics plugin: accepts the metadata and sends nothing. */
public class AdobeAnalyticsPlugin implements IPlugin {
    public AdobeAnalyticsPlugin(AdobeAnalyticsPluginDelegate delegate) {
    }

    public void configure(AdobeAnalyticsPluginConfig config) {
    }

    public void setVideoMetadata(HashMap<String, String> metadata) {
    }

    public void setAdMetadata(HashMap<String, String> metadata) {
    }

    public void setChapterMetadata(HashMap<String, String> metadata) {
    }
}
