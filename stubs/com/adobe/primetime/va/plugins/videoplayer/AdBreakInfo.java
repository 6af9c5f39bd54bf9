package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's ad break info. */
public class AdBreakInfo {
    public String name;
    public String playerName;
    public long position;
}
