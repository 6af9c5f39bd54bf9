package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's chapter info. */
public class ChapterInfo {
    public double length;
    public long position;
    public double startTime;
}
