package com.telvinex.OSMPAdTracking;

import com.adobe.primetime.va.plugins.videoplayer.VideoPlayerPluginDelegate;

/** Stand-in for the player SDK's Adobe player plugin delegate, bound to the tracking it reports for. */
public class VOOSMPVideoPlayerPluginDelegate extends VideoPlayerPluginDelegate {
    public VOOSMPVideoPlayerPluginDelegate(VOOSMPOmnitureHBTracking tracking) {
    }
}
