/*
 * Plain public fields describing one video.
 */
package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's video info. */
public class VideoInfo {
    public String id;
    public String name;
    public String playerName;
    public String streamType;
    public double length;
    public double playhead;
}
