package com.adobe.primetime.va.plugins.aa;

/** Stand-in for Adobe's analytics plugin delegate base: the stand-in plugin reports nothing to it. */
public abstract class AdobeAnalyticsPluginDelegate {
}
