package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's ad info. */
public class AdInfo {
    public String id;
    public String name;
    public double length;
    public long position;
}
