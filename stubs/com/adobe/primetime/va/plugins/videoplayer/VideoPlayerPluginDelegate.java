package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's player plugin delegate base: the stand-in plugin asks nothing of it. */
public abstract class VideoPlayerPluginDelegate {
}
