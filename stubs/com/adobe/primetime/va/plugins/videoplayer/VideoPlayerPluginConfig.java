package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's player plugin configuration. */
public class VideoPlayerPluginConfig {
    public boolean debugLogging;
}
